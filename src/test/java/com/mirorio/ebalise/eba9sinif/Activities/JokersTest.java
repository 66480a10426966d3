/*
 * Tests the joker-earning screens for the second account: rewarded ads, rating, the no-ads
 * purchase and joker packs, each checked by reading the server's config after the action.
 * earnJoker opens the screen from the profile bar, and purchases are simulated by calling
 * onProductPurchased directly, since clicks only start the store flow.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.mirorio.ebalise.eba9sinif.AppCase;
import com.mirorio.ebalise.eba9sinif.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class JokersTest extends AppCase {

    /**
     * Waits until the screen's adslimit flag is false before handing it to the test.
     */
    earnjoker earnJoker() {
        app.start("mehmet-kod");
        app.next().findViewById(R.id.bar_profile).performClick();
        earnjoker screen = (earnjoker) app.next();
        app.waitFor(() -> !screen.adslimit);
        return screen;
    }

    String config() throws Exception {
        return get("config", "mehmet-kod");
    }

    /**
     * Reads the private rewarded ad by reflection; lookup failures surface as
     * IllegalStateException.
     */
    static boolean adLoaded(earnjoker screen) {
        try {
            Field ad = earnjoker.class.getDeclaredField("rewardedAd");
            ad.setAccessible(true);
            return ((RewardedAd) ad.get(screen)).isLoaded();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void rewardedAdsPayJokersUpToTheDailyLimit() throws Exception {
        earnjoker screen = earnJoker();
        // Each watched ad credits one joker: 5, 6 and 7 after the first, second and third ad.
        for (int i = 1; i <= 3; i++) {
            app.waitFor(() -> adLoaded(screen));
            screen.findViewById(R.id.ll_ads).performClick();
            assertToast(R.string.earnjoker_adsok);
            assertTrue(config().contains("\"joker\":\"" + (4 + i) + "\""));
        }
        // After three ads the limit flag is set, and a fourth click is refused with the count
        // still 7.
        app.waitFor(() -> screen.adslimit);
        screen.findViewById(R.id.ll_ads).performClick();
        assertToast(R.string.earnjoker_adslimit);
        assertTrue(config().contains("\"joker\":\"7\""));
    }

    @Test
    public void rateUsOpensTheMarketAndPaysOnce() throws Exception {
        earnjoker screen = earnJoker();
        screen.findViewById(R.id.ll_rateus).performClick();
        Intent market = app.started();
        assertEquals("market://details?id=com.mirorio.ebalise.eba9sinif", market.getDataString());
        assertToast(R.string.earnjoker_adsok);
        assertTrue(config().contains("\"joker\":\"9\""));
        // A second rating click is refused and pays nothing.
        screen.findViewById(R.id.ll_rateus).performClick();
        assertToast(R.string.earnjoker_rateuserr);
        assertTrue(config().contains("\"joker\":\"9\""));
    }

    @Test
    public void noAdsIsBoughtOnlyWhenTheStorePaysForIt() throws Exception {
        earnjoker screen = earnJoker();
        // The click alone leaves noads at 0 on the server; only the purchase callback sets it.
        screen.findViewById(R.id.ll_noads).performClick();
        app.idle();
        assertTrue(config().contains("\"noads\":\"0\""));
        screen.onProductPurchased("reklamsiz_paket", null); // what the store would report
        assertToast(R.string.buymsg);
        assertTrue(config().contains("\"noads\":\"1\""));
    }

    @Test
    public void aJokerPackIsCreditedOnlyWhenTheStorePaysForIt() throws Exception {
        earnJoker().findViewById(R.id.ll_buy).performClick();
        buyjoker screen = (buyjoker) app.next();
        GridView grid = screen.findViewById(R.id.liste);
        app.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("50 Joker", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_title)).getText().toString());
        // Picking the 50-joker pack leaves 4 jokers until the store reports it paid, then 4 + 50
        // gives 54.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        app.idle();
        assertTrue(config().contains("\"joker\":\"4\""));
        screen.onProductPurchased(screen.listdata.get(1).getGooglecode(), null); // what the store would report
        assertToast(R.string.buymsg);
        assertTrue(config().contains("\"joker\":\"54\""));
    }
}
