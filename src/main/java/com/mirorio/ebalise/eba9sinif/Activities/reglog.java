/*
 * Shows the entry screen with three text buttons. Register and log in each open their own
 * activity. The guest button asks the server for a guest account; on success it stores the
 * returned apicode in preferences, moves to splash and shows a success toast. Later screens such
 * as rndcategories and rndexamresult put that apicode into their request URLs. All three buttons
 * share one touch listener that swaps their oval background while they are pressed.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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

public class reglog extends AppCompatActivity {

    TextView btn_reg,btn_log,btn_guest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reglog);
        btn_reg = findViewById(R.id.btn_reg);
        btn_log = findViewById(R.id.btn_log);
        btn_guest = findViewById(R.id.btn_guest);

        btn_reg.setTypeface(TypefaceManager.Regular(reglog.this.getApplicationContext()));
        btn_log.setTypeface(TypefaceManager.Regular(reglog.this.getApplicationContext()));
        btn_guest.setTypeface(TypefaceManager.Regular(reglog.this.getApplicationContext()));

        // The touch handler only repaints the background and returns false, so the click listeners
        // set below still receive the tap.
        setOnTouchListener(btn_guest);
        setOnTouchListener(btn_log);
        setOnTouchListener(btn_reg);

        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(reglog.this,register.class);
            }
        });

        btn_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(reglog.this,login.class);
            }
        });

        btn_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a new Volley queue, so repeated taps can send several guest
                // requests at the same time.
                RequestQueue queue = Volley.newRequestQueue(reglog.this.getApplicationContext());
                StringRequest guestRequest = new StringRequest(Request.Method.GET, URLGenerate.setRegisterGuestURL("regviaguest"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try{
                                    JSONObject root = new JSONObject(response);
                                    String status = root.getString("msg");
                                    // Success requires a msg of exactly "1". Any other value, or a
                                    // body without msg or apicode, leaves the user on this screen
                                    // with no navigation and no message.
                                    if(status.equals("1")){
                                        // The apicode is saved before navigating because the next
                                        // screens read it from preferences to build their request
                                        // URLs.
                                        PreferencesManager.savePrefData(getApplicationContext(),"apicode",root.getString("apicode"));
                                        IntentManager.goActivity(reglog.this,splash.class);
                                        Toast.makeText(reglog.this, getString(R.string.alert_login_success), Toast.LENGTH_SHORT).show();

                                    }
                                }catch (JSONException ignored){}
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                queue.add(guestRequest);

            }
        });

    }

    @SuppressLint("ClickableViewAccessibility")
    void setOnTouchListener(View view){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP and ACTION_CANCEL both restore the normal oval, so dragging off the
                // button does not leave it looking pressed. Other actions, such as ACTION_MOVE,
                // keep whatever background is already set.
                int action = event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundResource(R.drawable.oval_reglog);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.drawable.oval_reglog_tick);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
