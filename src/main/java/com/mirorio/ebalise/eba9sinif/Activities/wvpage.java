/*
 * Shows one of a few named web pages in a WebView. The page name arrives as the "page" Intent
 * extra. It picks the toolbar title and the screen the back actions return to, and it goes with
 * the stored "apicode" preference into URLGenerate.setDefaultURL to build the URL that is loaded.
 * Without the extra, onCreate sends the user to MainActivity and stops before any listener or
 * WebView setup.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

public class wvpage extends AppCompatActivity {

    TextView bar_title;
    ImageView bar_back;
    WebView webview;
    /**
     * Page name from the Intent; the click listener and onBackPressed read it after onCreate
     * returns.
     */
    String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wvpage);

        bar_title = findViewById(R.id.bar_title);
        bar_back = findViewById(R.id.bar_back);
        webview = findViewById(R.id.webview);

        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));


        Intent intent = getIntent();
        // The extra is the only input that decides what is shown.
        if (intent.hasExtra("page")) {
            page = intent.getStringExtra("page");
        }else {
            IntentManager.goActivity(wvpage.this,MainActivity.class);
            // No page to show; the rest of the setup needs one
            return;
        }

        // "hakkimizda" returns to settings; "yarisma" and every other name return to MainActivity.
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.equals("hakkimizda")) {
                    IntentManager.goActivity(wvpage.this,settings.class);
                }else {
                    if (page.equals("yarisma")) {
                        IntentManager.goActivity(wvpage.this,MainActivity.class);
                    }else {
                        IntentManager.goActivity(wvpage.this,MainActivity.class);
                    }
                }
            }
        });

        // Known page names get a string resource title; any other name leaves the title empty.
        if (page.equals("hakkimizda")) {
            bar_title.setText(getString(R.string.wv_abotume));
        }else {
            if (page.equals("yarisma")) {
                bar_title.setText(getString(R.string.wv_yarisma));
            }else {
                bar_title.setText("");
            }
        }

        // JavaScript is enabled, the page is first shown zoomed out to fit its width, and text
        // without a declared charset is read as UTF-8.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // The URL comes from URLGenerate using the page name and the "apicode" value read from
        // preferences.
        webview.loadUrl(URLGenerate.setDefaultURL(page,PreferencesManager.getPrefData(getApplicationContext(),"apicode")));

    }

    @Override
    public void onBackPressed() {
        // Calling equals on the literal means a null page, as left by the early return in
        // onCreate, does not throw here.
        if ("hakkimizda".equals(page)) {
            IntentManager.goActivity(wvpage.this,settings.class);
        }else {
            if ("yarisma".equals(page)) {
                IntentManager.goActivity(wvpage.this,MainActivity.class);
            }else {
                IntentManager.goActivity(wvpage.this,MainActivity.class);
            }
        }
    }
}
