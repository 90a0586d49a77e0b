/*
 * Checks ads from the user's side. A banner must sit in the footer of the word page and of each
 * page its pad opens. A full screen ad is requested on the fifteenth word and not before. A
 * purchase answered as unpaid must leave the flag false and the buy buttons usable.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsTest extends AppFlow {
    /**
     * True only when the footer holds an AdView under the adView id, so a plain placeholder view
     * under that id fails.
     */
    private static boolean hasBanner(Activity page) {
        return ((RelativeLayout) page.findViewById(R.id.footer)).findViewById(R.id.adView) instanceof AdView;
    }

    @Test
    public void bannersInTheFootersAndAFullScreenAdEveryFifteenWords() throws Exception {
        TrangTuVungMoi words = wordsInOrder(0, 0);
        assertTrue(hasBanner(words));
        // Shows the pad whose three buttons are tapped below.
        click(words, R.id.bntDieuHuong);
        // buttons[i] opens pages[i]; the two arrays must stay in the same order.
        int[] buttons = {R.id.left_button, R.id.center_button, R.id.bntChiTiet};
        Class<?>[] pages = {TrangGame1.class, TrangGame2Moi.class, TrangNote.class};
        for (int i = 0; i < 3; i++) {
            click(words, buttons[i]);
            assertTrue(pages[i].getSimpleName(), hasBanner(next(pages[i].asSubclass(Activity.class))));
        }
        // Thirteen taps move from word 1 to word 14, so the request is still null; one more tap
        // reaches word 15 of 16 and must create it.
        for (int i = 1; i < 14; i++) {
            click(words, R.id.imageButtonNext);
        }
        assertNull(field(words, "interstitialAd"));
        click(words, R.id.imageButtonNext);
        assertEquals("15/16", text(words, R.id.txt));
        assertNotNull(field(words, "interstitialAd"));
        // No ad arrives, so Back leaves the page at once.
        words.onBackPressed();
        assertTrue(words.isFinishing());
    }

    @Test
    public void buyingAdRemovalIsAnsweredUnpaid() {
        TrangNhomTuVungNew groups = groups(0);
        click(groups, R.id.imageButtonMuaQuangCao);
        TrangMuaQuangCao buy = next(TrangMuaQuangCao.class);
        click(buy, R.id.bntMua);
        assertEquals("Not bought. The ads stay on.", text(buy, R.id.txtKetQua));
        assertFalse(globals.MuaQuangCao);
        assertTrue(buy.findViewById(R.id.bntMua).isEnabled());
        click(buy, R.id.bntBackHome);
        // The new groups page still offers the purchase because the flag stayed false.
        assertTrue(next(TrangNhomTuVungNew.class).findViewById(R.id.imageButtonMuaQuangCao).isEnabled());
    }
}
