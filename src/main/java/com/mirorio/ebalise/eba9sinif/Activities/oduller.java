/*
 * Shows three reward descriptions as HTML in web views and the avatars of the top three users, all
 * filled from one GET request made in onCreate. Before the reply arrives, each avatar shows a
 * circle-cropped local placeholder and each web view is configured by setWebviewSettings. The
 * reply must hold the HTML strings odul1 to odul3 and, for ranks 1 to 3, totalpoint, avatar and
 * username keys prefixed by the rank digit. setLoadImage loads each avatar URL with Glide and
 * attaches a toast that shows that user's name and points. The bar icons navigate as on the other
 * screens, and the home icon also calls finishAffinity first.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

public class oduller extends AppCompatActivity {

    TextView bar_title;
    ImageView bar_back, bat_settings, user1, user2, user3;
    WebView odul1,odul2,odul3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oduller);

        ImageView bar_main = findViewById(R.id.bar_main);
        ImageView bar_categories = findViewById(R.id.bar_categories);
        ImageView bar_leaderboard = findViewById(R.id.bar_leaderboard);
        ImageView bar_profile = findViewById(R.id.bar_profile);
        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and those below it in the same task before
                // MainActivity is opened. Only the home icon does this.
                finishAffinity();
                IntentManager.goActivity(oduller.this, MainActivity.class);
            }
        });
        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(oduller.this, categories.class);
            }
        });
        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(oduller.this, leaderboard.class);
            }
        });
        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(oduller.this, earnjoker.class);
            }
        });

        bar_title = findViewById(R.id.bar_title);
        bar_back = findViewById(R.id.bar_back);
        bat_settings = findViewById(R.id.bat_settings);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));

        odul1 = findViewById(R.id.odul1);
        odul2 = findViewById(R.id.odul2);
        odul3 = findViewById(R.id.odul3);
        user1 = findViewById(R.id.user1);
        user2 = findViewById(R.id.user2);
        user3 = findViewById(R.id.user3);

        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(oduller.this, MainActivity.class);
            }
        });
        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(oduller.this, settings.class);
            }
        });


        // The web views are configured before the request is queued, so the settings are in place
        // when the HTML arrives.
        setWebviewSettings(odul1);
        setWebviewSettings(odul2);
        setWebviewSettings(odul3);

        // The placeholders show until setLoadImage replaces them; if the reply fails they stay.
        setLoadDefaultImage(user1);
        setLoadDefaultImage(user2);
        setLoadDefaultImage(user3);

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strRequest = new StringRequest(Request.Method.GET,
                URLGenerate.setDefaultURL("oduller", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A null base URL with "text/html" and "utf-8" renders the string
                            // itself as the page. The keys are read in order, so if a later key is
                            // missing the earlier web views are already filled and the rest keep
                            // their previous state.
                            odul1.loadDataWithBaseURL(null,jsonObject.getString("odul1"), "text/html", "utf-8", null);
                            odul2.loadDataWithBaseURL(null,jsonObject.getString("odul2"), "text/html", "utf-8", null);
                            odul3.loadDataWithBaseURL(null,jsonObject.getString("odul3"), "text/html", "utf-8", null);
                            // The keys carry a rank prefix: rank 1 reads 1totalpoint, 1avatar and
                            // 1username, and ranks 2 and 3 follow the same pattern. The values are
                            // passed in setLoadImage's order: point, avatar, username.
                            setLoadImage(jsonObject.getString("1totalpoint"), jsonObject.getString("1avatar"), jsonObject.getString("1username"), user1);
                            setLoadImage(jsonObject.getString("2totalpoint"), jsonObject.getString("2avatar"), jsonObject.getString("2username"), user2);
                            setLoadImage(jsonObject.getString("3totalpoint"), jsonObject.getString("3avatar"), jsonObject.getString("3username"), user3);
                        } catch (JSONException ignored) {
                            Toast.makeText(oduller.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(strRequest);
    }
    /**
     * Resolves a drawable's resource id from its name at run time with getIdentifier; an unknown
     * name returns 0.
     */
    public int getImage(String imageName) {
        return getResources().getIdentifier(imageName, "drawable", getPackageName());
    }
    /**
     * Loads the oval_oduller drawable through its resolved id with a circle crop, so the
     * placeholder has the same shape as the loaded avatars.
     */
    void setLoadDefaultImage(ImageView img) {
        Glide.with(this).load(getImage("oval_oduller")).apply(RequestOptions.circleCropTransform()).into(img);
    }
    /**
     * Loads the avatar URL with Glide on the application context, stores the username as the
     * view's tag, and sets a click toast built from username and point. For username "abc" and
     * point "120", the toast text is "Kullanıcı Adı:abc\nPuanı:120".
     */
    void setLoadImage(final String point, String avatar, final String username, ImageView img) {
        img.setTag("");
        Glide.with(getApplicationContext()).load(avatar).apply(RequestOptions.circleCropTransform()).into(img);
        img.setTag(username);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(oduller.this, "Kullanıcı Adı:"+username+"\nPuanı:"+point, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Turns on JavaScript and uses a wide viewport with overview mode so the page scales to fit.
     * It also sets a single-column layout, utf-8 as the default encoding and a light grey
     * background. The plain WebViewClient keeps link navigation inside the view instead of handing
     * it to a browser.
     */
    void setWebviewSettings(WebView webView){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(Color.parseColor("#e7e7e7"));
        webView.setWebViewClient(new WebViewClient());
    }
    @Override
    public void onBackPressed() {
        // Back is overridden to open MainActivity.
        IntentManager.goActivity(oduller.this, MainActivity.class);
    }
}
