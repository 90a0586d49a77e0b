/*
 * Drives the group grid screen through Robolectric: each test gets a TrangNhomTuVungNew from the
 * inherited groups helper, clicks its views, and checks the toasts, started intents, files and
 * globals fields that follow. The settings tests link the dialog buttons to the four
 * comma-separated flags in LogFile.txt, and then to what the word page does with those flags. The
 * clicks within a test build on one another, so their order matters.
 */
package com.garmedor.greek5000wordswithpictures;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupsTest extends AppFlow {
    @Test
    public void aGroupLoadsItsMeaningsAndOpensItsWords() throws Exception {
        // With argument 1 the grid shows French group names. The second cell, at index 1, is the
        // food group, and its caption and picture are checked before it is clicked.
        TrangNhomTuVungNew groups = groups(1);
        GridView grid = groups.findViewById(R.id.gridview);
        View cell = grid.getChildAt(1);
        assertEquals("Nourriture et boissons", ((TextView) cell.findViewById(R.id.txtTenNTV)).getText().toString());
        assertEquals(R.drawable.nhom_food, shownPicture((ImageView) cell.findViewById(R.id.picture)));

        // The click shows a Loading toast right away but starts no activity yet. The word page
        // starts only later, so the test polls with waitFor until an activity is queued.
        shadowOf(grid).performItemClick(1);
        assertEquals("Loading", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textViewThongBaoKetQua)).getText());
        assertEquals(null, nextIntent());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(TrangTuVungMoi.class.getName(), nextIntent().getComponent().getClassName());
        // Loading the group stores its key and its list of meanings in globals, which holds six
        // entries for food.
        assertEquals("food", globals.TenNhomTuVung);
        assertEquals(Arrays.asList("pain", "eau", "lait", "fromage", "pomme", "œuf"), globals.ListNghia);
    }

    @Test
    public void backTwiceExits() {
        TrangNhomTuVungNew groups = groups(0);
        // The first back press only shows a warning toast and leaves the activity running. The
        // second press finishes it.
        groups.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(groups.isFinishing());
        groups.onBackPressed();
        assertTrue(groups.isFinishing());
    }

    @Test
    public void theLanguageButtonNeedsTheNetwork() {
        TrangNhomTuVungNew groups = groups(0);
        click(groups, R.id.bntChonNgonNgu);
        assertEquals(TrangNgonNguMoi.class.getName(), nextIntent().getComponent().getClassName());
        // With no active network, the same button shows a toast and starts nothing, so the network
        // is checked at click time and not only when the screen is created.
        shadowOf(groups.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(groups, R.id.bntChonNgonNgu);
        assertEquals("Must connect to the network to change the language!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextIntent());
    }

    @Test
    public void settingsAreSavedAndObeyed() throws Exception {
        TrangNhomTuVungNew groups = groups(0);
        click(groups, R.id.imgSetting);
        // Each of these two clicks clears one flag, turning the first and fourth flags to 0 and
        // leaving 0,1,1,0 in the file.
        assertEquals("Setting!", text(dialog(), R.id.textViewTen));
        click(dialog(), R.id.imageButtonPlayAmThanh);
        click(dialog(), R.id.imageButtonPhatRanDom);
        assertEquals("0,1,1,0", readFile("LogFile.txt"));
        // Reset writes all four flags back as 1.
        click(dialog(), R.id.buttonReset);
        assertEquals("1,1,1,1", readFile("LogFile.txt"));
        // The same two flags are cleared again, and Cancel then closes the dialog without
        // restoring them, as the word page's globals show next.
        click(dialog(), R.id.imageButtonPlayAmThanh);
        click(dialog(), R.id.imageButtonPhatRanDom);
        click(dialog(), R.id.buttonCancel);
        assertFalse(dialog().isShowing());

        TrangTuVungMoi words = words(groups, 0);
        // With both flags off, ListIndexTuVung keeps the group order 0 to 15, so the first word
        // shown is the dog.
        assertFalse(globals._LogIsPlaySound || globals._LogIsXaoTron);
        for (int i = 0; i < 16; i++) {
            assertEquals(i, (int) globals.ListIndexTuVung.get(i));
        }
        assertEquals("σκύλος", text(words, R.id.textViewTenNew));
        ShadowLooper.idleMainLooper();
        // soundPlayer1 is still null even after the main looper has run, because sound is off.
        assertEquals(null, field(words, "soundPlayer1"));
    }

    @Test
    public void theSettingsFileIsReadBackWithMissingFieldsOn() throws Exception {
        TrangNhomTuVungNew groups = groups(0);
        // Only two of the four flags are written here. Reading the file back fills the missing
        // third and fourth flags with true, giving true,false,true,true.
        try (FileOutputStream out = groups.openFileOutput("LogFile.txt", 0)) {
            out.write("1,0".getBytes());
        }
        words(groups, 1);
        assertEquals(Arrays.asList(true, false, true, true), Arrays.asList(globals._listLogFile));
        // With this file, _LogIsUsorUk comes out false.
        assertFalse(globals._LogIsUsorUk);
    }

    @Test
    public void shareOpensAChooserWithTheAppLink() {
        // The share button opens a chooser whose text must equal the shared SHARE_TEXT.
        click(groups(0), R.id.imgbntShare);
        assertEquals(SHARE_TEXT, sharedText());
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() {
        TrangNhomTuVungNew groups = groups(0);
        // By default Robolectric does not check whether an intent resolves, so the market: URI
        // intent is recorded as started.
        click(groups, R.id.imgbntRate);
        assertEquals("market://details?id=com.garmedor.greek5000wordswithpictures", nextIntent().getDataString());

        // With checkActivities(true), starting an intent that nothing resolves throws, so the
        // market link now fails. Registering a browser for the https store page lets the fallback
        // intent resolve, and that intent is the one started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garmedor.greek5000wordswithpictures"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(groups.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(groups, R.id.imgbntRate);
        assertEquals(web.getData(), nextIntent().getData());
    }
}
