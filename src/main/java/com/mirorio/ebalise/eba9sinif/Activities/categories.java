/*
 * Shows one level of a category tree fetched from the server, where each row is either a nested
 * category or an exam. The parent id comes from the "id" extra and is "0" at the top level.
 * Tapping a "cat" row starts another instance of this activity with that row's id and title, so
 * deeper levels stack. Exam rows are merged with locally stored results from examcat before
 * display, and tapping one starts exam with its id, questime and point. Back pops a nested level
 * and opens MainActivity from the top level.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirorio.ebalise.eba9sinif.Adapters.categoryadapter;
import com.mirorio.ebalise.eba9sinif.Dbmodels.examcat;
import com.mirorio.ebalise.eba9sinif.Models.category;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class categories extends AppCompatActivity {
    TextView bar_title;
    ImageView bar_back;
    ArrayList<category> listdata;
    categoryadapter listadapter;
    ListView liste;
    ImageView bat_settings;
    String id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        Log.d("categories","evet");
        ImageView btnbar_main=findViewById(R.id.bar_main);
        ImageView btnbar_categories=findViewById(R.id.bar_categories);
        ImageView btnbar_leaderboard=findViewById(R.id.bar_leaderboard);
        ImageView btnbar_profile=findViewById(R.id.bar_profile);
        btnbar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // finishAffinity closes this activity and those below it in the task that share
                // its affinity before the target opens, so jumps from the bottom bar do not pile
                // up screens.
                finishAffinity();
                IntentManager.goActivity(categories.this,MainActivity.class);
            }
        });
        btnbar_categories.setImageResource(R.drawable.bottombar_categories_active);

        btnbar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
                IntentManager.goActivity(categories.this,leaderboard.class);
            }
        });
        btnbar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
                IntentManager.goActivity(categories.this,earnjoker.class);
            }
        });
        bar_title = findViewById(R.id.bar_title);
        liste = findViewById(R.id.liste);
        bar_back = findViewById(R.id.bar_back);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bat_settings=findViewById(R.id.bat_settings);
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(categories.this, MainActivity.class);
            }
        });
        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On this screen the settings icon opens favquestions.
                IntentManager.goActivity(categories.this, favquestions.class);
            }
        });
          // The extras choose the level. A row with id "12" opened from a parent shows its title
          // (or cat_title when none is passed) and requests the children of "12". With no id
          // extra, the screen requests parent "0".
          Intent intent =getIntent();

                  if(intent.hasExtra("id")) {
                      id = intent.getStringExtra("id");
                      if (intent.hasExtra("title")){
                          bar_title.setText(intent.getStringExtra("title"));
                      }else {
                          bar_title.setText(getString(R.string.cat_title));
                      }
                  }  else {
                      id="0";
                  }

        listdata = new ArrayList<category>();
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());


        // The URL combines "categories", the apicode and the parent id. The reply must be a JSON
        // object whose "categories" array holds the rows.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("categories",PreferencesManager.getPrefData(getApplicationContext(),"apicode"),id),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject c = new JSONObject(response);
                            JSONArray list = c.getJSONArray("categories");


                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);
                                 category s=new category();
                                // type, id and background are read for every row. getString throws
                                // on a missing key, which ends parsing in the catch below.
                                String tip=new String(item.getString("type").getBytes("UTF-8"), "UTF-8");
                                String idd=new String(item.getString("id").getBytes("UTF-8"), "UTF-8");
                                s.setBackground(new String(item.getString("background").getBytes("UTF-8"), "UTF-8"));


                                if (tip.equals("exam")) {
                                    s.setId(idd);
                                    s.setTitle(new String(item.getString("title").getBytes("UTF-8"), "UTF-8"));
                                    s.setImg(new String(item.getString("img").getBytes("UTF-8"), "UTF-8"));
                                    s.setType(tip);
                                    s.setOptnum(new String(item.getString("optnum").getBytes("UTF-8"), "UTF-8"));
                                    s.setQuestime(new String(item.getString("questime").getBytes("UTF-8"), "UTF-8"));
                                    s.setQues(new String(item.getString("ques").getBytes("UTF-8"), "UTF-8"));
                                    s.setCat(new String(item.getString("cat").getBytes("UTF-8"), "UTF-8"));
                                    // Looks up local records whose tid equals the row id. The
                                    // first match supplies getYs, getDs and getBos as the row's
                                    // cfalse, ctrue and cna.
                                    List<examcat> logs = examcat.find(examcat.class, "tid = ?", idd);
                                    if (logs.size() > 0) {
                                        examcat db = logs.get(0);
                                        s.setCfalse(db.getYs());
                                        s.setCtrue(db.getDs());
                                        s.setCna(db.getBos());


                                    } else {
                                        // With no stored record, the three result fields are empty
                                        // strings for the adapter.
                                        s.setCfalse("");
                                        s.setCtrue("");
                                        s.setCna("");
                                    }

                                } else {
                                    // Non-exam rows never carry local results, so their three
                                    // result fields are always empty.
                                    s.setId(idd);
                                    s.setTitle(new String(item.getString("title").getBytes("UTF-8"), "UTF-8"));
                                    s.setImg(new String(item.getString("img").getBytes("UTF-8"), "UTF-8"));
                                    s.setType(tip);
                                    s.setOptnum(new String(item.getString("optnum").getBytes("UTF-8"), "UTF-8"));
                                    s.setQuestime(new String(item.getString("questime").getBytes("UTF-8"), "UTF-8"));
                                    s.setQues(new String(item.getString("ques").getBytes("UTF-8"), "UTF-8"));
                                    s.setCat(new String(item.getString("cat").getBytes("UTF-8"), "UTF-8"));
                                    s.setCfalse("");
                                    s.setCtrue("");
                                    s.setCna("");
                                }
                                // point is read for every row after the branch, whatever its type.
                                s.setPoint(new String(item.getString("point").getBytes("UTF-8"), "UTF-8"));
                                listdata.add(s);
                            }
                            // The adapter is built only after the whole array has parsed. A
                            // failure on any row leaves the list without an adapter.
                            listadapter=new categoryadapter(getApplicationContext(),R.layout.item_cat,listdata);

                            liste.setAdapter(listadapter);
                            liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Rows of a type other than "exam" or "cat" do nothing when
                                    // tapped.
                                    if(listdata.get(position).getType().equals("exam")) {
                                        Intent intent = new Intent(getApplicationContext(), exam.class);
                                        intent.putExtra("id", listdata.get(position).getId());
                                        intent.putExtra("questime",listdata.get(position).getQuestime());
                                        intent.putExtra("point",listdata.get(position).getPoint());
                                        startActivity(intent);
                                    } else if (listdata.get(position).getType().equals("cat")){
                                        Intent intent = new Intent(getApplicationContext(), categories.class);
                                        intent.putExtra("id", listdata.get(position).getId());
                                        intent.putExtra("title", listdata.get(position).getTitle());
                                        startActivity(intent);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // A parse failure shows the same conn_err message as a network error.
                            Toast.makeText(categories.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(categories.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
            }
        });

        queue.add(stringRequest);


    }


    @Override
    public void onBackPressed(){
// Nested levels, always opened with an id extra, pop back to the previous level. The top level has
// no extra and opens MainActivity instead of closing.
if(getIntent().hasExtra("id")) {
    super.onBackPressed();
} else{
        IntentManager.goActivity(categories.this, MainActivity.class);
    }
    }

}
