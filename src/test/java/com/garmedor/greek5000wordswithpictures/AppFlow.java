package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Walks the app as a user does, from the launcher: start, language, groups, a group's words. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {
    Globals globals;
    /** Every sound player made since the test began, or since the test last cleared it. */
    final List<MediaPlayer> players = new ArrayList<>();
    /** The screen that next() opened last. */
    static ActivityController<?> screen;

    @Before
    public void host() {
        // The host's part: a phone plays any sound file, 100 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    /** Moves the main thread's clock on, which plays sounds on. */
    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The user leaves the screen that next() opened last. */
    static void leave() {
        screen.pause().stop().destroy();
    }

    /** Files in the app's own folder that the process holds open. */
    static long openAppFiles() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getCanonicalPath();
        long open = 0;
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    open += Files.readSymbolicLink(fd).toString().startsWith(dir) ? 1 : 0;
                } catch (IOException gone) {
                    // The stream's own descriptor is closed by now.
                }
            }
        }
        return open;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Timers here run on real threads and post back to the main thread. */
    static void waitMs(long ms) throws InterruptedException {
        Thread.sleep(ms);
        idle();
    }

    /** Until done, or ten seconds: a timer that has to fire may be late on a busy machine. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            waitMs(50);
        }
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shared text of a share chooser that was started. */
    static String sharedText() {
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static final String SHARE_TEXT = "Free Mobile Apps to Help You Learn Greek Faster!\n\n"
            + "https://play.google.com/store/apps/details?id=com.garmedor.greek5000wordswithpictures";

    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screen = controller;
        idle();
        return controller.get();
    }

    /** A screen's own state that it shows no other way (a player, an ad request). */
    static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static String readFile(String name) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().openFileInput(name), "UTF-8"))) {
            return in.readLine();
        }
    }

    TrangNgonNguMoi start() {
        Robolectric.buildActivity(TrangGioiThieuMoi.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle();
        return next(TrangNgonNguMoi.class);
    }

    /** Language 0 is English, 1 French. */
    TrangNhomTuVungNew groups(int language) {
        TrangNgonNguMoi page = start();
        shadowOf((ListView) page.findViewById(R.id.listViewNgonNgu)).performItemClick(language);
        click(page, R.id.imageButtonTrangNgonNgu);
        return next(TrangNhomTuVungNew.class);
    }

    /** Group 0 is the animals (16 words), 1 food and drink (6). */
    static TrangTuVungMoi words(TrangNhomTuVungNew groups, int group) throws Exception {
        shadowOf((GridView) groups.findViewById(R.id.gridview)).performItemClick(group);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(TrangTuVungMoi.class);
    }

    /** The settings' shuffle turned off first, so that the words come in the list's order. */
    TrangNhomTuVungNew groupsInOrder(int language) {
        TrangNhomTuVungNew groups = groups(language);
        click(groups, R.id.imgSetting);
        click(dialog(), R.id.imageButtonPhatRanDom);
        dialog().dismiss();
        return groups;
    }

    TrangTuVungMoi wordsInOrder(int language, int group) throws Exception {
        return words(groupsInOrder(language), group);
    }

    /** The resource id of the picture that Picasso put into the view. */
    static int shownPicture(ImageView view) throws InterruptedException {
        for (int i = 0; i < 20 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            advance(300);
            Thread.sleep(20);
        }
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /** A word's picture, named as the app names it. */
    static int picture(TuVungFireBase word) throws Exception {
        return R.drawable.class.getField("ta" + word.CO.substring(0, 16) + "5b" + word.CO.substring(20)).getInt(null);
    }
}
