/*
 * Lists items fetched from the server in a grid and sells them through Google Play in-app billing.
 * The BillingProcessor bp is created in onCreate and released in onDestroy. Tapping a tile starts
 * a purchase for that item's googlecode. The billing result is routed through onActivityResult to
 * bp, and a completed purchase arrives in onProductPurchased, which reports the product id to the
 * server via buyjoker(String). The bottom bar, back and settings buttons each open another screen.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.mirorio.ebalise.eba9sinif.Adapters.jokeradapter;
import com.mirorio.ebalise.eba9sinif.Models.joker;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class buyjoker extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    TextView bar_title;
    ImageView bar_back;
    ArrayList<joker> listdata;
    jokeradapter listadapter;
    GridView liste;
    ImageView bat_settings;
    BillingProcessor bp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyjoker);


        // The activity itself receives the billing callbacks. initialize starts the connection to
        // the billing service, and onBillingInitialized is called when it is ready.
        bp = new BillingProcessor(this, "", this);
        bp.initialize();

        ImageView btnbar_main=findViewById(R.id.bar_main);
        ImageView btnbar_categories=findViewById(R.id.bar_categories);
        ImageView btnbar_leaderboard=findViewById(R.id.bar_leaderboard);
        ImageView btnbar_profile=findViewById(R.id.bar_profile);
        btnbar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(buyjoker.this,MainActivity.class);
            }
        });

        btnbar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(buyjoker.this,categories.class);
            }
        });

        btnbar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(buyjoker.this,leaderboard.class);
            }
        });
        // The profile slot shows the active store icon for this screen but still leads to
        // earnjoker.
        btnbar_profile.setImageResource(R.drawable.bottombar_magaza_active);
        btnbar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(buyjoker.this,earnjoker.class);
            }
        });





        bar_title = findViewById(R.id.bar_title);
        liste = findViewById(R.id.liste);
        bar_back = findViewById(R.id.bar_back);
        bat_settings=findViewById(R.id.bat_settings);
        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(buyjoker.this,settings.class);
            }
        });
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(buyjoker.this, earnjoker.class);
            }
        });
        // listdata is filled only inside the response listener, and the grid gets its adapter only
        // after the whole list has parsed.
        listdata = new ArrayList<joker>();
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());


        // Sends a GET to the default URL for "getbuyjokerlist" with the stored apicode. The reply
        // must be a JSON object whose "getbuyjokerlist" array holds objects with string id, title,
        // subtitle, amount and googlecode fields.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("getbuyjokerlist", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A missing key or malformed JSON jumps to the empty catch. The grid then
                        // gets no adapter and no message is shown.
                        try {

                            JSONObject c = new JSONObject(response);
                            JSONArray list = c.getJSONArray("getbuyjokerlist");


                            // Entries keep the server's order, so grid position N maps to listdata
                            // index N; a two-element array gives two tiles, at positions 0 and 1.
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);

                                joker s = new joker();
                                s.setId(new String(item.getString("id").getBytes("UTF-8"), "UTF-8"));
                                s.setTitle(new String(item.getString("title").getBytes("UTF-8"), "UTF-8"));
                                s.setSubtitle(new String(item.getString("subtitle").getBytes("UTF-8"), "UTF-8"));
                                s.setAmount(new String(item.getString("amount").getBytes("UTF-8"), "UTF-8"));
                                s.setGooglecode(new String(item.getString("googlecode").getBytes("UTF-8"), "UTF-8"));
                                listdata.add(s);
                            }
                            listadapter=new jokeradapter(getApplicationContext(),R.layout.item_joker,listdata);

                            liste.setAdapter(listadapter);
                            liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    // The item's googlecode is passed to Google Play as the
                                    // product id. The outcome arrives later through
                                    // onActivityResult and the billing callbacks.
                                    bp.purchase(buyjoker.this, listdata.get(position).getGooglecode());


                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored, leaving the grid empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        queue.add(stringRequest);

    }
    /**
     * Releases the billing connection before the activity is torn down.
     */
    public void onDestroy() {
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bp sees the result first; only results it does not recognise go to the default handling.
        if(!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
        // Every purchase Google Play confirms is reported to the server with its product id.
        buyjoker(productId);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }
    @Override
    public void onBackPressed(){
        IntentManager.goActivity(buyjoker.this,earnjoker.class);
    }
    /**
     * Sends a GET to the buy URL built from the apicode and the product id. Any successful
     * response shows the buymsg toast regardless of its body, and request errors are ignored. A
     * new Volley queue is created for each call.
     */
    void buyjoker(String productID) {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());




            StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setBuyURL(PreferencesManager.getPrefData(getApplicationContext(), "apicode"), productID),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                Toast.makeText(buyjoker.this, getString(R.string.buymsg),
                                        Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            queue.add(stringRequest);

    }
}
