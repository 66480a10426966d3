/*
 * Shows a downloaded list of exam questions one at a time for review, marking the correct option
 * and, when a stored record exists, the option that record names. inits reads six intent extras
 * and, only if all are present, queues getquestions and wires the buttons. The Volley response
 * fills questionlist and calls sorucek, which draws the entry at index soruid. Previous and next
 * move soruid and call sorucek again, and the tag sorucek puts on the next button decides when it
 * finishes instead. Finishing and the back key both open examresult with the received values and
 * saniye reset to "0".
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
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
import com.mirorio.ebalise.eba9sinif.Models.questionslist;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class listquestions extends AppCompatActivity {
    LinearLayout ll_opt1,ll_opt2,ll_opt3,ll_opt4,ll_opt5;
    TextView opt1,opt2,opt3,opt4,opt5,c1,c2,c3,c4,c5;
    WebView question;
    /**
     * Values of the question now shown. sorucek overwrites them on every move, and optclear, the
     * favourite toggle and the report dialog read them, so they stay null until the first response
     * is drawn.
     */
    String questiontxt,opt1txt,opt2txt,opt3txt,opt4txt,opt5txt,answertxt,quesid,adstxt;
    /**
     * Answer counts per option, parsed in sorucek, with 0 used for any text that fails to parse.
     */
    Integer c1int,c2int,c3int,c4int,c5int;
    /**
     * getquestions rebuilds this empty and fills it in JSON array order, so list position is the
     * navigation order.
     */
    ArrayList<questionslist> questionlist;
    /**
     * Position in questionlist, not a question id; the favqueslog column named soruid is matched
     * against quesid instead.
     */
    int soruid=0;


    /**
     * Taken from the intent in inits and handed on unchanged to examresult. saniyetxt is read, but
     * the outgoing intent always carries "0" for saniye.
     */
    String ds,ys,bos,tid,point,saniyetxt;
    ImageView exam_wrong,exam_previous,exam_next,exam_ads,favimg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listquestions);
        inits();


    }

    void inits(){


        // Runs first, before any view is bound or any request is queued.
        PreferencesManager.delAllAnsData(getApplicationContext());

        question=findViewById(R.id.question);
        opt1=findViewById(R.id.opt1);
        opt2=findViewById(R.id.opt2);
        opt3=findViewById(R.id.opt3);
        opt4=findViewById(R.id.opt4);
        opt5=findViewById(R.id.opt5);
        c1=findViewById(R.id.c1);
        c2=findViewById(R.id.c2);
        c3=findViewById(R.id.c3);
        c4=findViewById(R.id.c4);
        c5=findViewById(R.id.c5);
        ll_opt1=findViewById(R.id.ll_opt1);
        ll_opt2=findViewById(R.id.ll_opt2);
        ll_opt3=findViewById(R.id.ll_opt3);
        ll_opt4=findViewById(R.id.ll_opt4);
        ll_opt5=findViewById(R.id.ll_opt5);

        exam_wrong=findViewById(R.id.exam_wrong);
        exam_previous=findViewById(R.id.exam_previous);
        exam_next=findViewById(R.id.exam_next);
        exam_ads=findViewById(R.id.exam_ads);
        favimg=findViewById(R.id.favimg);


        opt1.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt2.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt3.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt4.setTypeface(TypefaceManager.Book(getApplicationContext()));
        opt5.setTypeface(TypefaceManager.Book(getApplicationContext()));



        // sorucek renders the question text into this WebView as HTML, with utf-8 as the default
        // encoding for that content.
        question.getSettings().setJavaScriptEnabled(true);
        question.getSettings().setLoadWithOverviewMode(true);
        question.getSettings().setDefaultTextEncodingName("utf-8");






        //İntent
        Intent i=getIntent();
        // All six extras must be present. If any is missing, nothing is requested and no click
        // handlers are set, so the screen stays empty and its buttons do nothing.
        if(i.hasExtra("saniye") && i.hasExtra("ds") && i.hasExtra("ys") && i.hasExtra("bos") && i.hasExtra("tid") && i.hasExtra("point")){
            ds=i.getStringExtra("ds");
            ys=i.getStringExtra("ys");
            bos=i.getStringExtra("bos");
            tid=i.getStringExtra("tid");
            point=i.getStringExtra("point");
            saniyetxt=i.getStringExtra("saniye");

            getquestions();

            setclickevents();
        }



    }



    @Override
    public void onBackPressed() {

         // super is not called, so the default back behaviour is replaced by this hand-off, which
         // matches bitir. If building or starting the intent throws, MainActivity is opened
         // through IntentManager instead.
         try {
             Intent intent=new Intent(listquestions.this,examresult.class);
             // String.valueOf turns a null ds or ys into the text "null", while bos, tid and point
             // go in as they are, null included.
             intent.putExtra("ds",String.valueOf(ds));
             intent.putExtra("ys",String.valueOf(ys));
             intent.putExtra("bos",bos);
             intent.putExtra("tid",tid);
             intent.putExtra("point",point);
             intent.putExtra("saniye","0");
             startActivity(intent); //SINAV GÖSTER
             finish();





         }catch (Exception err){
             IntentManager.goActivity(listquestions.this,MainActivity.class);
         }


    }






    /**
     * Reached from the next button on the last question. It opens examresult with the same values
     * as the back key and calls finish so this screen leaves the back stack.
     */
    void bitir(){
        Intent intent=new Intent(listquestions.this,examresult.class);
        intent.putExtra("ds",String.valueOf(ds));
        intent.putExtra("ys",String.valueOf(ys));
        intent.putExtra("bos",bos);
        intent.putExtra("tid",tid);
        intent.putExtra("point",point);
        intent.putExtra("saniye","0");
        startActivity(intent); //SINAV GÖSTER
        finish();

    }


    /**
     * Draws questionlist entry soruid into every view. questionlist must be non-empty and soruid
     * in range, or get throws.
     */
    void sorucek(){

        // With 3 questions, indices 0 and 1 get the tag "İleri" and index 2 gets "Bitir". The next
        // click on the last question therefore finishes rather than stepping past the end.
        if((soruid+1)>=questionlist.size()){
            exam_next.setTag("Bitir");
        }
        else{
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

        // Counts arrive as strings, and null or non-numeric text becomes 0 instead of stopping the
        // draw.
        try { c1int=Integer.parseInt(questionlist.get(soruid).getC1()); }catch (Exception e){c1int=0;}
        try { c2int=Integer.parseInt(questionlist.get(soruid).getC2()); }catch (Exception e){c2int=0;}
        try { c3int=Integer.parseInt(questionlist.get(soruid).getC3()); }catch (Exception e){c3int=0;}
        try { c4int=Integer.parseInt(questionlist.get(soruid).getC4()); }catch (Exception e){c4int=0;}
        try { c5int=Integer.parseInt(questionlist.get(soruid).getC5()); }catch (Exception e){c5int=0;}




        try {
            // Converts the five counts into percentages of their sum. Example: counts 3,1,0,0,1
            // sum to 5, so the factor is 20.0 and the shown values are %60.00, %20.00, %0.00,
            // %0.00, %20.00. A sum of 0 gives an infinite factor, which falls into the blank-text
            // branch.
            double tmpcorrectrate=(100.0/Double.parseDouble(String.valueOf(c1int+c2int+c3int+c4int+c5int)));
            if (Double.isInfinite(tmpcorrectrate)) throw new ArithmeticException("no answers yet");
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            c1.setText("%"+String.format("%.2f", c1int*tmpcorrectrate));
            c2.setText("%"+String.format("%.2f",c2int*tmpcorrectrate));
            c3.setText("%"+String.format("%.2f",c3int*tmpcorrectrate));
            c4.setText("%"+String.format("%.2f",c4int*tmpcorrectrate));
            c5.setText("%"+String.format("%.2f",c5int*tmpcorrectrate));

        }catch (Exception unused){
            c1.setText("");
            c2.setText("");
            c3.setText("");
            c4.setText("");
            c5.setText("");
        }



        // Plain option text is set before marking, which removes any tick prefix left by the
        // previously shown question.
        opt1.setText(opt1txt);
        opt2.setText(opt2txt);
        opt3.setText(opt3txt);
        opt4.setText(opt4txt);
        opt5.setText(opt5txt);

        // With a null base URL, the HTML loads with no base for relative links.
        question.loadDataWithBaseURL(null,questiontxt,"text/html", "utf-8", null);



        // Must run after the option fields are loaded, since it tests them for visibility. It must
        // also run before the marking below, which it would otherwise wipe, and it clears colours
        // left by the previous question.
        optclear();


        // Only the exact text "1" shows the ads icon. INVISIBLE keeps the icon's space in the
        // layout.
        if(adstxt.equals("1")){
            exam_ads.setVisibility(View.VISIBLE);
        }else{
            exam_ads.setVisibility(View.INVISIBLE);
        }

        // Uses the same query as the favourite click handler: the remove drawable when a row for
        // quesid exists, the add drawable otherwise.
        if(favqueslog.find(favqueslog.class, "soruid = ?", quesid).size()>0){
            favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
        }else{
            favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
        }



            //ISSET
            List<tmpques> ttlist= tmpques.find(tmpques.class, "qid = ?", quesid);
            // When a tmpques record exists for quesid its outcome is drawn; without one, only the
            // server's answer is marked.
            if(ttlist.size()>0){
                tmpques t=ttlist.get(0);

               // When getAns equals getUans, only the option lettered by getAnsval gets the tick
               // prefix and the true background.
               if(t.getAns().equals(t.getUans())) {


                   // Letters A to E map to options one to five; any other getAnsval value marks
                   // nothing.
                   if( t.getAnsval().equals("A")){ opt1.setTextColor(Color.WHITE); c1.setTextColor(Color.WHITE); opt1.setText(getString(R.string.listques_tick) +opt1txt); ll_opt1.setBackground(getDrawable(R.drawable.oval_opt_true));}
                   if( t.getAnsval().equals("B")){ opt2.setTextColor(Color.WHITE); c2.setTextColor(Color.WHITE); opt2.setText(getString(R.string.listques_tick) +opt2txt); ll_opt2.setBackground(getDrawable(R.drawable.oval_opt_true));}
                   if( t.getAnsval().equals("C")){ opt3.setTextColor(Color.WHITE); c3.setTextColor(Color.WHITE); opt3.setText(getString(R.string.listques_tick) +opt3txt); ll_opt3.setBackground(getDrawable(R.drawable.oval_opt_true));}
                   if( t.getAnsval().equals("D")){ opt4.setTextColor(Color.WHITE); c4.setTextColor(Color.WHITE); opt4.setText(getString(R.string.listques_tick) +opt4txt); ll_opt4.setBackground(getDrawable(R.drawable.oval_opt_true));}
                   if( t.getAnsval().equals("E")){ opt5.setTextColor(Color.WHITE); c5.setTextColor(Color.WHITE); opt5.setText(getString(R.string.listques_tick) +opt5txt); ll_opt5.setBackground(getDrawable(R.drawable.oval_opt_true));}



                }else{

                   // Options whose text equals getAns get the true background, without a tick.
                   if( t.getAns().equals(opt1txt)){ opt1.setTextColor(Color.WHITE); c1.setTextColor(Color.WHITE);ll_opt1.setBackground(getDrawable(R.drawable.oval_opt_true));}
                   if( t.getAns().equals(opt2txt)){ opt2.setTextColor(Color.WHITE); c2.setTextColor(Color.WHITE);ll_opt2.setBackground(getDrawable(R.drawable.oval_opt_true));}
                   if( t.getAns().equals(opt3txt)){ opt3.setTextColor(Color.WHITE); c3.setTextColor(Color.WHITE);ll_opt3.setBackground(getDrawable(R.drawable.oval_opt_true));}
                   if( t.getAns().equals(opt4txt)){ opt4.setTextColor(Color.WHITE); c4.setTextColor(Color.WHITE);ll_opt4.setBackground(getDrawable(R.drawable.oval_opt_true));}
                   if( t.getAns().equals(opt5txt)){ opt5.setTextColor(Color.WHITE); c5.setTextColor(Color.WHITE);ll_opt5.setBackground(getDrawable(R.drawable.oval_opt_true));}



                    // The lettered option then gets the tick and the false background. If it is
                    // also the getAns match, this later call wins and the option ends up drawn as
                    // false.
                    if( t.getAnsval().equals("A")){ opt1.setTextColor(Color.WHITE); c1.setTextColor(Color.WHITE); opt1.setText(getString(R.string.listques_tick) +opt1txt); ll_opt1.setBackground(getDrawable(R.drawable.oval_opt_false));}
                    if( t.getAnsval().equals("B")){ opt2.setTextColor(Color.WHITE); c2.setTextColor(Color.WHITE); opt2.setText(getString(R.string.listques_tick) +opt2txt); ll_opt2.setBackground(getDrawable(R.drawable.oval_opt_false));}
                    if( t.getAnsval().equals("C")){ opt3.setTextColor(Color.WHITE); c3.setTextColor(Color.WHITE); opt3.setText(getString(R.string.listques_tick) +opt3txt); ll_opt3.setBackground(getDrawable(R.drawable.oval_opt_false));}
                    if( t.getAnsval().equals("D")){ opt4.setTextColor(Color.WHITE); c4.setTextColor(Color.WHITE); opt4.setText(getString(R.string.listques_tick) +opt4txt); ll_opt4.setBackground(getDrawable(R.drawable.oval_opt_false));}
                    if( t.getAnsval().equals("E")){ opt5.setTextColor(Color.WHITE); c5.setTextColor(Color.WHITE); opt5.setText(getString(R.string.listques_tick) +opt5txt); ll_opt5.setBackground(getDrawable(R.drawable.oval_opt_false));}



                }
            }else{
                // Every option whose text equals the server answer is marked, so equal option
                // texts are all highlighted, and an answer matching none marks nothing.
                if(answertxt.equals(opt1txt)){ opt1.setTextColor(Color.WHITE);c1.setTextColor(Color.WHITE); ll_opt1.setBackground(getDrawable(R.drawable.oval_opt_true)); }
                if(answertxt.equals(opt2txt)){ opt2.setTextColor(Color.WHITE);c2.setTextColor(Color.WHITE); ll_opt2.setBackground(getDrawable(R.drawable.oval_opt_true)); }
                if(answertxt.equals(opt3txt)){ opt3.setTextColor(Color.WHITE);c3.setTextColor(Color.WHITE); ll_opt3.setBackground(getDrawable(R.drawable.oval_opt_true)); }
                if(answertxt.equals(opt4txt)){ opt4.setTextColor(Color.WHITE);c4.setTextColor(Color.WHITE); ll_opt4.setBackground(getDrawable(R.drawable.oval_opt_true)); }
                if(answertxt.equals(opt5txt)){ opt5.setTextColor(Color.WHITE);c5.setTextColor(Color.WHITE); ll_opt5.setBackground(getDrawable(R.drawable.oval_opt_true)); }
            }



    }


    /**
     * Resets all five rows to the neutral background and grey text, then shows or hides each row
     * by its text before padding is reapplied.
     */
    void optclear(){
       ll_opt1.setBackground(getDrawable(R.drawable.oval_exam_opt));
        ll_opt2.setBackground(getDrawable(R.drawable.oval_exam_opt));
        ll_opt3.setBackground(getDrawable(R.drawable.oval_exam_opt));
        ll_opt4.setBackground(getDrawable(R.drawable.oval_exam_opt));
        ll_opt5.setBackground(getDrawable(R.drawable.oval_exam_opt));

        opt1.setTextColor(Color.parseColor("#3d3d3d"));
        c1.setTextColor(Color.parseColor("#3d3d3d"));

        opt2.setTextColor(Color.parseColor("#3d3d3d"));
        c2.setTextColor(Color.parseColor("#3d3d3d"));

        opt3.setTextColor(Color.parseColor("#3d3d3d"));
        c3.setTextColor(Color.parseColor("#3d3d3d"));

        opt4.setTextColor(Color.parseColor("#3d3d3d"));
        c4.setTextColor(Color.parseColor("#3d3d3d"));

        opt5.setTextColor(Color.parseColor("#3d3d3d"));
        c5.setTextColor(Color.parseColor("#3d3d3d"));




        // options carrying the server's marker value are hidden
        if(!opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            ll_opt1.setVisibility(View.VISIBLE);
        }else{
            ll_opt1.setVisibility(View.INVISIBLE);
        }
        if(!opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            ll_opt2.setVisibility(View.VISIBLE);
        }else{
            ll_opt2.setVisibility(View.INVISIBLE);
        }
        if(!opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            ll_opt3.setVisibility(View.VISIBLE);
        }else{
            ll_opt3.setVisibility(View.INVISIBLE);
        }
        if(!opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            ll_opt4.setVisibility(View.VISIBLE);
        }else{
            ll_opt4.setVisibility(View.INVISIBLE);
        }
        if(!opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){
            ll_opt5.setVisibility(View.VISIBLE);
        }else{
            ll_opt5.setVisibility(View.INVISIBLE);
        }
       setoptpaddings();

    }


    void setoptpaddings(){

        // 15 dp converted to pixels for this display and rounded; at a density of 2.0 that is 30
        // px on every side.
        final int pxadd = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
        opt1.setPadding(pxadd,pxadd,pxadd,pxadd);
        opt2.setPadding(pxadd,pxadd,pxadd,pxadd);
        opt3.setPadding(pxadd,pxadd,pxadd,pxadd);
        opt4.setPadding(pxadd,pxadd,pxadd,pxadd);
        opt5.setPadding(pxadd,pxadd,pxadd,pxadd);
    }



    /**
     * Queues one asynchronous GET for the question set of tid; nothing is drawn until its response
     * is parsed.
     */
    void getquestions(){
        questionlist=new ArrayList<>();


        // The URL is built from the stored apicode preference and the tid received in the intent.
        StringRequest rs = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("listquestions", PreferencesManager.getPrefData(getApplicationContext(), "apicode"),tid), new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                try {

                    JSONObject response_json = new JSONObject(response);
                    JSONArray listquestions = response_json.getJSONArray("listquestions");


                    // Each element must carry all fourteen keys. A missing key throws
                    // JSONException, which skips sorucek, shows the connection message and leaves
                    // the partial list in questionlist.
                    for (int i = 0; i < listquestions.length(); i++) {

                        JSONObject to = listquestions.getJSONObject(i);
                        questionslist pal = new questionslist();

                        // Encoding to UTF-8 bytes and decoding them back yields the same string.
                        pal.setId(new String(to.getString("id").getBytes("UTF-8"), "UTF-8"));
                        pal.setQuestion(new String(to.getString("question").getBytes("UTF-8"), "UTF-8"));
                        pal.setAnswer(new String(to.getString("answer").getBytes("UTF-8"), "UTF-8"));
                        pal.setAds(new String(to.getString("ads").getBytes("UTF-8"), "UTF-8"));
                        pal.setOpt1(new String(to.getString("opt1").getBytes("UTF-8"), "UTF-8"));
                        pal.setOpt2(new String(to.getString("opt2").getBytes("UTF-8"), "UTF-8"));
                        pal.setOpt3(new String(to.getString("opt3").getBytes("UTF-8"), "UTF-8"));
                        pal.setOpt4(new String(to.getString("opt4").getBytes("UTF-8"), "UTF-8"));
                        pal.setOpt5(new String(to.getString("opt5").getBytes("UTF-8"), "UTF-8"));
                        pal.setC1(new String(to.getString("c1").getBytes("UTF-8"), "UTF-8"));
                        pal.setC2(new String(to.getString("c2").getBytes("UTF-8"), "UTF-8"));
                        pal.setC3(new String(to.getString("c3").getBytes("UTF-8"), "UTF-8"));
                        pal.setC4(new String(to.getString("c4").getBytes("UTF-8"), "UTF-8"));
                        pal.setC5(new String(to.getString("c5").getBytes("UTF-8"), "UTF-8"));

                        questionlist.add(pal);
                    }

                    // Runs only after the full list is built. An empty array makes get(0) throw
                    // inside this try, so only a message appears.
                    sorucek();
                } catch (Exception e) {
                    Toast.makeText(listquestions.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            // On a network error no message is shown and questionlist stays empty. Next then
            // returns on its null tag, and previous shows its first-question message.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // A new queue is created on every call.
        RequestQueue rq = Volley.newRequestQueue(getApplicationContext());
        rq.add(rs);
    }



    /**
     * Wires the four buttons. It is called once from inits right after the request is queued, so
     * taps can arrive before any question is shown.
     */
    void setclickevents(){
        //SORU BİLDİR
        exam_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offers the three report reasons as single-choice items, plus a cancel button
                // that only dismisses.
                AlertDialog.Builder builder=new AlertDialog.Builder(listquestions.this);
                builder.setTitle(getString(R.string.exam_alert_wq_title));

                final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(listquestions.this,android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt1));
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt2));
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt3));

                builder.setNegativeButton(getString(R.string.exam_alert_wq_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                        // The chosen item's display text is sent as the reason, together with
                        // quesid as it is at the moment of the pick.
                        final String selecttype=arrayAdapter.getItem(which);

                        RequestQueue rq= Volley.newRequestQueue(getApplicationContext());
                        StringRequest rs=new StringRequest(Request.Method.GET, URLGenerate.setWrongQuesURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode") ,quesid, selecttype), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject response_json=new JSONObject(response);
                                    // Only a msg of 1 shows the confirmation; any other value
                                    // shows nothing.
                                    if(Integer.parseInt(response_json.getString("msg"))==1){
                                        Toast.makeText(listquestions.this, getString(R.string.exam_wq_ok), Toast.LENGTH_SHORT).show();

                                    }
                                } catch (JSONException e) {
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
                        //SEND REQUEST
                        rq.add(rs);


                        }catch (SecurityException e){

                        }

                    }
                });


                builder.show();





            }
        });


        exam_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the first question a message is shown instead, so soruid never goes below 0.
                if(soruid==0){
                    Toast.makeText(listquestions.this, getString(R.string.exam_alert_fq), Toast.LENGTH_SHORT).show();
                }else{
                    soruid--;
                    sorucek();
                }

            }
        });

        exam_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No tag until a question is shown: nothing to move on from yet.
                if (exam_next.getTag() == null) return;
                // sorucek puts "Bitir" only on the last index, so the increment below never leaves
                // the list.
                if(exam_next.getTag().toString().contains("Bitir")){
                    bitir();
                }
                else{
                    soruid++;
                    sorucek();
                }
            }
        });


        favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored favourite for quesid: an existing row is deleted, otherwise
                // one is inserted. The icon is then switched to match the new state.
                if(favqueslog.find(favqueslog.class, "soruid = ?", quesid).size()>0){//ISSET
                    favqueslog.executeQuery("DELETE FROM favqueslog WHERE soruid=?;", quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
                }else{//ISNOTSET
                    favqueslog.executeQuery("INSERT INTO favqueslog (soruid) VALUES (?);", quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
