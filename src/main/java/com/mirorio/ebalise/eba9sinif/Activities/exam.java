/*
 * Runs a timed multiple-choice exam for the category id passed in the launching intent, then hands
 * the score to the result screen. getquestions fetches the whole question list with Volley;
 * checkads and sorucek then take over, and sorucek shows the question at index soruid. Each option
 * click records the answer in the tmpques table and in the PreferencesManager answer store, which
 * refresh recounts into the right and wrong totals. The next button, the per-question countdown
 * and a closed interstitial ad all advance the same way: they step soruid and call sorucek, or
 * call bitir once the next button's tag holds "Bitir". Two paid jokers ask the server first and
 * then hide wrong options or show an audience vote.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.mirorio.ebalise.eba9sinif.Dbmodels.favqueslog;
import com.mirorio.ebalise.eba9sinif.Dbmodels.tmpques;
import com.mirorio.ebalise.eba9sinif.Models.catquestions;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class exam extends AppCompatActivity {

    /**
     * Created only in checkads, and only when at least one question is flagged for ads and the
     * "noads" preference is "0"; the next-button listener reads it under that same condition.
     */
    InterstitialAd mInterstitialAd;
    /**
     * exam_true_txt and exam_false_txt show the right and wrong counts, exam_ques_txt the "n /
     * total" position, and jokersayisi the joker balance read from the "joker" preference.
     */
    TextView exam_true_txt,exam_false_txt,exam_ques_txt,exam_time_txt,jokersayisi;
    ImageView  exitexam,exam_5050, exam_seyirci,  exam_wrong,exam_back,exam_next,exam_ads,favimg,imageViewZoom;
    TextView opt1,opt2,opt3,opt4,opt5;
    WebView question;
    LinearLayout timebar;
    CountDownTimer cdt;
    MediaPlayer mp;
    AssetFileDescriptor afd;
    /**
     * The opt*txt, answertxt, quesid and adstxt values belong to the question on screen; sorucek
     * overwrites them on every move, and the click and joker handlers compare against them.
     */
    String  questime,point,questiontxt,opt1txt,opt2txt,opt3txt,opt4txt,opt5txt,answertxt,id,quesid,adstxt;
    ArrayList<catquestions> questionlist;
    /**
     * soruid is the zero-based index into questionlist, ds and ys are the right and wrong totals,
     * saniye counts elapsed seconds for the result screen, and maxlimit holds how many wrong
     * options the 50/50 joker found.
     */
    int soruid = 0,totalads = 0,ds = 0, ys = 0,saniye,maxlimit;
    Handler handler ;
    List<String> opts;
    /**
     * These values are re-read from preferences each time a joker is used, so the costs and
     * balance always come from the stored values rather than from anything cached here.
     */
    Integer jokerseyirci,joker5050,jokerint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        // Empties the per-exam answer log before anything else runs, so tmpques only ever holds
        // rows written during this exam.
        tmpques.executeQuery("DELETE FROM tmpques");

        inits();



        // Banner ads load only when the "noads" preference is exactly "0"; any other stored value
        // leaves the banner view without an ad request.
        if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = findViewById(R.id.adView);
            adView.loadAd(adRequest);
        }


        // Counts whole seconds from here until bitir or onDestroy clears the handler; the runnable
        // reposts itself every 1000 ms, so after about 95 seconds saniye is 95, and that value
        // goes to the result screen.
        saniye = 0;
        handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                saniye++;
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }


    /**
     * Cancels the per-question countdown. The null check covers exams with questime "0", where cdt
     * is never created.
     */
    void stoptimer(){
        try{
            if(cdt!=null){
                cdt.cancel();
            }
        }catch (Exception e){

        }
    }

    /**
     * Restarts the per-question countdown for timed exams. CountDownTimer.start sets the finish
     * time to now plus the full duration, so each question gets the whole questime again.
     */
    void timer(){
        if(!questime.equals("0")){
            try{
                if(cdt!=null){
                    cdt.start();
                }
            }catch (Exception e){

            }
        }
    }


    /**
     * Plays the asset "<asset>.mp3" when the "sound" preference is true; missing or unreadable
     * files are ignored. Every call makes a new MediaPlayer in mp, and stopsound only reaches the
     * most recent one.
     */
    void setSound(String asset){
        if(PreferencesManager.getBoolPrefData(getApplicationContext(),"sound",false)) {
            try {
                afd = getAssets().openFd(asset + ".mp3");
                mp = new MediaPlayer();
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mp.prepare();
                mp.start();
            } catch (Exception exe) {

            }
        }
    }

    /**
     * Called from sorucek, so a right or wrong sound from the previous question stops when the
     * next question appears; with sound off it does nothing, since setSound then never made a
     * player.
     */
    void stopsound(){
        if(PreferencesManager.getBoolPrefData(getApplicationContext(),"sound",false)){
            try{
                if(mp!=null) {
                    mp.stop();
                    mp.release();
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Recounts the totals from scratch instead of adding to them, because answers are stored per
     * question id. The returned map holds one value per key, so a question answered twice is
     * counted once under its latest mark. For example, three "+" and two "-" entries give ds 3 and
     * ys 2.
     */
    void refresh(){
        ds = 0;
        ys = 0;
        for(Map.Entry<String, ?> entry : PreferencesManager.getAllAnsData(getApplicationContext()).entrySet()) {
            if(entry.getValue().toString().equals("+")){
                ds = ds + 1;
            }
            if(entry.getValue().toString().equals("-")){
                ys = ys + 1;
            }
        }
        exam_false_txt.setText(String.valueOf(ys));
        exam_true_txt.setText(String.valueOf(ds));
    }



    void inits(){
        // Clears the stored "+"/"-" marks from any earlier exam before the first refresh could
        // count them.
        PreferencesManager.delAllAnsData(getApplicationContext());
        timebar = findViewById(R.id.timebar);
        question = findViewById(R.id.question);
        opt1 = findViewById(R.id.opt1);
        opt2 = findViewById(R.id.opt2);
        opt3 = findViewById(R.id.opt3);
        opt4 = findViewById(R.id.opt4);
        opt5 = findViewById(R.id.opt5);
        exam_true_txt = findViewById(R.id.exam_true_txt);
        exam_false_txt = findViewById(R.id.exam_false_txt);
        exam_ques_txt = findViewById(R.id.exam_ques_txt);
        exam_time_txt = findViewById(R.id.exam_time_txt);
        jokersayisi = findViewById(R.id.jokersayisi);
        exam_wrong = findViewById(R.id.exam_wrong);
        exam_back = findViewById(R.id.exam_back);
        exitexam = findViewById(R.id.exitexam);
        exam_next = findViewById(R.id.exam_next);
        exam_ads = findViewById(R.id.exam_ads);
        favimg = findViewById(R.id.favimg);
        exam_5050 = findViewById(R.id.exam_5050);
        exam_seyirci = findViewById(R.id.exam_seyirci);
        imageViewZoom = findViewById(R.id.imageViewZoom);






        exam_ques_txt.setTypeface(TypefaceManager.BookItalic(getApplicationContext()));
        exam_false_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        exam_true_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt1.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt2.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt3.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt4.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt5.setTypeface(TypefaceManager.Book(getApplicationContext()));
        exam_time_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        jokersayisi.setTypeface(TypefaceManager.Book(getApplicationContext()));


        // JavaScript and zoom are enabled for the question WebView, which renders the question
        // HTML loaded in sorucek.
        question.getSettings().setJavaScriptEnabled(true);
        question.getSettings().setLoadWithOverviewMode(true);
        question.getSettings().setDefaultTextEncodingName("utf-8");
        question.getSettings().setSupportZoom(true);
        question.setScrollbarFadingEnabled(false);
        question.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The joker balance shown here is the one stored locally; the joker methods update this
        // text after each successful use.
        jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));


        Intent intent = getIntent();
        // All three extras must be present; otherwise the exam never loads and the user is sent
        // back to the categories screen.
        if(intent.hasExtra("id") && intent.hasExtra("questime") && intent.hasExtra("point")){
            id = intent.getStringExtra("id");
            questime = intent.getStringExtra("questime");
            point = intent.getStringExtra("point");

            // A questime of "0" means no time limit: the time bar is hidden and its height set to
            // 0 so it takes no room, and cdt stays null.
            if(questime.equals("0")){
                timebar.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = timebar.getLayoutParams();
                params.height = 0;
                timebar.setLayoutParams(params);
            }else{
                // Counts down questime seconds with one tick per second. For questime "30" the
                // timer runs 30000 ms, and a tick with 7000 ms left shows "07 sn".
                cdt = new CountDownTimer(Integer.parseInt(questime)*1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        exam_time_txt.setText((String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))) + " sn");
                    }
                    public void onFinish() {
                       // On timeout the question counts as skipped. The exam either finishes or
                       // moves on without recording an answer.
                       // No tag until a question is shown: nothing to move on from yet.
                       if (exam_next.getTag() == null) return;
                       // On the last question the tag is "Bitir", so a timeout ends the exam
                       // instead of stepping past the list.
                       if(exam_next.getTag().toString().contains("Bitir")){
                           bitir();
                       }else{
                           soruid = soruid + 1;
                           sorucek();
                       }
                    }
                }.start();
                // The countdown starts before the questions arrive; the null-tag guard in onFinish
                // covers a timeout that happens before sorucek has run.
                timer();
            }
            // Listeners are attached right after the asynchronous fetch is queued, so they are in
            // place when the first question appears.
            getquestions();
            setclickevents();
            optclick(opt1);optclick(opt2);optclick(opt3);optclick(opt4);optclick(opt5);
        }else{
            IntentManager.goActivity(exam.this,categories.class);
        }




    }

    /**
     * Stops the seconds counter before reading saniye, so the value sent is the time at finish.
     */
    void bitir(){
        try{
            handler.removeCallbacksAndMessages(null);
        }catch (Exception e){

        }
        Intent resultIntent = new Intent(exam.this,examresult.class);
        resultIntent.putExtra("ds",String.valueOf(ds));
        resultIntent.putExtra("ys",String.valueOf(ys));
        // Questions with neither a "+" nor a "-" mark count as blank: 20 questions with 12 right
        // and 5 wrong send "3".
        resultIntent.putExtra("bos",String.valueOf((questionlist.size()-ds-ys)));
        resultIntent.putExtra("tid",id);
        resultIntent.putExtra("point",point);
        resultIntent.putExtra("saniye",String.valueOf(saniye));
        startActivity(resultIntent);
        finish();
    }



    /**
     * Fills a dialog with a WebView that shows the given question HTML and a close button.
     * setCancelable(false) means back presses and outside taps do not close it, so the button is
     * the only way out.
     */
    private void dialogAyarla(Dialog dialog, String txtQuestion ) {
        dialog.setContentView(R.layout.dialog_webview); // Özel layout'u ata
        Button buttonKapat = dialog.findViewById(R.id.buttonKapat); // Kapatma butonunu bul
        WebView webViewQuestion = dialog.findViewById(R.id.webViewQuestion); // WebView'i bul
        webViewQuestion.getSettings().setDomStorageEnabled(true);
        webViewQuestion.getSettings().setAppCacheEnabled(true);
        webViewQuestion.getSettings().setLoadsImagesAutomatically(true);
        webViewQuestion.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // A null base URL means the HTML is loaded as inline data.
        webViewQuestion.loadDataWithBaseURL(null, txtQuestion, "text/html", "utf-8", null);

        buttonKapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // Dialog'u kapatır
            }
        });

        // Dialog dışına tıklayınca kapanmasını engellemek için
        dialog.setCancelable(false);
    }


    /**
     * Shows the question at soruid and resets every per-question control. The callers keep soruid
     * within questionlist: next stops at "Bitir" and back stops at 0. Nothing here checks for an
     * empty list.
     */
    void sorucek(){

        // For a 10-question exam at soruid 9 this shows "10 / 10" and sets the tag to "Bitir"; the
        // next button, the timeout and the ad listener all read that tag.
        exam_ques_txt.setText((soruid + 1) + " / " + questionlist.size());

        if((soruid + 1) >= questionlist.size()){
            exam_next.setTag("Bitir");
        }else{
            exam_next.setTag("İleri");
        }
        // Rewrites two exact style fragments in the question HTML: images lose their 100% height
        // rule and keep only full width, and a 16px font fragment becomes 10px. Text that does not
        // match exactly is left as it is.
        questiontxt = questionlist.get(soruid).getQuestion().replace("<style>img{height: 100%;width: 100%;}</style>","<style>img{width: 100%;}</style>").replace(" font-size:=\"\" 16px;\""," font-size:=\"\" 10px;\"");
        opt1txt = questionlist.get(soruid).getOpt1();
        opt2txt = questionlist.get(soruid).getOpt2();
        opt3txt = questionlist.get(soruid).getOpt3();
        opt4txt = questionlist.get(soruid).getOpt4();
        opt5txt = questionlist.get(soruid).getOpt5();
        answertxt = questionlist.get(soruid).getAnswer();
        quesid = questionlist.get(soruid).getId();
        adstxt = questionlist.get(soruid).getAds();
        // The "A) " to "E) " prefixes are removed again by removeval whenever the text is compared
        // with answertxt.
        opt1.setText("A) "+opt1txt);
        opt2.setText("B) "+opt2txt);
        opt3.setText("C) "+opt3txt);
        opt4.setText("D) "+opt4txt);
        opt5.setText("E) "+opt5txt);




        question.loadDataWithBaseURL(null,questiontxt,"text/html","utf-8",null);
        // A new full-screen zoom dialog is built for each question, and the click listener below
        // is replaced each time, so the zoom icon always opens the current question.
        final android.app.Dialog dialog = new android.app.Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogAyarla(dialog, questiontxt);



        // Görsel üzerine tıklama olayını dinle
        imageViewZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show(); // Dialog'u göster
            }
        });


        // Runs after the opt*txt fields are set, because optclear reads them to decide which
        // options to show.
        optclear();

        if(adstxt.equals("1")){
            exam_ads.setVisibility(View.VISIBLE);
        }else{
            exam_ads.setVisibility(View.INVISIBLE);
        }
        // The heart icon shows the remove state when a favqueslog row already exists for this
        // question id, and the add state otherwise.
        if(favqueslog.find(favqueslog.class, "soruid = ?", new String[]{quesid}).size() > 0){
            favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
        }else{
            favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
        }
        // The countdown restarts for each question shown, including questions revisited with the
        // back button.
        timer();
        stopsound();
    }

    /**
     * Returns the option buttons to an unanswered state: jokers shown, options enabled, neutral
     * background. An option whose text equals the fixed marker string is hidden, so a question can
     * have fewer than five visible choices.
     */
    void optclear(){
        exam_seyirci.setVisibility(View.VISIBLE);
        exam_5050.setVisibility(View.VISIBLE);
        opt1.setEnabled(true); opt2.setEnabled(true); opt3.setEnabled(true); opt4.setEnabled(true); opt5.setEnabled(true);
        opt1.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt2.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt3.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt4.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt5.setBackground(getDrawable(R.drawable.oval_exam_opt));

        // INVISIBLE keeps the hidden option's space, so the remaining options stay in their
        // places.
        if(opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            opt1.setVisibility(View.INVISIBLE);
        }else{
            opt1.setVisibility(View.VISIBLE);
        }

        if(opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            opt2.setVisibility(View.INVISIBLE);
        }else{
            opt2.setVisibility(View.VISIBLE);
        }
        if(opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            opt3.setVisibility(View.INVISIBLE);
        }else{
            opt3.setVisibility(View.VISIBLE);
        }
        if(opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            opt4.setVisibility(View.INVISIBLE);
        }else{
            opt4.setVisibility(View.VISIBLE);
        }
        if(opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            opt5.setVisibility(View.INVISIBLE);
        }else{
            opt5.setVisibility(View.VISIBLE);
        }
        setoptpaddings();
    }


    /**
     * Converts 15 dp to pixels for the current screen (30 px at density 2.0). setBackground can
     * replace a view's padding with the drawable's own padding, so this runs after every
     * background change.
     */
    void setoptpaddings(){
        int dps = 15;
        Resources r = getResources();
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics()));
        opt1.setPadding(padding,padding,padding,padding);
        opt2.setPadding(padding,padding,padding,padding);
        opt3.setPadding(padding,padding,padding,padding);
        opt4.setPadding(padding,padding,padding,padding);
        opt5.setPadding(padding,padding,padding,padding);
    }

    /**
     * Loads every question of the category in one GET request built from the "apicode" preference
     * and the category id. On success it fills questionlist, sets up ads and shows the first
     * question. A parse failure or a network error sends the user back to the categories screen.
     */
    void getquestions(){
        questionlist = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("catquestions",PreferencesManager.getPrefData(getApplicationContext(), "apicode"),id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray catquestionArray = obj.getJSONArray("catquestions");
                    for(int i = 0; i< catquestionArray.length();i++){
                        JSONObject question = catquestionArray.getJSONObject(i);
                        catquestions p = new catquestions();
                        p.setId(new String(question.getString("id").getBytes("UTF-8"),"UTF-8"));
                        // The question text gets its own set of entity replacements, which differs
                        // from the set applied to the options below.
                        p.setQuestion(new String(question.getString("question").getBytes("UTF-8"),"UTF-8").replace("$gt;",">").replace("$lt;","<").replace("$le;", "\u2264").replace("&ge;", "\u2265"));
                        p.setAnswer(new String(question.getString("answer").getBytes("UTF-8"),"UTF-8"));
                        p.setAds(new String(question.getString("ads").getBytes("UTF-8"),"UTF-8"));
                        // Each option has "&gt;", "&lt;", "&le;" and "&ge;" turned into ">", "<",
                        // "≤" and "≥", because options are shown in plain TextViews that do not
                        // decode HTML entities.
                        p.setOpt1(new String(question.getString("opt1").getBytes("UTF-8"),"UTF-8").replace("&gt;",">").replace("&lt;","<").replace("&le;", "\u2264").replace("&ge;", "\u2265"));
                        p.setOpt2(new String(question.getString("opt2").getBytes("UTF-8"),"UTF-8").replace("&gt;",">").replace("&lt;","<").replace("&le;", "\u2264").replace("&ge;", "\u2265"));
                        p.setOpt3(new String(question.getString("opt3").getBytes("UTF-8"),"UTF-8").replace("&gt;",">").replace("&lt;","<").replace("&le;", "\u2264").replace("&ge;", "\u2265"));
                        p.setOpt4(new String(question.getString("opt4").getBytes("UTF-8"),"UTF-8").replace("&gt;",">").replace("&lt;","<").replace("&le;", "\u2264").replace("&ge;", "\u2265"));
                        p.setOpt5(new String(question.getString("opt5").getBytes("UTF-8"),"UTF-8").replace("&gt;",">").replace("&lt;","<").replace("&le;", "\u2264").replace("&ge;", "\u2265"));
                        questionlist.add(p);
                    }
                    // checkads must run before sorucek, because the next button and the ad
                    // listener depend on totalads and mInterstitialAd being set.
                    checkads();
                    sorucek();
                } catch (Exception e) {
                    IntentManager.goActivity(exam.this,categories.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                IntentManager.goActivity(exam.this,categories.class);
            }
        });
        // Each call creates its own Volley request queue from the application context.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
    /**
     * Handles an answer. The countdown stops, the choice is logged and marked right or wrong, the
     * correct option is highlighted, and all options and jokers are locked until sorucek shows a
     * question again.
     */
    void optclick(final  TextView option){
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stoptimer();
                String valofuser = "-";
                // Maps the clicked text back to a letter by comparing it with the raw option texts
                // in order, so if two options share the same text the earlier letter is recorded.
                // If none match, the letter stays "-".
                if(opt1txt.equals(removeval(option.getText().toString()))){
                    valofuser = "A";
                }else if(opt2txt.equals(removeval(option.getText().toString()))){
                    valofuser = "B";
                }else if(opt3txt.equals(removeval(option.getText().toString()))){
                    valofuser = "C";
                }else if(opt4txt.equals(removeval(option.getText().toString()))){
                    valofuser = "D";
                }else if(opt5txt.equals(removeval(option.getText().toString()))){
                    valofuser = "E";
                }


                // Upsert on qid: answering a revisited question updates its row instead of adding
                // a second one. The UPDATE and INSERT list their columns in a different order, but
                // both bind the user text to uans, the correct text to ans and the letter to
                // ansval.
                if(tmpques.find(tmpques.class, "qid = ?", new String[]{quesid}).size() > 0){
                    tmpques.executeQuery("UPDATE tmpques SET uans=?,ans=?,ansval=? WHERE qid=?", removeval(option.getText().toString()), answertxt, valofuser, quesid);
                }else{
                    tmpques.executeQuery("INSERT INTO tmpques (qid,ans,uans,ansval) VALUES (?,?,?,?);", quesid, answertxt, removeval(option.getText().toString()), valofuser);
                }

                if(answertxt.equals(removeval(option.getText().toString()))){
                    option.setBackground(getDrawable(R.drawable.oval_opt_true));
                    setSound("s_true");
                    // The mark is saved before refresh, which recounts from the store, so the
                    // counters include this answer at once.
                    PreferencesManager.saveAnsData(getApplicationContext(),quesid,"+");
                    refresh();
                }else{
                    option.setBackground(getDrawable(R.drawable.oval_opt_false));
                    setSound("s_false");
                    PreferencesManager.saveAnsData(getApplicationContext(),quesid,"-");
                    refresh();
                    // After a wrong pick, every option whose text equals the answer turns green,
                    // so the correct choice is shown.
                    if(answertxt.equals(removeval(opt1.getText().toString()))){
                        opt1.setBackground(getDrawable(R.drawable.oval_opt_true));
                    }
                    if(answertxt.equals(removeval(opt2.getText().toString()))){
                        opt2.setBackground(getDrawable(R.drawable.oval_opt_true));
                    }
                    if(answertxt.equals(removeval(opt3.getText().toString()))){
                        opt3.setBackground(getDrawable(R.drawable.oval_opt_true));
                    }
                    if(answertxt.equals(removeval(opt4.getText().toString()))){
                        opt4.setBackground(getDrawable(R.drawable.oval_opt_true));
                    }
                    if(answertxt.equals(removeval(opt5.getText().toString()))){
                        opt5.setBackground(getDrawable(R.drawable.oval_opt_true));
                    }
                }
                setoptpaddings();
                // Options and jokers stay locked until sorucek calls optclear for the next or a
                // revisited question.
                opt1.setEnabled(false); opt2.setEnabled(false); opt3.setEnabled(false); opt4.setEnabled(false); opt5.setEnabled(false);
                exam_5050.setVisibility(View.INVISIBLE);
                exam_seyirci.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Inclusive at both ends: getRandomNumber(1,5) calls nextInt(5), which gives 0 to 4, then adds
     * 1 for 1 to 5.
     */
    private int getRandomNumber(int min,int max) {
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    /**
     * The audience joker. If the stored "joker" balance covers the "jokerseyirci" cost, it asks
     * the server for vote counts for the current question, shows them as percentages and then
     * deducts the cost. With too small a balance, or a preference that is not a number, nothing
     * happens and nothing is shown.
     */
    void seyircijoker(){
        try{
            jokerseyirci = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "jokerseyirci"));
            jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
            if(jokerint>=jokerseyirci){
                StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("deljokerseyirci",PreferencesManager.getPrefData(getApplicationContext(), "apicode"),quesid), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject lcobj = new JSONObject(response);
                            Integer msg = Integer.parseInt(lcobj.getString("msg"));
                            // A server msg of 0 means the use was refused, and the balance is left
                            // unchanged. Only msg 1 goes on to the vote display.
                            if(msg==0){
                                Toast.makeText(exam.this, getString(R.string.exam_alert_jokererr), Toast.LENGTH_SHORT).show();
                            }
                            if(msg==1){

                                Integer c1 = Integer.parseInt(lcobj.getString("c1"));
                                Integer c2 = Integer.parseInt(lcobj.getString("c2"));
                                Integer c3 = Integer.parseInt(lcobj.getString("c3"));
                                Integer c4 = Integer.parseInt(lcobj.getString("c4"));
                                Integer c5 = Integer.parseInt(lcobj.getString("c5"));
                                Integer totalchoose =  c1+c2+c3+c4+c5;


                                // When the server has no votes for this question, counts are made
                                // up: the correct option gets 10, other visible options get 1 to 5
                                // at random, and hidden options get 0. For example, with all five
                                // options visible and C correct, the total falls between 14 and
                                // 30.
                                if(totalchoose == 0){
                                    if (!opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                        if(opt1txt.equals(answertxt)){
                                            c1 = 10;
                                        }else{
                                            c1 = getRandomNumber(1,5);
                                        }
                                    }else{
                                        c1 = 0;
                                    }
                                    if (!opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                        if(opt2txt.equals(answertxt)){
                                            c2 = 10;
                                        }else{
                                            c2 = getRandomNumber(1,5);
                                        }
                                    }else{
                                        c2 = 0;
                                    }
                                    if (!opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                        if(opt3txt.equals(answertxt)){
                                            c3 = 10;
                                        }else{
                                            c3 = getRandomNumber(1,5);
                                        }
                                    }else{

                                        c3 = 0;
                                    }
                                    if (!opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                        if(opt4txt.equals(answertxt)){
                                            c4 = 10;
                                        }else{
                                            c4 = getRandomNumber(1,5);
                                        }
                                    }else{
                                        c4 = 0;
                                    }
                                    if (!opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                        if(opt5txt.equals(answertxt)){
                                            c5 = 10;
                                        }else{
                                            c5 = getRandomNumber(1,5);
                                        }
                                    }else{
                                        c5 = 0;
                                    }
                                    totalchoose = c1+c2+c3+c4+c5;
                                }


                                // oneper is the percentage weight of one vote. Counts 10, 3, 0, 2,
                                // 5 give a total of 20 and an oneper of 5.0, so A shows 50.00, B
                                // 15.00, C 0.00, D 10.00 and E 25.00.
                                Double oneper = 100.0/Double.parseDouble(String.valueOf(totalchoose));

                                String message = getString(R.string.seyirci_metin);

                                // Only visible options are listed, so hidden choices do not appear
                                // in the vote.
                                if (!opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                    message = message + "\nA) %"+String.format("%.2f", (oneper * c1));
                                }
                                if (!opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                    message = message + "\nB) %"+String.format("%.2f", (oneper * c2));
                                }
                                if (!opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                    message = message + "\nC) %"+String.format("%.2f", (oneper * c3));
                                }
                                if (!opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                    message = message + "\nD) %"+String.format("%.2f", (oneper * c4));
                                }
                                if (!opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                    message = message + "\nE) %"+String.format("%.2f", (oneper * c5));
                                }
                                exam_seyirci.setVisibility(View.INVISIBLE);


                                // The cost is deducted only after the server accepts, so a refused
                                // or failed request leaves the balance as it was.
                                PreferencesManager.savePrefData(getApplicationContext(), "joker", String.valueOf(jokerint-jokerseyirci));
                                jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));

                                AlertDialog.Builder builder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    builder = new AlertDialog.Builder(exam.this, android.R.style.Theme_Material_Dialog_Alert);
                                } else {
                                    builder = new AlertDialog.Builder(exam.this);
                                }
                                builder.setMessage(message)
                                        .setNegativeButton(getText(R.string.seyirci_kapat), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .show();

                            }

                        } catch (JSONException e) {
                            Toast.makeText(exam.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(exam.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();

                    }
                });
                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                requestQueue.add(stringRequest);
            }

        }catch (Exception e){

        }
    }

    /**
     * The 50/50 joker. It collects the visible wrong options, and if there are at least two, asks
     * the server to accept the use. On acceptance it deducts the cost and hides all but one of
     * them.
     */
    void joker5050(){
        try{
            joker5050 = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker5050"));
            jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));


            if(jokerint>=joker5050){
                // COLLECT OPS EXCEPT TRUE
                opts = new ArrayList<>();
                // An option joins opts only if it is visible (not the marker string) and is not
                // the correct answer, so the correct option can never be hidden.
                if(!opt1txt.equals(answertxt) && !opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
                    opts.add(opt1txt);
                }
                if(!opt2txt.equals(answertxt) && !opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
                    opts.add(opt2txt);
                }
                if(!opt3txt.equals(answertxt) && !opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
                    opts.add(opt3txt);
                }
                if(!opt4txt.equals(answertxt) && !opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
                    opts.add(opt4txt);
                }
                if(!opt5txt.equals(answertxt) && !opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
                    opts.add(opt5txt);
                }
                // The shuffle happens before the request, so the options later hidden are the
                // first entries of this random order.
                Collections.shuffle(opts);
                maxlimit = opts.size();
                // With only one wrong option left, nothing remains to remove, so a toast is shown,
                // no request is sent and no joker is spent.
                if(maxlimit>1){

                    StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("deljoker",PreferencesManager.getPrefData(getApplicationContext(), "apicode")), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject lcobj = new JSONObject(response);
                                Integer msg = Integer.parseInt(lcobj.getString("msg"));
                                if(msg==0){
                                    Toast.makeText(exam.this, getString(R.string.exam_alert_jokererr), Toast.LENGTH_SHORT).show();
                                }

                               if(msg==1){
                                   PreferencesManager.savePrefData(getApplicationContext(), "joker", String.valueOf(jokerint-joker5050));
                                   jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));

                                   int hide = 0;

                                   // Removes one fewer wrong option than there are, so exactly one
                                   // wrong option stays next to the correct one. For example, 4
                                   // wrong options means 3 are hidden. opts was shuffled, so the
                                   // first "hide" entries are a random pick.
                                   if(maxlimit == 2){
                                       hide = 1;
                                   }
                                   if(maxlimit == 3){
                                       hide = 2;
                                   }
                                   if(maxlimit == 4){
                                       hide = 3;
                                   }
                                   // Hides each visible option whose text matches one of the
                                   // chosen wrong entries; if two options share the same text,
                                   // both are hidden.
                                   for(int i=0;i<hide;i++){
                                       if(opt1txt.equals(opts.get(i).toString())){
                                           opt1.setVisibility(View.INVISIBLE);
                                       }
                                       if(opt2txt.equals(opts.get(i).toString())){
                                           opt2.setVisibility(View.INVISIBLE);
                                       }
                                       if(opt3txt.equals(opts.get(i).toString())){
                                           opt3.setVisibility(View.INVISIBLE);
                                       }
                                       if(opt4txt.equals(opts.get(i).toString())){
                                           opt4.setVisibility(View.INVISIBLE);
                                       }
                                       if(opt5txt.equals(opts.get(i).toString())){
                                           opt5.setVisibility(View.INVISIBLE);
                                       }
                                   }
                                   // opts is cleared and the 50/50 icon hidden, so the joker
                                   // cannot be used twice on one question; optclear shows the icon
                                   // again on the next question.
                                   opts.clear();
                                   exam_5050.setVisibility(View.INVISIBLE);
                               }

                            } catch (JSONException e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    requestQueue.add(stringRequest);

                }else{
                    Toast.makeText(this, getString(R.string.exam_alert_opts), Toast.LENGTH_SHORT).show();
                }

            }
        }catch (Exception e){

        }
    }
    /**
     * Wires up the jokers, the report dialog, back, exit, next and favourite. The joker and exit
     * buttons open a confirmation dialog before acting.
     */
    void setclickevents(){


        exam_5050.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(exam.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(exam.this);
                }
                // The "#" in the confirmation text is replaced with the stored cost of this joker.
                builder.setMessage(getString(R.string.examjokeralert).replace("#",PreferencesManager.getPrefData(getApplicationContext(), "joker5050")))
                        .setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                joker5050();
                            }
                        })
                        .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

            }
        });


        exam_seyirci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(exam.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(exam.this);
                }
                builder.setMessage(getString(R.string.examjokeralert).replace("#",PreferencesManager.getPrefData(getApplicationContext(), "jokerseyirci")))
                        .setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                seyircijoker();
                            }
                        })
                        .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

            }
        });
        // Reports a problem with the current question. The chosen reason text is sent with quesid,
        // and a toast confirms only when the server answers msg 1; other replies and errors pass
        // silently.
        exam_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(exam.this);
                builderSingle.setTitle(getString(R.string.exam_alert_wq_title));

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(exam.this, android.R.layout.select_dialog_singlechoice);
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
                            String strName = arrayAdapter.getItem(which);
                            StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setWrongQuesURL(PreferencesManager.getPrefData(getApplicationContext(), "apicode"),quesid,strName), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    try {
                                        JSONObject lcobj = new JSONObject(response);
                                        Integer msg = Integer.parseInt(lcobj.getString("msg"));
                                        if(msg==1){
                                            Toast.makeText(exam.this, getString(R.string.exam_wq_ok), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {

                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            });
                            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                            requestQueue.add(stringRequest);
                        }catch (SecurityException e){

                        }

                    }
                });
                builderSingle.show();
            }
        });

        // Steps back one question and leaves the first question as it is. optclear re-enables the
        // options there, so a revisited question can be answered again.
        exam_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(soruid != 0){
                    soruid = soruid - 1;
                    sorucek();
                }
            }
        });

        // The positive slot holds the "stay" choice and does nothing; only the negative "ok"
        // choice leaves for the categories screen without a result.
        exitexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(exam.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(exam.this);
                }
                builder.setMessage(getString(R.string.exam_alert))
                        .setPositiveButton(getText(R.string.exam_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setNegativeButton(getText(R.string.exam_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                IntentManager.goActivity(exam.this,categories.class);
                            }
                        })
                        .show();
            }
        });

        exam_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No tag until a question is shown: nothing to move on from yet.
                if (exam_next.getTag() == null) return;
                // When the exam has ads and they are enabled, a loaded interstitial is shown
                // instead of advancing; onAdClosed then moves on. If no ad is loaded yet, the exam
                // advances at once.
                if(totalads>0 && PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")){

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }else{
                        if(exam_next.getTag().toString().contains("Bitir")){
                            bitir();
                        }else{
                            soruid = soruid + 1;
                            sorucek();
                        }
                    }
                }else{
                    if(exam_next.getTag().toString().contains("Bitir")){
                        bitir();
                    }else{
                        soruid = soruid + 1;
                        sorucek();
                    }
                }
            }
        });
        // Toggles the current question in the favourites table and keeps the heart icon in step
        // with whether a row exists.
        favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(favqueslog.find(favqueslog.class, "soruid = ?", new String[]{quesid}).size() > 0){
                    favqueslog.executeQuery("DELETE FROM favqueslog WHERE soruid=?;", quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
                }else{
                    favqueslog.executeQuery("INSERT INTO favqueslog (soruid) VALUES (?);", quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
                }
            }
        });

    }

    /**
     * Counts the questions flagged with ads "1" into totalads and loads an interstitial when there
     * is at least one and ads are enabled. totalads starts at 0 and is only raised here, so it
     * reflects the question list loaded by getquestions.
     */
    void checkads(){

        for(int i=0; i<questionlist.size();i++){
            if(questionlist.get(i).getAds().equals("1")){
                totalads = totalads + 1;
            }
        }
        if(totalads>0 && PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")){
            mInterstitialAd = new InterstitialAd(this);
            // The ad unit id comes from the "interstitial" preference.
            mInterstitialAd.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(), "interstitial"));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Each closed ad uses up one slot from the count made in checkads. The next ad
                    // is loaded only while slots remain; the exam moves on after every ad.
                    totalads = totalads - 1;
                    if(totalads>0){
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                    // Advancing here instead of in the next-button listener makes the exam move on
                    // only after the ad is closed.
                    if(exam_next.getTag().toString().contains("Bitir")){
                        bitir();
                    }else{
                        soruid = soruid + 1;
                        sorucek();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClicked() {
                }
            });
        }



    }


    /**
     * Removes the "A) " to "E) " prefix that sorucek adds at the start, so the text can be
     * compared with the raw option and answer texts.
     */
    public String removeval(String text){
        // Each pattern is anchored to the start and applied once, so a text such as "C) 12"
        // becomes "12" while an "A) " in the middle of an option is kept.
        text = text.replaceFirst("^A\\) ","");
        text = text.replaceFirst("^B\\) ","");
        text = text.replaceFirst("^C\\) ","");
        text = text.replaceFirst("^D\\) ","");
        text = text.replaceFirst("^E\\) ","");
        return text;
    }


    /**
     * Back opens the same leave dialog as the exit icon instead of closing the exam at once.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // As in the exit icon dialog, the positive button stays and the negative button leaves
        // without a result.
        builder.setMessage(getString(R.string.exam_alert))
                .setPositiveButton(getText(R.string.exam_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(getText(R.string.exam_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IntentManager.goActivity(exam.this,categories.class);
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        // Stops both the countdown and the seconds counter, so neither callback runs after the
        // activity is gone. A countdown firing then would call sorucek or bitir on a finished
        // screen.
        try{
            if(cdt!=null){
                cdt.cancel();
            }
            handler.removeCallbacksAndMessages(null);
        }catch (Exception e){

        }
        super.onDestroy();
    }

}
