/*
 * Shows a sign-in form, checks the email and password fields on the device, and posts them to the
 * login endpoint with Volley. onCreate binds the views, applies fonts, installs focus listeners
 * that restyle each field's frame, and wires the two text buttons. Tapping the login button runs
 * validate on the email, then on the password, then isValidEmail, and it calls signin only when
 * all three pass. signin puts the email into the request URL through URLGenerate and the password
 * into the POST form body, then turns the server's numeric msg code into a toast. On code 1 it
 * stores the returned apicode in preferences before opening splash, and the notifications and
 * rewards screens read that value back to build their URLs.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class login extends AppCompatActivity {
    TextView title, btn_login, logintxt;
    EditText email, password;
    LinearLayout ll_email, ll_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        title = findViewById(R.id.title);
        btn_login = findViewById(R.id.btn_login);
        logintxt = findViewById(R.id.logintxt);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        ll_email = findViewById(R.id.ll_email);
        ll_password = findViewById(R.id.ll_password);

        title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        email.setTypeface(TypefaceManager.Light(getApplicationContext()));
        password.setTypeface(TypefaceManager.Light(getApplicationContext()));
        logintxt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        btn_login.setTypeface(TypefaceManager.Book(getApplicationContext()));

        // Each field gets a focus listener that changes the background of its wrapping layout, not
        // of the EditText itself.
        setOnFocusChangeListener(email, ll_email);
        setOnFocusChangeListener(password, ll_password);
        logintxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(login.this, register.class);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nested ifs stop at the first failure, so a blank email is flagged before the
                // password is looked at. Only isValidEmail, which runs last, shows a toast; the
                // two length checks set inline errors.
                if (validate(email))
                    if (validate(password))
                        if (isValidEmail(email))
                            signin(email.getText().toString(), password.getText().toString());

            }
        });
    }
    /**
     * Creates a new request queue on every call and sends one POST. The email travels in the URL
     * from URLGenerate.setLoginURL, while getParams supplies only the password as a form field.
     * qpassword is final so the anonymous subclass can capture it.
     */
    void signin(String qmail, final String qpassword) {

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strRequest = new StringRequest(Request.Method.POST, URLGenerate.setLoginURL(qmail), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server sends msg as a string, which is parsed to an int. Codes 2 and 0
                    // pick different error texts and 1 means success; any other number falls
                    // through the switch and shows nothing.
                    int msg = Integer.parseInt(jsonObject.getString("msg"));
                    switch (msg) {
                        case 2:
                            Toast.makeText(login.this, getString(R.string.log_err3), Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // The apicode must be saved before leaving, because other screens read
                            // it from preferences under this same key to authorise their requests.
                            PreferencesManager.savePrefData(getApplicationContext(),"apicode", jsonObject.getString("apicode"));
                            Toast.makeText(login.this, getString(R.string.log_ok), Toast.LENGTH_SHORT).show();
                            IntentManager.goActivity(login.this, splash.class);
                            break;
                        case 0:
                            Toast.makeText(login.this, getString(R.string.log_err2), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException ignored) {
                    // A body that is not JSON, has no msg, or has no apicode on success gets the
                    // same connection-error toast as a network failure.
                    Toast.makeText(login.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures reach this listener and show the generic
                // connection-error text.
                Toast.makeText(login.this, getString(R.string.conn_err), Toast.LENGTH_SHORT).show();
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
     * Swaps the layout's background between the tick and the plain oval drawable as focus comes
     * and goes, so only the focused field looks highlighted.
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
     * Trims the text first, so a field holding only spaces counts as empty. It sets an inline
     * error and returns false for empty input or for fewer than five characters: "abcd" fails and
     * "abcde" passes. The length rule also applies to the email.
     */
    private boolean validate(EditText editm) {
        String input = editm.getText().toString().trim();
        if (input.isEmpty()) {
            editm.setError(getString(R.string.log_tv_err));
            return false;
        } else if (input.length() < 5) {
            editm.setError(getString(R.string.log_tv_err1));
            return false;
        }
        return true;
    }
    /**
     * Matches the trimmed text against the platform EMAIL_ADDRESS pattern. On a mismatch it shows
     * a toast rather than an inline error and returns false.
     */
    boolean isValidEmail(EditText editm) {
        CharSequence target = editm.getText().toString().trim();
        if (!TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.log_err1), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is overridden to open reglog through IntentManager instead of using the default
        // back behaviour.
        IntentManager.goActivity(login.this, reglog.class);
    }
}
