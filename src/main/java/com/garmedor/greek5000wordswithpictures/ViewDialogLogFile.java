/*
 * Shows a settings dialog with two toggle icons and a reset button, each bound to slots of a
 * shared Boolean array, and saves the array to LogFile.txt after every change. The array is the
 * caller's own object and the handlers change it in place, so the caller sees new values without
 * any return value. WriteTextFile turns the array into a comma-separated line. The constructor
 * stores an activity, while showDialog works with the activity it is passed.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class ViewDialogLogFile {

    Activity activity;

    public ViewDialogLogFile(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the default display's height in pixels, read into a fresh Point on each call;
     * getScreenWidth returns its width the same way.
     */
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
    /**
     * Writes the first four flags as "1" or "0" joined by commas, e.g. {true, false, true, true}
     * becomes "1,0,1,1", and MODE_PRIVATE replaces the file each time. The array needs at least
     * four non-null elements, because indexes 0 to 3 are read and unboxed. An IOException is
     * caught and dropped.
     */
    public void WriteTextFile(Context ct,final Boolean[] luatONhac)
    {
        try {
            FileOutputStream fileout=ct.openFileOutput("LogFile.txt", Context.MODE_PRIVATE);
            OutputStreamWriter outputWriter=new OutputStreamWriter(fileout);
            List<String> ListCo=new ArrayList<String>();
            ListCo.add(luatONhac[0] ? "1" : "0");
            ListCo.add(luatONhac[1] ? "1" : "0");
            ListCo.add(luatONhac[2] ? "1" : "0");
            ListCo.add(luatONhac[3] ? "1" : "0");

            String NoiDung=ListCo.get(0);
            // Starts at 1 because element 0 already seeds the string, so commas fall only between
            // values.
            for(byte i=1;i<ListCo.size();i++)
            {
                NoiDung=NoiDung+","+ListCo.get(i);
            }

            try {
                outputWriter.write(NoiDung);
                outputWriter.flush();
            } finally {
                outputWriter.close();
            }

        } catch (IOException e){}

    }
    /**
     * Every handler writes the full array, including indexes 1 and 2, which no button here
     * changes, so those keep their values except when Reset sets them.
     */
    public void showDialog(View.OnClickListener mCL, final Activity activity, final Boolean[] luatONhac) {

        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_setting_page);

        if (dialog.getWindow() != null) {
            // Uses 80 percent of the width and 70 percent of the height, e.g. 1080 by 1920 gives
            // 864 by 1344.
            dialog.getWindow().setLayout((int) (0.8 * getScreenWidth(activity)), (int) (0.7 * getScreenHight(activity)));

        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView textViewTen = (TextView) dialog.findViewById(R.id.textViewTen);
        textViewTen.setText("Setting!");

        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageButton imgBtnPlayAmThanh = (ImageButton) dialog.findViewById(R.id.imageButtonPlayAmThanh);

        // The icon shows slot 0 as it is when the dialog opens, one drawable for true and the
        // other for false. The click handler flips the icon and the flag together, so they stay in
        // step.
        imgBtnPlayAmThanh.setImageResource(((luatONhac[0]) ? R.drawable.ta1d9457660f5248cb5b5990108a63327edb : R.drawable.tae076858ff8fc6e3a5b581dd16959e3c1df));
        imgBtnPlayAmThanh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (luatONhac[0]) {
                    ((ImageButton) dialog.findViewById(R.id.imageButtonPlayAmThanh)).setImageResource(R.drawable.tae076858ff8fc6e3a5b581dd16959e3c1df);
                    luatONhac[0] = false;
                } else {
                    ((ImageButton) dialog.findViewById(R.id.imageButtonPlayAmThanh)).setImageResource(R.drawable.ta1d9457660f5248cb5b5990108a63327edb);
                    luatONhac[0] = true;
                }
                // Saves right after each tap, so the file always matches the array.
                WriteTextFile(activity.getApplicationContext(),luatONhac);


            }
        });


        ImageButton imgBtnPhatRanDom = (ImageButton) dialog.findViewById(R.id.imageButtonPhatRanDom);
        // Slot 3 follows the same pattern, with its own pair of drawables.
        imgBtnPhatRanDom.setImageResource(((luatONhac[3]) ? R.drawable.tab24eaf72bbe956fe5bbfca8b1be882b207 : R.drawable.taa3c7045ba86ac6835bb205a1dc783236d1));
        imgBtnPhatRanDom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (luatONhac[3]) {
                    ((ImageButton) dialog.findViewById(R.id.imageButtonPhatRanDom)).setImageResource(R.drawable.taa3c7045ba86ac6835bb205a1dc783236d1);
                    luatONhac[3] = false;
                } else {
                    ((ImageButton) dialog.findViewById(R.id.imageButtonPhatRanDom)).setImageResource(R.drawable.tab24eaf72bbe956fe5bbfca8b1be882b207);
                    luatONhac[3] = true;
                }
                WriteTextFile(activity.getApplicationContext(),luatONhac);
            }
        });


        // Reset sets all four slots to true, shows the "true" icon on both buttons, then saves, so
        // the file becomes "1,1,1,1".
        Button buttonReset = (Button) dialog.findViewById(R.id.buttonReset);
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ImageButton) dialog.findViewById(R.id.imageButtonPlayAmThanh)).setImageResource(R.drawable.ta1d9457660f5248cb5b5990108a63327edb);

                ((ImageButton) dialog.findViewById(R.id.imageButtonPhatRanDom)).setImageResource(R.drawable.tab24eaf72bbe956fe5bbfca8b1be882b207);


                luatONhac[0] = true;

                luatONhac[1] = true;
                luatONhac[2] = true;
                luatONhac[3] = true;
                WriteTextFile(activity.getApplicationContext(),luatONhac);

            }
        });





        // Back or an outside touch dismisses the dialog; every change is already saved, and
        // nothing is written on dismiss.
        dialog.setCancelable(true);
        dialog.show();
    }


}
