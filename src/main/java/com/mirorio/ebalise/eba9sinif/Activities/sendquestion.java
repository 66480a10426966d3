/*
 * Lets a signed-in user write a multiple-choice question and send it to the server. The question
 * and five option fields are checked, then sent with the stored apicode, the chosen correct-answer
 * label and a 0/1 flag in one Volley GET request. The flag lives in username; a tap on tv_check or
 * img_check flips it and swaps img_check's drawable. The answer and the failure paths each show a
 * toast. The bottom bar, the back arrow, the settings icon and the Back key all lead to other
 * screens through IntentManager.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

public class sendquestion extends AppCompatActivity {

    EditText opt1,opt2,opt3,opt4,opt5,ques;
    TextView send,bar_title,tv_check,trueans;
    ImageView bar_back,bat_settings,img_check;
    /**
     * Flag sent as the text "0" or "1". It starts at 0 and changes only through the toggle set up
     * by setUsername.
     */
    int username = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendquestion);

        // Bottom navigation icons shared with the other screens; note that bar_profile opens
        // earnjoker, not a profile screen.
        ImageView bar_main = findViewById(R.id.bar_main),
                bar_categories = findViewById(R.id.bar_categories),
                bar_leaderboard = findViewById(R.id.bar_leaderboard),
                bar_profile = findViewById(R.id.bar_profile);

        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(sendquestion.this, MainActivity.class);
            }
        });

        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(sendquestion.this, categories.class);
            }
        });

        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(sendquestion.this, leaderboard.class);

            }
        });

        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(sendquestion.this, earnjoker.class);

            }
        });


        bar_title = findViewById(R.id.bar_title);
        bar_back = findViewById(R.id.bar_back);
        bat_settings = findViewById(R.id.bat_settings);
        ques = findViewById(R.id.ques);
        opt1 = findViewById(R.id.opt1);
        opt2 = findViewById(R.id.opt2);
        opt3 = findViewById(R.id.opt3);
        opt4 = findViewById(R.id.opt4);
        opt5 = findViewById(R.id.opt5);
        trueans = findViewById(R.id.trueans);
        send = findViewById(R.id.send);
        tv_check = findViewById(R.id.tv_check);
        img_check = findViewById(R.id.img_check);


        // The title uses SemiBold, the text inputs and trueans use Light, and the two tappable
        // labels use Medium.
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        ques.setTypeface(TypefaceManager.Light(getApplicationContext()));
        opt1.setTypeface(TypefaceManager.Light(getApplicationContext()));
        opt2.setTypeface(TypefaceManager.Light(getApplicationContext()));
        opt3.setTypeface(TypefaceManager.Light(getApplicationContext()));
        opt4.setTypeface(TypefaceManager.Light(getApplicationContext()));
        opt5.setTypeface(TypefaceManager.Light(getApplicationContext()));
        trueans.setTypeface(TypefaceManager.Light(getApplicationContext()));
        send.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_check.setTypeface(TypefaceManager.Medium(getApplicationContext()));

        // tv_check and img_check get the same toggle, so a tap on the label or the icon flips the
        // one shared flag.
        setUsername(tv_check);
        setUsername(img_check);

        // The back arrow and the settings icon both open settings, as the Back key does.
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(sendquestion.this, settings.class);
            }
        });
        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(sendquestion.this, settings.class);
            }
        });

        // Opens a single-choice list of the five option labels. The chosen label is written into
        // trueans, and that text is later sent as the correct answer.
        trueans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(sendquestion.this);
                builderSingle.setTitle(getString(R.string.sq_alert_ques));
                // The order of these adds sets the index: row 0 is sq_opt1 and row 4 is sq_opt5.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(sendquestion.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add(getString(R.string.sq_opt1));
                arrayAdapter.add(getString(R.string.sq_opt2));
                arrayAdapter.add(getString(R.string.sq_opt3));
                arrayAdapter.add(getString(R.string.sq_opt4));
                arrayAdapter.add(getString(R.string.sq_opt5));


                builderSingle.setNegativeButton(getString(R.string.sq_alert_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The click index maps straight to the adapter item. A tap on the third row gives
                // which = 2, so the sq_opt3 label goes into trueans.
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String strName = arrayAdapter.getItem(which);
                            trueans.setText(strName);
                        } catch (SecurityException ignored) {
                        }
                    }
                });
                builderSingle.show();
            }
        });

        // Sends the question only if the question text and the first three options pass validate.
        // opt4, opt5 and trueans are not checked and are sent as they are, even when empty.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check runs only if the one before it passed, so only the first bad field
                // gets an error mark. If ques is "Hi" (2 chars), opt1 is not checked at all.
                if(validate(ques)) {
                    if(validate(opt1)) {
                        if(validate(opt2)) {
                            if(validate(opt3)) {
                                // A new queue is made on every tap. Each tap that passes the
                                // checks sends its own request.
                                RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                                // Argument order matters: apicode, question, options 1 to 5, the
                                // flag as "0"/"1", then the answer label text. URLGenerate builds
                                // the GET URL from them.
                                StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setSendUserQuesURL(
                                        PreferencesManager.getPrefData(getApplicationContext(), "apicode"),
                                        ques.getText().toString(),
                                        opt1.getText().toString(),
                                        opt2.getText().toString(),
                                        opt3.getText().toString(),
                                        opt4.getText().toString(),
                                        opt5.getText().toString(),
                                        String.valueOf(username),
                                        trueans.getText().toString()
                                ),
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                // The reply must be JSON with a "msg" field. If it
                                                // is not JSON or has no "msg", the JSONException is
                                                // caught and no toast is shown.
                                                try {
                                                    JSONObject object = new JSONObject(response);
                                                    String msg = object.getString("msg");
                                                    int finalmsg = Integer.parseInt(msg);
                                                    // Only msg "1" counts as success. Any other number,
                                                    // such as 0, shows the error toast.
                                                    if(finalmsg == 1){
                                                        Toast.makeText(sendquestion.this, getString(R.string.sq_alert_ok), Toast.LENGTH_SHORT).show();
                                                    }else{
                                                        Toast.makeText(sendquestion.this, getString(R.string.sq_alert_err), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e) {
                                                }
                                            }

                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Volley sends network failures, timeouts and non-2xx
                                        // statuses here, and all of them show the same error
                                        // toast.
                                        Toast.makeText(sendquestion.this, getString(R.string.sq_alert_err), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                queue.add(stringRequest);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only if the trimmed text has at least 5 characters. Empty input and short input
     * get different error strings. For example, "  abc " trims to "abc" (length 3) and fails with
     * reg_tv_err1, and "     " trims to "" and fails with reg_tv_err.
     */
    private boolean validate(EditText text) {
        if (text.getText().toString().trim().isEmpty()) {
            text.setError(getString(R.string.reg_tv_err));
            return false;
        } else if (text.getText().toString().trim().length() < 5) {
            text.setError(getString(R.string.reg_tv_err1));
            return false;
        }
        return true;
    }


    /**
     * Makes v flip username between 0 and 1 on each tap. The icon always changes on img_check,
     * whichever view was tapped.
     */
    void setUsername(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (username == 1) {
                    username = 0;
                    img_check.setImageDrawable(getDrawable(R.drawable.reg_check_off));
                } else{
                    username = 1;
                    img_check.setImageDrawable(getDrawable(R.drawable.reg_check_on));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to settings through IntentManager instead of the default finish.
        IntentManager.goActivity(sendquestion.this, settings.class);
    }
}
