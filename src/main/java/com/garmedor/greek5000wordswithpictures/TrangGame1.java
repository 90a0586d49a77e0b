/*
 * Runs a four-choice vocabulary quiz over one word group: each question shows a word's picture and
 * meaning, and the player picks the matching word from four buttons. onCreate loads settings from
 * the shared Globals object, moves the words listed in the group's notes file to the front of
 * globals.ListIndexTuVung, preloads sounds for the first two questions and calls LoadData(0). The
 * Next button releases the finished question's sounds, updates the right/wrong counts, preloads
 * sounds one question ahead and loads the next question, or shows a report dialog after the last
 * one. Sounds are streamed from Firebase Storage into per-word players, with bundled raw resources
 * used when a stream is not ready. A banner ad and an interstitial ad run unless
 * globals.MuaQuangCao is set.
 */
package com.garmedor.greek5000wordswithpictures;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The state below is shared by LoadData, the four answer handlers and the Next handler, which all
 * run on the UI thread, apart from the Timer tasks that post back to it.
 */
public class TrangGame1 extends AppCompatActivity {
    /**
     * txtDich shows the meaning of the tapped word, or the correct word's meaning at rest;
     * textViewNghia shows the tapped word's US field between slashes and is otherwise cleared.
     */
    private TextView txtDich, textViewNghia, textViewSoCauConLai, txtTrue, txtFalse;
    private Button imageButtonNext, buttonDapAnA, buttonDapAnB, buttonDapAnC, buttonDapAnD;
    private ImageButton imageButtonHinhAnh;

    /**
     * Candidates for the current question after shuffling; buttons A to D show entries 0 to 3, and
     * each handler reads this field when it is tapped, so rebuilding it in LoadData switches every
     * button to the new question.
     */
    private List<TuVungFireBase> ListKetQua = new ArrayList<>();
    /**
     * The word being asked about; a tapped candidate counts as correct when its CO string equals
     * this word's CO.
     */
    private TuVungFireBase TuVungDapanDung = new TuVungFireBase();
    private short SoCauTraLoiDung = 0;
    private short SoCauTraLoiSai = 0;
    /**
     * Position in globals.ListIndexTuVung of the current question. It also picks which of the four
     * soundPlayer fields a tap uses (demTuVung % 4) and decides when interstitials are requested.
     */
    private short demTuVung = 0;
    /**
     * isKetQuaDung becomes true only when the first tap on a question is correct; isFirstClick is
     * set by LoadData and cleared by the first tap, so later taps cannot change the score.
     */
    private boolean isKetQuaDung = false, isFirstClick;
    /**
     * Number of questions, copied from globals.SizeListTuVung; the three audio arrays have this
     * length.
     */
    private int sizeListTuVung = 0;

    /**
     * Players for bundled raw sounds, chosen by demTuVung % 4; each PlayN call replaces the field
     * with a newly created player.
     */
    MediaPlayer soundPlayer1;
    MediaPlayer soundPlayer2;
    MediaPlayer soundPlayer3;
    MediaPlayer soundPlayer4;

    //Quang Cao
    private Activity activity;
    private AdView mAdView;
    private RelativeLayout adLayout;
    private InterstitialAd interstitialAd;

    private Globals globals;
    /**
     * Number of chars read per chunk by ReadEditFile and ReadTextFile.
     */
    private static final short READ_BLOCK_SIZE = 1024;
    /**
     * Set once the banner request has been issued without an exception (the ad itself loads
     * later); onPause, onResume and onDestroy act on the banner only when this is set.
     */
    private boolean TaiBannerThanhCong = false;
    /**
     * True from the moment an interstitial is requested until it is shown, so LoadQuangCao won't
     * request a second one.
     */
    private boolean DaLoadQuangCao = false;

    public StorageReference mStorage;
    /**
     * Set in onCreate and re-checked only after a failed download; while false, LoadAmThanh skips
     * downloads.
     */
    Boolean hasNetwork = true;
    /**
     * Indexed by a word's offset within the group (0 to sizeListTuVung-1), not by question number.
     * audioReady turns true when a streamed player is prepared; audioLoading turns true when a
     * download starts and is cleared only by HuyAmThanh.
     */
    MediaPlayer[] audioPlayers;
    Boolean[] audioReady;
    Boolean[] audioLoading;

    /**
     * Builds a resource or file name from Code: a fixed prefix, then characters 0 to 15 and 20 to
     * 35 of Code, with a fixed two-character tag inserted after character 15 when _HinhAnh is set,
     * after character 0 when _UK is set, and after character 9 when _US is set. With one flag set,
     * the result is 2 + 32 + 2 = 36 characters. A null Code or one shorter than 36 characters
     * throws inside the try and yields "", so the caller's reflective getField fails and it takes
     * its fallback.
     */
    private String ChuyenCode(String Code, boolean _HinhAnh, boolean _UK, boolean _US) {
        try {
            char[] arrayOfchar = Code.toCharArray();
            String aire = "ta";
            int i = 0;
            // Always reads exactly 36 positions, so any characters of Code past index 35 are
            // ignored.
            while (i < 0x24) {
                // Positions 16 to 19 are left out of the name.
                if ((i <= 0xf) || (i >= 0x14)) {

                    aire = aire + arrayOfchar[i];

                    if (_HinhAnh) {
                        if (i == 0xf) aire += "5b";
                    }
                    if (_UK) {
                        if (i == 0x0) aire += "6a";
                    }
                    if (_US) {
                        if (i == 0x9) aire += "4d";
                    }
                }
                i += 1;
            }
            return aire;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets up question num. It takes the word offset from globals.ListIndexTuVung, adds
     * globals.Min to get the index into globals.ListAllTuVung, and loads the correct word plus
     * three neighbours. It fills in their meanings with ReadEditFile, shows the picture, shuffles
     * and labels the four buttons. The whole body sits in one try that swallows exceptions, so a
     * failure part way through leaves the screen partly updated. Next stays disabled until a
     * correct tap enables it.
     */
    private void LoadData(int num) {
        isKetQuaDung = false;
        isFirstClick = true;
        // The counter is 1-based: num 0 of a 20-word group shows "1/20".
        textViewSoCauConLai.setText(1 + num + "/" + sizeListTuVung);
        imageButtonNext.setEnabled(false);
        imageButtonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
        try {
            ListKetQua = new ArrayList<>();
            // num must be below the size of ListIndexTuVung; otherwise the outer catch ends the
            // method here, after only the counter and the Next button have changed.
            int _Index = globals.ListIndexTuVung.get(num);
            int NumIndex = _Index + globals.Min;
            // Near the end of the group the distractors are taken backwards so the three reads stay
            // in it. Example with sizeListTuVung 20 and Min 100: offset 16 (NumIndex 116) uses
            // 117, 118 and 119; offset 17 uses 116, 115 and 114.
            if (_Index < sizeListTuVung - 3) {
                TuVungDapanDung = globals.ListAllTuVung.get(NumIndex);
                ListKetQua.add(TuVungDapanDung);
                // Nghia is written onto the object held in globals.ListAllTuVung itself, since get
                // returns the stored reference.
                TuVungDapanDung.Nghia = ReadEditFile(TuVungDapanDung.CO + globals.NgonNgu, TuVungDapanDung.Index);

                txtDich.setText(TuVungDapanDung.Nghia);
                textViewNghia.setText(TuVungDapanDung.Nghia);
                try {
                    TuVungFireBase model1 = globals.ListAllTuVung.get(NumIndex + 1);
                    model1.Nghia = ReadEditFile(model1.CO + globals.NgonNgu, model1.Index);
                    ListKetQua.add(model1);
                    TuVungFireBase model2 = globals.ListAllTuVung.get(NumIndex + 2);
                    model2.Nghia = ReadEditFile(model2.CO + globals.NgonNgu, model2.Index);
                    ListKetQua.add(model2);
                    TuVungFireBase model3 = globals.ListAllTuVung.get(NumIndex + 3);
                    model3.Nghia = ReadEditFile(model3.CO + globals.NgonNgu, model3.Index);
                    ListKetQua.add(model3);
                } catch (Exception e) {
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                }
            } else {
                TuVungDapanDung = globals.ListAllTuVung.get(NumIndex);
                // Adds the same object that TuVungDapanDung holds, so later writes to Nghia apply
                // to both.
                ListKetQua.add(globals.ListAllTuVung.get(NumIndex));
                TuVungDapanDung.Nghia = ReadEditFile(TuVungDapanDung.CO + globals.NgonNgu, TuVungDapanDung.Index);

                txtDich.setText(TuVungDapanDung.Nghia);
                textViewNghia.setText(TuVungDapanDung.Nghia);
                try {
                    TuVungFireBase model1 = globals.ListAllTuVung.get(NumIndex - 1);
                    model1.Nghia = ReadEditFile(model1.CO + globals.NgonNgu, model1.Index);
                    ListKetQua.add(model1);
                    TuVungFireBase model2 = globals.ListAllTuVung.get(NumIndex - 2);
                    model2.Nghia = ReadEditFile(model2.CO + globals.NgonNgu, model2.Index);
                    ListKetQua.add(model2);
                    TuVungFireBase model3 = globals.ListAllTuVung.get(NumIndex - 3);
                    model3.Nghia = ReadEditFile(model3.CO + globals.NgonNgu, model3.Index);
                    ListKetQua.add(model3);
                } catch (Exception e) {
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                }
            }
            try {
                // The picture is found by reading the generated name as a field of R.drawable
                // through reflection; if no such field exists, the placeholder image loadhinhbiloi
                // is loaded instead.
                String HinhAnh = ChuyenCode(TuVungDapanDung.CO, true, false, false);

                Field f = R.drawable.class.getField(HinhAnh);
                Picasso.with(getApplicationContext())
                        .load(f.getInt(null))
                        .into(imageButtonHinhAnh);
            } catch (Exception e) {
                Picasso.with(getApplicationContext())
                        .load(R.drawable.loadhinhbiloi)
                        .into(imageButtonHinhAnh);
            }
            try {
                // Shuffling decides which button holds the correct word; the handlers judge a tap
                // by comparing CO, not by button position.
                Collections.shuffle(ListKetQua);
            } catch (Exception ignored) {
            }

            // Clears the green or red marking left from the previous question.
            setMauButton();

            // A null TE leaves that button's previous text in place.
            if (ListKetQua.get(0).TE != null)
                buttonDapAnA.setText(ListKetQua.get(0).TE);
            if (ListKetQua.get(1).TE != null)
                buttonDapAnB.setText(ListKetQua.get(1).TE);
            if (ListKetQua.get(2).TE != null)
                buttonDapAnC.setText(ListKetQua.get(2).TE);
            if (ListKetQua.get(3).TE != null)
                buttonDapAnD.setText(ListKetQua.get(3).TE);

            // This clears the meaning set into textViewNghia above, so between taps only txtDich
            // shows it.
            textViewNghia.setText("");
            imageButtonNext.setEnabled(false);
            imageButtonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);

        } catch (Exception ignored) {
        }
    }

    /**
     * MediaPlayer.create returns a new player for the raw resource, or null when it can't, and in
     * that case start throws and the catch skips the sound. PlaySound2 to PlaySound4 are identical
     * except for the field they store the player in.
     */
    private void PlaySound1(int res) {
        try {
            soundPlayer1 = MediaPlayer.create(TrangGame1.this, res);
            // The listener releases the player that completed, not a newer one held in soundPlayer1.
            soundPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ignored) {
                    }
                }
            });
            soundPlayer1.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as PlaySound1, storing the player in soundPlayer2.
     */
    private void PlaySound2(int res) {
        try {
            soundPlayer2 = MediaPlayer.create(TrangGame1.this, res);
            soundPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ignored) {
                    }
                }
            });
            soundPlayer2.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as PlaySound1, storing the player in soundPlayer3.
     */
    private void PlaySound3(int res) {
        try {
            soundPlayer3 = MediaPlayer.create(TrangGame1.this, res);
            soundPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ignored) {
                    }
                }
            });
            soundPlayer3.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as PlaySound1, storing the player in soundPlayer4.
     */
    private void PlaySound4(int res) {
        try {
            soundPlayer4 = MediaPlayer.create(TrangGame1.this, res);
            soundPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ignored) {
                    }
                }
            });
            soundPlayer4.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the whole text of the app-private file fName + ".txt" as a word's meaning. LoadData
     * passes the word's CO followed by globals.NgonNgu as the name. When the file can't be opened
     * or read, it falls back to globals.ListNghia.get(Index), and to "" when that lookup also
     * throws.
     */
    private String ReadEditFile(String fName, int Index) {
        try {
            String aBuffer = "";
            FileInputStream fIn = openFileInput(fName + ".txt");
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            // read returns -1 at end of stream, which ends the loop; each chunk adds at most
            // READ_BLOCK_SIZE chars.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                aBuffer += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();
            return aBuffer;
        } catch (IOException ignored) {
            try {
                return globals.ListNghia.get(Index);
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Parses a comma-separated list of word indices from fName + ".txt". Only values below
     * SizeListTuVung are kept. A null name, a missing file or an empty file gives an empty
     * list. A non-numeric item stops parsing there, so "3,7,x,9" gives [3, 7].
     */
    private List<Integer> ReadTextFile(String _fName) {
        List<Integer> ListNote = new ArrayList<>();
        if (_fName != null) {
            try {
                String aBuffer = "";
                FileInputStream fIn = this.openFileInput(_fName + ".txt");
                InputStreamReader isr = new InputStreamReader(fIn);
                char[] inputBuffer = new char[READ_BLOCK_SIZE];
                int charRead;
                while ((charRead = isr.read(inputBuffer)) > 0) {
                    String readString = String.copyValueOf(inputBuffer, 0, charRead);
                    aBuffer += readString;
                    inputBuffer = new char[READ_BLOCK_SIZE];
                }
                isr.close();
                if (!aBuffer.equals("")) {
                    try {
                        // Items are not trimmed. "3,7," gives [3, 7] because split drops trailing
                        // empty strings, while ",3" gives [] because parsing the leading ""
                        // throws. A negative number such as "-1" passes the size check.
                        for (String item : aBuffer.split(",")) {
                            int ItemInt = Integer.parseInt(item);
                            if(ItemInt < globals.SizeListTuVung)
                                ListNote.add(ItemInt);
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }
        return ListNote;
    }

    /**
     * Stores the activity that the banner methods use for view lookups and display metrics; it
     * must run before displaySmartBannerAdsForOrientationChange.
     */
    private void Utility(Activity _activity) {
        activity = _activity;
    }

    /**
     * Sizes the footer first, then creates a new bottom-centred smart banner AdView. It replaces
     * any view already carrying R.id.adView in the footer and issues the ad request. Any
     * exception, such as a missing footer, leaves TaiBannerThanhCong false.
     */
    private void displaySmartBannerAdsForOrientationChange() {
        try {
            setLayoutForSmartBanner();
            mAdView = new AdView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdView.setLayoutParams(params);
            mAdView.setId(R.id.adView);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(globals.codeAdsBanner);
            // The new AdView isn't attached yet, so this lookup finds only a previously attached
            // banner or placeholder, even though both share the same id.
            adLayout.removeView(activity.findViewById(R.id.adView));
            adLayout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            TaiBannerThanhCong = true;
        } catch (Exception e) {
            TaiBannerThanhCong = false;
        }
    }

    /**
     * Chooses the footer height from the screen height in pixels, compared with 400dp and 720dp
     * converted to pixels. Example at density 2.0: the limits are 800px and 1440px, so a
     * 1280px-tall screen gets 50dp, which is 100px.
     */
    private void setLayoutForSmartBanner() {
        adLayout = (RelativeLayout) activity.findViewById(R.id.footer);
        int maxDPHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, activity.getResources().getDisplayMetrics());
        int maxDPHeightForMediumBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 720, activity.getResources().getDisplayMetrics());

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int bannerHeight;
        if (size.y < maxDPHeight)     //for small devices
            bannerHeight = 32;
        else if (size.y >= maxDPHeight && size.y <= maxDPHeightForMediumBanner) //for large devices
            bannerHeight = 50;
        else
            bannerHeight = 90;

        ViewGroup.LayoutParams params = adLayout.getLayoutParams();
        params.height = (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, bannerHeight, activity.getResources().getDisplayMetrics());
        // The height is changed on the existing params object in place, so a new layout pass is
        // requested for it to take effect.
        adLayout.requestLayout();
    }

    /**
     * Restores all four answer buttons to the unanswered look. The lint ResourceType check is
     * suppressed because these drawables are referenced through R.layout ids.
     */
    @SuppressLint("ResourceType")
    private void setMauButton() {
        buttonDapAnA.setBackground(getResources().getDrawable(R.layout.vientrang));
        buttonDapAnB.setBackground(getResources().getDrawable(R.layout.vientrang));
        buttonDapAnC.setBackground(getResources().getDrawable(R.layout.vientrang));
        buttonDapAnD.setBackground(getResources().getDrawable(R.layout.vientrang));

        buttonDapAnA.setTextColor(Color.parseColor("#007aff"));
        buttonDapAnB.setTextColor(Color.parseColor("#007aff"));
        buttonDapAnC.setTextColor(Color.parseColor("#007aff"));
        buttonDapAnD.setTextColor(Color.parseColor("#007aff"));
    }

    /**
     * Marks button 1 (A) to 4 (D) with white text and the vienxanh background when isDung is set,
     * or viendo when it is not; any other value changes nothing.
     */
    @SuppressLint("ResourceType")
    private void setVien(byte viTriButton, boolean isDung) {
        if (viTriButton == 1) {
            buttonDapAnA.setTextColor(Color.parseColor("#ffffff"));
            if (isDung) buttonDapAnA.setBackground(getResources().getDrawable(R.layout.vienxanh));
            else buttonDapAnA.setBackground(getResources().getDrawable(R.layout.viendo));
        }
        if (viTriButton == 2) {
            buttonDapAnB.setTextColor(Color.parseColor("#ffffff"));
            if (isDung) buttonDapAnB.setBackground(getResources().getDrawable(R.layout.vienxanh));
            else buttonDapAnB.setBackground(getResources().getDrawable(R.layout.viendo));
        }
        if (viTriButton == 3) {
            buttonDapAnC.setTextColor(Color.parseColor("#ffffff"));
            if (isDung) buttonDapAnC.setBackground(getResources().getDrawable(R.layout.vienxanh));
            else buttonDapAnC.setBackground(getResources().getDrawable(R.layout.viendo));
        }
        if (viTriButton == 4) {
            buttonDapAnD.setTextColor(Color.parseColor("#ffffff"));
            if (isDung) buttonDapAnD.setBackground(getResources().getDrawable(R.layout.vienxanh));
            else buttonDapAnD.setBackground(getResources().getDrawable(R.layout.viendo));
        }
    }

    /**
     * Shows the interstitial only if one was requested and has finished loading. Showing clears
     * DaLoadQuangCao so that LoadQuangCao may request another. If the ad is still loading, the
     * flag stays set and a later call tries again. Returns whether an ad was shown.
     */
    public boolean HienThiQuangCao() {
        if (DaLoadQuangCao) {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    DaLoadQuangCao = false;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The flags are reset before release, so even when the player is null (never downloaded) and
     * release throws, the offset can be downloaded again later. An index out of range is also
     * absorbed by the catch.
     */
    public void HuyAmThanh(int index) {
        try {
            audioReady[index] = false;
            audioLoading[index] = false;
            audioPlayers[index].release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Releases the four sounds that question demTuVungHienTai may have loaded; negative values are
     * ignored.
     */
    public void HuyAmThanhDaPhat(int demTuVungHienTai) {
        if (demTuVungHienTai >= 0) {
            int[] ListIndex = LayIndexTheoDemTuVung(demTuVungHienTai);
            for (int index : ListIndex) {
                HuyAmThanh(index);
            }
        }
    }

    /**
     * Returns the four word offsets that question demTuVungHienTai uses, following the same
     * neighbour rule as LoadData, so that preloading and releasing cover the same words. Example
     * with sizeListTuVung 5: offset 1 gives [1, 2, 3, 4], and offset 2 gives [2, 1, 0, -1].
     */
    public int[] LayIndexTheoDemTuVung(int demTuVungHienTai) {
        int[] ListIndex = new int[4];
        int _Index = globals.ListIndexTuVung.get(demTuVungHienTai);
        ListIndex[0] = _Index;
        if (_Index < sizeListTuVung - 3) {
            ListIndex[1] = _Index + 1;
            ListIndex[2] = _Index + 2;
            ListIndex[3] = _Index + 3;
        } else {
            ListIndex[1] = _Index - 1;
            ListIndex[2] = _Index - 2;
            ListIndex[3] = _Index - 3;
        }
        return ListIndex;
    }

    /**
     * Streams the sound for the word at this offset. The file name comes from ChuyenCode with the
     * _UK flag plus ".mp3", fetched from mStorage. The download URL arrives asynchronously; the
     * success listener builds a streaming MediaPlayer and prepares it asynchronously, and
     * audioReady turns true only once the player is prepared. Until then PhatAmThanh returns
     * false.
     */
    public void LoadAmThanh(final int index) {
        int NumIndex = globals.Min + index;
        // globals.Min + index must be a valid index into ListAllTuVung; this lookup is outside the
        // try, so an out-of-range offset throws to the caller.
        TuVungFireBase model = globals.ListAllTuVung.get(NumIndex);

        if (hasNetwork) {
            // Because audioLoading stays true after both success and failure, each offset starts
            // at most one download until HuyAmThanh clears the flags.
            if (!audioReady[index] && !audioLoading[index]) {
                try {
                    audioLoading[index] = true;

                    String TenAmThanh = ChuyenCode(model.CO, false, true, false);

                    StorageReference FileAmThanh = mStorage.child(TenAmThanh + ".mp3");
                    FileAmThanh.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            try {
                                audioPlayers[index] = new MediaPlayer();
                                audioPlayers[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
                                audioPlayers[index].setDataSource(String.valueOf(uri));
                                audioPlayers[index].prepareAsync();
                                audioPlayers[index].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer fireBaseMediaPlayer) {
                                        audioReady[index] = true;
                                    }
                                });
                            } catch (IOException e) {
                                audioReady[index] = false;
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failure re-checks connectivity, so once the device is offline
                            // every later LoadAmThanh call skips downloading.
                            hasNetwork = isNetworkAvailable();
                            audioReady[index] = false;
                        }
                    });
                } catch (Exception e) {
                    audioReady[index] = false;
                }
            }
        } else {
            // With no network the sound stays not ready, and the answer handlers fall back to the
            // bundled raw resource.
            audioReady[index] = false;
        }
    }

    /**
     * Preloads questions 0 and 1; after that the Next handler preloads one question ahead. For
     * example, moving to question 1 loads the sounds for question 2.
     */
    public void LoadAmThanhTruoc() {
        if (sizeListTuVung > 0) LoadListAmThanh(0);
        if (sizeListTuVung > 1) LoadListAmThanh(1);
    }

    /**
     * In a group of fewer than six words the neighbour rule can give negative offsets; those have
     * no sound to load.
     */
    public void LoadListAmThanh(int demTuVungHienTai) {
        int[] ListIndex = LayIndexTheoDemTuVung(demTuVungHienTai);
        for (int index : ListIndex) {
            if (index >= 0) LoadAmThanh(index);
        }
    }

    /**
     * Requests an interstitial unless ads were bought (globals.MuaQuangCao) or a requested one is
     * still waiting to be shown. If ads were bought or the request throws, the flag is cleared, so
     * HienThiQuangCao shows nothing.
     */
    public void LoadQuangCao() {
        if (!globals.MuaQuangCao) {
            if (DaLoadQuangCao) return;
            try {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(globals.codeAdsFullscreen);
                AdRequest.Builder builder = new AdRequest.Builder();
                interstitialAd.loadAd(builder.build());
                DaLoadQuangCao = true;
                return;
            } catch (Exception ignored) {
            }
        }
        DaLoadQuangCao = false;
    }

    /**
     * Starts the streamed player for index if it is prepared; false tells the caller to use the
     * bundled sound. The audioReady read is outside the try, so index must lie in 0 to
     * sizeListTuVung-1, while a player that is already released throws inside the try and returns
     * false.
     */
    public boolean PhatAmThanh(int index) {
        if (audioReady[index]) {
            try {
                audioPlayers[index].start();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Builds a new question order: the notes come first in their own order, followed by the
     * remaining entries of ListIndexTuVung in their original order. Example: notes [5, 2] with [0,
     * 1, 2, 3, 4, 5] gives [5, 2, 0, 1, 3, 4]. The ListIndexTuVung argument is modified in place.
     * A note that isn't in the list, or a repeated note, still adds an entry, so the result can be
     * longer than the original.
     */
    public List<Integer> TaoListIndexMoi(List<Integer> ListNote, List<Integer> ListIndexTuVung) {
        List<Integer> ListIndex = new ArrayList<>();

        for (int item : ListNote) {
            ListIndex.add(item);
            if (ListIndexTuVung.contains(item)) {
                // The Object cast selects remove(Object), which removes by value; remove(int)
                // would remove by position. Only the first matching value is removed.
                ListIndexTuVung.remove((Object) item);
            }
        }

        ListIndex.addAll(ListIndexTuVung);
        return ListIndex;
    }

    /**
     * Returns true only when an active network is present and connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Destroys the banner, then shows the interstitial if one is ready, in which case the screen
     * stays open. Because showing clears DaLoadQuangCao, the next back press finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (mAdView != null) {
            mAdView.removeAllViews();
            mAdView.destroy();
        }

        if (!HienThiQuangCao()) finish();
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_game1);

        globals = ((Globals) getApplicationContext());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();

        // Starting TrangGioiThieuMoi does not return from this method, so the setup below still
        // runs.
        if (!globals.CheckMoApp) {
            Intent intent = new Intent(this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        Button btnBack = (Button) findViewById(R.id.bntBackHome);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // khởi tạo các biến
        mStorage = globals.mStorage;
        hasNetwork = isNetworkAvailable();
        sizeListTuVung = globals.SizeListTuVung;

        if (sizeListTuVung > 0) {
            audioPlayers = new MediaPlayer[sizeListTuVung];
            audioReady = new Boolean[sizeListTuVung];
            audioLoading = new Boolean[sizeListTuVung];
            for (int i = 0; i < sizeListTuVung; i++) {
                audioReady[i] = false;
                audioLoading[i] = false;
            }
        } else {
            // finish() does not stop this method either; the arrays stay null, and the size checks
            // in LoadAmThanhTruoc keep it from using them.
            finish();
        }

        // đọc danh sách ghi chú từ file, đưa các từ đó lên đầu ListIndexTuVung
        try {
            globals.ListNote = ReadTextFile(globals.TenNhomTuVung);
        } catch (Exception ignored) {
        }
        if (globals.ListNote.size() > 0) {
            globals.ListIndexTuVung = TaoListIndexMoi(globals.ListNote, globals.ListIndexTuVung);
        }

        buttonDapAnA = (Button) findViewById(R.id.buttonDapAnA);
        // A null transformation method turns off the button's default caps transformation, so
        // words keep their stored case.
        buttonDapAnA.setTransformationMethod(null);
        buttonDapAnB = (Button) findViewById(R.id.buttonDapAnB);
        buttonDapAnB.setTransformationMethod(null);
        buttonDapAnC = (Button) findViewById(R.id.buttonDapAnC);
        buttonDapAnC.setTransformationMethod(null);
        buttonDapAnD = (Button) findViewById(R.id.buttonDapAnD);
        buttonDapAnD.setTransformationMethod(null);
        textViewNghia = (TextView) findViewById(R.id.textViewTen);
        txtTrue = (TextView) findViewById(R.id.txtTrue);
        txtFalse = (TextView) findViewById(R.id.txtFalse);
        textViewSoCauConLai = (TextView) findViewById(R.id.textViewSoCauConLai);
        txtDich = (TextView) findViewById(R.id.txtDich);
        imageButtonNext = (Button) findViewById(R.id.imageButtonNext);
        imageButtonHinhAnh = (ImageButton) findViewById(R.id.imageButtonHinhAnh);

        // Tapping the picture opens ViewDialog for the correct word with its TE followed by KT in
        // parentheses, its CT and the globals._LogIsUsorUk flag; errors are ignored.
        imageButtonHinhAnh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(TrangGame1.this, TuVungDapanDung.TE + " (" + TuVungDapanDung.KT + ")", TuVungDapanDung.CT, globals._LogIsUsorUk);
                } catch (Exception ignored) {
                }
            }
        });

        // Preloading starts before LoadData so the first question's downloads begin as early as
        // possible.
        LoadAmThanhTruoc();

        try {
            LoadData(0);
        } catch (Exception e) {
        }

        // khởi tạo sự kiện cho các Button
        buttonDapAnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap does three things in turn: it plays the tapped word's sound, shows that
                // word's meaning in txtDich, and judges the answer. Handlers B, C and D repeat
                // this for entries 1, 2 and 3.
                try {
                    // When globals._LogIsUsorUk is set, the streamed player is tried first (looked
                    // up by the word's Index field), then the bundled raw sound named with the _UK
                    // flag. Otherwise only the bundled raw sound named with the _US flag is used.
                    if (globals._LogIsUsorUk) {
                        Boolean _ResultPlay = PhatAmThanh(ListKetQua.get(0).Index);
                        if (!_ResultPlay) {
                            Field fA = R.raw.class.getField(ChuyenCode(ListKetQua.get(0).CO, false, true, false));

                            // The player field depends only on the question: question 0 uses
                            // soundPlayer1 and question 5 uses soundPlayer2, so repeated taps
                            // within one question all refill the same field.
                            switch (demTuVung % 4) {
                                case 0:
                                    PlaySound1(fA.getInt(null));
                                    break;
                                case 1:
                                    PlaySound2(fA.getInt(null));
                                    break;
                                case 2:
                                    PlaySound3(fA.getInt(null));
                                    break;
                                case 3:
                                    PlaySound4(fA.getInt(null));
                                    break;
                            }
                            if (ListKetQua.get(0).US != null)
                                textViewNghia.setText("/" + ListKetQua.get(0).US + "/");
                        }
                    } else {
                        Field fA = R.raw.class.getField(ChuyenCode(ListKetQua.get(0).CO, false, false, true));

                        switch (demTuVung % 4) {
                            case 0:
                                PlaySound1(fA.getInt(null));
                                break;
                            case 1:
                                PlaySound2(fA.getInt(null));
                                break;
                            case 2:
                                PlaySound3(fA.getInt(null));
                                break;
                            case 3:
                                PlaySound4(fA.getInt(null));
                                break;
                        }
                        if (ListKetQua.get(0).US != null)
                            textViewNghia.setText("/" + ListKetQua.get(0).US + "/");
                    }
                } catch (Exception e) {
                }

                try {
                    // The meaning of the tapped word is shown whether or not the answer is right.
                    txtDich.setText(ListKetQua.get(0).Nghia);
                } catch (Exception ignored) {
                }
                // A candidate with a null CO is never judged, so neither button marking nor Next
                // changes.
                if (ListKetQua.get(0).CO != null) {
                    if (ListKetQua.get(0).CO.equals(TuVungDapanDung.CO)) {
                        // Only the first tap scores: a correct tap after a wrong one still enables
                        // Next, but the question is counted as wrong.
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                        setVien((byte) 1, true);
                        imageButtonNext.setEnabled(true);
                        imageButtonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                    } else {
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        setVien((byte) 1, false);
                        // After a wrong tap the other three buttons are disabled and the wrong
                        // word's picture is shown for 1500 ms. The timer task then re-enables them
                        // and restores the correct word's meaning and picture.
                        buttonDapAnB.setEnabled(false);
                        buttonDapAnC.setEnabled(false);
                        buttonDapAnD.setEnabled(false);
                        try {
                            Field f = R.drawable.class.getField(ChuyenCode(ListKetQua.get(0).CO, true, false, false));
                            Picasso.with(getApplicationContext())
                                    .load(f.getInt(null))
                                    .into(imageButtonHinhAnh);
                        } catch (Exception e) {
                            Picasso.with(getApplicationContext())
                                    .load(R.drawable.loadhinhbiloi)
                                    .into(imageButtonHinhAnh);
                        }

                        try {
                            // TimerTask runs on the Timer's own thread, so view changes are posted
                            // through runOnUiThread; cancel ends that thread after this single
                            // run.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            buttonDapAnB.setEnabled(true);
                                            buttonDapAnC.setEnabled(true);
                                            buttonDapAnD.setEnabled(true);
                                            textViewNghia.setText("");
                                            try {
                                                txtDich.setText(TuVungDapanDung.Nghia);
                                                String HinhAnh = ChuyenCode(TuVungDapanDung.CO, true, false, false);
                                                Field f = R.drawable.class.getField(HinhAnh);
                                                Picasso.with(getApplicationContext())
                                                        .load(f.getInt(null))
                                                        .into(imageButtonHinhAnh);
                                            } catch (Exception e) {
                                                Picasso.with(getApplicationContext())
                                                        .load(R.drawable.loadhinhbiloi)
                                                        .into(imageButtonHinhAnh);
                                            }
                                        }
                                    });
                                }
                            }, 1500);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });

        buttonDapAnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as button A for entry 1; here the PhatAmThanh call sits outside the
                // try.
                if (globals._LogIsUsorUk) {
                    Boolean _ResultPlay = PhatAmThanh(ListKetQua.get(1).Index);
                    if (!_ResultPlay) {
                        try {
                            Field fA = R.raw.class.getField(ChuyenCode(ListKetQua.get(1).CO, false, true, false));

                            switch (demTuVung % 4) {
                                case 0:
                                    PlaySound1(fA.getInt(null));
                                    break;
                                case 1:
                                    PlaySound2(fA.getInt(null));
                                    break;
                                case 2:
                                    PlaySound3(fA.getInt(null));
                                    break;
                                case 3:
                                    PlaySound4(fA.getInt(null));
                                    break;
                            }
                            if (ListKetQua.get(1).US != null)
                                textViewNghia.setText("/" + ListKetQua.get(1).US + "/");
                        } catch (Exception e) {
                        }
                    }
                } else {
                    try {
                        Field fA = R.raw.class.getField(ChuyenCode(ListKetQua.get(1).CO, false, false, true));

                        switch (demTuVung % 4) {
                            case 0:
                                PlaySound1(fA.getInt(null));
                                break;
                            case 1:
                                PlaySound2(fA.getInt(null));
                                break;
                            case 2:
                                PlaySound3(fA.getInt(null));
                                break;
                            case 3:
                                PlaySound4(fA.getInt(null));
                                break;
                        }
                        if (ListKetQua.get(1).US != null)
                            textViewNghia.setText("/" + ListKetQua.get(1).US + "/");
                    } catch (Exception e) {
                    }
                }

                try {
                    txtDich.setText(ListKetQua.get(1).Nghia);
                } catch (Exception ignored) {
                }
                if (ListKetQua.get(1).CO != null) {
                    if (ListKetQua.get(1).CO.equals(TuVungDapanDung.CO)) {
                        setVien((byte) 2, true);
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }

                        imageButtonNext.setEnabled(true);
                        imageButtonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                    } else {
                        setVien((byte) 2, false);
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        buttonDapAnA.setEnabled(false);
                        buttonDapAnC.setEnabled(false);
                        buttonDapAnD.setEnabled(false);
                        try {
                            Field f = R.drawable.class.getField(ChuyenCode(ListKetQua.get(1).CO, true, false, false));
                            Picasso.with(getApplicationContext())
                                    .load(f.getInt(null))
                                    .into(imageButtonHinhAnh);
                        } catch (Exception e) {
                            Picasso.with(getApplicationContext())
                                    .load(R.drawable.loadhinhbiloi)
                                    .into(imageButtonHinhAnh);
                        }

                        try {
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            buttonDapAnA.setEnabled(true);
                                            buttonDapAnC.setEnabled(true);
                                            buttonDapAnD.setEnabled(true);
                                            textViewNghia.setText("");
                                            try {
                                                txtDich.setText(TuVungDapanDung.Nghia);
                                                String HinhAnh = ChuyenCode(TuVungDapanDung.CO, true, false, false);
                                                Field f = R.drawable.class.getField(HinhAnh);
                                                Picasso.with(getApplicationContext())
                                                        .load(f.getInt(null))
                                                        .into(imageButtonHinhAnh);
                                            } catch (Exception e) {
                                                Picasso.with(getApplicationContext())
                                                        .load(R.drawable.loadhinhbiloi)
                                                        .into(imageButtonHinhAnh);
                                            }
                                        }
                                    });
                                }
                            }, 1500);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });

        buttonDapAnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as button A for entry 2.
                if (globals._LogIsUsorUk) {
                    Boolean _ResultPlay = PhatAmThanh(ListKetQua.get(2).Index);
                    if (!_ResultPlay) {
                        try {
                            Field fA = R.raw.class.getField(ChuyenCode(ListKetQua.get(2).CO, false, true, false));

                            switch (demTuVung % 4) {
                                case 0:
                                    PlaySound1(fA.getInt(null));
                                    break;
                                case 1:
                                    PlaySound2(fA.getInt(null));
                                    break;
                                case 2:
                                    PlaySound3(fA.getInt(null));
                                    break;
                                case 3:
                                    PlaySound4(fA.getInt(null));
                                    break;
                            }
                            if (ListKetQua.get(2).US != null)
                                textViewNghia.setText("/" + ListKetQua.get(2).US + "/");
                        } catch (Exception e) {
                        }
                    }
                } else {
                    try {
                        Field fA = R.raw.class.getField(ChuyenCode(ListKetQua.get(2).CO, false, false, true));

                        switch (demTuVung % 4) {
                            case 0:
                                PlaySound1(fA.getInt(null));
                                break;
                            case 1:
                                PlaySound2(fA.getInt(null));
                                break;
                            case 2:
                                PlaySound3(fA.getInt(null));
                                break;
                            case 3:
                                PlaySound4(fA.getInt(null));
                                break;
                        }
                        if (ListKetQua.get(2).US != null)
                            textViewNghia.setText("/" + ListKetQua.get(2).US + "/");
                    } catch (Exception e) {
                    }
                }

                try {
                    txtDich.setText(ListKetQua.get(2).Nghia);
                } catch (Exception ignored) {
                }
                if (ListKetQua.get(2).CO != null) {
                    if (ListKetQua.get(2).CO.equals(TuVungDapanDung.CO)) {
                        setVien((byte) 3, true);
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }

                        imageButtonNext.setEnabled(true);
                        imageButtonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                    } else {
                        setVien((byte) 3, false);
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        buttonDapAnA.setEnabled(false);
                        buttonDapAnB.setEnabled(false);
                        buttonDapAnD.setEnabled(false);
                        try {
                            Field f = R.drawable.class.getField(ChuyenCode(ListKetQua.get(2).CO, true, false, false));
                            Picasso.with(getApplicationContext())
                                    .load(f.getInt(null))
                                    .into(imageButtonHinhAnh);
                        } catch (Exception e) {
                            Picasso.with(getApplicationContext())
                                    .load(R.drawable.loadhinhbiloi)
                                    .into(imageButtonHinhAnh);
                        }

                        try {
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            buttonDapAnA.setEnabled(true);
                                            buttonDapAnB.setEnabled(true);
                                            buttonDapAnD.setEnabled(true);
                                            textViewNghia.setText("");
                                            try {
                                                txtDich.setText(TuVungDapanDung.Nghia);
                                                String HinhAnh = ChuyenCode(TuVungDapanDung.CO, true, false, false);
                                                Field f = R.drawable.class.getField(HinhAnh);
                                                Picasso.with(getApplicationContext())
                                                        .load(f.getInt(null))
                                                        .into(imageButtonHinhAnh);
                                            } catch (Exception e) {
                                                Picasso.with(getApplicationContext())
                                                        .load(R.drawable.loadhinhbiloi)
                                                        .into(imageButtonHinhAnh);
                                            }
                                        }
                                    });
                                }
                            }, 1500);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });

        buttonDapAnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as button A for entry 3.
                if (globals._LogIsUsorUk) {
                    Boolean _ResultPlay = PhatAmThanh(ListKetQua.get(3).Index);
                    if (!_ResultPlay) {
                        try {
                            Field fA = R.raw.class.getField(ChuyenCode(ListKetQua.get(3).CO, false, true, false));

                            switch (demTuVung % 4) {
                                case 0:
                                    PlaySound1(fA.getInt(null));
                                    break;
                                case 1:
                                    PlaySound2(fA.getInt(null));
                                    break;
                                case 2:
                                    PlaySound3(fA.getInt(null));
                                    break;
                                case 3:
                                    PlaySound4(fA.getInt(null));
                                    break;
                            }
                            if (ListKetQua.get(3).US != null)
                                textViewNghia.setText("/" + ListKetQua.get(3).US + "/");
                        } catch (Exception e) {
                        }
                    }
                } else {
                    try {
                        Field fA = R.raw.class.getField(ChuyenCode(ListKetQua.get(3).CO, false, false, true));

                        switch (demTuVung % 4) {
                            case 0:
                                PlaySound1(fA.getInt(null));
                                break;
                            case 1:
                                PlaySound2(fA.getInt(null));
                                break;
                            case 2:
                                PlaySound3(fA.getInt(null));
                                break;
                            case 3:
                                PlaySound4(fA.getInt(null));
                                break;
                        }
                        if (ListKetQua.get(3).US != null)
                            textViewNghia.setText("/" + ListKetQua.get(3).US + "/");
                    } catch (Exception e) {
                    }
                }

                try {
                    txtDich.setText(ListKetQua.get(3).Nghia);
                } catch (Exception ignored) {
                }
                if (ListKetQua.get(3).CO != null) {
                    if (ListKetQua.get(3).CO.equals(TuVungDapanDung.CO)) {
                        setVien((byte) 4, true);
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                        imageButtonNext.setEnabled(true);
                        imageButtonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                    } else {
                        setVien((byte) 4, false);
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        buttonDapAnA.setEnabled(false);
                        buttonDapAnB.setEnabled(false);
                        buttonDapAnC.setEnabled(false);
                        try {
                            Field f = R.drawable.class.getField(ChuyenCode(ListKetQua.get(3).CO, true, false, false));
                            Picasso.with(getApplicationContext())
                                    .load(f.getInt(null))
                                    .into(imageButtonHinhAnh);
                        } catch (Exception e) {
                            Picasso.with(getApplicationContext())
                                    .load(R.drawable.loadhinhbiloi)
                                    .into(imageButtonHinhAnh);
                        }

                        try {
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            buttonDapAnA.setEnabled(true);
                                            buttonDapAnB.setEnabled(true);
                                            buttonDapAnC.setEnabled(true);
                                            textViewNghia.setText("");
                                            try {
                                                txtDich.setText(TuVungDapanDung.Nghia);
                                                String HinhAnh = ChuyenCode(TuVungDapanDung.CO, true, false, false);
                                                Field f = R.drawable.class.getField(HinhAnh);
                                                Picasso.with(getApplicationContext())
                                                        .load(f.getInt(null))
                                                        .into(imageButtonHinhAnh);
                                            } catch (Exception e) {
                                                Picasso.with(getApplicationContext())
                                                        .load(R.drawable.loadhinhbiloi)
                                                        .into(imageButtonHinhAnh);
                                            }
                                        }
                                    });
                                }
                            }, 1500);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });

        imageButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before demTuVung is incremented, so it releases the sounds of the question
                // just answered.
                HuyAmThanhDaPhat(demTuVung);
                demTuVung += 1;

                // Next is enabled only after a correct tap, so every question reached through Next
                // is counted once, as right or wrong depending on the first tap.
                if (isKetQuaDung) SoCauTraLoiDung += 1;
                else SoCauTraLoiSai += 1;

                txtTrue.setText(SoCauTraLoiDung + "");
                txtFalse.setText(SoCauTraLoiSai + "");

                if (demTuVung < sizeListTuVung) {
                    try {
                        // Preloading comes before LoadData and stays one question ahead: on moving
                        // to question 3, question 4's sounds are loaded.
                        if ((demTuVung + 1) < sizeListTuVung) LoadListAmThanh(demTuVung + 1);
                        LoadData(demTuVung);
                    } catch (Exception e) {
                    }
                } else {
                    // After the last question every control is disabled and ViewDialogBaoCao shows
                    // the number right out of sizeListTuVung.
                    imageButtonNext.setEnabled(false);
                    imageButtonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
                    buttonDapAnA.setEnabled(false);
                    buttonDapAnB.setEnabled(false);
                    buttonDapAnC.setEnabled(false);
                    buttonDapAnD.setEnabled(false);
                    try {
                        ViewDialogBaoCao baocao = new ViewDialogBaoCao();
                        baocao.showDialog(TrangGame1.this, SoCauTraLoiDung, sizeListTuVung);
                    } catch (Exception e) {
                    }
                }

                // An interstitial is requested when demTuVung is 10, 25, 40 and so on, and every
                // other Next tries to show it. For example, a request at 10 shows at 11 if it has
                // loaded by then, or at a later Next if not.
                if (demTuVung % 15 == 10) LoadQuangCao();
                else HienThiQuangCao();
            }
        });

        // When ads were bought, the placeholder with R.id.adView is removed from the footer;
        // otherwise Utility must store the activity before the banner is built.
        if (globals.MuaQuangCao) {
            TaiBannerThanhCong = false;
            try {
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.footer);
                layout.removeView(findViewById(R.id.adView));
            } catch (Exception e) {
            }
        } else try {
            Utility(TrangGame1.this);
            displaySmartBannerAdsForOrientationChange();
        } catch (Exception e) {
            TaiBannerThanhCong = false;
        }
    }

    /**
     * The banner lifecycle calls only apply once the banner request was issued successfully. The
     * downloaded and the bundled sounds are released with the screen.
     */
    @Override
    public void onDestroy() {
        if (TaiBannerThanhCong) {
            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.destroy();
            }
        }
        // Releases every streamed player by offset; offsets never downloaded throw inside
        // HuyAmThanh and are skipped.
        for (int i = 0; i < sizeListTuVung; i++) HuyAmThanh(i);
        // Releases the most recent player held in each soundPlayer field; earlier ones were
        // already released by their completion listeners.
        for (MediaPlayer player : new MediaPlayer[]{soundPlayer1, soundPlayer2, soundPlayer3, soundPlayer4})
            if (player != null) player.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        if (TaiBannerThanhCong) {
            if (mAdView != null) {
                mAdView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TaiBannerThanhCong) {
            if (mAdView != null) {
                mAdView.resume();
            }
        }
    }
}
