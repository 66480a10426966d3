/*
 * Shows a server page in a WebView for uploading an avatar, and fills that page's file input with
 * a photo picked from storage or taken with the camera. The WebChromeClient stores the page's
 * callback in mUploadMessages and opens a chooser. onActivityResult hands the chosen URIs back
 * through handleUploadMessages, which answers the callback once and then clears it. The
 * WebViewClient reads each finished page's markup; when the loaded URL contains "avatardb", it
 * goes to splash if the page holds "msg:1" and to settings otherwise. Load errors and the back
 * button also lead to settings.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.IntentManager;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import java.io.File;

public class avatarupload extends AppCompatActivity {
    TextView bar_title;
    ImageView bar_back;
    WebView webview;
    /**
     * Single-URI form of the page's file callback. onActivityResult checks it before
     * mUploadMessages, and when it is set, handleUploadMessage answers it with one URI.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the WebView's file callback from the moment the chooser opens until it is answered,
     * and is nulled after each answer. A result arriving with no pending callback is therefore
     * ignored.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Content URI of the file the camera is asked to write. It becomes the result when the
     * returned intent carries no data.
     */
    private Uri mCapturedImageURI = null;
    private final static int FILECHOOSER_RESULTCODE = 1;
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatarupload);
        bar_title = findViewById(R.id.bar_title);

        bar_back = findViewById(R.id.bar_back);
        webview = findViewById(R.id.webview);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(avatarupload.this, settings.class);
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // The page URL is built from the stored "apicode" preference value.
        webview.loadUrl(URLGenerate.setAvatarUploadURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode")));
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // ---------------- process webview error here -----------------

                webview.loadUrl("about:blank");  //Clear webview
                // After the view is blanked, the user is sent to settings, so a failed page is
                // never left on screen.
                IntentManager.goActivity(avatarupload.this, settings.class);
            }
            @Override
            public void onPageFinished(WebView view, String url) {

                try {

                    // The script returns the whole document markup wrapped in an html tag. WebView
                    // delivers it to onReceiveValue as a JSON-encoded string, and the contains
                    // checks below search that text as is.
                    webview.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                            // Only pages whose URL contains "avatardb" cause navigation; any other
                            // page simply stays loaded.
                            if (webview.getUrl().contains("avatardb")) {
                                // Page text containing "msg:1" counts as success: the app returns
                                // to splash and shows avatar_ok. Any other avatardb page sends the
                                // user to settings with no message.
                                if (s.contains("msg:1")) {
                                    IntentManager.goActivity(avatarupload.this, splash.class);
                                    Toast.makeText(avatarupload.this,getString(R.string.avatar_ok),Toast.LENGTH_SHORT).show();
                                } else {
                                    IntentManager.goActivity(avatarupload.this, settings.class);
                                }
                            }

                            //Get the source code of webiste, which was stored in s as a string.
                        }
                    });

                } catch (Exception e) {}


            }

        });
        webview.setWebChromeClient(new WebChromeClient()
        {
            public boolean onShowFileChooser(WebView view,
                                             ValueCallback<Uri[]> filePath,
                                             WebChromeClient.FileChooserParams fileChooserParams)
            {
                // The callback is kept so onActivityResult can answer it. Returning true tells the
                // WebView that the app will deliver the result itself.
                mUploadMessages = filePath;
                openImageChooser();
                return true;
            }
        });
    }
    /**
     * Builds a chooser that lists the image pickers for ACTION_GET_CONTENT and adds camera capture
     * as an extra initial option. The photo is written to a new JPEG in a folder under the public
     * Pictures directory, named from the current time; at 1700000000000 ms the file is
     * IMG_1700000000000.jpg. The answer comes back in onActivityResult with
     * FILECHOOSER_RESULTCODE.
     */
    private void openImageChooser() {
        try {
            File imageStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES)
                    , "FolderName");

            if (!imageStorageDir.exists()) {
                // Create the picture folder
                imageStorageDir.mkdirs();
            }

            // Create camera captured image file path and name
            File file = new File(
                    imageStorageDir + File.separator + "IMG_"
                            + String.valueOf(System.currentTimeMillis())
                            + ".jpg");

            // A content URI from the app's FileProvider: the system refuses file URIs in intents.
            mCapturedImageURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

            // Camera capture image intent
            final Intent captureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            // EXTRA_OUTPUT makes the camera write the full image to this URI. A camera app may
            // then return no data, a case handleUploadMessages covers.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");


            // Create file chooser intent
            Intent chooserIntent = Intent.createChooser(i, "Resim Sec");

            // Set camera intent to file chooser
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS
                    , new Parcelable[] { captureIntent });

            // On select image call onActivityResult method of activity
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }
        catch(Exception e) {
            e.printStackTrace();
            // The page's file input waits for an answer until it is given one.
            mUploadMessages.onReceiveValue(null);
            mUploadMessages = null;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for the chooser request are handled, and they are dropped when neither
        // callback is pending.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == this.mUploadMessage && null == this.mUploadMessages) {
                return;
            }
            if (null != this.mUploadMessage) {
                handleUploadMessage(requestCode, resultCode, intent);
            }
            else if (null != this.mUploadMessages) {
                handleUploadMessages(requestCode, resultCode, intent);
            }
        }
    }
    /**
     * Maps the result to one URI: null when the user cancelled, otherwise the intent's data, or
     * the camera file URI when no intent came back. The callback is cleared after answering.
     */
    private void handleUploadMessage(final int requestCode, final int resultCode
            , final Intent intent) {
        Uri result = null;

        try {
            if (resultCode != RESULT_OK) {
                result = null;
            } else {

                result = intent == null ? mCapturedImageURI : intent.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
    }
    /**
     * Maps the result to a URI array for the page. A cancelled chooser gives null, which the
     * WebView takes as nothing chosen.
     */
    private void handleUploadMessages(final int requestCode, final int resultCode
            , final Intent intent) {
        Uri[] results = null;
        try {
            if (resultCode != RESULT_OK) {
                results = null;
            } else {
                // A camera app may return an intent without data: the photo is then in the file
                // prepared for it.
                if (intent != null && (intent.getData() != null || intent.getClipData() != null)) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Each clip item becomes one array slot; for three picked images the array
                    // holds three URIs in pick order.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A data string overrides the clip list. An intent carrying both yields a
                    // single-element array from the data.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                } else {
                    results = new Uri[]{mCapturedImageURI};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Answered even when results is null or an exception occurred, so the page's file input
        // always gets a reply.
        mUploadMessages.onReceiveValue(results);
        mUploadMessages = null;
    }
    /**
     * Back always opens settings instead of popping the activity stack.
     */
    public void onBackPressed(){
        IntentManager.goActivity(avatarupload.this,settings.class);
    }
}
