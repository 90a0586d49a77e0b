/*
 * Shows a share prompt sized to 70 percent of the display width and 80 percent of its height, with
 * one button that dismisses it. The static helpers return the default display's size in pixels,
 * read fresh on each call.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ViewDialogShareApp {

    public static int getScreenHight(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    public static int getScreenWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    public void showDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable starts off and is switched on inside the window check further down, so the
        // dialog ends up cancelable whenever it has a window.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.custom_dialogbox_share);

        if (dialog.getWindow() != null) {
            // E.g. a 1080 by 1920 display gives 756 by 1536.
            dialog.getWindow().setLayout((int) (0.7 * getScreenWidth(activity)), (int) (0.8 * getScreenHight(activity)));

        }

        Button buttonNothanks1 = (Button) dialog.findViewById(R.id.buttonNothanks1);
        buttonNothanks1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(true);
        }

        dialog.show();
    }
}
