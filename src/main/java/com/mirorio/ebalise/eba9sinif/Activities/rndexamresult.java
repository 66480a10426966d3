/*
 * Shows the result of a random exam from six string extras: elapsed seconds, ds, ys, bos, cat and
 * point. It splits the seconds into hour, minute and second fields and displays point multiplied
 * by ds. It sends every stored tmpques answer to the server through sendpoint and records a row in
 * the rndexamlog table. The server reply refreshes the point, joker and exam count preferences;
 * rndcategories reads the joker balance to gate exams. A banner ad appears only when noads is "0".
 * Both the finish button and the back key return to rndcategories.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirorio.ebalise.eba9sinif.Dbmodels.rndexamlog;
import com.mirorio.ebalise.eba9sinif.Dbmodels.tmpques;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class rndexamresult extends AppCompatActivity {

    TextView tv_title, tv_subtitle, bitir,tv_point,timetxt,txt1,txt2,txt3,saniye,saat,dakika;

    String ds,ys,bos,saniyetxt,cat,point;
    /**
     * toplam holds the sum of ds, ys and bos set in onCreate. sendpoint reads it, so it must be
     * assigned before that call.
     */
    int toplam;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rndexamresult);

        tv_title = findViewById(R.id.tv_title);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_point = findViewById(R.id.tv_point);
        bitir = findViewById(R.id.bitir);
        timetxt = findViewById(R.id.timetxt);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        saniye = findViewById(R.id.saniye);
        saat = findViewById(R.id.saat);
        dakika = findViewById(R.id.dakika);

        tv_title.setTypeface(TypefaceManager.Light(this.getApplicationContext()));
        tv_subtitle.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));
        tv_point.setTypeface(TypefaceManager.SemiBold(this.getApplicationContext()));
        bitir.setTypeface(TypefaceManager.Light(this.getApplicationContext()));
        timetxt.setTypeface(TypefaceManager.Light(this.getApplicationContext()));
        txt1.setTypeface(TypefaceManager.Book(this.getApplicationContext()));
        txt2.setTypeface(TypefaceManager.Book(this.getApplicationContext()));
        txt3.setTypeface(TypefaceManager.Book(this.getApplicationContext()));
        saniye.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));
        saat.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));
        dakika.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));

        // The ad view is built in code and added to the adView frame; its unit id comes from the
        // banner preference.
        if(PreferencesManager.getPrefData(rndexamresult.this.getApplicationContext(),"noads").equals("0")) {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.LARGE_BANNER);
            mAdView.setAdUnitId(PreferencesManager.getPrefData(this.getApplicationContext(),"banner"));
            FrameLayout builderAdView = findViewById(R.id.adView);
            builderAdView.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        final Intent intent = getIntent();
        // If any of the six extras is missing, nothing is shown, sent or logged, and only the
        // finish button is wired.
        if (intent.hasExtra("saniye")&&intent.hasExtra("ds")&&intent.hasExtra("ys")&&intent.hasExtra("bos")&&intent.hasExtra("cat")&&intent.hasExtra("point")) {
            ds = intent.getStringExtra("ds");
            ys = intent.getStringExtra("ys");
            bos = intent.getStringExtra("bos");
            cat = intent.getStringExtra("cat");
            point = intent.getStringExtra("point");
            saniyetxt = intent.getStringExtra("saniye");
            try {
                TimeZone tz = TimeZone.getTimeZone("UTC");
                // Formatting the duration as a UTC time of day turns seconds into HH:mm:ss. For
                // example, 3725 seconds gives 3725000 ms and "01:02:05". Using UTC keeps the
                // device's zone offset out of the hours.
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                df.setTimeZone(tz);
                String time = df.format(new Date(Integer.parseInt(saniyetxt)*1000));
                String[] splitVals = time.split(":");
                saat.setText(splitVals[0]);
                dakika.setText(splitVals[1]);
                saniye.setText(splitVals[2]);
            }catch (Exception ignored){}
            // toplam becomes ds+ys+bos; for example, 7+2+1 gives 10. The shown score is point
            // times ds; for example, point 10 with ds 7 gives 70.
            int dsint = Integer.parseInt(ds);int ysint = Integer.parseInt(ys);int bosint = Integer.parseInt(bos);toplam=dsint+ysint+bosint;int finalpoint = Integer.parseInt(point)*dsint;
            tv_point.setText(String.valueOf(finalpoint));
            // The request is queued before the local insert and runs asynchronously, so the log
            // row is written whatever the reply turns out to be.
            sendpoint();

            // The log date uses the device's default locale and time zone, unlike the UTC
            // formatter above.
            @SuppressLint("SimpleDateFormat") String tarih = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

            // Values bind as parameters in the order cat, tarih, ds, ys, bos, puan, with puan
            // holding the computed score.
            String sqlinsert = "INSERT INTO rndexamlog (cat,tarih,ds,ys,bos,puan) VALUES (?,?,?,?,?,?);";
            rndexamlog.executeQuery(sqlinsert, cat, tarih, ds, ys, bos, String.valueOf(finalpoint));
        }
        bitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(rndexamresult.this,rndcategories.class);
            }
        });


    }


    /**
     * Builds {"answer":[...]} from every tmpques row, using each row's qid, ans, uans and ansval.
     * It Base64-encodes the UTF-8 JSON and passes the result, with the apicode, toplam and the
     * literal "random", to URLGenerate. With no rows the array is simply empty.
     */
    void sendpoint(){
        try{
            JSONObject myanswer = new JSONObject();
            JSONArray myanswers = new JSONArray();
            List<tmpques> results = tmpques.listAll(tmpques.class);
            if(results.size()>0){
                for (int i=0;i<results.size();i++) {
                    tmpques item = results.get(i);
                    JSONObject answer = new JSONObject();
                    answer.put("id",item.getQid());
                    answer.put("ans",item.getAns());
                    answer.put("uans",item.getUans());
                    answer.put("ansval",item.getAnsval());
                    myanswers.put(answer);
                }
            }
            myanswer.put("answer",myanswers);
            String encodedanswer = Base64.encodeToString(myanswer.toString().getBytes("UTF-8"), Base64.DEFAULT);
            RequestQueue queue = Volley.newRequestQueue(this.getApplicationContext());
            StringRequest sendRequest = new StringRequest(Request.Method.GET, URLGenerate.setSendAnsURL(PreferencesManager.getPrefData(this.getApplicationContext(),"apicode"),encodedanswer,String.valueOf(toplam),"random"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try{
                                JSONObject root = new JSONObject(response);
                                // msg must parse as an integer, and only 1 triggers the saves. If
                                // a later field is missing, the saves before it keep their new
                                // values and the rest are skipped.
                                int status = Integer.parseInt(root.getString("msg"));
                                if(status==1){
                                    PreferencesManager.savePrefData(rndexamresult.this.getApplicationContext(),"point",root.getString("point"));
                                    PreferencesManager.savePrefData(rndexamresult.this.getApplicationContext(),"joker",root.getString("joker"));
                                    PreferencesManager.savePrefData(rndexamresult.this.getApplicationContext(),"examcount",root.getString("examcount"));
                                    PreferencesManager.savePrefData(rndexamresult.this.getApplicationContext(),"examtrue",root.getString("examtrue"));
                                    PreferencesManager.savePrefData(rndexamresult.this.getApplicationContext(),"examfalse",root.getString("examfalse"));
                                }
                            }catch (Exception ignored){}
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            queue.add(sendRequest);
        }catch (Exception ignored){}
    }

    @Override
    public void onBackPressed() {
        // Back is routed to rndcategories through IntentManager instead of the default behaviour.
        IntentManager.goActivity(rndexamresult.this,rndcategories.class);
    }
}
