/*
 * Launch screen that decides where the user goes next. If a login is stored, it fetches the
 * account config from the server with a Volley GET. It blocks a banned account and sends it to
 * reglog. Otherwise it copies every config value into preferences under the same key names and
 * then opens MainActivity. Failed network requests are sent again, while an unusable reply sends
 * the user to reglog.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

public class splash extends AppCompatActivity {
    /**
     * These are fields, not locals, so that the error listener can re-add the very request it
     * belongs to.
     */
    RequestQueue queue;
    StringRequest stringRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // An empty apicode means no login is stored. reglog opens after the splash has shown for 2
        // seconds, without blocking the main thread.
        if (PreferencesManager.getPrefData(getApplicationContext(), "apicode").equals("")) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    IntentManager.goActivity(splash.this, reglog.class);
                }
            }, 2000);
        }else {
            queue = Volley.newRequestQueue(getApplicationContext());
            // Asks for the "config" data of the account named by the stored apicode.
            stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("config",
                    PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);

                                // getString throws JSONException if any of these keys is missing.
                                // Then nothing is saved and reglog opens, as with no login stored.
                                String avatar = object.getString("avatar");
                                String logintype = object.getString("logintype");
                                String joker = object.getString("joker");
                                String username = object.getString("username");
                                String email = object.getString("email");
                                String banstatus = object.getString("banstatus");
                                String rank = object.getString("rank");
                                String dailybonus = object.getString("dailybonus");
                                String point = object.getString("point");
                                String examcount = object.getString("examcount");
                                String examtrue = object.getString("examtrue");
                                String examfalse = object.getString("examfalse");
                                String notifitxt = object.getString("notifitxt");
                                String banner = object.getString("banner");
                                String interstitial = object.getString("interstitial");
                                String reward = object.getString("reward");
                                String rndcatjoker = object.getString("rndcatjoker");
                                String rndcatpoint = object.getString("rndcatpoint");
                                String noadscode = object.getString("noadscode");
                                String noads = object.getString("noads");
                                String joker5050 = object.getString("joker5050");
                                String jokerseyirci = object.getString("jokerseyirci");

                                // All keys are read before this check. So a ban reply that lacks
                                // any key also ends in reglog, but without the ban extra.
                                if (banstatus.equals("1")) {
                                    Toast.makeText(splash.this, getString(R.string.splash_ban), Toast.LENGTH_SHORT).show();

                                    // The ban extra "1" tells reglog that it opened because of a
                                    // ban rather than for a fresh login.
                                    Intent ban = new Intent(getApplicationContext(), reglog.class);
                                    ban.putExtra("ban", "1");
                                    startActivity(ban);
                                    // Finishing removes the splash from the back stack, so Back
                                    // cannot return to it.
                                    finish();
                                } else {
                                    // A banned account skips these saves. For the others, 21
                                    // values are stored as strings under the same names as the
                                    // JSON keys, for later screens to read.
                                    PreferencesManager.savePrefData(getApplicationContext(), "avatar", avatar);
                                    PreferencesManager.savePrefData(getApplicationContext(), "joker", joker);
                                    PreferencesManager.savePrefData(getApplicationContext(), "logintype", logintype);
                                    PreferencesManager.savePrefData(getApplicationContext(), "email", email);
                                    PreferencesManager.savePrefData(getApplicationContext(), "username", username);
                                    PreferencesManager.savePrefData(getApplicationContext(), "notifitxt", notifitxt);
                                    PreferencesManager.savePrefData(getApplicationContext(), "point", point);
                                    PreferencesManager.savePrefData(getApplicationContext(), "rank", rank);
                                    PreferencesManager.savePrefData(getApplicationContext(), "dailybonus", dailybonus);
                                    PreferencesManager.savePrefData(getApplicationContext(), "examcount", examcount);
                                    PreferencesManager.savePrefData(getApplicationContext(), "examtrue", examtrue);
                                    PreferencesManager.savePrefData(getApplicationContext(), "examfalse", examfalse);
                                    PreferencesManager.savePrefData(getApplicationContext(), "banner", banner);
                                    PreferencesManager.savePrefData(getApplicationContext(), "interstitial", interstitial);
                                    PreferencesManager.savePrefData(getApplicationContext(), "reward", reward);
                                    PreferencesManager.savePrefData(getApplicationContext(), "rndcatjoker", rndcatjoker);
                                    PreferencesManager.savePrefData(getApplicationContext(), "rndcatpoint", rndcatpoint);
                                    PreferencesManager.savePrefData(getApplicationContext(), "noadscode", noadscode);
                                    PreferencesManager.savePrefData(getApplicationContext(), "noads", noads);
                                    PreferencesManager.savePrefData(getApplicationContext(), "joker5050", joker5050);
                                    PreferencesManager.savePrefData(getApplicationContext(), "jokerseyirci", jokerseyirci);

                                    // MainActivity opens 2 seconds later, without blocking the
                                    // main thread.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            IntentManager.goActivity(splash.this, MainActivity.class);
                                        }
                                    }, 2000);

                                }
                            } catch (JSONException e) {
                                // Bad or incomplete JSON opens reglog at once, without the 2
                                // second delay.
                                IntentManager.goActivity(splash.this, reglog.class);
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley error re-queues the same request at once, so the screen keeps
                    // retrying until a reply arrives.
                    queue.add(stringRequest);
                }
            });
            // First send; any later sends come from the error listener above.
            queue.add(stringRequest);
        }
    }
}
