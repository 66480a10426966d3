/*
 * Shows the ways to earn jokers and handles each one: watching a rewarded ad, rating the app,
 * opening the joker purchase screen, and buying ad removal through in-app billing. Every server
 * call is a Volley GET whose URL comes from URLGenerate plus the stored "apicode" preference.
 * checkadslimit asks the server whether ads are allowed, sets the shared adslimit flag, and loads
 * a fresh rewarded ad only when the answer is msg 1. lladsonclick reads that flag and the ad's
 * load state, and an earned reward calls getadsjoker, which re-runs checkadslimit on success. A
 * purchase reported by BillingProcessor calls buynoads.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IBillingHandler lets bp report purchase, restore, error and ready events to the
 * callbacks near the end of this class.
 */
public class earnjoker extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    BillingProcessor bp;
    ImageView bar_back, bat_settings;
    TextView bar_title, tv_ads, tv_buy, tv_rateus, tv_noads;
    LinearLayout ll_ads, ll_buy, ll_rateus, ll_noads;
    private RewardedAd rewardedAd;
    RewardedAdCallback adCallback;
    RewardedAdLoadCallback adLoadCallback;
    /**
     * Starts true, so ad taps are refused until a checkadslimit response with msg 1 sets it false;
     * every failure path in checkadslimit sets it back to true.
     */
    boolean adslimit = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnjoker);
        // bp must exist before onActivityResult and onDestroy run, since both use it; initialize
        // starts the billing connection and readiness is reported through onBillingInitialized.
        bp = new BillingProcessor(this, "", this);
        bp.initialize();

        // This ad object takes its unit id from preferences but is never loaded here; a loaded ad
        // only comes from checkadslimit, which replaces this object.
        rewardedAd = new RewardedAd(this, PreferencesManager.getPrefData(getApplicationContext(),"reward"));
        // The request is asynchronous, so until its response arrives adslimit keeps its initial
        // true and the ad button shows the limit message.
        checkadslimit();


        ImageView bar_main = findViewById(R.id.bar_main);
        ImageView bar_categories = findViewById(R.id.bar_categories);
        ImageView bar_leaderboard = findViewById(R.id.bar_leaderboard);
        ImageView bar_profile = findViewById(R.id.bar_profile);


        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this task's stacked activities before main opens, so Back
                // from main does not return to this screen.
                finishAffinity();
                IntentManager.goActivity(earnjoker.this, MainActivity.class);
            }
        });
        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this, categories.class);
            }
        });
        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this, leaderboard.class);
            }
        });
        bar_profile.setImageResource(R.drawable.bottombar_magaza_active);

        bar_title = findViewById(R.id.bar_title);
        bar_back = findViewById(R.id.bar_back);
        bat_settings = findViewById(R.id.bat_settings);
        tv_ads = findViewById(R.id.tv_ads);
        tv_buy = findViewById(R.id.tv_buy);
        tv_rateus = findViewById(R.id.tv_rateus);
        tv_noads = findViewById(R.id.tv_noads);
        ll_ads = findViewById(R.id.ll_ads);
        ll_buy = findViewById(R.id.ll_buy);
        ll_rateus = findViewById(R.id.ll_rateus);
        ll_noads = findViewById(R.id.ll_noads);

        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        tv_ads.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_buy.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_rateus.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_noads.setTypeface(TypefaceManager.Medium(getApplicationContext()));

        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this, MainActivity.class);
            }
        });
        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this, settings.class);
            }
        });

        ll_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lladsonclick();
            }
        });
        // Tries the store app's market scheme first; if no app can handle it, startActivity throws
        // ActivityNotFoundException and the web listing opens instead.
        ll_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                // Runs whether or not the user actually rates; the server's msg alone decides if a
                // joker is granted.
                getrateusjoker();

            }
        });
        ll_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this,buyjoker.class);
            }
        });

        ll_noads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The product id is read from preferences; the purchase result comes back
                    // through onActivityResult, then bp.handleActivityResult, then
                    // onProductPurchased.
                    bp.purchase(earnjoker.this, PreferencesManager.getPrefData(getApplicationContext(),"noadscode"));
            }
        });

    }




    /**
     * Asks the "addrateusjoker" endpoint to grant a joker. msg 1 shows the same success text used
     * for ad rewards, and any other value shows the rate-us error. Malformed JSON and network
     * errors show nothing.
     */
    void getrateusjoker(){
        // A new RequestQueue is built on each call instead of being shared between requests.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URLGenerate.setDefaultURL("addrateusjoker", PreferencesManager.getPrefData(getApplicationContext(),"apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                           JSONObject json = new JSONObject(response);
                            int msg = Integer.parseInt(json.getString("msg"));
                            if(msg == 1){
                                Toast.makeText(earnjoker.this, getString(R.string.earnjoker_adsok), Toast.LENGTH_SHORT).show();

                            }else{
                                Toast.makeText(earnjoker.this, getString(R.string.earnjoker_rateuserr), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(stringRequest);

    }


    /**
     * Has three outcomes. If adslimit is set it shows the limit message, if no ad is loaded yet it
     * shows the not-loaded message, and otherwise it shows the ad.
     */
    void lladsonclick() {
        if(adslimit) {
            Toast.makeText(earnjoker.this, getString(R.string.earnjoker_adslimit), Toast.LENGTH_SHORT).show();
        }else{
            if (rewardedAd.isLoaded()) {
                // Only onUserEarnedReward does anything; opening, closing or failing to show the
                // ad leaves every state unchanged.
                adCallback = new RewardedAdCallback() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem reward) {
                        // The server grant is requested only after the reward is earned, not when
                        // the ad merely opens or closes.
                        getadsjoker();
                    }

                    @Override
                    public void onRewardedAdOpened() {
                        // Ad opened.
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Ad closed.
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        // Ad failed to display.
                    }
                };
                // Showing uses up this ad; the next one is loaded only when getadsjoker succeeds
                // and calls checkadslimit again.
                rewardedAd.show(earnjoker.this, adCallback);
            } else {
                Toast.makeText(earnjoker.this, getString(R.string.earnjoker_adsnotloaded), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Reports an earned ad reward to the "addadsjoker" endpoint. Network errors and malformed JSON
     * show the connection error, while a valid reply with any msg other than 1 shows nothing.
     */
    void getadsjoker(){
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URLGenerate.setDefaultURL("addadsjoker", PreferencesManager.getPrefData(getApplicationContext(),"apicode")),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    int msg = Integer.parseInt(json.getString("msg"));
                                    if(msg == 1){
                                        Toast.makeText(earnjoker.this, getString(R.string.earnjoker_adsok), Toast.LENGTH_SHORT).show();
                                        // Re-checking refreshes adslimit and, if ads are still
                                        // allowed, loads the next ad. If the server now answers
                                        // msg 0, adslimit becomes true and the next tap shows the
                                        // limit message.
                                        checkadslimit();
                                    }

                                } catch (JSONException e) {
                                    Toast.makeText(earnjoker.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(earnjoker.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
                    }
                });
        queue.add(stringRequest);

    }




    /**
     * Queries "getjokerinfo". msg 1 clears adslimit and starts loading a new rewarded ad. Any
     * other msg, a JSON failure or a network error sets adslimit to true, which blocks ad taps.
     */
    void checkadslimit(){
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URLGenerate.setDefaultURL("getjokerinfo", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int msg = Integer.parseInt(json.getString("msg"));
                            if(msg == 1){
                                adslimit = false;

                                                // Both load callbacks are empty, so
                                                // rewardedAd.isLoaded in lladsonclick is the only
                                                // readiness check.
                                                adLoadCallback = new RewardedAdLoadCallback() {
                                                    @Override
                                                    public void onRewardedAdLoaded() {
                                                        // Ad successfully loaded.
                                                    }
                                                    @Override
                                                    public void onRewardedAdFailedToLoad(int errorCode) {
                                                        // Ad failed to load.
                                                    }
                                                };
                                        // A rewarded ad shows once: each load takes a new one.
                                        rewardedAd = new RewardedAd(earnjoker.this, PreferencesManager.getPrefData(getApplicationContext(),"reward"));
                                        // Loading is asynchronous; a tap before it finishes gets
                                        // the not-loaded message rather than an ad.
                                        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

                            }else{
                                adslimit = true;
                            }

                        } catch (JSONException e) {
                            adslimit = true;
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                adslimit = true;
            }
        });
        queue.add(stringRequest);

    }



    @Override
    public void onDestroy() {
        if (bp != null) {
            // Releases the billing connection opened in onCreate; the null check covers
            // destruction before bp was assigned.
            bp.release();
        }
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing results go to bp first, and only results it does not recognise reach the default
        // handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
       // Any purchased product triggers buynoads, because productId is not compared with the
       // "noadscode" id.
       buynoads();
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


    /**
     * Reports the ad-removal purchase to the "buynoads" endpoint. Any successful reply shows the
     * buymsg toast without its body being read, and network errors are silent.
     */
    void buynoads(){
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URLGenerate.setDefaultURL("buynoads", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                        Toast.makeText(earnjoker.this, getString(R.string.buymsg), Toast.LENGTH_LONG).show();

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

    @Override
    public void onBackPressed() {
        // Back always opens main through IntentManager instead of simply finishing this screen.
        IntentManager.goActivity(earnjoker.this, MainActivity.class);
    }
}
