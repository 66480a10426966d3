/*
 * Settings hub. It shows two on/off toggles, for sound and notifications, stored in preferences,
 * plus rows that open other screens or the store page. The toggle states are read from preferences
 * into Boolean fields in onCreate, and check() draws them once. After that, each tap changes the
 * field, the icon and the saved preference together, so the three stay in step. The back arrow and
 * the Back key both lead to MainActivity.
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

import androidx.appcompat.app.AppCompatActivity;

import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;

public class settings extends AppCompatActivity {
    TextView bar_title,tv_sound,tv_notifi,tv_rateus,tv_joker,tv_avatar,tv_sendques,tv_hakkimizda;
    LinearLayout ll_sound,ll_notifi,ll_rateus,ll_joker,ll_avatar,ll_sendques,ll_hakkimizda;
    ImageView bar_back,img_sound,img_notifi;
    /**
     * In-memory copies of the "sound" and "notifi" preferences, read at the start of onCreate and
     * flipped by the two toggle rows.
     */
    Boolean sound,notifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Bottom navigation icons. As on other screens, bar_profile opens earnjoker.
        ImageView bar_main = findViewById(R.id.bar_main),
                bar_categories = findViewById(R.id.bar_categories),
                bar_leaderboard = findViewById(R.id.bar_leaderboard),
                bar_profile = findViewById(R.id.bar_profile);


        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(settings.this, MainActivity.class);
            }
        });

        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(settings.this, categories.class);
            }
        });

        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(settings.this, leaderboard.class);
            }
        });

        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(settings.this, earnjoker.class);

            }
        });

        // Defaults apply when nothing is saved yet: sound starts off and notifications start on.
        sound = PreferencesManager.getBoolPrefData(getApplicationContext(), "sound",false);
        notifi = PreferencesManager.getBoolPrefData(getApplicationContext(), "notifi",true);

        bar_title = findViewById(R.id.bar_title);
        bar_back = findViewById(R.id.bar_back);
        ll_sound = findViewById(R.id.ll_sound);
        ll_notifi = findViewById(R.id.ll_notifi);
        ll_rateus = findViewById(R.id.ll_rateus);
        ll_joker = findViewById(R.id.ll_joker);
        ll_avatar = findViewById(R.id.ll_avatar);
        ll_sendques = findViewById(R.id.ll_sendques);
        ll_hakkimizda = findViewById(R.id.ll_hakkimizda);
        tv_sound = findViewById(R.id.tv_sound);
        tv_notifi = findViewById(R.id.tv_notifi);
        tv_rateus = findViewById(R.id.tv_rateus);
        tv_joker = findViewById(R.id.tv_joker);
        tv_avatar = findViewById(R.id.tv_avatar);
        tv_sendques = findViewById(R.id.tv_sendques);
        tv_hakkimizda = findViewById(R.id.tv_hakkimizda);
        img_notifi = findViewById(R.id.img_notifi);
        img_sound = findViewById(R.id.img_sound);

        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        tv_sound.setTypeface(TypefaceManager.Book(getApplicationContext()));
        tv_notifi.setTypeface(TypefaceManager.Book(getApplicationContext()));
        tv_rateus.setTypeface(TypefaceManager.Book(getApplicationContext()));
        tv_joker.setTypeface(TypefaceManager.Book(getApplicationContext()));
        tv_avatar.setTypeface(TypefaceManager.Book(getApplicationContext()));
        tv_sendques.setTypeface(TypefaceManager.Book(getApplicationContext()));
        tv_hakkimizda.setTypeface(TypefaceManager.Book(getApplicationContext()));

        // Has to run after the findViewById calls above, because it sets images on img_sound and
        // img_notifi.
        check();

        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(settings.this, MainActivity.class);
            }
        });
        // Tapping the row flips sound, redraws its toggle and saves the new value. For example,
        // true becomes false, shows settings_toggle_off and saves false under "sound".
        ll_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sound){
                    sound = false;
                    img_sound.setImageDrawable(getDrawable(R.drawable.settings_toggle_off));
                    PreferencesManager.saveBoolPrefData(getApplicationContext(), "sound", false);
                }else{
                    sound = true;
                    img_sound.setImageDrawable(getDrawable(R.drawable.settings_toggle_on));
                    PreferencesManager.saveBoolPrefData(getApplicationContext(), "sound", true);
                }
            }
        });
        // Same flip pattern as sound, under the "notifi" key.
        ll_notifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(notifi){
                    notifi = false;
                    img_notifi.setImageDrawable(getDrawable(R.drawable.settings_toggle_off));
                    PreferencesManager.saveBoolPrefData(getApplicationContext(), "notifi", false);
                }else{
                    notifi = true;
                    img_notifi.setImageDrawable(getDrawable(R.drawable.settings_toggle_on));
                    PreferencesManager.saveBoolPrefData(getApplicationContext(), "notifi", true);
                }
            }
        });
        // The joker row opens the same earnjoker screen as the bar_profile icon.
        ll_joker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(settings.this, earnjoker.class);
            }
        });
        // Tries the market: scheme first so that a store app opens the listing for this package.
        // If no app handles that scheme, startActivity throws ActivityNotFoundException.
        ll_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    // Fallback: the same package id as an https Play Store link, which a browser
                    // can open.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
            }
        });
        ll_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(settings.this, avatarupload.class);
            }
        });
        ll_sendques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(settings.this, sendquestion.class);
            }
        });
        // Opens the in-app web page screen. The "page" extra picks which page wvpage shows.
        ll_hakkimizda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webpage = new Intent(settings.this, wvpage.class);
                webpage.putExtra("page","hakkimizda");
                startActivity(webpage);
            }
        });
    }

    /**
     * Sets both toggle icons from the current field values: true draws settings_toggle_on and
     * false draws settings_toggle_off.
     */
    void check(){
        if(sound){
            img_sound.setImageDrawable(getDrawable(R.drawable.settings_toggle_on));
        }else{
            img_sound.setImageDrawable(getDrawable(R.drawable.settings_toggle_off));
        }
        if(notifi){
            img_notifi.setImageDrawable(getDrawable(R.drawable.settings_toggle_on));
        }else{
            img_notifi.setImageDrawable(getDrawable(R.drawable.settings_toggle_off));
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity, as the back arrow does.
        IntentManager.goActivity(settings.this, MainActivity.class);
    }
}
