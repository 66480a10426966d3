/*
 * Shows the user's notifications in a list that is loaded once from the server in onCreate. The
 * bottom-bar and top-bar icons each open another screen through IntentManager. The GET URL is
 * built from the "notifications" endpoint name and the apicode stored at login or registration.
 * Each element of the response's notifications array becomes a notifi model appended to listdata.
 * The notifiadapter is created and attached only after the loop, so the whole list appears at
 * once.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirorio.ebalise.eba9sinif.Adapters.notifiadapter;
import com.mirorio.ebalise.eba9sinif.Models.notifi;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class notifications extends AppCompatActivity {
    TextView bar_title;
    ImageView bar_back, bat_settings;
    ListView liste;

    /**
     * Both the adapter and its backing list are filled only inside the response callback; until
     * the reply arrives the ListView has no adapter.
     */
    notifiadapter listadapter;
    ArrayList<notifi> listdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        // The four bottom-bar icons are local variables because only their click handlers use
        // them; bar_profile opens earnjoker.
        ImageView bar_main = findViewById(R.id.bar_main);
        ImageView bar_categories = findViewById(R.id.bar_categories);
        ImageView bar_leaderboard = findViewById(R.id.bar_leaderboard);
        ImageView bar_profile = findViewById(R.id.bar_profile);
        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(notifications.this, MainActivity.class);
            }
        });
        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(notifications.this, categories.class);
            }
        });
        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(notifications.this, leaderboard.class);
            }
        });
        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(notifications.this, earnjoker.class);
            }
        });

        bar_title = findViewById(R.id.bar_title);
        liste = findViewById(R.id.liste);
        bar_back = findViewById(R.id.bar_back);
        bat_settings = findViewById(R.id.bat_settings);

        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(notifications.this, MainActivity.class);
            }
        });
        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(notifications.this, settings.class);
            }
        });

        // The list is created before the request is queued, so the callback always has a list to
        // append to.
        listdata = new ArrayList<>();

        // The queue is built on the application context, so it is not tied to this activity
        // instance.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strRequest = new StringRequest(Request.Method.GET,
                URLGenerate.setDefaultURL("notifications", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be an object holding a notifications array. Every
                            // entry needs id, message, nicon, notifidate and title, or getString
                            // throws and the catch shows the connection error.
                            JSONObject notifi = new JSONObject(response);
                            JSONArray list = notifi.getJSONArray("notifications");
                            // Items keep the server's order. An empty array still creates the
                            // adapter, which then shows an empty list.
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject details = list.getJSONObject(i);
                                notifi item = new notifi();
                                // Encoding each value to UTF-8 bytes and decoding it again can
                                // throw the checked UnsupportedEncodingException, which is why the
                                // catch below takes Exception.
                                item.setId(new String(details.getString("id").getBytes("UTF-8"), "UTF-8"));
                                item.setMessage(new String(details.getString("message").getBytes("UTF-8"), "UTF-8"));
                                item.setNicon(new String(details.getString("nicon").getBytes("UTF-8"), "UTF-8"));
                                item.setNotifidate(new String(details.getString("notifidate").getBytes("UTF-8"), "UTF-8"));
                                item.setTitle(new String(details.getString("title").getBytes("UTF-8"), "UTF-8"));
                                listdata.add(item);
                            }

                            // The adapter receives the application context, the item_notifi row
                            // layout and the filled list.
                            listadapter = new notifiadapter(getApplicationContext(), R.layout.item_notifi, listdata);
                            liste.setAdapter(listadapter);
                            liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                }
                            });
                        } catch (Exception ignored) {
                            // Any failure while parsing or building the items shows the shared
                            // connection-error toast. Items added before the failure stay in
                            // listdata, but no adapter is attached.
                            Toast.makeText(notifications.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(strRequest);
    }

    @Override
    public void onBackPressed() {
        // Back is overridden to open MainActivity.
        IntentManager.goActivity(notifications.this, MainActivity.class);
    }
}
