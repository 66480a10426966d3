/*
 * Builds the home screen in a single onCreate pass. It marks the home tab active, wires the other
 * three tabs and the menu buttons to their screens through open, fills the profile header from
 * stored preferences, and lists the books in a horizontal RecyclerView. The header text comes only
 * from values already saved, so a key that was never stored shows as an empty value after its
 * label. Each entry wired through open finishes this screen as it opens the next; only the contest
 * entry leaves home open beneath it.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirorio.ebalise.eba9sinif.Adapters.KitapAdapter;
import com.mirorio.ebalise.eba9sinif.Models.Kitap;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import java.util.ArrayList;

/**
 * Home screen: the profile values splash saved, the entries to the screens only this one opens,
 * the book list and the shared bottom bar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView bar_main = findViewById(R.id.bar_main);
        ImageView bar_categories = findViewById(R.id.bar_categories);
        ImageView bar_leaderboard = findViewById(R.id.bar_leaderboard);
        ImageView bar_profile = findViewById(R.id.bar_profile);
        bar_main.setImageResource(R.drawable.bottombar_main_active);
        open(bar_categories, categories.class);
        open(bar_leaderboard, leaderboard.class);
        // The profile tab of the bar opens earnjoker, while btn_profile below opens userprofile.
        open(bar_profile, earnjoker.class);

        open(findViewById(R.id.btn_konu), konucategories.class);
        open(findViewById(R.id.btn_rnd), rndcategories.class);
        open(findViewById(R.id.btn_fav), favquestions.class);
        open(findViewById(R.id.btn_notifi), notifications.class);
        open(findViewById(R.id.btn_oduller), oduller.class);
        open(findViewById(R.id.btn_profile), userprofile.class);
        open(findViewById(R.id.btn_settings), settings.class);
        // Wired by hand so that the intent carries the "page" extra "yarisma" for wvpage; unlike
        // open, it does not finish home.
        findViewById(R.id.btn_yarisma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, wvpage.class);
                intent.putExtra("page", "yarisma");
                startActivity(intent);
            }
        });

        TextView username = findViewById(R.id.username);
        TextView point = findViewById(R.id.point);
        TextView rank = findViewById(R.id.rank);
        TextView joker = findViewById(R.id.joker);
        TextView notifitxt = findViewById(R.id.notifitxt);
        username.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        username.setText(PreferencesManager.getPrefData(getApplicationContext(), "username"));
        // Each line is the localized label, a colon and a space, then the stored value; with the
        // label "Joker" and a stored joker of "4" it reads "Joker: 4".
        point.setText(getString(R.string.main_point) + ": " + PreferencesManager.getPrefData(getApplicationContext(), "point"));
        rank.setText(getString(R.string.main_rank) + ": " + PreferencesManager.getPrefData(getApplicationContext(), "rank"));
        joker.setText(getString(R.string.main_joker) + ": " + PreferencesManager.getPrefData(getApplicationContext(), "joker"));
        notifitxt.setText(PreferencesManager.getPrefData(getApplicationContext(), "notifitxt"));
        Glide.with(getApplicationContext()).load(PreferencesManager.getPrefData(getApplicationContext(), "avatar"))
                .apply(RequestOptions.circleCropTransform()).into((ImageView) findViewById(R.id.avatar));

        // The three arrays are read in parallel by index, and the loop runs over titles.length, so
        // pages and covers must hold at least as many entries as titles.
        String[] titles = getResources().getStringArray(R.array.kitap_adlari);
        String[] pages = getResources().getStringArray(R.array.kitap_sayfalari);
        TypedArray covers = getResources().obtainTypedArray(R.array.kitap_kapaklari);
        ArrayList<Kitap> kitaplar = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each book's address asks for the kitap page with the stored api code and uses the
            // book's entry from kitap_sayfalari as id, so a page entry of 2 gives an address
            // ending in &id=2.
            kitaplar.add(new Kitap(titles[i], covers.getResourceId(i, 0), URLGenerate.setDefaultURLwithID("kitap",
                    PreferencesManager.getPrefData(getApplicationContext(), "apicode"), pages[i])));
        }
        // recycle hands the TypedArray back once every id has been read; the Kitap objects keep
        // only the int ids.
        covers.recycle();
        RecyclerView list = findViewById(R.id.kitaplar);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new KitapAdapter(this, kitaplar));
    }

    /**
     * Sets a click listener that opens screen through IntentManager.goActivity, which finishes
     * this activity after starting the target.
     */
    void open(View entry, final Class<?> screen) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(MainActivity.this, screen);
            }
        });
    }
}
