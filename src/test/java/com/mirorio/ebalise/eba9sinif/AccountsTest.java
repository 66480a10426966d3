/*
 * Drives the account and home flows end to end under Robolectric against the server App starts.
 * Each test starts from splash and follows every screen the app opens through app.next, or reads a
 * started intent through app.started. It then clicks views and types into fields, and checks
 * screen classes, visible texts, stored preferences, toasts and what the server recorded. The
 * expected accounts, codes and replies are the ones that server answers with. app, context, text
 * and assertToast come from AppCase.
 */
package com.mirorio.ebalise.eba9sinif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirorio.ebalise.eba9sinif.Activities.Haberler;
import com.mirorio.ebalise.eba9sinif.Activities.MainActivity;
import com.mirorio.ebalise.eba9sinif.Activities.avatarupload;
import com.mirorio.ebalise.eba9sinif.Activities.categories;
import com.mirorio.ebalise.eba9sinif.Activities.earnjoker;
import com.mirorio.ebalise.eba9sinif.Activities.favquestions;
import com.mirorio.ebalise.eba9sinif.Activities.konucategories;
import com.mirorio.ebalise.eba9sinif.Activities.leaderboard;
import com.mirorio.ebalise.eba9sinif.Activities.notifications;
import com.mirorio.ebalise.eba9sinif.Activities.oduller;
import com.mirorio.ebalise.eba9sinif.Activities.reglog;
import com.mirorio.ebalise.eba9sinif.Activities.rndcategories;
import com.mirorio.ebalise.eba9sinif.Activities.sendquestion;
import com.mirorio.ebalise.eba9sinif.Activities.settings;
import com.mirorio.ebalise.eba9sinif.Activities.splash;
import com.mirorio.ebalise.eba9sinif.Activities.userprofile;
import com.mirorio.ebalise.eba9sinif.Activities.wvpage;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppCase {

    /**
     * Goes through PreferencesManager, so a comparison with "" shows that a key was never saved,
     * as in the ban test.
     */
    String pref(String key) {
        return PreferencesManager.getPrefData(context, key);
    }

    /**
     * Only sets the field's text; the screen acts on it only when its button is clicked.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Compares exact classes, so a subclass of the expected screen would fail.
     */
    static void assertScreen(Class<?> expected, Activity actual) {
        assertEquals(expected, actual.getClass());
    }

    @Test
    public void splashWithoutApiCodeGoesToReglog() {
        app.start(null);
        assertNull(app.started()); // the splash shows first, without blocking the main thread
        // app.next lets the phone's clock run until splash starts a screen; with no api code
        // saved, that screen is reglog.
        Activity screen = app.next();
        assertScreen(reglog.class, screen);
        // texts lists the visible non-empty TextViews in tree order, so this also checks that the
        // three buttons appear in this order and that nothing else with text is shown.
        assertEquals("[Kayıt Ol, Giriş Yap, Misafir Olarak Devam Et]", App.texts(screen).toString());
    }

    @Test
    public void splashSavesTheConfigAndOpensHome() {
        // The server knows mehmet-kod, and splash stores the account it returns before opening
        // home, so the preferences can be checked once home is up.
        app.start("mehmet-kod");
        Activity home = app.next();
        assertScreen(MainActivity.class, home);
        assertEquals("mehmet", pref("username"));
        assertEquals("mehmet@ornek.com", pref("email"));
        assertEquals("130", pref("point"));
        assertEquals("2", pref("rank"));
        assertEquals("2", pref("joker5050"));
        assertEquals("reklamsiz_paket", pref("noadscode"));
        assertTrue(App.texts(home).contains("mehmet"));
        // The header reads the "joker" key, not "joker5050", so it shows 4 while joker5050 holds
        // 2.
        assertTrue(App.texts(home).contains("Joker: 4"));
    }

    @Test
    public void anApiCodeTheServerDoesNotKnowGoesToReglog() {
        // An api code the server does not recognize sends splash to reglog, as if none had been
        // saved.
        app.start("silinmis-kod");
        assertScreen(reglog.class, app.next());
    }

    @Test
    public void aBannedAccountIsSentBackToReglog() {
        app.start("kotu-kod");
        Activity screen = app.next();
        assertScreen(reglog.class, screen);
        // splash tells reglog about a ban through the "ban" extra with value "1", shows the ban
        // toast, and stores no username.
        assertEquals("1", screen.getIntent().getStringExtra("ban"));
        assertEquals(context.getString(R.string.splash_ban), ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("username"));
    }

    @Test
    public void guestEntryGetsAnApiCodeAndOpensHome() {
        app.start(null);
        app.next().findViewById(R.id.btn_guest).performClick();
        assertScreen(splash.class, app.next());
        // The guest button gets an api code from the server before splash opens again, so the code
        // is already stored when splash is picked up.
        assertFalse(pref("apicode").isEmpty());
        assertScreen(MainActivity.class, app.next());
        assertEquals("guest", pref("logintype"));
        // A guest account starts with 5 jokers.
        assertEquals("5", pref("joker"));
    }

    /**
     * Opens reglog from a fresh start, taps register and returns the register form, whose submit
     * button is also btn_login.
     */
    Activity registerScreen() {
        app.start(null);
        app.next().findViewById(R.id.btn_reg).performClick();
        return app.next();
    }

    @Test
    public void registerChecksItsFieldsInOrder() {
        Activity screen = registerScreen();
        // The checks run one at a time. An empty form flags the email field. With a valid email,
        // the three-letter password is flagged next. With every field filled, a malformed email
        // gives reg_err6 as a toast instead of a field error. A well-formed email with tv_check
        // never clicked gives reg_err5.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(context.getString(R.string.reg_tv_err), ((EditText) screen.findViewById(R.id.email)).getError().toString());
        type(screen, R.id.email, "yeni@ornek.com");
        type(screen, R.id.password, "abc");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(context.getString(R.string.reg_tv_err1), ((EditText) screen.findViewById(R.id.password)).getError().toString());
        type(screen, R.id.email, "yeniornek");
        type(screen, R.id.password, "sifre123");
        type(screen, R.id.username, "yenikisi");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(context.getString(R.string.reg_err6), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.email, "yeni@ornek.com");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(context.getString(R.string.reg_err5), ShadowToast.getTextOfLatestToast());
        // None of these checks starts a screen.
        assertNull(app.started());
    }

    @Test
    public void registerTakesTheServersReplies() {
        Activity screen = registerScreen();
        // tv_check is clicked once up front, so the server's replies decide each outcome: a taken
        // email gives reg_err2, a taken username gives reg_err3, and new values give reg_ok.
        screen.findViewById(R.id.tv_check).performClick();
        type(screen, R.id.email, "ayse@ornek.com");
        type(screen, R.id.password, "sifre123");
        type(screen, R.id.username, "yenikisi");
        screen.findViewById(R.id.btn_login).performClick();
        assertToast(R.string.reg_err2);
        type(screen, R.id.email, "yeni@ornek.com");
        type(screen, R.id.username, "mehmet");
        screen.findViewById(R.id.btn_login).performClick();
        assertToast(R.string.reg_err3);
        type(screen, R.id.username, "yenikisi");
        screen.findViewById(R.id.btn_login).performClick();
        assertToast(R.string.reg_ok);
        // A successful register restarts at splash, which then opens home with the new account
        // stored.
        assertScreen(splash.class, app.next());
        assertScreen(MainActivity.class, app.next());
        assertEquals("yenikisi", pref("username"));
        assertEquals("yeni@ornek.com", pref("email"));
    }

    @Test
    public void loginTakesTheServersReplies() {
        app.start(null);
        app.next().findViewById(R.id.btn_log).performClick();
        Activity screen = app.next();
        // A wrong password for a known email gives log_err2, an unknown email gives log_err3, and
        // the right pair gives log_ok, followed by splash and home.
        type(screen, R.id.email, "ayse@ornek.com");
        type(screen, R.id.password, "yanlis12");
        screen.findViewById(R.id.btn_login).performClick();
        assertToast(R.string.log_err2);
        type(screen, R.id.email, "kimse@ornek.com");
        screen.findViewById(R.id.btn_login).performClick();
        assertToast(R.string.log_err3);
        type(screen, R.id.email, "ayse@ornek.com");
        type(screen, R.id.password, "ayse123");
        screen.findViewById(R.id.btn_login).performClick();
        assertToast(R.string.log_ok);
        assertScreen(splash.class, app.next());
        assertScreen(MainActivity.class, app.next());
        assertEquals("ayse", pref("username"));
    }

    /**
     * Starts with ayse's api code and returns the home screen that splash opens.
     */
    Activity home() {
        app.start("ayse-kod");
        return app.next();
    }

    @Test
    public void homeOpensEveryScreenItLeadsTo() {
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.bar_categories, R.id.bar_leaderboard, R.id.bar_profile, R.id.btn_konu, R.id.btn_rnd,
                R.id.btn_fav, R.id.btn_notifi, R.id.btn_oduller, R.id.btn_profile, R.id.btn_settings, R.id.btn_yarisma};
        Class<?>[] screens = {categories.class, leaderboard.class, earnjoker.class, konucategories.class, rndcategories.class,
                favquestions.class, notifications.class, oduller.class, userprofile.class, settings.class, wvpage.class};
        Activity home = home();
        assertEquals(R.drawable.bottombar_main_active, shadowOf(((ImageView) home.findViewById(R.id.bar_main)).getDrawable()).getCreatedFromResId());
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Each call takes one intent off the started queue, so every click is matched with the
            // intent it produced.
            Intent started = app.started();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The contest entry is then launched for real, to check that wvpage titles itself Yarışma
        // and loads a URL carrying page=yarisma.
        home.findViewById(R.id.btn_yarisma).performClick();
        Activity page = app.next();
        assertEquals("Yarışma", text(page, R.id.bar_title));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().contains("page=yarisma"));
    }

    @Test
    public void aBookCoverOpensItsPage() {
        RecyclerView books = home().findViewById(R.id.kitaplar);
        assertEquals(3, books.getAdapter().getItemCount());
        // The RecyclerView has no child views until it is measured and laid out; 1000 by 500
        // pixels is enough to lay out the second cover.
        books.measure(0, 0);
        books.layout(0, 0, 1000, 500);
        // The second cover opens Haberler titled Fizik, with an address ending in id=2, that
        // book's page entry.
        books.getChildAt(1).findViewById(R.id.imageViewResim).performClick();
        Activity page = app.next();
        assertScreen(Haberler.class, page);
        assertEquals("Fizik", text(page, R.id.bar_title));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.contains("page=kitap") && url.endsWith("id=2"));
        // The back arrow only finishes Haberler.
        page.findViewById(R.id.bar_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void profileShowsTheStoredAccount() {
        home().findViewById(R.id.btn_profile).performClick();
        Activity profile = app.next();
        // The profile shows the username and email that splash stored for ayse.
        assertEquals("ayse", text(profile, R.id.username));
        assertEquals("ayse@ornek.com", text(profile, R.id.email));
    }

    @Test
    public void settingsKeepTheTogglesAndOpenTheLinks() {
        home().findViewById(R.id.btn_settings).performClick();
        Activity screen = app.next();
        // Sound and notification are each toggled once, then settings is left and reopened, so the
        // drawables are read from a fresh screen: sound ends on, notification off, and sound is
        // stored as true.
        screen.findViewById(R.id.ll_sound).performClick();
        screen.findViewById(R.id.ll_notifi).performClick();
        // Back from settings opens home again, which app.next picks up.
        screen.findViewById(R.id.bar_back).performClick();
        app.next().findViewById(R.id.btn_settings).performClick();
        screen = app.next();
        assertEquals(R.drawable.settings_toggle_on, shadowOf(((ImageView) screen.findViewById(R.id.img_sound)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.settings_toggle_off, shadowOf(((ImageView) screen.findViewById(R.id.img_notifi)).getDrawable()).getCreatedFromResId());
        assertTrue(PreferencesManager.getBoolPrefData(context, "sound", false));
        // Rate us starts a VIEW intent with the market details URI for this package.
        screen.findViewById(R.id.ll_rateus).performClick();
        Intent market = app.started();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.mirorio.ebalise.eba9sinif", market.getDataString());
        // links and screens are parallel arrays, like the home entries above.
        int[] links = {R.id.ll_joker, R.id.ll_avatar, R.id.ll_sendques, R.id.ll_hakkimizda};
        Class<?>[] screens = {earnjoker.class, avatarupload.class, sendquestion.class, wvpage.class};
        for (int i = 0; i < links.length; i++) {
            screen.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), app.started().getComponent().getClassName());
        }
        screen.findViewById(R.id.ll_hakkimizda).performClick();
        Activity page = app.next();
        assertEquals("Hakkımızda", text(page, R.id.bar_title));
        // Back from the Hakkımızda page opens settings again rather than only closing the page.
        page.onBackPressed();
        assertScreen(settings.class, app.next());
    }

    @Test
    public void wvpageWithoutAPageGoesHome() {
        // With no page extra, wvpage opens home.
        app.launch(new Intent(context, wvpage.class));
        assertEquals(MainActivity.class.getName(), app.started().getComponent().getClassName());
    }

    @Test
    public void avatarUploadChangesTheAvatar() throws Exception {
        home().findViewById(R.id.btn_settings).performClick();
        app.next().findViewById(R.id.ll_avatar).performClick();
        Activity screen = app.next();
        WebView web = screen.findViewById(R.id.webview);
        // The page the WebView loads is fetched directly to read the form's action path.
        String form = get(shadowOf(web).getLastLoadedUrl());
        // The regex keeps the action attribute's value after its leading slash and matches across
        // lines because of (?s); if no action attribute is found, the whole page is left
        // unchanged.
        String action = form.replaceAll("(?s).*action=\"/([^\"]*)\".*", "$1");
        String before = pref("avatar");
        // what the WebView does when the user picks an image and submits the form
        String result = postImage(app.server.baseURL() + action);
        // The server's reply to a successful upload contains msg:1.
        assertTrue(result.contains("msg:1"));
        // The WebView is pointed at the action address and told the page finished; the screen
        // evaluates JavaScript then, and its callback is fed the upload's reply as the script's
        // result.
        web.loadUrl(app.server.baseURL() + action);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        @SuppressWarnings("unchecked")
        ValueCallback<String> page = (ValueCallback<String>) shadowOf(web).getLastEvaluatedJavascriptCallback();
        page.onReceiveValue(result);
        // On success the screen shows avatar_ok and restarts at splash; once splash reaches home,
        // the stored avatar has changed and carries a ?v= query.
        assertToast(R.string.avatar_ok);
        assertScreen(splash.class, app.next());
        app.next();
        assertFalse(before.equals(pref("avatar")));
        assertTrue(pref("avatar").contains("?v="));
    }

    @Test
    public void aCameraPhotoReachesThePageAsTheAppsOwnFile() {
        // as on a phone, the public folders lie in external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        home().findViewById(R.id.btn_settings).performClick();
        app.next().findViewById(R.id.ll_avatar).performClick();
        Activity screen = app.next();
        WebView web = screen.findViewById(R.id.webview);
        Uri[][] picked = new Uri[1][];
        // The callback records the Uris the screen hands back for the file chooser.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        // The screen starts a chooser for a result, and its first initial intent is a camera
        // capture whose output must be a content Uri.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // the camera app answers with an intent that has no data
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        // With no data in the result, the camera's output Uri must come back as the single pick.
        assertEquals(photo, picked[0][0]);
    }

    /**
     * Reads a whole response body as UTF-8.
     */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Builds a multipart/form-data body by hand with the boundary sinir: one part named avatar,
     * with filename ben.png and type image/png, holding a few bytes.
     */
    static String postImage(String url) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=sinir");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--sinir\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\"ben.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The closing boundary ends with two extra dashes, as multipart requires.
        body.write("\r\n--sinir--\r\n".getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toByteArray());
        }
        // getInputStream throws for an HTTP error status, so a rejected upload fails the test
        // here.
        try (InputStream in = post.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void sendQuestionChecksInOrderAndTheServerStoresIt() {
        home().findViewById(R.id.btn_settings).performClick();
        app.next().findViewById(R.id.ll_sendques).performClick();
        Activity screen = app.next();
        // An empty send flags the question field first.
        screen.findViewById(R.id.send).performClick();
        assertNotNull(((EditText) screen.findViewById(R.id.ques)).getError());
        type(screen, R.id.ques, "Bir üçgenin iç açıları toplamı kaçtır?");
        type(screen, R.id.opt1, "90 derece");
        type(screen, R.id.opt2, "120");
        screen.findViewById(R.id.send).performClick();
        // "120" in option two gets reg_tv_err1, while option three, though empty, gets no error,
        // so only the first failing field is flagged.
        assertEquals(context.getString(R.string.reg_tv_err1), ((EditText) screen.findViewById(R.id.opt2)).getError().toString());
        assertNull(((EditText) screen.findViewById(R.id.opt3)).getError());
        type(screen, R.id.opt2, "180 derece");
        type(screen, R.id.opt3, "360 derece");
        screen.findViewById(R.id.trueans).performClick();
        // Picking row 1 in the answer dialog sets the shown answer to B.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("B", text(screen, R.id.trueans));
        // With img_check clicked, the send reaches the server, which records one question with
        // trueans B, the typed text and the username "1".
        screen.findViewById(R.id.img_check).performClick();
        screen.findViewById(R.id.send).performClick();
        assertToast(R.string.sq_alert_ok);
        assertEquals(1, app.server.sentQuestions.size());
        assertEquals("B", app.server.sentQuestions.get(0).get("trueans"));
        assertEquals("Bir üçgenin iç açıları toplamı kaçtır?", app.server.sentQuestions.get(0).get("question"));
        assertEquals("1", app.server.sentQuestions.get(0).get("username"));
    }
}
