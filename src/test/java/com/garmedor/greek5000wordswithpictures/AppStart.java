/*
 * Starts the app the way a real launch does and records the first screen that stays up. It
 * resolves the launcher activity for the app's own package, builds each started activity in turn
 * until one starts nothing, then prints every visible non-empty text of that screen and draws its
 * decor view into target/start.png. The config fixes the screen at 360 by 640 dp at xhdpi.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the host does (README: the start command): resolves the manifest's
 * launcher, follows each activity it starts until one stays on screen, prints that screen's
 * texts and writes a PNG of it. Its only set-up is the host's part: media info for MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // Robolectric's MediaPlayer shadow has no info for a data source unless a provider gives
        // it, so a screen playing sound at start would fail the run.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Activity activity = null;
        while (intent != null) {
            // The first pass has no component and takes the class from the resolved launcher;
            // later passes take it from each started intent's component.
            Class<?> cls = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName() : launcher.activityInfo.name);
            activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            // Runs posted work, so an activity started from the main looper is recorded before
            // asking for the next one.
            ShadowLooper.idleMainLooper();
            // A screen that starts nothing returns null here and ends the loop; it is the screen
            // left showing.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("On screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // The decor view has its size from setup: 360 by 640 dp at xhdpi (2x) gives a 720 by 1280
        // pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /**
     * Walks the tree depth first. A view that is not visible cuts off its whole subtree, and empty
     * texts are skipped, so only what a user could read is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
