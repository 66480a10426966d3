/*
 * Runs a quiz over the user's saved favourite questions. On start it clears stored answers, reads
 * every question id from the local favqueslog table, and joins the ids into one comma-separated
 * string for a Volley GET request. The returned questions fill questionlist, and sorucek() shows
 * the one at index soruid in a WebView with five option views. Option clicks grade against
 * answertxt, save "+" or "-" under the question id in preferences, and recount the score labels.
 * The navigation buttons move soruid, and the next button on the last question returns to
 * MainActivity.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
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
import com.mirorio.ebalise.eba9sinif.Dbmodels.favqueslog;
import com.mirorio.ebalise.eba9sinif.Models.catquestions;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class favquestions extends AppCompatActivity {
    /**
     * Asset handle and player for the feedback sound. Each setSound() call replaces mp, so
     * stopsound() can only reach the most recent player.
     */
    AssetFileDescriptor afd;
    MediaPlayer mp;
    //UI BILESENLERI
    TextView exam_ques_txt,exam_true_txt,exam_false_txt,opt1,opt2,opt3,opt4,opt5;
    ImageView exam_next,exam_previous,exam_ads,favimg,exitexam,exam_5050,exam_wrong;
    WebView question;
    //DEGISKENLER
    int ds=0,ys=0,soruid=0;
    //SORU,CEVAP LISTESI
    ArrayList<catquestions> questionlist;
    /**
     * The per-question fields are copied from questionlist by sorucek(). quesid is the current
     * question's id, used as both the answer-preference key and the favourite key. questionid
     * holds the joined id list sent in the request.
     */
    String questiontxt,opt1txt,opt2txt,opt3txt,opt4txt,opt5txt,answertxt,limit,cat ,quesid , adstxt , questionid;
    /**
     * Cancelled in onDestroy() when it is non-null.
     */
    CountDownTimer cdt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favquestions);
        // All setup runs from inits(), so every view lookup happens after setContentView has
        // inflated the layout.
        inits();
    }

    /**
     * Resets the previous answers before anything else, so the score counted by refresh() covers
     * only this visit. It then binds views and fonts, and either loads the favourites or leaves
     * the screen when there are none.
     */
    void inits(){
        ///PREFERENCESIFLE CEVAPLARI SIFIRLAMA
        PreferencesManager.delAllAnsData(getApplicationContext());//önceki cevapları sil
        ///PREFERENCESIFLE CEVAPLARI SIFIRLAMA

        //UI BILESENLERI

        question=findViewById(R.id.question);

        // The five option views share the same setup, reset and click handling throughout. Any new
        // option would need adding to optclear(), setoptpaddings(), optclick() and the disable
        // lines.
        opt1=findViewById(R.id.opt1);
        opt2=findViewById(R.id.opt2);
        opt3=findViewById(R.id.opt3);
        opt4=findViewById(R.id.opt4);
        opt5=findViewById(R.id.opt5);

        exam_true_txt=findViewById(R.id.exam_true_txt);
        exam_false_txt=findViewById(R.id.exam_false_txt);

        exam_ques_txt=findViewById(R.id.exam_ques_txt);
        exam_wrong=findViewById(R.id.exam_wrong);

        exam_previous=findViewById(R.id.exam_previous);
        exam_next=findViewById(R.id.exam_next);
        exam_ads=findViewById(R.id.exam_ads);
        favimg=findViewById(R.id.favimg);
        exam_5050=findViewById(R.id.exam_5050);
        exitexam=findViewById(R.id.exitexam);
        //UI BILESENLERI

        //FONTLARI AYARLAMA
        exam_ques_txt.setTypeface(TypefaceManager.BookItalic(getApplicationContext()));
        // Only the counter uses the italic face; the score labels and options use the regular one.
        exam_false_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        exam_true_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt1.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt2.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt3.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt4.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt5.setTypeface(TypefaceManager.Book(getApplicationContext()));
        //FONTLARI AYARLAMA


        ///WEBVIEW'A JAVASCRIPT AKTIFLEME
        question.getSettings().setJavaScriptEnabled(true);
        // Overview mode zooms the page out to fit its content width. The utf-8 default matches the
        // charset later passed to loadDataWithBaseURL.
        question.getSettings().setLoadWithOverviewMode(true);
        question.getSettings().setDefaultTextEncodingName("utf-8");
        ///WEBVIEW'A JAVASCRIPT AKTIFLEME

        List<favqueslog> listFavqueslog = favqueslog.listAll(favqueslog.class);
        // Questions are requested only when at least one favourite exists. For stored ids 12 and
        // 7, the loop builds "12,7," and removeLastChar() turns it into "12,7".
        if (listFavqueslog.size()>0){
            questionid="";
            for (favqueslog fids:listFavqueslog){
                questionid += fids.getSoruid()+",";
            }
            questionid = removeLastChar(questionid);
            // getquestions() only queues the request and returns. The listeners below are attached
            // at once, before any question has arrived.
            getquestions();
            setclickevents();
            optclick(opt1);optclick(opt2);optclick(opt3);optclick(opt4);optclick(opt5);
        }else{
            // With no favourites, the screen shows a message, opens MainActivity and finishes, so
            // Back does not return to this empty quiz.
            Intent intent= new Intent(favquestions.this,MainActivity.class);
            Toast.makeText(this, getString(R.string.fav_exit_msg), Toast.LENGTH_SHORT).show();
            startActivity(intent);
            finish();
        }
    }

    /**
     * Drops the final character whatever it is, so "12,7," becomes "12,7". Null and empty input
     * are returned unchanged.
     */
    public String removeLastChar(String s){
        if(s == null || s.length() == 0)
        {
            return s;
        }
        return s.substring(0, s.length()-1);
    }

    /**
     * Reached from the next button once the last question is shown. It finishes this activity
     * after opening MainActivity.
     */
    void bitir(){
        Intent intent= new Intent(favquestions.this,MainActivity.class);
        Toast.makeText(this, getString(R.string.fav_msg), Toast.LENGTH_SHORT).show();
        startActivity(intent);
        finish();
    }


    /**
     * Plays the asset name + ".mp3" only while the "sound" preference is true; the preference
     * defaults to false. Any failure, such as a missing asset, is swallowed, so the quiz goes on
     * silently.
     */
    void setSound(String name){
        if (PreferencesManager.getBoolPrefData(getApplicationContext(),"sound",false)){
            try {
                afd = getAssets().openFd(name+".mp3");
                mp = new MediaPlayer();
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mp.prepare();
                mp.start();
            }catch (Exception ex){

            }
        }

    }
    /**
     * Gated by the same "sound" preference. If sound is off, no player was created, and this does
     * nothing.
     */
    void stopsound(){
        if (PreferencesManager.getBoolPrefData(getApplicationContext(),"sound",false)){
            try {
                if (mp!=null){
                    mp.stop();
                    mp.release();
                }
            }catch (Exception ex){

            }
        }


    }

    /**
     * Zeroes both counters, walks every stored answer entry to tally the two result marks, then
     * writes ys to the false label and ds to the true label.
     */
    void refresh(){

        ds=0;ys=0;
        Map<String,?> keys = PreferencesManager.getAllAnsData(getApplicationContext());
        for (Map. Entry<String,?> entry : keys.entrySet()){
            if (entry.getValue().toString()=="+"){
                ds=ds+1;
            }
            if (entry.getValue().toString()=="-"){
                ys=ys+1;
            }
        }
        exam_false_txt.setText(String.valueOf(ys));
        exam_true_txt.setText(String.valueOf(ds));

    }

    /**
     * Shows the question at soruid. The counter reads one-based, so soruid 2 of 5 shows "3 / 5".
     * With five questions the tag becomes "Bitir" when soruid is 4, because 4+1 >= 5.
     */
    void sorucek(){
        exam_ques_txt.setText((soruid+1)+" / "+questionlist.size());
        if (soruid+1>=questionlist.size()){
            exam_next.setTag("Bitir");
        }else{
            exam_next.setTag("İleri");
        }
        questiontxt=questionlist.get(soruid).getQuestion();
        opt1txt=questionlist.get(soruid).getOpt1();
        opt2txt=questionlist.get(soruid).getOpt2();
        opt3txt=questionlist.get(soruid).getOpt3();
        opt4txt=questionlist.get(soruid).getOpt4();
        opt5txt=questionlist.get(soruid).getOpt5();
        answertxt=questionlist.get(soruid).getAnswer();
        quesid=questionlist.get(soruid).getId();
        adstxt=questionlist.get(soruid).getAds();

        opt1.setText(opt1txt);
        opt2.setText(opt2txt);
        opt3.setText(opt3txt);
        opt4.setText(opt4txt);
        opt5.setText(opt5txt);
        // A null base URL loads the question's HTML as inline data. The explicit utf-8 keeps
        // non-ASCII question text intact.
        question.loadDataWithBaseURL(null,questiontxt,"text/html", "utf-8",null);
        // This must follow the option assignments above, because optclear() reads the opt*txt
        // fields to decide which options to hide.
        optclear();

        // getquestions() sets ads to "0" for every question, so on this screen the ads icon is
        // made invisible each time.
        if (adstxt.equals("1")){
            exam_ads.setVisibility(View.VISIBLE);
        }else{
            exam_ads.setVisibility(View.INVISIBLE);
        }

        // The icon is checked against the table again on every question. A favourite removed
        // earlier in this visit shows the add icon when the user comes back to it.
        if (favqueslog.find(favqueslog.class,"soruid = ?",quesid).size()>0){
            favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
        }else{
            favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
        }
        // Stops the feedback sound from the previous answer when a question is shown.
        stopsound();
    }

    /**
     * Undoes what an answer click left behind: options are enabled again and given the neutral
     * background. An option whose text equals the fixed marker string is hidden. INVISIBLE keeps
     * its space, so the layout does not shift between questions.
     */
    void optclear(){
        opt1.setEnabled(true);opt2.setEnabled(true);opt3.setEnabled(true);opt4.setEnabled(true);opt5.setEnabled(true);
        opt1.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt2.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt3.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt4.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt5.setBackground(getDrawable(R.drawable.oval_exam_opt));
        if (opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            opt1.setVisibility(View.INVISIBLE);
        }else{
            opt1.setVisibility(View.VISIBLE);
        }
        if (opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            opt2.setVisibility(View.INVISIBLE);
        }else{
            opt2.setVisibility(View.VISIBLE);
        }
        if (opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            opt3.setVisibility(View.INVISIBLE);
        }else{
            opt3.setVisibility(View.VISIBLE);
        }
        if (opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            opt4.setVisibility(View.INVISIBLE);
        }else{
            opt4.setVisibility(View.VISIBLE);
        }
        if (opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            opt5.setVisibility(View.INVISIBLE);
        }else{
            opt5.setVisibility(View.VISIBLE);
        }
        // setBackground can replace a view's padding with the drawable's own, so the padding is
        // set again after every background change.
        setoptpaddings();
    }

    void setoptpaddings(){
        // Converts 15dp to pixels for the current screen; at a density of 2.0 this gives 30 px on
        // each side.
        int pixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
        opt1.setPadding(pixels, pixels, pixels, pixels);
        opt2.setPadding(pixels, pixels, pixels, pixels);
        opt3.setPadding(pixels, pixels, pixels, pixels);
        opt4.setPadding(pixels, pixels, pixels, pixels);
        opt5.setPadding(pixels, pixels, pixels, pixels);
    }

    /**
     * Builds a fresh list and a new request queue on each call. The list is filled only on a
     * successful parse, on Volley's main-thread callback.
     */
    void getquestions(){
        questionlist= new ArrayList<>();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The request carries the stored apicode and the joined favourite ids. Parse and network
        // failures both show a message.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("favquestions",PreferencesManager.getPrefData(getApplicationContext(),"apicode"),questionid),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray jsonArray = jsonobject.getJSONArray("favquestions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                catquestions  questions = new catquestions();
                                // Encoding a string to UTF-8 bytes and decoding them again gives
                                // an equal string, so each field is stored as the JSON text read.
                                questions.setId(new String(jsonObject.getString("id").getBytes("UTF-8"),"UTF-8"));
                                questions.setQuestion(new String(jsonObject.getString("question").getBytes("UTF-8"),"UTF-8"));
                                questions.setAnswer(new String(jsonObject.getString("answer").getBytes("UTF-8"),"UTF-8"));
                                questions.setOpt1(new String(jsonObject.getString("opt1").getBytes("UTF-8"),"UTF-8"));
                                questions.setOpt2(new String(jsonObject.getString("opt2").getBytes("UTF-8"),"UTF-8"));
                                questions.setOpt3(new String(jsonObject.getString("opt3").getBytes("UTF-8"),"UTF-8"));
                                questions.setOpt4(new String(jsonObject.getString("opt4").getBytes("UTF-8"),"UTF-8"));
                                questions.setOpt5(new String(jsonObject.getString("opt5").getBytes("UTF-8"),"UTF-8"));
                                // Every favourite question is marked "0" for ads, whatever the
                                // server sends.
                                questions.setAds("0");
                                questionlist.add(questions);
                            }
                            // Shows the first question only after the whole array is parsed. If
                            // the array is empty, questionlist.get(0) throws inside this try
                            // block, and the catch shows a message on the blank screen.
                            sorucek();
                        } catch (Exception ex) {
                            // Parse errors, a missing key or an empty array all end here with the
                            // same connection message.
                            Toast.makeText(favquestions.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors show the same message as parse failures, and no retry is
                // made.
                Toast.makeText(favquestions.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();

            }
        });
        // The request is sent asynchronously; onResponse later fills questionlist and shows the
        // first question.
        requestQueue.add(stringRequest);
    }

    /**
     * Grading compares answertxt with the clicked option's displayed text, so the answer field
     * must hold the exact text of one option, not an index. After any click all five options are
     * disabled, allowing one answer per visit to a question.
     */
    void optclick(final TextView option){
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (answertxt.equals(option.getText())){
                        option.setBackground(getDrawable(R.drawable.oval_opt_true));
                        setSound("s_true");
                        // The result is keyed by question id, so answering the same question again
                        // on a later visit overwrites its entry instead of adding a second one.
                        PreferencesManager.saveAnsData(getApplicationContext(),quesid,"+");
                        refresh();
                    }else{
                        option.setBackground(getDrawable(R.drawable.oval_opt_false));
                        setSound("s_false");
                        PreferencesManager.saveAnsData(getApplicationContext(),quesid,"-");
                        refresh();

                        // On a wrong answer, the clicked option is marked false and any option
                        // whose text matches the answer is marked true, so the correct choice is
                        // shown.
                        if(answertxt.equals(opt1.getText())){
                            opt1.setBackground(getDrawable(R.drawable.oval_opt_true));
                        }
                        if(answertxt.equals(opt2.getText())){
                            opt2.setBackground(getDrawable(R.drawable.oval_opt_true));
                        }
                        if(answertxt.equals(opt3.getText())){
                            opt3.setBackground(getDrawable(R.drawable.oval_opt_true));
                        }
                        if(answertxt.equals(opt4.getText())){
                            opt4.setBackground(getDrawable(R.drawable.oval_opt_true));
                        }
                        if(answertxt.equals(opt5.getText())){
                            opt5.setBackground(getDrawable(R.drawable.oval_opt_true));
                        }
                    }
                // Padding is restored after the background swaps above; then all options are
                // locked until sorucek() runs optclear().
                setoptpaddings();
                opt1.setEnabled(false);opt2.setEnabled(false);opt3.setEnabled(false);opt4.setEnabled(false);opt5.setEnabled(false);
            }
        });
    }

    void setclickevents(){

        // Opens a single-choice dialog with three report reasons for the current question. Picking
        // one sends that reason with quesid and the apicode.
        exam_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(favquestions.this);
                builderSingle.setTitle(getString(R.string.exam_alert_wq_title));

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(favquestions.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt1));
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt2));
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt3));

                builderSingle.setNegativeButton(getString(R.string.exam_alert_wq_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try{
                            // The sent reason is the visible, localized label text of the picked
                            // row.
                            final String strName = arrayAdapter.getItem(which);

                            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                            StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setWrongQuesURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode"),quesid,strName),
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject jsonobject = new JSONObject(response);
                                                // The server's msg field is read as text and parsed
                                                // as an integer. Only a value of 1 shows the
                                                // confirmation; other values give no feedback.
                                                int jsonmsg = Integer.parseInt(jsonobject.getString("msg"));
                                                if (jsonmsg==1){
                                                    Toast.makeText(favquestions.this, getString(R.string.exam_wq_ok), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                // Failed report requests are ignored, so the user sees nothing.
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            });
                            requestQueue.add(stringRequest);
                        }catch (SecurityException ex) {
                        }
                    }
                });
                builderSingle.show();
            }
        });

        // At the first question this shows a message instead of moving, so soruid never goes below
        // zero.
        exam_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (soruid==0){
                        Toast.makeText(favquestions.this, getString(R.string.exam_alert_fq), Toast.LENGTH_SHORT).show();
                    }else{
                        soruid--;
                        sorucek();
                    }
                }
        });

        exam_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag set in sorucek() decides what this button does. It calls bitir() on the
                // last question; otherwise it advances soruid, which stays within the list because
                // the tag flips at size-1.
                // No tag until a question is shown: nothing to move on from yet.
                if (exam_next.getTag() == null) return;
                if (exam_next.getTag().toString().contains("Bitir")){
                    bitir();
                }else{
                    soruid++;
                    sorucek();
                }
            }
        });

        // Toggles the current question in the local favourites table and swaps the icon. A removed
        // question stays in questionlist for this visit; the table, and so the next load, no
        // longer contains it.
        favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (favqueslog.find(favqueslog.class,"soruid = ?",quesid).size()>0){
                    favqueslog.executeQuery("DELETE FROM favqueslog WHERE soruid=?;", quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
                }else{
                    favqueslog.executeQuery("INSERT INTO favqueslog (soruid) VALUES (?);", quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
                }
            }
        });

        // Asks before leaving. The positive slot carries the exam_no label and only closes the
        // dialog; the negative slot carries exam_ok and navigates to MainActivity through
        // IntentManager.
        exitexam.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder;

                // From Lollipop on, the platform Material alert theme is applied; older versions
                // use the default dialog style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(favquestions.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(favquestions.this);
                }
                builder.setMessage(getString(R.string.exam_alert))
                        .setPositiveButton(getText(R.string.exam_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //hayir dedi
                            }
                        })
                        .setNegativeButton(getText(R.string.exam_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                IntentManager.goActivity(favquestions.this,MainActivity.class);
                            }
                        })
                        .show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour with the same confirmation as the exit button. super
        // is not called, so Back alone never closes the screen.
        AlertDialog.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage(getString(R.string.exam_alert))
                .setPositiveButton(getText(R.string.exam_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //hayir dedi
                    }
                })
                .setNegativeButton(getText(R.string.exam_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IntentManager.goActivity(favquestions.this,MainActivity.class);
                    }
                })
                .show();
    }

    /**
     * Cancels the timer when one exists, ignoring any exception, then lets the activity finish its
     * own teardown.
     */
    @Override
    public void onDestroy() {
        try{
            if (cdt!=null){
                cdt.cancel();
            }
        }catch (Exception exc){

        }
        super.onDestroy();
    }
}
