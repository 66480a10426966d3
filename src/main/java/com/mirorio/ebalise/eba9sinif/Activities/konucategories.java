/*
 * Shows one level of topic categories fetched from the server and lets the user move down into a
 * subcategory or open a topic. onCreate wires the bottom bar and header buttons and reads the "id"
 * and optional "title" extras. It then sends one Volley GET whose response fills listdata, builds
 * the adapter and attaches the row click handler. A row of type "cat" starts this same activity
 * again with the row's id and title, so each nested level is its own activity instance on the back
 * stack; a row of type "konu" opens konudetails. Without an "id" extra the level id is "0", and
 * back leads to MainActivity instead of the previous screen.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirorio.ebalise.eba9sinif.Adapters.konucatadapter;
import com.mirorio.ebalise.eba9sinif.Models.konucat;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class konucategories extends AppCompatActivity {

    /**
     * Parent category id sent to the server; it is "0" when the activity was started without an
     * "id" extra.
     */
    String id;
    ImageView bat_settings,bar_back;
    TextView bar_title;
    konucatadapter listadapter;
    ListView liste;
    /**
     * Parsed rows in response order; the click handler looks rows up by list position, so this
     * list must stay the same one the adapter was built from.
     */
    ArrayList<konucat> listdata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konucategories);
        ImageView bar_main = findViewById(R.id.bar_main);
        ImageView bar_categories = findViewById(R.id.bar_categories);
        ImageView bar_profile = findViewById(R.id.bar_profile);
        ImageView bar_leaderboard = findViewById(R.id.bar_leaderboard);
        Log.d("konucategories","evet");
        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finishAffinity closes this activity and those below it with the same affinity,
                // so the nested category screens are dropped before the main screen opens.
                finishAffinity();
                IntentManager.goActivity(konucategories.this,MainActivity.class);
            }
        });
        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the main, leaderboard and profile buttons, this one leaves the back stack
                // in place.
                IntentManager.goActivity(konucategories.this,categories.class);
            }
        });
        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishAffinity();
                IntentManager.goActivity(konucategories.this,leaderboard.class);
            }
        });
        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishAffinity();
                IntentManager.goActivity(konucategories.this,earnjoker.class);
            }
        });
        bar_title = findViewById(R.id.bar_title);

        liste = findViewById(R.id.liste);
        bar_back = findViewById(R.id.bar_back);
        bat_settings = findViewById(R.id.bat_settings);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               IntentManager.goActivity(konucategories.this,MainActivity.class);
            }
        });
        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentManager.goActivity(konucategories.this,settings.class);
            }
        });
        Intent intent = getIntent();
        // The title extra is only read when an id was passed; without an id the header keeps the
        // title from the layout.
        if(intent.hasExtra("id")){
            id = intent.getStringExtra("id");

       // A nested level shows the title of the row that was tapped; an id without a title falls
       // back to the cat_title string.
       if(intent.hasExtra("title"))
           bar_title.setText(intent.getStringExtra("title"));
       else
           bar_title.setText(getString(R.string.cat_title));
        }
        else
        {
            id = "0";
        }
        listdata = new ArrayList<>();
        // A new request queue is created for each onCreate and used for this single request.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // The URL is built from the endpoint name, the stored "apicode" preference and the level
        // id, so the top level asks for id "0".
        StringRequest request = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("konucategories", PreferencesManager.getPrefData(getApplicationContext(),"apicode"),id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // The response must be an object holding an array under "konucategories"; a
                    // missing key or field throws and drops to the empty catch below.
                    JSONArray jsonArray = jo.getJSONArray("konucategories");
                    for(int i = 0;i<jsonArray.length();i++){
                        JSONObject jd = jsonArray.getJSONObject(i);
                        konucat model = new konucat();
                        // Each field is encoded to UTF-8 and decoded back, which returns the same
                        // characters; type is kept in its own variable because it decides what a
                        // click does.
                        String type = new String(jd.getString("type").getBytes("UTF-8"),"UTF-8");

                        model.setId(new String(jd.getString("id").getBytes("UTF-8"),"UTF-8"));
                        model.setTitle(new String(jd.getString("title").getBytes("UTF-8"),"UTF-8"));
                        model.setImg(new String(jd.getString("img").getBytes("UTF-8"),"UTF-8"));
                        model.setType(type);
                        model.setCat(new String(jd.getString("cat").getBytes("UTF-8"),"UTF-8"));
                        model.setView(new String(jd.getString("view").getBytes("UTF-8"),"UTF-8"));
                        model.setBackground(new String(jd.getString("background").getBytes("UTF-8"),"UTF-8"));
                        listdata.add(model);
                    }
                    // The adapter is only built after every row parsed; if any row throws, no
                    // adapter is set and the list stays empty.
                    listadapter = new konucatadapter(getApplicationContext(),R.layout.item_konucat,listdata);
                    liste.setAdapter(listadapter);
                    liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                           // For example, a row with type "konu" and id "12" opens konudetails
                           // with id "12"; a row whose type is neither "konu" nor "cat" does
                           // nothing on click.
                           if(listdata.get(position).getType().equals("konu")){
                               Intent i = new Intent(getApplicationContext(),konudetails.class);
                               i.putExtra("id",listdata.get(position).getId());
                               startActivity(i);
                           }
                           else if(listdata.get(position).getType().equals("cat")){
                               // Reopening this activity with the row's id loads that category's
                               // children, one level deeper.
                               Intent i = new Intent(getApplicationContext(),konucategories.class);
                               i.putExtra("id",listdata.get(position).getId());
                               i.putExtra("title",listdata.get(position).getTitle());
                               startActivity(i);
                           }
                        }
                    });
                }
                catch (Exception e){

                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so a failed load just leaves an empty list with no
            // message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);


    }

    @Override
    public void onBackPressed() {

        // An instance opened with an id pops back to the level that opened it; the top level
        // instead opens MainActivity through IntentManager.
        if(getIntent().hasExtra("id"))
        {

            super.onBackPressed();
        }
        else

            IntentManager.goActivity(konucategories.this,MainActivity.class);

    }
}
