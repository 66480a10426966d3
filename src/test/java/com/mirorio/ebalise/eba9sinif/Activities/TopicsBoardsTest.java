package com.mirorio.ebalise.eba9sinif.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.mirorio.ebalise.eba9sinif.AppCase;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class TopicsBoardsTest extends AppCase {

    Activity fromHome(String apicode, int entry) {
        app.start(apicode);
        app.next().findViewById(entry).performClick();
        return app.next();
    }

    ListView rows(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.liste);
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    Activity tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return app.next();
    }

    @Test
    public void topicTreeOpensLevelsAndPagesAndCountsViews() throws Exception {
        Activity root = fromHome("ayse-kod", R.id.btn_konu);
        ListView list = rows(root, 2);
        assertEquals("Yeni", text(list.getAdapter().getView(1, null, list), R.id.tv_view));
        Activity math = tap(list, 0);
        assertEquals("Matematik Konuları", ((TextView) math.findViewById(R.id.bar_title)).getText().toString());
        Activity page = tap(rows(math, 2), 1);
        assertEquals(konudetails.class, page.getClass());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.contains("page=konudetails") && url.endsWith("id=4"));
        try (InputStream in = new URL(url).openStream()) { // what the WebView fetches
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Sayı Basamakları"));
        }
        page.findViewById(R.id.bar_back).performClick();
        assertTrue(page.isFinishing());
        math.onBackPressed();
        assertTrue(math.isFinishing());
        Activity again = app.launch(new Intent(context, konucategories.class).putExtra("id", "1"));
        ListView counted = rows(again, 2);
        assertEquals("1", text(counted.getAdapter().getView(1, null, counted), R.id.tv_view));
    }

    @Test
    public void aTopicWithAnAdShowsItBeforeClosing() {
        PreferencesManager.savePrefData(context, "apicode", "ayse-kod");
        konudetails page = (konudetails) app.launch(new Intent(context, konudetails.class).putExtra("id", "3"));
        app.waitFor(() -> page.mInterstitialAd != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.bat_settings).getVisibility());
        assertTrue(page.mInterstitialAd.isLoaded());
        page.findViewById(R.id.bar_back).performClick();
        assertTrue(!page.mInterstitialAd.isLoaded() && page.isFinishing());
        assertTrue(app.launch(new Intent(context, konudetails.class)).isFinishing());
    }

    @Test
    public void leaderboardTabsPodiumAndOwnRow() {
        Activity board = fromHome("can-kod", R.id.bar_leaderboard);
        ListView list = rows(board, 1);
        assertEquals("Kullanıcı Adı:ayse\nPuan:150", board.findViewById(R.id.user1).getTag());
        assertEquals("Kullanıcı Adı:mehmet\nPuan:130", board.findViewById(R.id.user2).getTag());
        assertEquals("Kullanıcı Adı:zeynep\nPuan:110", board.findViewById(R.id.user3).getTag());
        View own = list.getAdapter().getView(0, null, list);
        assertEquals("canyilmaz", text(own, R.id.tv_title));
        assertEquals(R.drawable.oval_item_leader, shadowOf(own.findViewById(R.id.mainlayout).getBackground()).getCreatedFromResId());
        board.findViewById(R.id.user2).performClick();
        assertEquals("Kullanıcı Adı:mehmet\nPuan:130", ShadowToast.getTextOfLatestToast());
        assertTrue(((FrameLayout) board.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        board.findViewById(R.id.ll_aylik).performClick();
        app.waitFor(() -> "Kullanıcı Adı:zeynep\nPuan:50".equals(board.findViewById(R.id.user1).getTag()));
        assertEquals("Kullanıcı Adı:mehmet\nPuan:40", board.findViewById(R.id.user2).getTag());
        assertEquals(View.VISIBLE, board.findViewById(R.id.ul_aylik).getVisibility());
        board.findViewById(R.id.ll_gunluk).performClick();
        String second = isFirstOfMonth() ? "Kullanıcı Adı:mehmet\nPuan:40" : "Kullanıcı Adı:ayse\nPuan:0";
        app.waitFor(() -> second.equals(board.findViewById(R.id.user2).getTag()));
        assertEquals("Kullanıcı Adı:zeynep\nPuan:50", board.findViewById(R.id.user1).getTag());
        assertEquals(View.VISIBLE, board.findViewById(R.id.ul_gunluk).getVisibility());
    }

    static boolean isFirstOfMonth() {
        return java.time.LocalDate.now().getDayOfMonth() == 1;
    }

    @Test
    public void noBannerWithoutAds() {
        Activity board = fromHome("zeynep-kod", R.id.bar_leaderboard);
        ListView list = board.findViewById(R.id.liste);
        app.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, ((FrameLayout) board.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void notificationsAreListed() {
        ListView list = rows(fromHome("ayse-kod", R.id.btn_notifi), 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Yeni sınav", text(row, R.id.tv_title));
        assertEquals("Hareket konusunda yeni bir sınav eklendi.\n\n", text(row, R.id.tv_subtitle));
        assertEquals("15.09.2026", text(row, R.id.tv_date));
    }

    @Test
    public void rewardsShowTheTextsAndTheTopThree() {
        Activity rewards = fromHome("ayse-kod", R.id.btn_oduller);
        WebView first = rewards.findViewById(R.id.odul1);
        app.waitFor(() -> shadowOf(first).getLastLoadDataWithBaseURL() != null);
        assertEquals("<b>1. ödül:</b> Tablet", shadowOf(first).getLastLoadDataWithBaseURL().data);
        assertEquals("<b>3. ödül:</b> Kalem seti", shadowOf((WebView) rewards.findViewById(R.id.odul3)).getLastLoadDataWithBaseURL().data);
        assertEquals("mehmet", rewards.findViewById(R.id.user2).getTag());
        rewards.findViewById(R.id.user1).performClick();
        assertEquals("Kullanıcı Adı:ayse\nPuanı:150", ShadowToast.getTextOfLatestToast());
    }
}
