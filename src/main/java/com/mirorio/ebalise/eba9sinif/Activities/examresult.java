/*
 * Shows a finished test's result from intent extras: correct, wrong and blank counts, a point
 * value per correct answer, the test id and elapsed seconds. The score is correct count times
 * point, and the seconds are split into hours, minutes and seconds. When the seconds extra is not
 * "0", sendpoint sends every stored tmpques answer to the server and the attempt is recorded
 * locally in examcat. A successful server reply overwrites the stored point, joker and exam
 * counter preferences. A banner ad is added only when the "noads" preference is "0".
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirorio.ebalise.eba9sinif.Dbmodels.examcat;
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

public class examresult extends AppCompatActivity {
    TextView tv_title, tv_subtitle,tv_point, bitir, timetxt, txt1, txt2, txt3, saniye, saat, dakika, sorularigor;
    /**
     * ds, ys and bos hold the correct, wrong and blank counts as text, and point holds the
     * per-correct value; all stay null if any expected extra is missing.
     */
    String ds,ys,bos,tid,point,saniyetxt;
    /**
     * Sum of the three counts, sent by sendpoint as the question total; it stays 0 when the extras
     * are missing.
     */
    int toplam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examresult);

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
        sorularigor = findViewById(R.id.sorularigor);

        tv_title.setTypeface(TypefaceManager.Light(getApplicationContext()));
        tv_subtitle.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_point.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bitir.setTypeface(TypefaceManager.Light(getApplicationContext()));
        timetxt.setTypeface(TypefaceManager.Light(getApplicationContext()));
        sorularigor.setTypeface(TypefaceManager.Light(getApplicationContext()));
        txt1.setTypeface(TypefaceManager.Book(getApplicationContext()));
        txt2.setTypeface(TypefaceManager.Book(getApplicationContext()));
        txt3.setTypeface(TypefaceManager.Book(getApplicationContext()));
        saniye.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        saat.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        dakika.setTypeface(TypefaceManager.Medium(getApplicationContext()));

        // The banner is built in code at LARGE_BANNER size with the unit id from preferences, then
        // placed inside the adView FrameLayout.
        if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.LARGE_BANNER);
            mAdView.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(), "banner"));
            FrameLayout adContainer = findViewById(R.id.adView);
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        Intent intent = getIntent();
        // All six extras must be present; otherwise nothing is computed, the score and time views
        // keep their layout text, and sorularigor passes the text "null" for each count.
        if(intent.hasExtra("saniye") && intent.hasExtra("ds") && intent.hasExtra("ys") && intent.hasExtra("bos") && intent.hasExtra("tid") && intent.hasExtra("point")){
            ds = intent.getStringExtra("ds");
            ys = intent.getStringExtra("ys");
            bos = intent.getStringExtra("bos");
            tid = intent.getStringExtra("tid");
            point = intent.getStringExtra("point");
            saniyetxt = intent.getStringExtra("saniye");

            try {
                // Seconds become milliseconds for a Date, and formatting it in UTC as HH:mm:ss
                // gives the elapsed clock. For example, 3725 becomes 01:02:05, and 86400 wraps to
                // 00:00:00. A non-numeric value leaves the time views unchanged.
                long  rawTime = (Integer.parseInt(saniyetxt) * 1000);
                TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
                SimpleDateFormat utcTimeFormatter = new SimpleDateFormat("HH:mm:ss");
                utcTimeFormatter.setTimeZone(utcTimeZone);
                String timeAsUTC = utcTimeFormatter.format(new Date(rawTime));
                String parsetime[] = timeAsUTC.split(":");
                saat.setText(parsetime[0]);
                dakika.setText(parsetime[1]);
                saniye.setText(parsetime[2]);

            } catch (Exception e) {
            }

            // These parses sit outside any try, so the counts and point must be numeric. For
            // example, ds 7 with point 5 shows 35.
            int dsint= Integer.parseInt(ds);
            // For example, 7 correct, 2 wrong and 1 blank give toplam 10.
            toplam= dsint+ Integer.parseInt(ys)+Integer.parseInt(bos);
            int pointint = Integer.parseInt(point);
            tv_point.setText(String.valueOf((dsint * pointint)));



            // A seconds value of "0" skips both the server submission and the local record. The
            // extras passed to listquestions use that value.
            if(!saniyetxt.equals("0")) {
                sendpoint();
                // The date is stored as day-month-year text, formatted with the device locale.
                String tarih = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                // If a row for this tid already exists, the solve count goes up by one and the
                // date and counts are overwritten; otherwise a row is inserted with a solve count
                // of 1.
                if (examcat.find(examcat.class, "tid = ?", tid).size() > 0) {
                    examcat.executeQuery("UPDATE examcat SET cozulme=cozulme+1 , tarih=? ,ds=?, ys=?, bos=? WHERE tid=? ", tarih, ds, ys, bos, tid);
                } else {
                    examcat.executeQuery("INSERT INTO examcat (tid,tarih,ds,ys,bos,cozulme) VALUES (?,?,?,?,?,1);", tid, tarih, ds, ys, bos);
                }
            }

        }

        bitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(examresult.this, categories.class);
            }
        });
        sorularigor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same counts, tid and point along, but with saniye "0".
                Intent intent = new Intent(examresult.this, listquestions.class);
                intent.putExtra("ds", String.valueOf(ds));
                intent.putExtra("ys", String.valueOf(ys));
                intent.putExtra("bos", String.valueOf(bos));
                intent.putExtra("tid", tid);
                intent.putExtra("point", point);
                intent.putExtra("saniye", "0");
                startActivity(intent);
            }
        });

    }


    /**
     * Builds {"answer":[{id,ans,uans,ansval},...]} from every tmpques row, Base64-encodes the
     * UTF-8 JSON, and sends it in a GET URL from setSendAnsURL together with the api code, toplam
     * and tid.
     */
    void sendpoint(){
        try {
            JSONObject jso = new JSONObject();
            JSONArray jsa = new JSONArray();
            List<tmpques> results = tmpques.listAll(tmpques.class);
            // An empty tmpques table still sends an empty answer array.
            if (results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    tmpques tmpque = results.get(i);
                    JSONObject jsn = new JSONObject();
                    jsn.put("id", tmpque.getQid());
                    jsn.put("ans", tmpque.getAns());
                    jsn.put("uans", tmpque.getUans());
                    jsn.put("ansval", tmpque.getAnsval());
                    jsa.put(jsn);
                }
            }
            jso.put("answer", jsa);

            // Encoding makes the JSON text safe to embed in the URL built by setSendAnsURL.
            String outputData = Base64.encodeToString(jso.toString().getBytes("UTF-8"), Base64.DEFAULT);

            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URLGenerate.setSendAnsURL(PreferencesManager.getPrefData(getApplicationContext(), "apicode"), outputData,String.valueOf(toplam),tid ),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int msg = Integer.parseInt(json.getString("msg"));
                                // Only msg 1 updates the five stored values; any other msg or a
                                // parse failure leaves them as they were.
                                if (msg == 1) {
                                    PreferencesManager.savePrefData(getApplicationContext(), "point", json.getString("point"));
                                    PreferencesManager.savePrefData(getApplicationContext(), "joker", json.getString("joker"));
                                    PreferencesManager.savePrefData(getApplicationContext(), "examcount", json.getString("examcount"));
                                    PreferencesManager.savePrefData(getApplicationContext(), "examtrue", json.getString("examtrue"));
                                    PreferencesManager.savePrefData(getApplicationContext(), "examfalse", json.getString("examfalse"));
                                }
                            } catch (Exception e) {
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only network failures are reported to the user; a bad reply body fails
                    // silently.
                    Toast.makeText(examresult.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
                }
            });
            queue.add(stringRequest);
        }catch (Exception e){}
    }
    @Override
    public void onBackPressed() {
        // Back returns to the categories screen rather than to the test that led here.
        IntentManager.goActivity(this, categories.class);
    }
}
