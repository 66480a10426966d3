/*
 * Lets the user build a random exam. It downloads the category list into a grid, lets the user
 * toggle categories and pick a question count from a dialog, then starts rndexam. The grid adapter
 * and the go button share listdata: the adapter renders each item's "0"/"1" selected flag, and the
 * go button joins the selected ids into a comma list. sorusay holds the chosen count text and
 * stays empty until the dialog is used. Starting needs at least one category, a count, and a
 * stored joker balance no lower than the stored rndcatjoker cost.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirorio.ebalise.eba9sinif.Adapters.rndcategoryadapter;
import com.mirorio.ebalise.eba9sinif.Models.rndcategory;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class rndcategories extends AppCompatActivity {

    ArrayList<rndcategory> listdata;
    rndcategoryadapter listadapter;
    ImageView bar_back, bat_settings,btngo;
    TextView bar_title, tv_subtitle, tv_note;
    GridView liste;
    /**
     * An empty string means no count has been chosen yet; the go handler checks its length, not
     * null.
     */
    String sorusay="";
    LinearLayout kacsoru;

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rndcategories);

        // These bottom bar icons are locals because they are only needed to attach navigation
        // listeners; bar_profile opens earnjoker.
        ImageView bar_main,bar_categories,bar_leaderboard,bar_profile;
        bar_main = findViewById(R.id.bar_main);
        bar_categories = findViewById(R.id.bar_categories);
        bar_leaderboard = findViewById(R.id.bar_leaderboard);
        bar_profile = findViewById(R.id.bar_profile);

        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(rndcategories.this,MainActivity.class);
            }
        });

        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(rndcategories.this,categories.class);
            }
        });

        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(rndcategories.this,leaderboard.class);
            }
        });

        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(rndcategories.this,earnjoker.class);
            }
        });


        bar_title = findViewById(R.id.bar_title);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_note = findViewById(R.id.tv_note);
        liste = findViewById(R.id.liste);
        bar_back = findViewById(R.id.bar_back);
        bat_settings = findViewById(R.id.bat_settings);
        btngo = findViewById(R.id.btngo);
        kacsoru =findViewById(R.id.kacsoru);

        bar_title.setTypeface(TypefaceManager.SemiBold(this.getApplicationContext()));
        tv_subtitle.setTypeface(TypefaceManager.Book(this.getApplicationContext()));
        tv_note.setTypeface(TypefaceManager.Book(this.getApplicationContext()));
        // The note template's "#" is replaced by the rndcatjoker cost and "*" by the current joker
        // balance, both read as strings from preferences.
        tv_note.setText(getString(R.string.rndcat_note).replace("#",PreferencesManager.getPrefData(this.getApplicationContext(),"rndcatjoker")).replace("*",PreferencesManager.getPrefData(this.getApplicationContext(),"joker")));

        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(rndcategories.this,MainActivity.class);
            }
        });

        bat_settings.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(rndcategories.this,settings.class);
            }
        });

        // The request is asynchronous. Until the response arrives, listdata is empty and the grid
        // has no adapter, so a go tap in that window gets the no-category toast.
        getlist();

        kacsoru.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            final AlertDialog.Builder builderSingle = new AlertDialog.Builder(rndcategories.this);
            builderSingle.setTitle(getString(R.string.rndcat_tv));
            // The options are display strings from resources. The chosen string itself, not its
            // index, is stored in sorusay and later passed as the limit extra.
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(rndcategories.this, android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add(getString(R.string.num_5));
            arrayAdapter.add(getString(R.string.num_10));
            arrayAdapter.add(getString(R.string.num_15));
            arrayAdapter.add(getString(R.string.num_20));
            builderSingle.setNegativeButton(getString(R.string.exam_alert_wq_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        String strName = arrayAdapter.getItem(which);
                        sorusay = strName;
                        // The subtitle template's "#" is replaced by the chosen option text.
                        tv_subtitle.setText(getString(R.string.rndcat_tvtxt).replace("#",strName));
                    }
                    catch (SecurityException ignored){        }
                }
            });
            builderSingle.show();
        }
        });

        btngo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    String selectcat = "";
                    // Each selected id is appended with a trailing comma; for example, selected
                    // ids 3 and 7 give "3,7," before trimming.
                    for(int i = 0;i<listdata.size();i++){
                        if(listdata.get(i).getSelected().equals("1")){
                            selectcat+=listdata.get(i).getId()+",";
                        }
                    }
                    // Dropping the last comma turns "3,7," into "3,7". With nothing selected the
                    // string stays empty, and the first check below fires.
                    selectcat = removeLastChar(selectcat);
                    if(selectcat.length()<1){
                        Toast.makeText(rndcategories.this, getString(R.string.rndcat_alert_select), Toast.LENGTH_SHORT).show();
                    }else if(sorusay.length()<1){
                        Toast.makeText(rndcategories.this, getString(R.string.rndcat_alert_select_ques), Toast.LENGTH_SHORT).show();
                    }else{
                        // Both preference values are parsed as ints; a non-numeric value lands in
                        // the catch below. For example, a cost of 2 with a balance of 5 starts the
                        // exam, while a balance of 1 shows the joker toast.
                        int jokeneed = Integer.parseInt(PreferencesManager.getPrefData(rndcategories.this.getApplicationContext(), "rndcatjoker"));
                        int myjoker = Integer.parseInt(PreferencesManager.getPrefData(rndcategories.this.getApplicationContext(), "joker"));
                        if(myjoker>=jokeneed){
                            // rndexam receives the count text as limit and the comma-separated ids
                            // as cat. No joker is deducted in this handler.
                            Intent intent = new Intent(getApplicationContext(),rndexam.class);
                            intent.putExtra("limit",sorusay);
                            intent.putExtra("cat",selectcat);
                            startActivity(intent);
                        }else{
                            Toast.makeText(rndcategories.this, getString(R.string.exam_alert_jokererr), Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception ex){
                    // Any exception thrown in the block above, including a failed number parse,
                    // ends here with the same no-category toast.
                    Toast.makeText(rndcategories.this, getString(R.string.rndcat_alert_select), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Returns null or an empty string unchanged; otherwise it drops exactly one trailing
     * character, whatever that character is.
     */
    public String removeLastChar(String s) {
        return (s == null || s.length() == 0)
                ? s
                : (s.substring(0, s.length() - 1));
    }

    void getlist(){
        // listdata becomes a fresh list before the request is queued. The response appends to it
        // and then binds that same list to a new adapter and click listener.
        listdata = new ArrayList<>();
        RequestQueue queue = Volley.newRequestQueue(this.getApplicationContext());

        StringRequest listRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("rndcategories",PreferencesManager.getPrefData(this.getApplicationContext(),"apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONObject root = new JSONObject(response);
                            JSONArray catlist = root.getJSONArray("rndcategories");
                            // Every item starts unselected. If any item lacks id, img or title,
                            // parsing stops in the catch and no adapter is set, even for the items
                            // already added.
                            for(int i=0;i<catlist.length();i++){
                                JSONObject item = catlist.getJSONObject(i);
                                rndcategory catitem = new rndcategory();

                                // Each field is encoded to UTF-8 bytes and decoded back. The
                                // checked encoding exception this declares is covered by the catch
                                // below.
                                catitem.setId(new String(item.getString("id").getBytes("UTF-8"), "UTF-8"));
                                catitem.setImg(new String(item.getString("img").getBytes("UTF-8"), "UTF-8"));
                                catitem.setTitle(new String(item.getString("title").getBytes("UTF-8"), "UTF-8"));
                                catitem.setSelected("0");
                                listdata.add(catitem);

                            }
                            listadapter = new rndcategoryadapter(rndcategories.this.getApplicationContext(),R.layout.item_rndcat,listdata);
                            liste.setAdapter(listadapter);
                            liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A tap flips the flag between "1" and "0".
                                    // notifyDataSetChanged makes the adapter redraw so the cell
                                    // shows its new state.
                                    if(listdata.get(position).getSelected().equals("1"))
                                        listdata.get(position).setSelected("0");
                                    else
                                        listdata.get(position).setSelected("1");

                                    listadapter.notifyDataSetChanged();
                                }
                            });

                        }catch (Exception ignored){}
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(listRequest);
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity through IntentManager instead of the default behaviour, matching
        // bar_back.
        IntentManager.goActivity(this,MainActivity.class);
    }

}
