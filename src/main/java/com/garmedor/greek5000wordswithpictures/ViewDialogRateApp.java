/*
 * Shows a dialog offering to rate the app in the store, share it, or close. The rate button builds
 * a store link with rateIntentForUrl, first with the market scheme and, if no app handles that,
 * with the web address. The share button sends text built from string resources through a chooser.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ViewDialogRateApp {
    Activity activity;

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "com.garmedor.greek5000wordswithpictures")));
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK : Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        flags |= Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

        try {
            intent.addFlags(flags);
        } catch (Exception ex){}
        return intent;
    }

    public void showDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);

        try{
            this.activity = activity;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialogbox_rate);
        } catch (Exception ex){}

        dialog.findViewById(R.id.imageButtonRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only an ActivityNotFoundException from the market link leads to the web
                    // link; an exception from the second start is not caught here.
                    activity.startActivity(rateIntentForUrl("market://details"));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
                }
            }
        });


        dialog.findViewById(R.id.imageButtonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String tenNgonNgu=activity.getResources().getString(R.string.tenngonngu);
                    String appName=activity.getString(R.string.app_name);
                    String linkShare=activity.getString(R.string.link_app);
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
                    // The language name from R.string.tenngonngu fills the sentence, and a blank
                    // line separates it from the link appended below.
                    String shareBody ="Free Mobile Apps to Help You Learn "+ tenNgonNgu+" Faster!"+"\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody+linkShare);
                    activity.startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e){}
            }
        });



        dialog.findViewById(R.id.imgBntMoreApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button buttonNothanks1 = (Button) dialog.findViewById(R.id.buttonNothanks1);
        buttonNothanks1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A transparent window background lets the custom layout's shape show.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        dialog.setCancelable(true);
        try{
            dialog.show();
        } catch (Exception ex){}
    }
}
