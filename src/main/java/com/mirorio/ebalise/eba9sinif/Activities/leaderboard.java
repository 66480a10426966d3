/*
 * Shows a leaderboard with overall, monthly and daily tabs, each fetched from its own endpoint
 * whose name is also the key of the JSON array in the reply. onCreate wires navigation, adds a
 * banner ad when the "noads" preference is "0", attaches the podium click handlers and loads the
 * overall table. A tab click moves the underline, swaps the bold and light typefaces and calls
 * getTablo with that tab's endpoint. getTablo parses the rows, puts ranks 1 to 3 on the three
 * podium image views, and gives the remaining rows to the list adapter. Each podium view's tag
 * holds the username and points, which a tap shows as a toast.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirorio.ebalise.eba9sinif.Adapters.leaderadapter;
import com.mirorio.ebalise.eba9sinif.Models.leader;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class leaderboard extends AppCompatActivity {


    ListView liste;
    leaderadapter listadapter;
    /**
     * user1 to user3 are the podium avatars for ranks 1 to 3; each one's tag holds its toast text,
     * or the string "null" when the slot is empty.
     */
    ImageView bat_settings, bar_back, user1, user2, user3;
    TextView bar_title, gunluk, aylik, genel;
    LinearLayout ll_gunluk, ll_aylik, ll_genel;
    /**
     * Tab underline indicators; each tab click leaves exactly one of them visible.
     */
    ImageView ul_aylik, ul_genel, ul_gunluk;
    FrameLayout frm1, frm2, frm3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        ImageView bar_main = findViewById(R.id.bar_main);
        ImageView bar_categories = findViewById(R.id.bar_categories);
        ImageView bar_profile = findViewById(R.id.bar_profile);
        ImageView bar_leaderboard = findViewById(R.id.bar_leaderboard);

        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishAffinity();
                IntentManager.goActivity(leaderboard.this, MainActivity.class);
            }
        });
        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentManager.goActivity(leaderboard.this, categories.class);

            }
        });
        // The icon for this screen is shown in its active state and gets no click listener.
        bar_leaderboard.setImageResource(R.drawable.bottombar_leader_active);

        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the main button, this navigation keeps the current back stack.
                IntentManager.goActivity(leaderboard.this, earnjoker.class);
            }
        });

        bar_title = findViewById(R.id.bar_title);
        liste = findViewById(R.id.liste);
        bar_back = findViewById(R.id.bar_back);
        bat_settings = findViewById(R.id.bat_settings);
        user1 = findViewById(R.id.user1);
        user2 = findViewById(R.id.user2);
        user3 = findViewById(R.id.user3);
        frm1 = findViewById(R.id.frm1);
        frm2 = findViewById(R.id.frm2);
        frm3 = findViewById(R.id.frm3);
        genel = findViewById(R.id.genel);
        gunluk = findViewById(R.id.gunluk);
        aylik = findViewById(R.id.aylik);
        ll_genel = findViewById(R.id.ll_genel);
        ll_gunluk = findViewById(R.id.ll_gunluk);
        ll_aylik = findViewById(R.id.ll_aylik);
        ul_genel = findViewById(R.id.ul_genel);
        ul_aylik = findViewById(R.id.ul_aylik);
        ul_gunluk = findViewById(R.id.ul_gunluk);

        gunluk.setTypeface(TypefaceManager.Light(getApplicationContext()));
        aylik.setTypeface(TypefaceManager.Light(getApplicationContext()));
        genel.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentManager.goActivity(leaderboard.this, MainActivity.class);

            }
        });
        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentManager.goActivity(leaderboard.this, settings.class);
            }
        });
        // The banner is added only when the "noads" preference is exactly "0"; any other value
        // shows no banner.
        if(PreferencesManager.getPrefData(getApplicationContext(),"noads").equals("0")) {
            AdView mAdView = new AdView(this);

            // The ad view is built in code and placed inside the FrameLayout with id adView.
            mAdView.setAdSize(AdSize.LARGE_BANNER);

            mAdView.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(), "banner"));

            FrameLayout layout = findViewById(R.id.adView);
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);


        }
        // Listeners are attached once; what they show comes from the tags that every getTablo call
        // rewrites.
        setOnClickListeners(user1);
        setOnClickListeners(user2);
        setOnClickListeners(user3);
        // The first load is the overall table, which matches the semibold genel label set above.
        getTablo("leaderboard");
        ll_aylik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ul_gunluk.setVisibility(View.INVISIBLE);
                ul_genel.setVisibility(View.INVISIBLE);
                ul_aylik.setVisibility(View.VISIBLE);
                gunluk.setTypeface(TypefaceManager.Light(getApplicationContext()));
                genel.setTypeface(TypefaceManager.Light(getApplicationContext()));
                aylik.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
                // The monthly tab reads from the "monthleaderboard" endpoint and JSON key.
                getTablo("monthleaderboard");
            }
        });
        ll_gunluk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ul_aylik.setVisibility(View.INVISIBLE);
                ul_genel.setVisibility(View.INVISIBLE);
                ul_gunluk.setVisibility(View.VISIBLE);
                aylik.setTypeface(TypefaceManager.Light(getApplicationContext()));
                genel.setTypeface(TypefaceManager.Light(getApplicationContext()));
                gunluk.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
                // The daily tab reads from the "dailyleaderboard" endpoint and JSON key.
                getTablo("dailyleaderboard");

            }
        });
        ll_genel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ul_aylik.setVisibility(View.INVISIBLE);
                ul_gunluk.setVisibility(View.INVISIBLE);
                ul_genel.setVisibility(View.VISIBLE);
                aylik.setTypeface(TypefaceManager.Light(getApplicationContext()));
                gunluk.setTypeface(TypefaceManager.Light(getApplicationContext()));
                genel.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
                // Going back to the overall tab fetches the table again instead of reusing earlier
                // rows.
                getTablo("leaderboard");

            }
        });


    }

    /**
     * type is both the endpoint name and the JSON array key; for example, "dailyleaderboard"
     * builds its URL from that name and the stored apicode, then reads the array named
     * "dailyleaderboard".
     */
    void getTablo(final String type) {
        // A fresh list of this call's own, so switching tabs never mixes rows from two tables.
        final ArrayList<leader> listdata = new ArrayList<>();
        // Each call creates its own queue, so quick tab switches can have several requests in
        // flight, and whichever answers last fills the screen.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL(type, PreferencesManager.getPrefData(getApplicationContext(), "apicode")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing array or field throws to the outer catch, which shows the
                    // connection error toast and skips the list update.
                    JSONArray jsonArray = jsonObject.getJSONArray(type);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jd = jsonArray.getJSONObject(i);
                        leader model = new leader();
                        model.setId(new String(jd.getString("id").getBytes("UTF-8"), "UTF-8"));
                        model.setAvatar(new String(jd.getString("avatar").getBytes("UTF-8"), "UTF-8"));
                        model.setPoint(new String(jd.getString("point").getBytes("UTF-8"), "UTF-8"));
                        model.setRank(new String(jd.getString("rank").getBytes("UTF-8"), "UTF-8"));
                        model.setUsername(new String(jd.getString("username").getBytes("UTF-8"), "UTF-8"));
                        listdata.add(model);
                    }
                    try {
                        // Podium slots are cleared first so a table with fewer than three ranked
                        // rows does not keep avatars from the previous tab.
                        user1.setImageDrawable(null);
                        user2.setImageDrawable(null);
                        user3.setImageDrawable(null);
                        // The string "null" marks an empty slot; the click handler checks both a
                        // real null tag and this string.
                        user1.setTag("null");
                        user2.setTag("null");
                        user3.setTag("null");
                        // The first slot loses the current player's highlight from an earlier tab.
                        user1.setBackground(null);
                        ((ImageView) findViewById(R.id.img1)).setImageDrawable(getDrawable(R.drawable.rank_1));
                        // The top three entries go to the podium views and are taken out of the list
                        for (int i = 0; i < listdata.size(); i++) {
                            if (listdata.get(i).getRank().equals("1")) {

                                // The id "user" marks the current player's own row; at rank 1 it
                                // gets a highlight ring and the userrank_1 badge instead of an
                                // avatar.
                                if (listdata.get(i).getId().equals("user")) {
                                    user1.setBackground(getDrawable(R.drawable.oval_leader_user_current));
                                    ((ImageView) findViewById(R.id.img1)).setImageDrawable(getDrawable(R.drawable.userrank_1));
                                }

                            }

                            // The current player's row is skipped by these checks, so it stays in
                            // the list even at ranks 1 to 3.
                            if (listdata.get(i).getRank().equals("1") && !listdata.get(i).getId().equals("user")) {
                                // Glide loads the avatar URL and crops it to a circle directly
                                // into the podium view.
                                Glide.with(getApplicationContext()).load(listdata.get(i).getAvatar()).apply(RequestOptions.circleCropTransform()).into(user1);
                                user1.setTag("Kullanıcı Adı:" + listdata.get(i).getUsername() + "\n" + "Puan:" + listdata.get(i).getPoint());

                                // Removing the entry keeps a podium player from also being shown
                                // in the list below.
                                listdata.remove(i);
                            }
                            if (listdata.get(i).getRank().equals("2") && !listdata.get(i).getId().equals("user")) {
                                Glide.with(getApplicationContext()).load(listdata.get(i).getAvatar()).apply(RequestOptions.circleCropTransform()).into(user2);
                                user2.setTag("Kullanıcı Adı:" + listdata.get(i).getUsername() + "\n" + "Puan:" + listdata.get(i).getPoint());

                                listdata.remove(i);
                            }

                            if (listdata.get(i).getRank().equals("3") && !listdata.get(i).getId().equals("user")) {
                                Glide.with(getApplicationContext()).load(listdata.get(i).getAvatar()).apply(RequestOptions.circleCropTransform()).into(user3);
                                user3.setTag("Kullanıcı Adı:" + listdata.get(i).getUsername() + "\n" + "Puan:" + listdata.get(i).getPoint());

                                listdata.remove(i);
                            }
                        }
                    } catch (Exception e) {

                    }
                    // The list is rebuilt from whatever rows remain, even when the podium block
                    // threw partway through.
                    listadapter = new leaderadapter(getApplicationContext(), R.layout.item_leader, listdata);
                    liste.setAdapter(listadapter);


                } catch (Exception e) {
                    // A parse failure shows the same conn_err toast as a network failure.
                    Toast.makeText(leaderboard.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the previous tab's podium and list stay on screen unchanged.
                Toast.makeText(leaderboard.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();

            }
        });
        queue.add(request);
    }

    void setOnClickListeners(ImageView user) {

        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only tags set by getTablo produce a toast; an empty podium slot ignores taps.
                if(v.getTag() != null && !v.getTag().equals("null"))
                    Toast.makeText(leaderboard.this, v.getTag().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {


        // Back always opens MainActivity, whichever screen came before this one.
        IntentManager.goActivity(leaderboard.this, MainActivity.class);

    }
}
