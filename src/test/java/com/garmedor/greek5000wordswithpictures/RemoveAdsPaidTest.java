/*
 * Checks that a purchase reported by the billing client turns ads off on the buy page, the groups
 * page and the word page, and that start() reads the purchase back into globals. PaidBilling
 * replaces BillingClient.isPurchased with a static flag that the test flips between steps.
 */
package com.garmedor.greek5000wordswithpictures;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The one place where the billing stand-in answers paid: this test's shadow of it. */
@Config(shadows = RemoveAdsPaidTest.PaidBilling.class, instrumentedPackages = "com.android.billingclient")
public class RemoveAdsPaidTest extends AppFlow {
    @Implements(BillingClient.class)
    public static class PaidBilling {
        /**
         * The flag is static so the shadow instance and the test share it. The test sets it before
         * each page that asks.
         */
        static boolean paid;

        @Implementation
        protected boolean isPurchased(String sku) {
            return paid;
        }
    }

    @Test
    public void aPaidPurchaseRemovesTheAds() throws Exception {
        // The flag starts false so the groups page starts with ads. It is then set to true so that
        // the buy click finds the item purchased.
        PaidBilling.paid = false;
        TrangNhomTuVungNew groups = groups(0);
        assertFalse(globals.MuaQuangCao);
        PaidBilling.paid = true;
        click(groups, R.id.imageButtonMuaQuangCao);
        TrangMuaQuangCao buy = next(TrangMuaQuangCao.class);
        click(buy, R.id.bntMua);
        assertEquals("Thank you! Ads are removed.", text(buy, R.id.txtKetQua));
        assertTrue(globals.MuaQuangCao);
        // After the purchase the buy button is disabled, so it cannot be pressed twice.
        assertFalse(buy.findViewById(R.id.bntMua).isEnabled());
        click(buy, R.id.bntBackHome);
        groups = next(TrangNhomTuVungNew.class);
        assertFalse(groups.findViewById(R.id.imageButtonMuaQuangCao).isEnabled());
        // Once paid, the word page's footer holds no adView.
        assertNull(words(groups, 0).findViewById(R.id.footer).findViewById(R.id.adView));

        // Clearing the global and starting again shows that start() reads the purchase state back
        // from billing.
        globals.MuaQuangCao = false;
        start();
        assertTrue(globals.MuaQuangCao);
    }
}
