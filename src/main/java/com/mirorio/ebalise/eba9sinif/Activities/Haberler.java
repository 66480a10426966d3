/*
 * Opens a web page inside the app under a titled bar. onCreate reads the two intent extras, sets
 * the title in the bold sans-serif weight, makes the back arrow finish the screen, and loads the
 * address into a WebView with JavaScript on.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;

/**
 * Shows one book's page: the title comes in "toolbarbaslik" and the address in "url".
 */
public class Haberler extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haberler);
        TextView bar_title = findViewById(R.id.bar_title);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_title.setText(getIntent().getStringExtra("toolbarbaslik"));
        findViewById(R.id.bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the WebView load the links the page follows itself, instead
        // of handing them to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
