/*
 * Shows a profile screen built from stored values. onCreate inflates the layout and wires the
 * bottom bar and back arrow to other screens through IntentManager.goActivity. It then fills the
 * avatar, name and email from what PreferencesManager returns for the keys "avatar", "username"
 * and "email". The profile tab icon is set to its active drawable. Both the on-screen back arrow
 * and the system back button lead to MainActivity.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;

public class userprofile extends AppCompatActivity {

    /**
     * Looked up once in onCreate and kept as fields; only onCreate reads them.
     */
    TextView bar_title,username,email;
    ImageView bar_back,avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile);
        ImageView bar_main = findViewById(R.id.bar_main);
        ImageView bar_categories = findViewById(R.id.bar_categories);
        ImageView bar_leaderboard = findViewById(R.id.bar_leaderboard);
        ImageView bar_profile = findViewById(R.id.bar_profile);

        // Marks the profile tab as the current one; the other three tab icons keep whatever the
        // layout gives them.
        bar_profile.setImageResource(R.drawable.bottombar_userprofile_active);


        // Each bottom-bar tab starts its screen through IntentManager rather than building an
        // Intent here, so navigation behaviour stays in one helper.
        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(userprofile.this,categories.class);
            }
        });

        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(userprofile.this,leaderboard.class);
            }
        });

        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(userprofile.this,MainActivity.class);
            }
        });

        bar_title = findViewById(R.id.bar_title);
        bar_back = findViewById(R.id.bar_back);
        avatar = findViewById(R.id.avatar);
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);


        // Every text view on this screen uses the same SemiBold face from TypefaceManager.
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        username.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        email.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));


        // The back arrow goes to MainActivity, the same target as onBackPressed below, so both
        // ways back behave alike.
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(userprofile.this,MainActivity.class);
            }
        });

        // Glide loads whatever the "avatar" preference holds and crops it to a circle before
        // placing it in the ImageView.
        Glide.with(getApplicationContext()).load(PreferencesManager.getPrefData(getApplicationContext(),"avatar")).apply(RequestOptions.circleCropTransform()).into(avatar);
        username.setText(PreferencesManager.getPrefData(getApplicationContext(),"username"));
        email.setText(PreferencesManager.getPrefData(getApplicationContext(),"email"));
    }

    /**
     * Replaces the default back handling without calling super, so back always navigates to
     * MainActivity through IntentManager.
     */
    @Override
    public void onBackPressed() {
        IntentManager.goActivity(userprofile.this,MainActivity.class);
    }
}
