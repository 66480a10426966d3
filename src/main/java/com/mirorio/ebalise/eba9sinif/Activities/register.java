/*
 * Shows a sign-up form with username, email and password fields plus a privacy checkbox, and posts
 * the new account to the register endpoint with Volley. The button checks the length of the email,
 * password and username, then the email pattern, then the privacy flag, and calls signup only when
 * all of them pass. signup puts the email and username into the URL from
 * URLGenerate.setRegisterURL and sends only the password as a form field. It then turns the
 * server's msg code into a toast. On code 1 it saves the returned apicode to preferences and opens
 * splash, the same success path as login.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

public class register extends AppCompatActivity {
    TextView title, btn_login, tv_check, logintxt;
    ImageView reg_check;
    EditText username, email, password;
    LinearLayout ll_username, ll_email, ll_password;
    /**
     * privacy starts false and is changed only by the listeners that setPrivacy installs; signup
     * cannot run until it is true.
     */
    Boolean privacy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        title = findViewById(R.id.title);
        btn_login = findViewById(R.id.btn_login);
        tv_check = findViewById(R.id.tv_check);
        reg_check = findViewById(R.id.reg_check);
        logintxt = findViewById(R.id.logintxt);
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        ll_username = findViewById(R.id.ll_username);
        ll_email = findViewById(R.id.ll_email);
        ll_password = findViewById(R.id.ll_password);

        title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        username.setTypeface(TypefaceManager.Light(getApplicationContext()));
        email.setTypeface(TypefaceManager.Light(getApplicationContext()));
        password.setTypeface(TypefaceManager.Light(getApplicationContext()));
        tv_check.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        logintxt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        btn_login.setTypeface(TypefaceManager.Book(getApplicationContext()));

        // The label and the check icon toggle the same flag, so tapping either one has the same
        // effect.
        setPrivacy(tv_check);
        setPrivacy(reg_check);
        setOnFocusChangeListener(username, ll_username);
        setOnFocusChangeListener(email, ll_email);
        setOnFocusChangeListener(password, ll_password);

        logintxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(register.this, login.class);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks stop at the first failure, so a four-character username is flagged
                // only once the email and password pass. The privacy toast appears only when every
                // field is valid and the box is unticked.
                if (validate(email))
                    if (validate(password))
                        if (validate(username))
                            if (isValidEmail(email))
                                if (privacy)
                                    signup(username.getText().toString(), email.getText().toString(), password.getText().toString());
                                else
                                    Toast.makeText(register.this, getString(R.string.reg_err5), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Uses the same rule as the login screen but with the register error strings. After trimming,
     * empty input or fewer than five characters fails, and this also applies to the username:
     * "abcd" is rejected and "abcde" is accepted.
     */
    private boolean validate(EditText editm) {
        String input = editm.getText().toString().trim();
        if (input.isEmpty()) {
            editm.setError(getString(R.string.reg_tv_err));
            return false;
        } else if (input.length() < 5) {
            editm.setError(getString(R.string.reg_tv_err1));
            return false;
        }
        return true;
    }

    /**
     * Matches the trimmed text against the platform EMAIL_ADDRESS pattern. On a mismatch it shows
     * the reg_err6 toast and returns false.
     */
    boolean isValidEmail(EditText editm) {
        CharSequence target = editm.getText().toString().trim();
        if (!TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.reg_err6), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Builds a new queue and sends one POST. The username and email go into the URL, and getParams
     * puts only the password in the form body; qpassword is final so the anonymous subclass can
     * capture it.
     */
    void signup(String name, String qmail, final String qpassword) {

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strRequest = new StringRequest(Request.Method.POST, URLGenerate.setRegisterURL(qmail, name), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Codes 4, 3, 2 and 0 each select a different error string and 1 means
                    // success; any other value shows nothing.
                    int msg = Integer.parseInt(jsonObject.getString("msg"));
                    switch (msg) {
                        case 4:
                            Toast.makeText(register.this, getString(R.string.reg_err4), Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(register.this, getString(R.string.reg_err3), Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(register.this, getString(R.string.reg_err2), Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // The apicode is stored before splash opens, because later screens
                            // read it from preferences under this key.
                            PreferencesManager.savePrefData(getApplicationContext(),"apicode", jsonObject.getString("apicode"));
                            Toast.makeText(register.this, getString(R.string.reg_ok), Toast.LENGTH_SHORT).show();
                            IntentManager.goActivity(register.this, splash.class);
                            break;
                        case 0:
                            Toast.makeText(register.this, getString(R.string.reg_err1), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException ignored) {
                    // A body that is not JSON, or that lacks msg or, on success, apicode, gets the
                    // same toast as a network failure.
                    Toast.makeText(register.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show the generic connection-error text.
                Toast.makeText(register.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return Collections.singletonMap("password", qpassword);
            }
        };
        queue.add(strRequest);
    }

    /**
     * Swaps the wrapping layout's background between the tick and the plain oval drawable as the
     * field gains or loses focus.
     */
    void setOnFocusChangeListener(EditText editm, final LinearLayout ll_e) {
        editm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    ll_e.setBackgroundResource(R.drawable.oval_reg_edit_tick);
                else
                    ll_e.setBackgroundResource(R.drawable.oval_reg_edit);
            }
        });
    }

    /**
     * Every tap flips privacy and changes the reg_check image to match, so the flag and the icon
     * stay in step. The image changed is always reg_check, even when the tapped view is tv_check.
     */
    void setPrivacy(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (privacy) {
                    privacy = false;
                    reg_check.setImageDrawable(getDrawable(R.drawable.reg_check_off));
                } else {
                    privacy = true;
                    reg_check.setImageDrawable(getDrawable(R.drawable.reg_check_on));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is overridden to open reglog through IntentManager.
        IntentManager.goActivity(register.this, reglog.class);
    }
}
