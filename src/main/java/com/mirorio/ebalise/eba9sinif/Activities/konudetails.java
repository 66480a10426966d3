/*
 * Displays one topic's content in a WebView loaded straight from the server and separately asks
 * the server whether an interstitial ad goes with that topic. onCreate requires the "id" extra and
 * finishes without it; otherwise it configures the WebView, loads the page and calls chkads.
 * chkads creates mInterstitialAd only when the server answers msg 1. The header back button shows
 * that ad if it has loaded, and the ad's close callback finishes the activity, while the system
 * back key always finishes directly.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public class konudetails extends AppCompatActivity {

    String id;
    WebView webview;
    ImageView bat_settings,bar_back;
    TextView bar_title;
    /**
     * Stays null unless chkads receives msg 1; the back button depends on its catch block for that
     * case.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konudetails);
        bar_title = findViewById(R.id.bar_title);
        bar_back = findViewById(R.id.bar_back);

        bat_settings = findViewById(R.id.bat_settings);
        webview = findViewById(R.id.webview);

        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no ad created this call throws and the catch finishes the activity;
                    // with an ad created but not yet loaded, the else branch finishes instead.
                    if(mInterstitialAd.isLoaded())
                    {
                        // Showing the ad does not close the screen by itself; the onAdClosed
                        // callback does that once the user dismisses it.
                        mInterstitialAd.show();
                    }
                    else
                        finish();
                }
                catch (Exception e){
                    finish();
                }

            }
        });
        Intent intent = getIntent();
        if(intent.hasExtra("id")){
            id = intent.getStringExtra("id");

            // These settings are applied before loadUrl so that the first page load already runs
            // scripts and decodes as UTF-8.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setDefaultTextEncodingName("utf-8");

           webview.loadUrl(URLGenerate.setDefaultURLwithID("konudetails", PreferencesManager.getPrefData(getApplicationContext(),"apicode"),id));
           // The ad check uses the same id, so it only runs once a valid id is known and the page
           // has been requested.
           chkads();
        }
        else
            finish();

    }
    void chkads(){
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("konuadsdetails", PreferencesManager.getPrefData(getApplicationContext(),"apicode"),id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server sends msg as a string holding a number; only 1 creates an ad, and
                    // any other number leaves mInterstitialAd null.
                    Integer value = Integer.parseInt(jsonObject.getString("msg"));
                    if(value==1){
                        // The header's settings icon is made visible only in this branch.
                        bat_settings.setVisibility(View.VISIBLE);
                        mInterstitialAd = new InterstitialAd(getApplicationContext());
                        // The ad unit id is read from the stored "interstitial" preference, not
                        // fixed in code.
                        mInterstitialAd.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(),"interstitial"));
                        AdRequest adRequest = new AdRequest.Builder().build();

                        mInterstitialAd.loadAd(adRequest);
                        // onAdClosed finishes the activity, so closing the ad also leaves the
                        // topic, matching a back press with no ad.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }
                        });
                    }
                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            // Request errors are ignored; no ad is created and the back button just finishes.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // The system back key never shows the ad; it always finishes at once.
        finish();
    }
}
