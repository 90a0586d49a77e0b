/*
 * Shows a result dialog after a quiz, with the score, the counts of right and wrong answers, and
 * one to three images chosen by the share of right answers. It also offers share and rate buttons
 * that leave the app through chooser and store intents, plus a cancel button. showDialog stores
 * the activity in mactivity before any button can be pressed, because rateIntentForUrl reads the
 * package name from it.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

class ViewDialogBaoCao {
    private Activity mactivity;
    /**
     * Sodung is the number of right answers and TongSoCau the total; TongSoCau must be above zero
     * because it divides the percentage.
     */
    public void showDialog(final Activity activity, int Sodung, int TongSoCau){

        final Dialog dialogBaoCao = new Dialog(activity);
        mactivity = activity;
        dialogBaoCao.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBaoCao.setCancelable(false);
        dialogBaoCao.setContentView(R.layout.activity_re_port);
        ImageView imgSao1 = (ImageView) dialogBaoCao.findViewById(R.id.imgSao1);
        ImageView imgSao2 = (ImageView) dialogBaoCao.findViewById(R.id.imgSao2);
        ImageView imgSao3 = (ImageView) dialogBaoCao.findViewById(R.id.imgSao3);
        TextView txtThongBaoDiem = (TextView) dialogBaoCao.findViewById(R.id.txtThongBaoDiem);
        // Each right answer is worth 10 points: 7 right out of 10 shows 70 Points and "True : 7 ,
        // False : 3".
        txtThongBaoDiem.setText("Your score : " + (Sodung * 10) + " Points");
        TextView txtKetQua = (TextView) dialogBaoCao.findViewById(R.id.txtKetQua);
        txtKetQua.setText("True : " + Sodung + " , False : " + (TongSoCau - Sodung));
        // The percentage is truncated by integer division: 7 of 9 gives 700 / 9 = 77, which shows
        // two images, and 4 of 5 gives 80, which shows three.
        int TyLe = Sodung * 100 / TongSoCau;
        // The three ranges (below 50, 50 to 79, 80 and above) cover every value without overlap,
        // so exactly one branch runs and fills the first one, two or three images with the same
        // drawable.
        if (TyLe < 50) {
            Picasso.with(activity)
                    .load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416)
                    .into(imgSao1);

        }
        if (TyLe > 49 && TyLe < 80) {
            Picasso.with(activity)
                    .load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416)
                    .into(imgSao1);
            Picasso.with(activity)
                    .load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416)
                    .into(imgSao2);
        }

        if (TyLe > 79) {
            Picasso.with(activity)
                    .load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416)
                    .into(imgSao1);
            Picasso.with(activity)
                    .load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416)
                    .into(imgSao2);
            Picasso.with(activity)
                    .load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416)
                    .into(imgSao3);
        }
        ImageButton btnShare = (ImageButton) dialogBaoCao.findViewById(R.id.imgClickShare);
        // The share button sends the share text.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The action given to the constructor is overwritten by ACTION_SEND below, so
                    // the chooser offers apps that take plain text.
                    Intent sendIntent = new Intent("android.intent.action.MAIN");
                    String tenNN = activity.getResources().getString(R.string.tenngonngu);
                    String appName = activity.getString(R.string.app_name);
                    String appLink = activity.getString(R.string.link_app);
                    sendIntent.setAction(Intent.ACTION_SEND); // you send an action
                    sendIntent.setType("text/plain"); // you send information plain
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                    String ShareSub = "Free Mobile Apps to Help You Learn "+tenNN+" Faster!"+ "\n" + "\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT,ShareSub+ appLink );
                    activity.startActivity(Intent.createChooser(sendIntent, "choose one"));
                }
                catch (Exception ex){}
            }
        });

        ImageButton btnRate = (ImageButton) dialogBaoCao.findViewById(R.id.imgClickRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    // Started from the activity itself, so no NEW_TASK flag is needed; if no app
                    // handles the store scheme, the web address opens instead.
                    Intent rateIntent = rateIntentForUrl("market://details");
                    activity.startActivity(rateIntent);

                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    activity.startActivity(rateIntent);


                }


            }
        });
        ImageButton btnMoreApp = (ImageButton) dialogBaoCao.findViewById(R.id.bntMoreApp);
        btnMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        Button buttonCancel2 = (Button) dialogBaoCao.findViewById(R.id.buttonCancel);
        buttonCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogBaoCao.dismiss();
            }
        });
        dialogBaoCao.setCancelable(true);
        try {
            dialogBaoCao.show();
        } catch (Exception ex) {
        }
        dialogBaoCao.setCancelable(true);
    }

    /**
     * Builds "<url>?id=<package>" from mactivity's package name, so showDialog must have run
     * first. NO_HISTORY keeps the page off the back stack, and the version-dependent flags open it
     * apart from this app's task.
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, mactivity.getPackageName())));
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        return intent;
    }
}
