/*
 * Runs a random-question exam screen. On creation it empties the tmpques table and the stored
 * answers, then fetches questions over HTTP with Volley using the "limit" and "cat" extras. It
 * shows one question at a time through sorucek, with soruid as the index. A Handler counts elapsed
 * seconds until bitir or onDestroy removes its callbacks. Each option tap saves the choice to
 * tmpques and to the answer preferences keyed by question id, recolours and locks the options, and
 * recounts right and wrong answers. The 50/50 and audience jokers spend a joker balance kept in
 * preferences, but only after a server call returns msg 1.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.app.AlertDialog;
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
import com.mirorio.ebalise.eba9sinif.Dbmodels.tmpques;
import com.mirorio.ebalise.eba9sinif.Models.catquestions;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class rndexam extends AppCompatActivity {
    WebView question;
    TextView opt1,opt2,opt3,opt4,opt5,exam_true_txt,exam_false_txt,exam_ques_txt,jokersayisi;
    ImageView exam_next,exam_wrong,exam_back,exam_ads,exam_5050,exam_seyirci,exitexam,favimg;
    ArrayList<catquestions> questionlist;
    /**
     * soruid is the zero-based index into questionlist of the question on screen. ds and ys are
     * the right and wrong counts that refresh rebuilds. maxlimit is how many wrong options the
     * last 50/50 request found.
     */
    int soruid=0,ds=0,ys=0,maxlimit;
    /**
     * Current question fields copied out of questionlist by sorucek. They stay null until the
     * first response arrives, so handlers that read them are only useful after sorucek has run.
     */
    String questiontxt,opt1txt,opt2txt,opt3txt,opt4txt,opt5txt,answertxt,quesid,adstxt,cat,limit;
    /**
     * Joker balance and the cost of each joker, parsed from preferences again on each use.
     */
    Integer joker5050,jokerint,jokerseyirci;
    AssetFileDescriptor afd;
    /**
     * Holds the player from the most recent setSound call, which stopsound later stops and
     * releases.
     */
    MediaPlayer mp;
    /**
     * Shuffled texts of the removable wrong options, built by setJoker5050 and read in its
     * response handler.
     */
    List<String> opts;
    CountDownTimer cdt;
    /**
     * Elapsed seconds, incremented by the handler tick and passed to the result screen as a
     * string.
     */
    int saniye;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rndexam);
        // Wiped before inits so rows from an earlier exam can't mix with this exam's answers,
        // because the tap handler updates an existing row for a question id rather than inserting
        // a new one.
        tmpques.executeQuery("DELETE FROM tmpques");
        inits();
        saniye=0;
        handler=new Handler();
        // The runnable posts itself again every 1000 ms, so saniye counts whole seconds since
        // creation. Nothing stops it while the activity is paused. Only
        // removeCallbacksAndMessages(null) in bitir or onDestroy ends it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saniye++;
                handler.postDelayed(this,1000);
            }
        },1000);
    }


    /**
     * Plays the asset "<name>.mp3" only when the "sound" preference is true, which defaults to
     * false. Each call creates a new MediaPlayer, stores it in mp and prepares it synchronously.
     * Any failure, such as a missing asset, is swallowed and no sound plays.
     */
    void setSound(String asettxt){
        Boolean ison=PreferencesManager.getBoolPrefData(getApplicationContext(),"sound",false);
        if(ison) {
            try {
                afd = this.getAssets().openFd(asettxt + ".mp3");
                mp = new MediaPlayer();
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mp.prepare();
                mp.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Acts only when the sound preference is on. mp is not set to null after release, so a later
     * call on the same released player throws, and the catch swallows that.
     */
    void stopsound(){
        Boolean ison=PreferencesManager.getBoolPrefData(getApplicationContext(),"sound",false);
        if(ison) {
            try {
                if (mp != null) {
                    mp.stop();
                    mp.release();
                }
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Recounts from every stored answer entry instead of adding to running totals, so answering a
     * question again replaces its entry rather than adding another. Example: stored entries
     * 12="+", 15="-" and 20="+" give ds=2 and ys=1. Values other than "+" and "-" count toward
     * neither total.
     */
    void refresh(){
        ds=0;
        ys=0;
        for(Map.Entry entry : PreferencesManager.getAllAnsData(getApplicationContext()).entrySet()){
            if(entry.getValue().toString().equals("+")){ ds++; }
            if(entry.getValue().toString().equals("-"))  { ys++; }
        }
        exam_false_txt.setText(String.valueOf(ys));
        exam_true_txt.setText(String.valueOf(ds));
    }
    void inits(){
        // Cleared first because refresh counts every stored entry, and leftovers from a previous
        // exam would inflate the totals.
        PreferencesManager.delAllAnsData(getApplicationContext());
        question=findViewById(R.id.question);
        opt1=findViewById(R.id.opt1);
        opt2=findViewById(R.id.opt2);
        opt3=findViewById(R.id.opt3);
        opt4=findViewById(R.id.opt4);
        opt5=findViewById(R.id.opt5);
        exam_true_txt=findViewById(R.id.exam_true_txt);
        exam_false_txt=findViewById(R.id.exam_false_txt);
        exam_ques_txt=findViewById(R.id.exam_ques_txt);
        jokersayisi=findViewById(R.id.jokersayisi);
        exam_wrong=findViewById(R.id.exam_wrong);
        exam_next=findViewById(R.id.exam_next);
        exam_ads=findViewById(R.id.exam_ads);
        favimg=findViewById(R.id.favimg);
        exam_5050=findViewById(R.id.exam_5050);
        exam_seyirci=findViewById(R.id.exam_seyirci);
        exam_back=findViewById(R.id.exam_back);
        exitexam=findViewById(R.id.exitexam);

        exam_ques_txt.setTypeface(TypefaceManager.BookItalic(getApplicationContext()));
        exam_false_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        exam_true_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt1.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt2.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt3.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt4.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt5.setTypeface(TypefaceManager.Book(getApplicationContext()));
        jokersayisi.setTypeface(TypefaceManager.Book(getApplicationContext()));
        // JavaScript is enabled so question HTML that uses scripts renders in the WebView.
        question.getSettings().setJavaScriptEnabled(true);
        question.getSettings().setLoadWithOverviewMode(true);
        question.getSettings().setDefaultTextEncodingName("utf-8");

        // The joker balance is shown exactly as its stored string, with no parsing.
        jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(),"joker"));

        Intent giriscek = getIntent();
        // Both extras are required. Without them nothing is loaded and the user is sent back to
        // rndcategories.
        if(giriscek.hasExtra("limit") && giriscek.hasExtra("cat")){
            limit=giriscek.getStringExtra("limit");
            cat=giriscek.getStringExtra("cat");
            // The request is asynchronous. Listeners are attached right after it is queued, while
            // the question fields are still null, and sorucek only runs when the response arrives.
            getquestions();
            setclickevents();
            // Each optclick call also replaces the listeners on the two joker buttons with
            // identical handlers, so after five calls each joker button has one listener.
            optclick(opt1);
            optclick(opt2);
            optclick(opt3);
            optclick(opt4);
            optclick(opt5);
        }else{
            IntentManager.goActivity(rndexam.this,rndcategories.class);
        }
    }

    /**
     * Stops the seconds tick before leaving so saniye is fixed at its final value.
     */
    void bitir(){
        try{ handler.removeCallbacksAndMessages(null); } catch (Exception e){}
        Intent intent=new Intent(rndexam.this, rndexamresult.class);
        intent.putExtra("ds",String.valueOf(ds));
        intent.putExtra("ys",String.valueOf(ys));
        // Blank count is the total minus right minus wrong. Example: 10 questions, 6 right and 3
        // wrong gives bos=3.
        intent.putExtra("bos",String.valueOf(questionlist.size()-ds-ys));
        intent.putExtra("point",PreferencesManager.getPrefData(getApplicationContext(),"rndcatpoint"));
        intent.putExtra("cat",cat);
        intent.putExtra("saniye",String.valueOf(saniye));
        startActivity(intent);
        // finish removes this screen, so pressing back on the result screen doesn't return to the
        // finished exam.
        finish();
    }

    void sorucek(){
            // Shows a 1-based position. Example: soruid 4 in a list of 10 gives "5 / 10".
            exam_ques_txt.setText(((soruid+1)+" / "+questionlist.size()));
            // The tag drives the next button. On the last question it becomes "Bitir", so the next
            // press calls bitir instead of advancing.
            if(soruid+1 >= questionlist.size()){ exam_next.setTag("Bitir");
            }else{  exam_next.setTag("İleri");  }
            questiontxt=questionlist.get(soruid).getQuestion();
            opt1txt=questionlist.get(soruid).getOpt1();
            opt2txt=questionlist.get(soruid).getOpt2();
            opt3txt=questionlist.get(soruid).getOpt3();
            opt4txt=questionlist.get(soruid).getOpt4();
            opt5txt=questionlist.get(soruid).getOpt5();
            answertxt=questionlist.get(soruid).getAnswer();
            quesid=questionlist.get(soruid).getId();
            // getquestions always sets ads to "0", so for these questions exam_ads is always
            // hidden.
            adstxt=questionlist.get(soruid).getAds();
            // These letter prefixes are stripped again by removeval whenever a tap is matched
            // against the option texts.
            opt1.setText("A) "+opt1txt);
            opt2.setText("B) "+opt2txt);
            opt3.setText("C) "+opt3txt);
            opt4.setText("D) "+opt4txt);
            opt5.setText("E) "+opt5txt);
            // The question HTML is loaded inline with no base URL.
            question.loadDataWithBaseURL(null,questiontxt,"text/html","utf-8",null);
            // Must run after the opt*txt fields are assigned, because optclear reads them to
            // decide which options to hide.
            optclear();
        if(adstxt.equals("1")){
            exam_ads.setVisibility(View.VISIBLE);
        }else{
            exam_ads.setVisibility(View.INVISIBLE);
        }

        //icon
        List<favqueslog> favlist=favqueslog.find(favqueslog.class,"soruid = ?",quesid);
        if(favlist.size() > 0){
            favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
        } else {
            favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
        }
        // Cuts off a feedback sound still playing from the previous question.
        stopsound();

    }

    /**
     * Resets each newly shown question to the unanswered state. Options are re-enabled,
     * backgrounds reset and both joker buttons shown again, so a joker hidden after use comes back
     * on the next or revisited question. An option whose text equals the fixed marker string is
     * made INVISIBLE, which keeps its layout space.
     */
    void optclear(){
        exam_5050.setVisibility(View.VISIBLE);
        exam_seyirci.setVisibility(View.VISIBLE);
        opt1.setEnabled(true);
        opt2.setEnabled(true);
        opt3.setEnabled(true);
        opt4.setEnabled(true);
        opt5.setEnabled(true);
        opt1.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt2.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt3.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt4.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt5.setBackground(getDrawable(R.drawable.oval_exam_opt));
        if(opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {opt1.setVisibility(View.INVISIBLE); }else { opt1.setVisibility(View.VISIBLE); }
        if(opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {opt2.setVisibility(View.INVISIBLE); }else { opt2.setVisibility(View.VISIBLE);  }
        if(opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {opt3.setVisibility(View.INVISIBLE); }else { opt3.setVisibility(View.VISIBLE); }
        if(opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {opt4.setVisibility(View.INVISIBLE); }else { opt4.setVisibility(View.VISIBLE); }
        if(opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {opt5.setVisibility(View.INVISIBLE); }else { opt5.setVisibility(View.VISIBLE); }
        // setBackground can replace a view's padding with the drawable's own, so the padding is
        // applied again after every background change.
        setoptpaddings();
    }

    /**
     * Converts 15 dp to pixels for the current screen density. Example: at density 2.0 this gives
     * 30 px, used on all four sides of each option.
     */
    void setoptpaddings(){
        int dp=15;
        Resources r=getResources();
        int px=Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,r.getDisplayMetrics()));
        opt1.setPadding(px,px,px,px);
        opt2.setPadding(px,px,px,px);
        opt3.setPadding(px,px,px,px);
        opt4.setPadding(px,px,px,px);
        opt5.setPadding(px,px,px,px);
    }

    /**
     * Removes the letter prefix at the start of the text only, so an option whose own text
     * contains a sequence such as "B) " still matches.
     */
    public String removeval(String e){
        return e.replaceFirst("^A\\) ","").replaceFirst("^B\\) ","").replaceFirst("^C\\) ","").replaceFirst("^D\\) ","").replaceFirst("^E\\) ","");
    }

    /**
     * Starts a new list and requests questions, with a URL built from the stored "apicode", limit
     * and cat. The response must be an object holding an array "rndquestions". Each element needs
     * the string fields id, question, answer and opt1 to opt5. A missing key or malformed JSON is
     * caught and sends the user back to rndcategories.
     */
    void getquestions(){
        questionlist = new ArrayList<catquestions>();
        RequestQueue queue= Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setRndQuesURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode"),limit,cat), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray temp=obj.getJSONArray("rndquestions");
                    for(int i=0;i<temp.length();i++){
                        JSONObject obj2 = temp.getJSONObject(i);
                        catquestions cata=new catquestions();
                        // Encoding each value to UTF-8 and decoding it again gives back the same
                        // Java string for well-formed text.
                        cata.setId(new String(obj2.getString("id").getBytes("UTF-8"),"UTF-8"));
                        cata.setQuestion(new String(obj2.getString("question").getBytes("UTF-8"),"UTF-8"));
                        cata.setAnswer(new String(obj2.getString("answer").getBytes("UTF-8"),"UTF-8"));
                        cata.setOpt1(new String(obj2.getString("opt1").getBytes("UTF-8"),"UTF-8"));
                        cata.setOpt2(new String(obj2.getString("opt2").getBytes("UTF-8"),"UTF-8"));
                        cata.setOpt3(new String(obj2.getString("opt3").getBytes("UTF-8"),"UTF-8"));
                        cata.setOpt4(new String(obj2.getString("opt4").getBytes("UTF-8"),"UTF-8"));
                        cata.setOpt5(new String(obj2.getString("opt5").getBytes("UTF-8"),"UTF-8"));
                        cata.setAds("0");
                        questionlist.add(cata);
                    }
                    // Shows index 0. If the array is empty, get(0) in sorucek throws after the
                    // counter reads "1 / 0", and the catch below redirects to rndcategories.
                    sorucek();
                } catch (Exception e) {
                    IntentManager.goActivity(rndexam.this,rndcategories.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error also returns the user to the category list.
                IntentManager.goActivity(rndexam.this,rndcategories.class);
            }
        });
        queue.add(stringRequest);
    }

    private int getRandomNumber(int min,int max) {
        // Both ends are inclusive. Example: (1,5) gives nextInt(5)+1, which ranges from 1 to 5.
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    /**
     * Runs only when the balance is at least the 50/50 cost. A missing or non-numeric preference
     * throws NumberFormatException, and the outer catch drops it silently. It collects the wrong
     * options that aren't hidden by the marker and shuffles them, so which wrong option survives
     * is random. It needs at least two before contacting the server.
     */
    void setJoker5050(){
        try {
            jokerint=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(),"joker"));
            joker5050=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(),"joker5050"));
            if(jokerint >= joker5050){
                opts=new ArrayList<String>();
                if(!opt1txt.equals(answertxt) && !opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){ opts.add(opt1txt); }
                if(!opt2txt.equals(answertxt) && !opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){ opts.add(opt2txt); }
                if(!opt3txt.equals(answertxt) && !opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){ opts.add(opt3txt); }
                if(!opt4txt.equals(answertxt) && !opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){ opts.add(opt4txt); }
                if(!opt5txt.equals(answertxt) && !opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){ opts.add(opt5txt); }
                Collections.shuffle(opts);
                maxlimit=opts.size();
                // With a single wrong option left there is nothing to remove, so only a toast is
                // shown and no balance is spent.
                if(maxlimit > 1){
                    RequestQueue queue= Volley.newRequestQueue(getApplicationContext());
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("deljoker",PreferencesManager.getPrefData(getApplicationContext(),"apicode")), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                Integer result=Integer.parseInt(obj.getString("msg"));
                                // msg 0 means the server refused. The local balance is left
                                // unchanged and the button stays visible.
                                if(result==0){
                                    Toast.makeText(rndexam.this,getString(R.string.exam_alert_jokererr),Toast.LENGTH_SHORT).show();
                                }
                                if(result==1){
                                    // hide all wrong options but one
                                    int hide=0;
                                    // Hides all removable wrong options except one, leaving the
                                    // answer and one distractor. Example: 4 wrong options gives
                                    // hide=3. maxlimit is 5 only when answertxt matches no option
                                    // text, and then hide stays 0.
                                    if(maxlimit == 2) { hide = 1; }
                                    if(maxlimit == 3) { hide = 2; }
                                    if(maxlimit == 4) { hide = 3; }
                                    for (int i = 0; i < hide; i++) {
                                        // Matching is by text, so every option whose text equals a
                                        // chosen wrong text is hidden.
                                        if (opt1txt.equals(opts.get(i).toString())) { opt1.setVisibility(View.INVISIBLE); }
                                        if (opt2txt.equals(opts.get(i).toString())) { opt2.setVisibility(View.INVISIBLE); }
                                        if (opt3txt.equals(opts.get(i).toString())) { opt3.setVisibility(View.INVISIBLE); }
                                        if (opt4txt.equals(opts.get(i).toString())) { opt4.setVisibility(View.INVISIBLE); }
                                        if (opt5txt.equals(opts.get(i).toString())) { opt5.setVisibility(View.INVISIBLE); }
                                    }
                                    opts.clear();
                                    exam_5050.setVisibility(View.INVISIBLE);
                                    // Subtracts the cost from the balance read before the request,
                                    // not from a value read now.
                                    PreferencesManager.savePrefData(getApplicationContext(),"joker",String.valueOf(jokerint-joker5050));
                                    jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(),"joker"));
                                }
                            } catch (JSONException e) { }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) { }
                    });
                    queue.add(stringRequest);
                }else{
                    Toast.makeText(this,getString(R.string.exam_alert_opts),Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){}
    }

    /**
     * Runs only when the balance is at least the audience-joker cost. It sends the current quesid,
     * and on msg 1 reads per-option counts c1 to c5. If all counts are zero it makes up its own:
     * 10 for the correct option, a random 1 to 5 for each other visible option, and 0 for options
     * hidden by the marker. Each count is then shown as a percentage of the total.
     */
    void setJokerseyirci(){
        try {
            jokerseyirci=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(),"jokerseyirci"));
            jokerint=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(),"joker"));
            if(jokerint >= jokerseyirci){
                RequestQueue queue= Volley.newRequestQueue(getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("deljokerseyirci",PreferencesManager.getPrefData(getApplicationContext(),"apicode"),quesid), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Integer result=Integer.parseInt(obj.getString("msg"));
                            if(result == 0){
                                Toast.makeText(rndexam.this, getString(R.string.exam_alert_jokererr),Toast.LENGTH_SHORT).show();
                            }
                            if(result == 1){
                                Integer c1=Integer.parseInt(obj.getString("c1"));
                                Integer c2=Integer.parseInt(obj.getString("c2"));
                                Integer c3=Integer.parseInt(obj.getString("c3"));
                                Integer c4=Integer.parseInt(obj.getString("c4"));
                                Integer c5=Integer.parseInt(obj.getString("c5"));
                                Integer totalopt=c1+c2+c3+c4+c5;
                                // The local fallback only applies when the server returns no votes
                                // at all. Nonzero server counts are used as they are.
                                if(totalopt == 0){
                                    if(!opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) { if(opt1txt.equals(answertxt)) { c1=10;  } else { c1=getRandomNumber(1,5); } } else { c1=0; }
                                    if(!opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) { if(opt2txt.equals(answertxt)) { c2=10;  } else { c2=getRandomNumber(1,5); } } else { c2=0; }
                                    if(!opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) { if(opt3txt.equals(answertxt)) { c3=10;  } else { c3=getRandomNumber(1,5); } } else { c3=0; }
                                    if(!opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) { if(opt4txt.equals(answertxt)) { c4=10;  } else { c4=getRandomNumber(1,5); } } else { c4=0; }
                                    if(!opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) { if(opt5txt.equals(answertxt)) { c5=10;  } else { c5=getRandomNumber(1,5); } } else { c5=0; }
                                    totalopt=c1+c2+c3+c4+c5;
                                }
                                // Each option's share is its count times 100/total. Example:
                                // counts 10,3,2,4,1 give total 20 and a=5.0, so A shows 50.00 and
                                // B shows 15.00. String.format uses the default locale, so the
                                // decimal separator may be a comma.
                                double a=100/Double.parseDouble(String.valueOf(totalopt));
                                String msg=getString(R.string.seyirci_metin);
                                // Options hidden by the marker are left out of the message, and
                                // the percent sign is placed before the number.
                                if(!opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) { msg=msg+"\nA) %"+String.format("%.2f",c1*a);   }
                                if(!opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) { msg=msg+"\nB) %"+String.format("%.2f",c2*a);   }
                                if(!opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) { msg=msg+"\nC) %"+String.format("%.2f",c3*a);   }
                                if(!opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) { msg=msg+"\nD) %"+String.format("%.2f",c4*a);   }
                                if(!opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) { msg=msg+"\nE) %"+String.format("%.2f",c5*a);   }

                                exam_seyirci.setVisibility(View.INVISIBLE);
                                // The balance is reduced only after a successful response, using
                                // the value read before the request.
                                PreferencesManager.savePrefData(getApplicationContext(),"joker",String.valueOf(jokerint-jokerseyirci));
                                jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(),"joker"));
                                AlertDialog.Builder builderSingle;
                                // On API 21 and later the dialog uses the Material alert theme,
                                // and on older versions the default.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    builderSingle = new AlertDialog.Builder(rndexam.this,android.R.style.Theme_Material_Dialog_Alert);
                                } else {
                                    builderSingle = new AlertDialog.Builder(rndexam.this);
                                }
                                builderSingle.setMessage(msg);
                                builderSingle.setNegativeButton(getText(R.string.seyirci_kapat),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                builderSingle.show();
                            }
                            } catch (JSONException e) { }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) { }
                    });
                    queue.add(stringRequest);

            }
        }catch (Exception e){}
    }

    /**
     * Wires the joker buttons and one option's tap handler. A tap maps the tapped text back to a
     * letter, or "-" if it matches nothing, and saves the choice to tmpques. It then colours,
     * plays a sound, saves "+" or "-" keyed by quesid and recounts. Revisiting the question runs
     * optclear, which re-enables the options, and a new tap overwrites that question's row and
     * answer entry.
     */
    void optclick(final TextView option){
        exam_5050.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builderSingle;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builderSingle = new AlertDialog.Builder(rndexam.this,android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builderSingle = new AlertDialog.Builder(rndexam.this);
                }
                // The "#" placeholder in the confirmation text is replaced with the stored 50/50
                // cost.
                builderSingle.setMessage(getString(R.string.examjokeralert).replace("#",PreferencesManager.getPrefData(getApplicationContext(),"joker5050")));
                builderSingle.setPositiveButton(getText(R.string.examjokerok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setJoker5050();
                            }
                        });
                builderSingle.setNegativeButton(getText(R.string.examjokerno),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builderSingle.show();
            }
        });

        exam_seyirci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builderSingle;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builderSingle = new AlertDialog.Builder(rndexam.this,android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builderSingle = new AlertDialog.Builder(rndexam.this);
                }
                // The same confirmation text is reused, with "#" replaced by the audience-joker
                // cost.
                builderSingle.setMessage(getString(R.string.examjokeralert).replace("#",PreferencesManager.getPrefData(getApplicationContext(),"jokerseyirci")));
                builderSingle.setPositiveButton(getText(R.string.examjokerok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setJokerseyirci();
                            }
                        });
                builderSingle.setNegativeButton(getText(R.string.examjokerno),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builderSingle.show();
            }
        });

        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uans;
                if (opt1txt.equals(removeval(option.getText().toString()))) { uans = "A";
                } else if (opt2txt.equals(removeval(option.getText().toString()))) { uans = "B";
                } else if (opt3txt.equals(removeval(option.getText().toString()))) { uans = "C";
                } else if (opt4txt.equals(removeval(option.getText().toString()))) { uans = "D";
                } else if (opt5txt.equals(removeval(option.getText().toString()))) { uans = "E";
                } else { uans = "-"; }
                    // Updates the existing row for this question id, or inserts one, so each
                    // question keeps one tmpques row. In both statements uans gets the tapped text
                    // without its prefix and ansval gets the letter.
                    List<tmpques> queslist=tmpques.find(tmpques.class,"qid = ?",quesid);
                    if(queslist.size() > 0){
                        tmpques.executeQuery("UPDATE tmpques SET uans=?,ans=?,ansval=? WHERE qid=?",removeval(option.getText().toString()),answertxt,uans,quesid);
                    }else{
                        tmpques.executeQuery("INSERT INTO tmpques (qid,ans,uans,ansval) VALUES (?,?,?,?);",quesid,answertxt,removeval(option.getText().toString()),uans);
                    }

                // The stripped tapped text is compared directly with the answer text, not with a
                // letter.
                if(answertxt.equals(removeval(option.getText().toString()))){
                    option.setBackground(getDrawable(R.drawable.oval_opt_true));
                    setSound("s_true");
                    PreferencesManager.saveAnsData(getApplicationContext(),quesid,"+");
                    refresh();
                }else{
                    option.setBackground(getDrawable(R.drawable.oval_opt_false));
                    setSound("s_false");
                    PreferencesManager.saveAnsData(getApplicationContext(),quesid,"-");
                    refresh();
                    // After a wrong answer, every option whose stripped text equals the answer is
                    // also marked as correct.
                    if(answertxt.equals(removeval(opt1.getText().toString()))) { opt1.setBackground(getDrawable(R.drawable.oval_opt_true));}
                    if(answertxt.equals(removeval(opt2.getText().toString()))) { opt2.setBackground(getDrawable(R.drawable.oval_opt_true));}
                    if(answertxt.equals(removeval(opt3.getText().toString()))) { opt3.setBackground(getDrawable(R.drawable.oval_opt_true));}
                    if(answertxt.equals(removeval(opt4.getText().toString()))) { opt4.setBackground(getDrawable(R.drawable.oval_opt_true));}
                    if(answertxt.equals(removeval(opt5.getText().toString()))) { opt5.setBackground(getDrawable(R.drawable.oval_opt_true));}
                }
                setoptpaddings();
                // All options are disabled and both jokers hidden, so each visit to a question
                // allows one answer and no joker after it.
                opt1.setEnabled(false);
                opt2.setEnabled(false);
                opt3.setEnabled(false);
                opt4.setEnabled(false);
                opt5.setEnabled(false);
                exam_5050.setVisibility(View.INVISIBLE);
                exam_seyirci.setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * Attaches the report, next, back, exit and favourite handlers. They read soruid and quesid
     * from the question currently shown.
     */
    void setclickevents(){
        exam_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(rndexam.this);
                builderSingle.setTitle(getString(R.string.exam_alert_wq_title));
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(rndexam.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt1));
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt2));
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt3));
                builderSingle.setNegativeButton(getString(R.string.exam_alert_wq_cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    // The chosen reason's display text is sent to the server
                                    // together with quesid. A toast is shown only when the
                                    // response's msg is 1.
                                    String sikayet=arrayAdapter.getItem(which);
                                    RequestQueue queue=Volley.newRequestQueue(getApplicationContext());
                                    StringRequest stringRequest= new StringRequest(Request.Method.GET, URLGenerate.setWrongQuesURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode"),quesid,sikayet), new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject obj = new JSONObject(response);
                                                if(Integer.parseInt(obj.getString("msg")) == 1){
                                                    Toast.makeText(rndexam.this, getString(R.string.exam_wq_ok),Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) { }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) { }
                                    });
                                    queue.add(stringRequest);

                                } catch (SecurityException e){
                                }
                            }
                        });
                builderSingle.show();
            }
        });

        exam_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No tag until a question is shown: nothing to move on from yet.
                if (exam_next.getTag() == null) return;
                if(exam_next.getTag().toString().contains("Bitir")) {
                    bitir();
               }else {
                        // Reached only when the tag is "İleri", which sorucek sets only when
                        // soruid+1 is less than the size, so the new index stays in range.
                        soruid++;
                        sorucek();
                }
            }
        });

        exam_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does nothing on the first question, so soruid never goes below 0.
                if(soruid != 0){
                    soruid--;
                    sorucek();
                }
            }
        });

        exitexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builderSingle;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builderSingle = new AlertDialog.Builder(rndexam.this,android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builderSingle = new AlertDialog.Builder(rndexam.this);
                }
                builderSingle.setMessage(getString(R.string.exam_alert));
                // The positive slot carries the exam_no label and only closes the dialog. Leaving
                // the exam goes through the negative button labelled exam_ok.
                builderSingle.setPositiveButton(getText(R.string.exam_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builderSingle.setNegativeButton(getText(R.string.exam_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentManager.goActivity(rndexam.this,rndcategories.class);
                            }
                        });
                builderSingle.show();
            }
        });

        favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this question's favourite by deleting or inserting its favqueslog row
                // and swapping the icon to match.
                List<favqueslog> favlist=favqueslog.find(favqueslog.class,"soruid = ?",quesid);
                if(favlist.size() > 0){
                    favqueslog.executeQuery("DELETE FROM favqueslog WHERE soruid=?;",quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
                } else {
                    favqueslog.executeQuery("INSERT INTO favqueslog (soruid) VALUES (?);",quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
                }
            }
        });
    }

    /**
     * super.onBackPressed is not called, so back only opens the leave-exam confirmation.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builderSingle;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builderSingle = new AlertDialog.Builder(this,android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builderSingle = new AlertDialog.Builder(this);
        }
        builderSingle.setMessage(getString(R.string.exam_alert));

        builderSingle.setPositiveButton(getText(R.string.exam_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                });
        builderSingle.setNegativeButton(getText(R.string.exam_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentManager.goActivity(rndexam.this,rndcategories.class);
                    }
                });
        builderSingle.show();
    }

    @Override
    public void onDestroy(){
        try{
            if(cdt != null){ cdt.cancel(); }
            handler.removeCallbacksAndMessages(null);
        }catch (Exception e){}
        super.onDestroy();
    }
}
