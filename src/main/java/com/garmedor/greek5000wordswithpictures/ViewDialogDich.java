/*
 * Shows a dialog where the user types a translation of one word, then Save writes that text to a
 * private file and hands it to an email app. showDialog sizes the dialog from the static display
 * helpers, fills its labels from the word object and the two message strings, and wires Cancel and
 * Save. Save calls WriteEditFile before starting the send, so the file is written even when no
 * email app opens. The activity field is set again on each showDialog call.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class ViewDialogDich
{
    Activity activity;
    /**
     * Reads the default display's size into a Point and returns its y in pixels; getScreenWidth
     * does the same for x. Each call queries the display afresh, so a rotation between calls
     * changes the result.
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
     * Opens filename plus ".txt" in the app's private storage with MODE_PRIVATE, which replaces
     * earlier content, so the file holds only the latest saved text. The inner finally closes the
     * writer even when write or flush throws, and the outer catch drops any IOException, so the
     * caller gets no sign of failure.
     */
    public void WriteEditFile(Context ct, String filename,String noidung)
    {
        try {
            FileOutputStream fileout=ct.openFileOutput(filename+".txt", Context.MODE_PRIVATE);
            OutputStreamWriter outputWriter=new OutputStreamWriter(fileout);
            try {
                outputWriter.write(noidung);
                outputWriter.flush();
            } finally {
                outputWriter.close();
            }

         } catch (IOException e){}

    }
    public void showDialog(final Activity activity,final TuVungFireBase tuVung,final String fileName, final String tenNgonNgugoc,String Mesg1,String Mesg2) {

        final Dialog dialog = new Dialog(activity);
        this.activity=activity;

        dialog.setCancelable(true);

        dialog.setContentView(R.layout.activity_trang_dich);

        if (dialog.getWindow() != null) {
            // Uses 80 percent of each display dimension, e.g. a 1080 by 1920 display gives 864 by
            // 1536; the colour 0 background is fully transparent, so the layout's own shape shows.
            dialog.getWindow().setLayout((int)(0.8*getScreenWidth(activity)), (int) (0.8 * getScreenHight(activity)));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        }

        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView txtTen = (TextView) dialog.findViewById(R.id.txtTen);
        txtTen.setText(tuVung.UK);
        TextView textViewMesg2 = (TextView) dialog.findViewById(R.id.textViewMesg2);
        textViewMesg2.setText(Mesg2);

        TextView textViewMesg1 = (TextView) dialog.findViewById(R.id.textViewMesg1);
        textViewMesg1.setText(Mesg1);



        TextView txtTranslateto = (TextView) dialog.findViewById(R.id.txtTranslateto);
        txtTranslateto.setText("English" +" Translate to "+ tenNgonNgugoc);

        Button bntSave = (Button) dialog.findViewById(R.id.bntSave);
        bntSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the soft keyboard first so it does not stay over the screen that the send
                // opens.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                EditText editTextTen = (EditText) dialog.findViewById(R.id.editTextTen);
                String str=editTextTen.getText().toString().trim();
                // Input that trims to empty does nothing: no file, no email, and the dialog stays
                // open.
                if(!str.equals(""))
                {
                    try {

                        WriteEditFile(activity,fileName,str);

                        String[] TO = {"translations@mail.example"};
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "English translate to "+tenNgonNgugoc);
                        emailIntent.setType("text/plain");
                        // The body is the word's UK text, a colon, the typed text, then the word's
                        // CO value on a code line, e.g. "cat : gata\n\nCode:12\n End.".
                        String msgMail=tuVung.UK + " : " + str+"\n\nCode:"+tuVung.CO+"\n End.";
                        emailIntent.putExtra(Intent.EXTRA_TEXT,msgMail);

                        // Prefer the Gmail app when it is installed
                        final PackageManager pm = activity.getPackageManager();
                        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                        ResolveInfo best = null;
                        // Keeps the last handler whose package ends in ".gm" or whose class name
                        // contains "gmail". With no match the intent stays implicit and the system
                        // chooses. When no handler exists at all, startActivity throws and the
                        // catch shows the toast.
                        for(final ResolveInfo info : matches)
                            if (info.activityInfo.packageName.endsWith(".gm") ||
                                    info.activityInfo.name.toLowerCase().contains("gmail")) best = info;
                        if (best != null)
                            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                        activity.startActivity(emailIntent);



                        // Reached only if startActivity returned. Any exception skips the dismiss,
                        // so the dialog stays open with the typed text, and says so.
                        dialog.dismiss();

                    } catch (Exception ex) {
                        Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });


        // Any exception from show is ignored, so in that case the dialog simply does not appear.
        try{
            dialog.show();
        }
        catch (Exception ex){}

    }


}
