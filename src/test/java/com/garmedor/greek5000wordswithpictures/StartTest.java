/*
 * Covers the app start and the language page. The tests check the launcher activity, the globals
 * that start() fills, saving the chosen language code in myFile.txt and moving on to the groups,
 * and the English fallback for an unknown code. They also check the redirect from a screen opened
 * directly, the layouts of the simple screens, and the rate and share dialogs.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppFlow {
    @Test
    public void startLoadsTheWordsAndOpensTheLanguagePage() {
        // The launcher intent comes from the package manager, so the start screen declared as
        // launcher must be TrangGioiThieuMoi.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(TrangGioiThieuMoi.class.getName(), launcher.getComponent().getClassName());
        TrangNgonNguMoi page = start();
        // The loaded data holds 22 words, and the first one's TE field is the Greek word.
        assertEquals(22, globals.ListAllTuVung.size());
        assertEquals("σκύλος", globals.ListAllTuVung.get(0).TE);
        assertTrue(globals.CheckMoApp && globals.NhacNhoApi);
        assertFalse(globals.MuaQuangCao);
        assertNotNull(globals.mStorage);
        // start() sets the banner ad unit id to this fixed value.
        assertEquals("ca-app-pub-3940256099942544/6300978111", globals.codeAdsBanner);
        ListView list = page.findViewById(R.id.listViewNgonNgu);
        assertEquals("Français", ((NgonNgu) list.getAdapter().getItem(1)).TenChuan);
    }

    @Test
    public void aScreenOpenedWithoutTheStartSendsTheUserToIt() {
        // Opening the groups screen without start() makes it launch the start screen.
        Robolectric.buildActivity(TrangNhomTuVungNew.class).setup();
        assertEquals(TrangGioiThieuMoi.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void choosingALanguageSavesItAndContinuesToTheGroups() throws Exception {
        TrangNgonNguMoi page = start();
        // With no language picked yet, continuing shows an Error toast and starts nothing.
        click(page, R.id.imageButtonTrangNgonNgu);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextIntent());

        // Picking the second entry shows its name in a toast and writes its code to myFile.txt
        // right away.
        shadowOf((ListView) page.findViewById(R.id.listViewNgonNgu)).performItemClick(1);
        assertEquals("Français", ShadowToast.getTextOfLatestToast());
        assertEquals("fr", readFile("myFile.txt"));
        // Continuing reads the saved code and loads that language's name, message and group names.
        click(page, R.id.imageButtonTrangNgonNgu);
        assertEquals("French", globals.TenNgonNgu);
        assertEquals("Proposez une meilleure traduction.", globals.Mesg1);
        TrangNhomTuVungNew groups = next(TrangNhomTuVungNew.class);
        assertEquals("Animaux", globals.ListNhomTuVung.get(0).Name);
        // The grid shows two groups.
        assertEquals(2, ((ViewGroup) groups.findViewById(R.id.gridview)).getChildCount());
    }

    @Test
    public void aLanguageWithNoEntryFallsBackToEnglish() throws Exception {
        TrangNgonNguMoi page = start();
        // An unknown code written directly to myFile.txt makes the continue button load the
        // English name and message instead.
        try (FileOutputStream out = page.openFileOutput("myFile.txt", 0)) {
            out.write("xx".getBytes());
        }
        click(page, R.id.imageButtonTrangNgonNgu);
        assertEquals("English", globals.TenNgonNgu);
        assertEquals("Contribute a better translation.", globals.Mesg1);
    }

    @Test
    public void plainScreensShowTheirLayouts() {
        // screens and views are parallel arrays: each screen must set exactly one content view,
        // and that view must contain the id at the same index.
        Class<?>[] screens = {DongBenPhai.class, DongBenTrai.class, DongNgonNgu.class, DongTuVungNote.class,
                NotificationActivity.class, RePort.class, SettingPage.class, TestDiaLog.class};
        int[] views = {R.id.message_text, R.id.message_user, R.id.textViewNgonNgu, R.id.imageViewHinhAnh,
                android.R.id.content, R.id.txtThongBaoDiem, R.id.imageButtonPhatRanDom, R.id.imageButton2};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
            // The screen's name is the failure message, so a failed check shows which screen it
            // was.
            assertNotNull(screens[i].getSimpleName(), screen.findViewById(views[i]));
        }
    }

    @Test
    public void rateAndShareDialogsOpenAndClose() {
        Activity activity = start();
        // dialog() returns the most recent dialog. The rate dialog stays open after Rate and
        // Share, and only No thanks closes it.
        new ViewDialogRateApp().showDialog(activity);
        assertTrue(dialog().isShowing());
        click(dialog(), R.id.imageButtonRate);
        assertEquals("market://details?id=com.garmedor.greek5000wordswithpictures", nextIntent().getDataString());
        click(dialog(), R.id.imageButtonShare);
        assertEquals(SHARE_TEXT, sharedText());
        click(dialog(), R.id.buttonNothanks1);
        assertFalse(dialog().isShowing());

        new ViewDialogShareApp().showDialog(activity);
        assertTrue(dialog().isShowing());
        click(dialog(), R.id.buttonNothanks1);
        assertFalse(dialog().isShowing());
    }
}
