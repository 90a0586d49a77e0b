/*
 * Shows a word's name and meaning in a dialog sized to 80% of the screen and reads the meaning
 * aloud with the platform text-to-speech engine. showDialog keeps the meaning, without its
 * "Meaning:" label, in text1 and creates the engine in tts, which sets a Greek locale once it
 * reports ready. The speak button shows a small custom toast, sets the locale again and calls
 * ConvertTextToSpeech. Cancel and any other dismissal stop and shut down the engine, so speech
 * works again only after a new showDialog call.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.Locale;

class ViewDialog {
    /**
     * Text spoken by ConvertTextToSpeech; showDialog sets it from the meaning.
     */
    public String text1;
    /**
     * Engine replaced by each showDialog call and shut down when that dialog is dismissed.
     */
    public TextToSpeech tts;
    /**
     * Width in pixels of the default display, used to size the dialog.
     */
    public static int getScreenWidth(Activity activity)
    {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
   /**
    * Height in pixels of the default display, used to size the dialog.
    */
   public static int getScreenHight(Activity activity)
    {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }
    /**
     * Speaks text1, first replacing it with a fixed notice when it is null or empty. QUEUE_FLUSH
     * drops anything still queued or being spoken. tts must already exist when this is called.
     */
    public void ConvertTextToSpeech() {
        if(text1 == null || "".equals(text1))
        {
            text1 = "Content not available";
        }
        tts.speak(text1, TextToSpeech.QUEUE_FLUSH, null);
    }
    /**
     * Stops speech and releases the engine when one exists.
     */
    public void onPause(){
        if(tts != null){

            tts.stop();
            tts.shutdown();
        }

    }
    public void showDialog(final Activity activity, String Ten, String ChiTiet , final boolean useAltLocale){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_test_dia_log);
        if(dialog.getWindow() != null) {
            // The dialog window takes 80% of each screen side, so a 1080x1920 px display gives
            // 864x1536 px.
            dialog.getWindow().setLayout((int) (getScreenWidth(activity) * 0.8), (int) (getScreenHight(activity) * 0.8));
            // A background of color 0 is fully transparent, leaving only the layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        TextView TenTuVung = (TextView) dialog.findViewById(R.id.textViewTen);
        try {
            TenTuVung.setText(Ten);
        }
        catch (Exception ex)
        {

        }
        // The spoken text drops the label and surrounding spaces; the label is shown separately in
        // textViewChiTiet1.
        text1 = ChiTiet.replace("Meaning:","").trim();


        try {
            // The engine starts asynchronously and onInit runs later, so the locale is set only
            // after it reports SUCCESS.
            tts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        int result;
                        if (useAltLocale){
                            result=tts.setLanguage( new Locale("el", "GR"));

                        }else {
                            result=tts.setLanguage( new Locale("el", "GR"));
                        }
                        // Missing voice data or an unsupported locale is only logged, and the
                        // dialog still opens.
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("error", "This Language is not supported");
                        }
                    } else {
                        Log.e("error", "Initilization Failed!");
                    }
                }
            });
        }
        catch (Exception ex){
            Toast.makeText(activity, "Sorry! Speech recognition is not supported in this device.",
                    Toast.LENGTH_SHORT).show();
        }





        TextView textViewChiTiet = (TextView) dialog.findViewById(R.id.textViewChiTiet);
        textViewChiTiet.setText(ChiTiet.replace("Meaning:",""));

        TextView textViewChiTiet1 = (TextView) dialog.findViewById(R.id.textViewChiTiet1);
        textViewChiTiet1.setText("Meaning:");
        textViewChiTiet1.setPaintFlags(textViewChiTiet1.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        ImageButton speakButton = (ImageButton) dialog.findViewById(R.id.imageButton2);
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LayoutInflater inflater = dialog.getLayoutInflater();
                    // The toast layout is inflated against the dialog's container view, then given
                    // a transparent background, a loading image and empty text.
                    View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) dialog.findViewById(R.id.custom_toast_container));
                    layout.setBackgroundColor(Color.parseColor("#00000000"));
                    ImageButton image = (ImageButton) layout.findViewById(R.id.imageButtonMatIcon);
                    Picasso.with(activity)
                            .load(R.drawable.iconloading)
                            .into(image);
                    TextView text = (TextView) layout.findViewById(R.id.textViewThongBaoKetQua);
                    text.setText("");
                    try {
                        final Toast toast = new Toast(activity);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                    catch (Exception ex){}
                    // The locale is set again before each speech, and any failure here, such as a
                    // null tts, is swallowed.
                    tts.setLanguage(new Locale("el", "GR"));
                        ConvertTextToSpeech();

                }
                catch (Exception ex){}
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel releases the engine here, and the dismiss call below also runs the
                // dismiss listener.
                if(tts != null){
                    tts.stop();
                    tts.shutdown();
                }
                onPause();
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        // Runs on every dismissal, including the back key that setCancelable(true) allows, and
        // releases the engine.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if(tts != null){
                    tts.stop();
                    tts.shutdown();
                }
            }
        });
        try {
            dialog.show();
        }
        catch (Exception ex){
            // The dismiss listener never runs for a dialog that was not shown.
            onPause();
        }

    }
}
