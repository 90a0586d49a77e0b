/*
 * Runs a picture quiz: each round shows four image buttons, one for the word at the current
 * position of globals.ListIndexTuVung and three neighbouring words from globals.ListAllTuVung, and
 * plays the answer's sound. onCreate sizes the per-position sound arrays, moves saved note entries
 * to the front of the order, prefetches sounds for positions 0 and 1, loads position 0 and wires
 * the buttons. The Next button scores the round, advances demTuVung, loads the next round and
 * prefetches sounds one position ahead. A sound comes from a MediaPlayer streamed from a Firebase
 * Storage download URL when one is prepared, otherwise from a bundled raw resource found by
 * reflection on a name built by ChuyenCode. Banner and interstitial ads are requested unless
 * globals.MuaQuangCao is set, and the banner follows the activity's pause, resume and destroy.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Per-round state (ListKetQua, the four selection flags, isFirstClick, isKetQuaDung) is rebuilt by
 * LoadData and changed by the four answer listeners; demTuVung and the two score counters change
 * only in the Next listener.
 */
public class TrangGame2Moi extends AppCompatActivity {
    /**
     * Chunk size in chars for the read loops in ReadEditFile and ReadTextFile; the whole file is
     * still gathered into one string.
     */
    private static final short READ_BLOCK_SIZE = 1024;
    /**
     * Set by Utility(this) in onCreate; displaySmartBannerAdsForOrientationChange and
     * setLayoutForSmartBanner read it, so Utility must run first.
     */
    private Activity activity;
    private Globals globals;
    /**
     * LoadData sets this true; the first answer tap clears it, and only when that tap hits the
     * right entry is isKetQuaDung set, so a round scores as right only if the first tap is right.
     */
    private boolean isFirstClick = false;
    private Button bntA,bntB,bntC,bntD;
    private TextView textViewSoCauConLai;
    private TextView txtTrue,txtFalse;
    private Button imagebuttonNext;
    /**
     * Each is true after LoadData and flips on every tap of its button: a tap while true shows the
     * green or red marker, a tap while false restores the word's picture.
     */
    private boolean aSelected,bSelected,cSelected ,dSelected;
    /**
     * The round's four entries in shuffled order; index 0 to 3 is what bntA to bntD show and read
     * when tapped.
     */
    private List<TuVungFireBase> ListKetQua = new ArrayList<TuVungFireBase>();
    /**
     * The round's right answer; a tapped entry counts as right when its CO equals this entry's CO.
     */
    private TuVungFireBase TuVungDapanDung = new TuVungFireBase();
    /**
     * Current position in globals.ListIndexTuVung, starting at 0; demTuVung % 4 also picks which
     * of player1 to player4 plays the answer's bundled sound.
     */
    private int demTuVung = 0;
    private boolean isKetQuaDung = false;
    /**
     * Number of positions, read in onCreate before the note entries are moved to the front; also
     * the length of the three sound arrays.
     */
    private int sizeListTuVung = 0;
    /**
     * Incremented by the Next listener and shown in txtTrue and txtFalse.
     */
    private int SoCauTraLoiDung = 0;
    private int SoCauTraLoiSai = 0;

    /**
     * True once a banner request has been issued (not necessarily filled); onPause, onResume and
     * onDestroy touch mAdView only while it is set.
     */
    private boolean TaiBannerThanhCong = false;
    /**
     * True from the moment an interstitial request starts until HienThiQuangCao shows it; while
     * set, LoadQuangCao makes no new request.
     */
    private boolean DaLoadQuangCao = false;

    private InterstitialAd interstitialAd;
    private AdView mAdView;

    private RelativeLayout adLayout;

    /**
     * Copied from globals in onCreate; LoadAmThanh asks it for each sound's download URL.
     */
    public StorageReference mStorage;
    /**
     * Starts true; a failed URL request re-checks connectivity and stores the answer here, and
     * LoadAmThanh makes no new request while it is false.
     */
    Boolean networkAvailable = true;

    /**
     * Players for bundled sounds; PlaySound1 to PlaySound4 each replace one of these references
     * with a new player.
     */
    MediaPlayer player1,player2,player3,player4;
    /**
     * soundReady[i] turns true when the streamed player for offset i has prepared; soundLoading[i]
     * turns true when its request starts and only HuyAmThanh clears it, so each offset is
     * requested at most once until released.
     */
    Boolean[] soundReady;
    Boolean[] soundLoading;
    /**
     * Streamed player per word offset, created in LoadAmThanh and released in HuyAmThanh; an entry
     * stays null until its download URL arrives.
     */
    MediaPlayer[] mediaPlayers;

    /**
     * Builds a resource or file name from a code string: "ta", then chars 0 to 15 and 20 to 35,
     * with optional two-letter fragments inserted. For a 36-char code with only _UK set, the
     * result is "ta" + c0 + "6a" + c1..c15 + c20..c35, which is 36 chars.
     */
    private String ChuyenCode(String Code, boolean _HinhAnh, boolean _UK, boolean _US)
    {
        try {
            // Every result starts with this prefix, followed by the kept code chars and fragments
            // in the order the loop meets them.
            String TenChuyen = "ta";


            char[] arrayChu = Code.toCharArray();

            // always reads 36 characters; a shorter code throws and yields ""
            for (byte i = 0; i < 36; i++) {
                // Chars 16 to 19 are dropped, so the 36 input chars give 32 kept chars plus any
                // fragments.
                if (i <= 15 || i >= 20) {
                    TenChuyen += arrayChu[i];

                    // With only _HinhAnh set the result is "ta" + c0..c15 + "5b" + c20..c35; this
                    // is the form looked up in R.drawable for pictures.
                    if (_HinhAnh && i == 15) {
                        TenChuyen += "5b";
                    }

                    if (_UK && i == 0) {
                        TenChuyen += "6a";
                    }

                    // With only _US set the fragment goes after char 9: "ta" + c0..c9 + "4d" +
                    // c10..c15 + c20..c35.
                    if (_US) {
                        if (i == 9) {
                            TenChuyen += "4d";
                        }
                    }
                }


            }


            return TenChuyen;
        } catch (Exception loi)
        {
            // A null Code also lands here; callers then ask getField for "", which throws, so
            // their own catch blocks pick the fallback.
            return "";
        }

    }

    /**
     * Builds the round for position idemTuVung: resets the round flags, picks the right answer and
     * three neighbours, shuffles them onto the four buttons, paints their pictures and plays the
     * answer's sound.
     */
    private void LoadData(int idemTuVung)
    {
        try {
            // The counter is 1-based: position 0 of 20 shows "1/20".
            textViewSoCauConLai.setText((idemTuVung + 1) + "/" + sizeListTuVung);
            // When the position is past the end, nothing is rebuilt and ListKetQua keeps the
            // previous round's entries, which the later steps then reuse.
            if (idemTuVung < sizeListTuVung) {
                // Next stays disabled until a tap on the right entry enables it again.
                imagebuttonNext.setEnabled(false);
                imagebuttonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
                aSelected = true;
                bSelected = true;
                cSelected = true;
                dSelected = true;
                isKetQuaDung = false;
                isFirstClick = true;
                // A fresh list is built each round, so entries from the last round never mix with
                // this one.
                ListKetQua = new ArrayList<TuVungFireBase>();
                // Positions hold offsets from globals.Min; with Min 100 and offset 7 the answer is
                // ListAllTuVung entry 107.
                int IndexKetQuaDung = globals.ListIndexTuVung.get(idemTuVung) + globals.Min;
                TuVungDapanDung = globals.ListAllTuVung.get(IndexKetQuaDung);
                // The meaning comes from the private file named CO + NgonNgu, or from
                // globals.ListNghia when that file can't be read.
                TuVungDapanDung.Nghia = ReadEditFile(TuVungDapanDung.CO + globals.NgonNgu, TuVungDapanDung.Index);
                ListKetQua.add(TuVungDapanDung);
                try {
                    TuVungFireBase TuVung1, TuVung2, TuVung3;
                    // Neighbours are the next three words unless the offset is within three of
                    // sizeListTuVung, then the previous three. With size 20, offset 16 uses
                    // offsets 17, 18, 19; offset 17 uses 16, 15, 14.
                    if (IndexKetQuaDung - globals.Min <sizeListTuVung - 3)
                    {
                        TuVung1 = globals.ListAllTuVung.get(IndexKetQuaDung + 1);
                        TuVung1.Nghia = ReadEditFile(TuVung1.CO + globals.NgonNgu, TuVung1.Index);
                        TuVung2 = globals.ListAllTuVung.get(IndexKetQuaDung + 2);
                        TuVung2.Nghia = ReadEditFile(TuVung2.CO + globals.NgonNgu, TuVung2.Index);
                        TuVung3 = globals.ListAllTuVung.get(IndexKetQuaDung + 3);
                        TuVung3.Nghia = ReadEditFile(TuVung3.CO + globals.NgonNgu, TuVung3.Index);

                        // TuVung3 is added after the branch, so before shuffling the order is
                        // answer, ±1, ±2, ±3.
                        ListKetQua.add(TuVung1);
                        ListKetQua.add(TuVung2);
                    }
                    else
                    {
                        TuVung1 = globals.ListAllTuVung.get(IndexKetQuaDung - 1);
                        TuVung1.Nghia = ReadEditFile(TuVung1.CO + globals.NgonNgu, TuVung1.Index);
                        TuVung2 = globals.ListAllTuVung.get(IndexKetQuaDung - 2);
                        TuVung2.Nghia = ReadEditFile(TuVung2.CO + globals.NgonNgu, TuVung2.Index);
                        TuVung3 = globals.ListAllTuVung.get(IndexKetQuaDung - 3);
                        TuVung3.Nghia = ReadEditFile(TuVung3.CO + globals.NgonNgu, TuVung3.Index);

                        ListKetQua.add(TuVung1);
                        ListKetQua.add(TuVung2);
                    }

                    ListKetQua.add(TuVung3);
                }catch (Exception ex)
                {
                    // All three gets run before any add, so when one throws the list holds only
                    // the answer and becomes four copies of it; every button then counts as right.
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                }


            }
        }catch (Exception loi)
        {
            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        }

        try {

            // Shuffling decides which button holds the answer; the listeners read ListKetQua by
            // button index, so it must not be reordered again during the round.
            Collections.shuffle(ListKetQua);
        }catch (Exception loi)
        {
            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        }

        try {
            // The picture is an R.drawable field found by reflection on the _HinhAnh name; a
            // missing field shows the loadhinhbiloi picture instead. Text is cleared so only the
            // picture shows until tapped.
            int drawableId = R.drawable.class.getField(ChuyenCode(ListKetQua.get(0).CO,true,false,false)).getInt(null);
            bntA.setBackgroundResource(drawableId);
            bntA.setText("");

        } catch (Exception ex) {

            bntA.setBackgroundResource(R.drawable.loadhinhbiloi);
            bntA.setText("");
        }

        try {
            int drawableId = R.drawable.class.getField(ChuyenCode(ListKetQua.get(1).CO,true,false,false)).getInt(null);
            bntB.setBackgroundResource(drawableId);
            bntB.setText("");

        } catch (Exception ex) {
            bntB.setText("");
            bntB.setBackgroundResource(R.drawable.loadhinhbiloi);
        }

        try
        {
            int drawableId = R.drawable.class.getField(ChuyenCode(ListKetQua.get(2).CO,true,false,false)).getInt(null);
            bntC.setBackgroundResource(drawableId);
            bntC.setText("");
        }
        catch (Exception ex)
        {
            bntC.setText("");
            bntC.setBackgroundResource(R.drawable.loadhinhbiloi);
        }

        try
        {
            bntD.setText("");
            int drawableId = R.drawable.class.getField(ChuyenCode(ListKetQua.get(3).CO,true,false,false)).getInt(null);
            bntD.setBackgroundResource(drawableId);
        }
        catch (Exception ex)
        {
            bntD.setText("");
            bntD.setBackgroundResource(R.drawable.loadhinhbiloi);
        }


        // This flag picks between the downloaded sound and one bundled variant name (_UK), or a
        // second bundled variant name (_US).
        if (globals._LogIsUsorUk)
        {
            // The streamed sound is tried first; when it starts, the bundled one is skipped.
            if (PhatAmThanh(TuVungDapanDung.Index))
            {
                return;
            }


            try {
                // The bundled fallback uses the same _UK name that LoadAmThanh downloads as
                // ".mp3".
                int resID = R.raw.class.getField(ChuyenCode(TuVungDapanDung.CO,false,true,false)).getInt(null);

                // The player slot cycles with the position: position 6 gives 6 % 4 = 2, so
                // PlaySound3 plays it.
                int player = demTuVung %4;
                if (player == 0)
                {
                    PlaySound1(resID);
                }

                if (player == 1)
                {
                    PlaySound2(resID);
                }

                if (player == 2)
                {
                    PlaySound3(resID);
                }

                if (player == 3)
                {
                    PlaySound4(resID);
                }
            }

            catch (Exception ex)
            {

            }
        }
        else
        {
            try
            {
                // This branch never tries the streamed sound and only looks up the _US name in
                // R.raw.
                int resID = R.raw.class.getField(ChuyenCode(TuVungDapanDung.CO,false,false,true)).getInt(null);
                int player = demTuVung %4;
                if (player == 0)
                {
                    PlaySound1(resID);
                }
                if (player == 1)
                {

                    PlaySound2(resID);
                }
                if (player == 2)
                {

                    PlaySound3(resID);
                }

                if (player == 3)
                {

                    PlaySound4(resID);
                }


            }
            catch (Exception ex)
            {

            }
        }





    }

    /**
     * Creates a new player for the raw resource, keeps it in player1 and starts it.
     * MediaPlayer.create returns null when creation fails, so start then throws and the catch
     * leaves the sound unplayed.
     */
    private void PlaySound1(int rawID) {
        try {
            player1 = MediaPlayer.create(TrangGame2Moi.this, rawID);
            // The listener resets and releases the player that ended, not a newer one that a
            // later call put in player1.
            player1.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                @Override
                public void onCompletion(MediaPlayer mp) {

                    try {
                        mp.reset();
                        mp.release();
                    }
                    catch (Exception ex)
                    {

                    }


                }

            });

            player1.start();
        } catch (Exception ex) {

        }

    }


    /**
     * Same as PlaySound1 but keeps the player in player2; LoadData uses it when demTuVung % 4 is
     * 1, and bntB uses it in its _US branch.
     */
    private void PlaySound2(int rawID) {
        try {
            player2 = MediaPlayer.create(TrangGame2Moi.this, rawID);
            player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                @Override
                public void onCompletion(MediaPlayer mp) {

                    try {
                        mp.reset();
                        mp.release();
                    }
                    catch (Exception ex)
                    {

                    }


                }

            });
            player2.start();

        } catch (Exception ex) {

        }

    }

    /**
     * Same as PlaySound1 but keeps the player in player3; used for demTuVung % 4 == 2 and by bntC
     * in its _US branch.
     */
    private void PlaySound3(int rawID) {
        try {
            player3 = MediaPlayer.create(TrangGame2Moi.this, rawID);
            player3.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                @Override
                public void onCompletion(MediaPlayer mp) {

                    try {
                        mp.reset();
                        mp.release();
                    }
                    catch (Exception ex)
                    {

                    }


                }

            });
            player3.start();

        } catch (Exception ex) {

        }

    }


    /**
     * Same as PlaySound1 but keeps the player in player4; used for demTuVung % 4 == 3 and by bntD
     * in its _US branch.
     */
    private void PlaySound4(int rawID) {
        try {
            player4 = MediaPlayer.create(TrangGame2Moi.this, rawID);
            player4.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                @Override
                public void onCompletion(MediaPlayer mp) {

                    try {
                        mp.reset();
                        mp.release();
                    }
                    catch (Exception ex)
                    {

                    }


                }

            });
            player4.start();

        } catch (Exception ex) {

        }

    }

    /**
     * Returns the whole text of the app-private file fName + ".txt". On an IOException it
     * returns globals.ListNghia at Index, or "" if that lookup also fails.
     */
    private String ReadEditFile(String fName,int Index) {
        String nghia = "";
        try {
            FileInputStream fIn = openFileInput(fName + ".txt");
            InputStreamReader InputRead = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];

            String s = "";
            int charRead;
            // read returns -1 at end of file, which ends the loop; each chunk adds only the
            // charRead chars actually filled.
            while ((charRead = InputRead.read(inputBuffer)) > 0) {

                String readstring = String.copyValueOf(inputBuffer, 0,charRead);
                s +=readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            InputRead.close();



            nghia = s;


        }
        catch (IOException ex)
        {
            try {
                // The fallback list is read by the entry's Index, not by its offset from
                // globals.Min.
                nghia = globals.ListNghia.get(Index);
            }
            catch (Exception e)
            {
                nghia ="";
            }
        }
        return nghia;
    }

    /**
     * Reads a comma-separated list of word offsets from fName + ".txt". A null name, a
     * missing file or an empty file gives an empty list.
     */
    private List<Integer> ReadTextFile(String fName)
    {
        List<Integer> ListNote = new ArrayList<Integer>();
        // A null name, such as an unset globals.TenNhomTuVung, skips the file read entirely.
        if (fName == null)
        {
            return ListNote;
        }
        try {
            FileInputStream fIn = openFileInput(fName + ".txt");
            InputStreamReader InputRead = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];

            String s = "";
            int charRead;
            while ((charRead = InputRead.read(inputBuffer)) > 0) {

                String readstring = String.copyValueOf(inputBuffer, 0,charRead);
                s +=readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            InputRead.close();

            if (s.equals(""))
            {
                return ListNote;
            }
            try {
                // Each comma-separated token must parse as an int; a token that doesn't (a space,
                // a trailing newline) throws and returns what was collected so far, so "3,x,5"
                // gives [3].
                String[] mangString = s.split(",");
                for (String indexItem: mangString)
                {
                    int subID = Integer.parseInt(indexItem);
                    // Keeps only values below SizeListTuVung. With SizeListTuVung 10, "2,10,9"
                    // gives [2, 9].
                    if (subID < globals.SizeListTuVung)
                    {
                        ListNote.add(subID);
                    }

                }
            }
            catch (Exception ex)
            {
                return ListNote;
            }




        }
        catch (IOException ex)
        {
            return ListNote;
        }
        return ListNote;
    }



    /**
     * Stores the activity that the banner helpers use for view lookup, window size and resources.
     */
    private void Utility(Activity activity) {
        this.activity = activity;

    }

    /**
     * Sizes the footer, creates a smart banner centred at its bottom, swaps it in for any earlier
     * adView and requests an ad. Any exception clears TaiBannerThanhCong so the lifecycle methods
     * leave mAdView alone.
     */
    private void displaySmartBannerAdsForOrientationChange() {
        try {
            setLayoutForSmartBanner();
            mAdView = new AdView(activity);
        /*
        *   Add banner ads
        *
        * */
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            mAdView.setLayoutParams(params);
            // The id R.id.adView lets later removeView(findViewById(R.id.adView)) calls find this
            // banner.
            mAdView.setId(R.id.adView);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(globals.codeAdsBanner);

            // Removing the earlier view with the same id keeps repeated calls from stacking
            // banners in the footer.
            adLayout.removeView(activity.findViewById(R.id.adView));
            adLayout.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
            TaiBannerThanhCong = true;
        }
        catch (Exception ex)
        {
            TaiBannerThanhCong = false;

        }
    }

    /**
     * Sets the footer height from the screen height: below 400dp gives 32dp, 400dp to 720dp gives
     * 50dp, above gives 90dp. At density 2.0 the limits are 800px and 1440px, so a 1280px screen
     * gets 50dp, which is 100px.
     */
    private void setLayoutForSmartBanner() {
        adLayout = (RelativeLayout) activity.findViewById(R.id.footer);
        int maxDPHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                400, activity.getResources().getDisplayMetrics());
        int maxDPHeightForMediumBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                720, activity.getResources().getDisplayMetrics());

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // getSize gives pixels, which is why both limits were converted from dp before this
        // comparison.
        int height = size.y;
        int bannerHeight = 0;
        if (height < maxDPHeight) {
            bannerHeight = 32;
        } else if (height >= maxDPHeight && height <= maxDPHeightForMediumBanner) {
            bannerHeight = 50;
        } else {
            bannerHeight = 90;
        }
        adLayout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                bannerHeight, activity.getResources().getDisplayMetrics());
        adLayout.requestLayout();
    }




    /**
     * Shows the interstitial only when a request was started and it has loaded, and returns true
     * only then; callers finish the activity when it returns false. Clearing DaLoadQuangCao lets
     * LoadQuangCao request the next one.
     */
    public boolean HienThiQuangCao()
    {
        if (DaLoadQuangCao ==false)
        {
            return false;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            DaLoadQuangCao = false;
            return true;
        }
        return false;
    }




    /**
     * Clears both flags before releasing, so the offset can be requested again even when release
     * throws; a null player or an out-of-range index is caught and ignored.
     */
    public void HuyAmThanh(int index)
    {

        try {
            soundReady[index] = false;
            soundLoading[index] = false;
            mediaPlayers[index].release();
        }
        catch (Exception exReleaseSound)
        {

        }

    }

    /**
     * Called by the Next listener before demTuVung advances, so it frees the four streamed sounds
     * of the round just finished. The flags for all four offsets are reset, including any offset
     * that a later position shares.
     */
    public void HuyAmThanhDaPhat(int demTuVungHienTai)
    {
        if (demTuVungHienTai <0)
        {
            return;

        }

        int[] ListIndex = LayIndexTheoDemTuVung(demTuVungHienTai);
        for (int index : ListIndex)
        {
            HuyAmThanh(index);
        }

    }


    /**
     * Returns the same four word offsets that LoadData picks for this position, without
     * globals.Min. With sizeListTuVung 20, offset 18 gives [18, 17, 16, 15]; offset 5 gives [5, 6,
     * 7, 8].
     */
    public int[] LayIndexTheoDemTuVung(int demTuVungHienTai)
    {
        int IndexTuVungHienTai = globals.ListIndexTuVung.get(demTuVungHienTai);
        int[] ListIndex = new int[4];
        ListIndex[0] = IndexTuVungHienTai;
        if (IndexTuVungHienTai < sizeListTuVung - 3)
        {
            ListIndex[1] = IndexTuVungHienTai + 1;
            ListIndex[2] = IndexTuVungHienTai + 2;
            ListIndex[3] = IndexTuVungHienTai + 3;
        }
        else
        {
            ListIndex[1] = IndexTuVungHienTai - 1;
            ListIndex[2] = IndexTuVungHienTai - 2;
            ListIndex[3] = IndexTuVungHienTai - 3;
        }

        return ListIndex;

    }


    public void LoadAmThanh(final int index)
    {
        // The word is looked up before any check, so the index must lie inside ListAllTuVung
        // counted from globals.Min.
        final TuVungFireBase TuVung = globals.ListAllTuVung.get(globals.Min + index);


        if (networkAvailable == false)
        {
            soundReady[index] = false;
            return;
        }

        // A request in flight or a prepared player both stop a second request for the same offset.
        if (soundReady[index] || soundLoading[index])
        {
            return;
        }

        try
        {
            soundLoading[index] = true;
            // The Storage file name is the ChuyenCode name with only _UK set, plus ".mp3".
            String TenAmThanh = ChuyenCode(TuVung.CO,false,true,false);
            // The file name matches the bundled resource name built with the _UK variant.
            StorageReference FileAmThanh = mStorage.child(TenAmThanh+".mp3");
            // Both listeners run later; this method returns at once with soundLoading set and
            // soundReady still false.
            FileAmThanh.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    String url = String.valueOf(uri);

                    try {
                        // Streams from the download URL; prepareAsync does not block, and
                        // onPrepared below is what marks the sound as playable.
                        mediaPlayers[index] = new MediaPlayer();
                        mediaPlayers[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayers[index].setDataSource(url);
                        mediaPlayers[index].prepareAsync();

                        mediaPlayers[index].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {

                                soundReady[index] = true;

                            }
                        });
                    } catch (IOException e) {
                        // soundLoading stays true after this, so the offset is not requested again
                        // until HuyAmThanh clears it.
                        soundReady[index] = false;
                    }


                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Only a failure that finds no connection turns networkAvailable false; a
                    // failure while connected leaves later requests allowed.
                    networkAvailable = isNetworkAvailable();
                    soundReady[index] = false;

                }
            });

        }
        catch (Exception ex)
        {
            soundReady[index] = false;
        }
    }

    /**
     * Prefetches positions 0 and 1 before the first round; the Next listener then prefetches
     * demTuVung + 1, keeping requests one round ahead.
     */
    public void LoadAmThanhTruoc()
    {
        if (sizeListTuVung > 0)
        {
            LoadListAmThanh(0);
        }
        if (sizeListTuVung > 1)
        {
            LoadListAmThanh(1);
        }

    }

    /**
     * Prefetches the four sounds that question position demTuVung will use. In a group of fewer
     * than six words the rule can give negative offsets, which have no sound.
     */
    public void LoadListAmThanh(int demTuVung)
    {
        int[] ListIndex = LayIndexTheoDemTuVung(demTuVung);
        for (int index : ListIndex)
        {
            if (index >= 0)
            {
                LoadAmThanh(index);
            }
        }


    }

    /**
     * Requests an interstitial unless globals.MuaQuangCao is set or a request is already pending.
     * DaLoadQuangCao marks a started request; HienThiQuangCao still checks isLoaded before
     * showing.
     */
    public void LoadQuangCao()
    {
        if (globals.MuaQuangCao)
        {
            DaLoadQuangCao = false;
            return;

        }
        if (DaLoadQuangCao)
        {
            return;

        }
        try
        {
            interstitialAd = new InterstitialAd(TrangGame2Moi.this);
            interstitialAd.setAdUnitId(globals.codeAdsFullscreen);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequestFullScreen = builder.build();
            interstitialAd.loadAd(adRequestFullScreen);
            DaLoadQuangCao = true;

        }
        catch (Exception ex)
        {
            DaLoadQuangCao = false;
        }
    }
    /**
     * Starts the streamed player for the offset only when it has prepared; false, including when
     * start throws, tells the caller to fall back to the bundled sound.
     */
    public boolean PhatAmThanh(int index)
    {

        if (soundReady[index])
        {
            try {
                mediaPlayers[index].start();
                return true;
            }
            catch (Exception ex)
            {

            }
        }
        return false;

    }

    /**
     * Puts every ListNote entry first, then the rest of ListIndexTuVung in order. With ListNote
     * [5,2] and ListIndexTuVung [1,2,3,5], the result is [5,2,1,3].
     */
    public List<Integer> TaoListIndexMoi(List<Integer> ListNote,List<Integer> ListIndexTuVung)
    {
        List<Integer> ListIndex = new ArrayList<Integer>();
        for (Integer item: ListNote)
        {
            ListIndex.add(item);
            // item is an Integer, so remove(Object) drops the first equal value rather than the
            // element at that position. The caller's ListIndexTuVung list is changed in place.
            if (ListIndexTuVung.contains(item))
            {
                ListIndexTuVung.remove(item);
            }

        }
        // Note entries absent from ListIndexTuVung are still added, so the result can be longer
        // than the input.
        ListIndex.addAll(ListIndexTuVung);

        return ListIndex;

    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    /**
     * Destroys the banner, then shows the interstitial if one is ready; when it is shown the
     * activity is not finished here.
     */
    @Override
    public void onBackPressed() {

        if (mAdView != null)
        {
            mAdView.removeAllViews();
            mAdView.destroy();
        }

        if(HienThiQuangCao())
        {

        }
        else
        {
            finish();
        }

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_game2_moi);
        // The application object is the shared Globals that holds the word lists, group settings
        // and ad codes.
        globals = (Globals)getApplicationContext();

        ActionBar actionbar = getSupportActionBar();
        if (actionbar !=null)
        {
            actionbar.hide();
        }

        // When CheckMoApp is false the TrangGioiThieuMoi screen starts in a cleared task, but the
        // rest of this method still runs.
        if (globals.CheckMoApp == false)
        {
            Intent intent = new Intent(TrangGame2Moi.this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // Read before the note entries are moved, so it counts the positions in the list as it was
        // loaded.
        sizeListTuVung = globals.ListIndexTuVung.size();
        if (sizeListTuVung > 0)
        {
            // One slot per position for the streamed players and their two flags, all flags
            // starting false.
            mediaPlayers = new MediaPlayer[sizeListTuVung];
            soundReady = new Boolean[sizeListTuVung];
            soundLoading = new Boolean[sizeListTuVung];
            for (int i = 0; i < sizeListTuVung; i++){
                soundReady[i] = false;
                soundLoading[i] = false;
            }



        }
        else
        {
            finish();
        }

        try {
            // Any failure while reading keeps whatever globals.ListNote held before.
            globals.ListNote = ReadTextFile(globals.TenNhomTuVung);
        }
        catch (Exception ex) {

        }

        // giữ cho lệ trong truyện lên đầu.
        if (globals.ListNote.size() > 0)
        {
            // The reordered list replaces globals.ListIndexTuVung, so every later position lookup
            // uses the noted entries first.
            globals.ListIndexTuVung = TaoListIndexMoi(globals.ListNote,globals.ListIndexTuVung);

        }

        mStorage = globals.mStorage;



        ImageButton btnAmThanh = (ImageButton) findViewById(R.id.imageButtonDapAnDung);
        bntA = (Button) findViewById(R.id.bntA);
        // Clearing the transformation method shows word text in its own case rather than the
        // button's all-caps style.
        bntA.setTransformationMethod(null);
        bntB = (Button) findViewById(R.id.bntB);
        bntB.setTransformationMethod(null);
        bntC = (Button) findViewById(R.id.bntC);
        bntC.setTransformationMethod(null);
        bntD = (Button) findViewById(R.id.bntD);
        bntD.setTransformationMethod(null);

        textViewSoCauConLai = (TextView) findViewById(R.id.textViewSoCauConLai);
        txtTrue = (TextView) findViewById(R.id.txtTrue);
        txtFalse = (TextView) findViewById(R.id.txtFalse);
        imagebuttonNext = (Button) findViewById(R.id.imageButtonNext);
        // Sound requests start before LoadData(0), which plays a streamed sound only if it has
        // already prepared; otherwise the bundled one plays.
        LoadAmThanhTruoc();
        try {
            LoadData(0);
        }
        catch (Exception ex)
        {
            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        }

        // Order matters: the finished round's sounds are freed, the position advances, the round
        // is scored, and only then is the next round built or the report shown.
        imagebuttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HuyAmThanhDaPhat(demTuVung);
                demTuVung++;
                // isKetQuaDung was set only by a right first tap, so pressing Next after a wrong
                // first tap counts the round as wrong.
                if (isKetQuaDung)
                {
                    SoCauTraLoiDung++;
                }
                else
                {
                    SoCauTraLoiSai++;
                }
                txtTrue.setText(SoCauTraLoiDung +"");
                txtFalse.setText(SoCauTraLoiSai +"");
                if (demTuVung < sizeListTuVung)
                {


                    try {


                        LoadData(demTuVung);
                    } catch (Exception ex) {

                    }

                    // Prefetches the round after the one just loaded; the last position has none
                    // to fetch.
                    if (demTuVung + 1< sizeListTuVung)
                    {
                        LoadListAmThanh(demTuVung + 1);
                    }


                }
                else
                {
                    // After the last position every button is disabled and the report shows the
                    // right-answer count out of sizeListTuVung.
                    imagebuttonNext.setEnabled(false);
                    imagebuttonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
                    bntA.setEnabled(false);
                    bntB.setEnabled(false);
                    bntC.setEnabled(false);
                    bntD.setEnabled(false);

                    try {
                        ViewDialogBaoCao alert = new ViewDialogBaoCao();
                        alert.showDialog(TrangGame2Moi.this, SoCauTraLoiDung
                                , sizeListTuVung);

                    } catch (Exception ex) {

                        Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                }



                // A new interstitial is requested when demTuVung % 15 is 10, at positions 10, 25,
                // 40; every other Next press tries to show it, which succeeds only after it has
                // loaded.
                if (demTuVung%15 == 10)
                {
                    LoadQuangCao();
                }
                else
                {
                    HienThiQuangCao();
                }

            }
        });

        // Replays the right answer's sound with the same choice as the end of LoadData: streamed
        // first under _LogIsUsorUk, otherwise the _US bundled name, in player slot demTuVung % 4.
        btnAmThanh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globals._LogIsUsorUk)
                {


                    if (PhatAmThanh(TuVungDapanDung.Index))
                    {
                        return;
                    }


                    try {
                        int resID = R.raw.class.getField(ChuyenCode(TuVungDapanDung.CO,false,true,false)).getInt(null);

                        int player = demTuVung %4;
                        if (player == 0)
                        {
                            PlaySound1(resID);
                        }

                        if (player == 1)
                        {
                            PlaySound2(resID);
                        }

                        if (player == 2)
                        {
                            PlaySound3(resID);
                        }

                        if (player == 3)
                        {
                            PlaySound4(resID);
                        }
                    }

                    catch (Exception ex)
                    {

                    }
                }
                else
                {
                    try
                    {
                        int resID = R.raw.class.getField(ChuyenCode(TuVungDapanDung.CO,false,false,true)).getInt(null);
                        int player = demTuVung %4;
                        if (player == 0)
                        {
                            PlaySound1(resID);
                        }
                        if (player == 1)
                        {

                            PlaySound2(resID);
                        }
                        if (player == 2)
                        {

                            PlaySound3(resID);
                        }

                        if (player == 3)
                        {

                            PlaySound4(resID);
                        }


                    }
                    catch (Exception ex)
                    {

                    }
                }

            }
        });



        // Plays the tapped entry's sound, reveals its word and meaning, then toggles the marker
        // and records the first tap; bntB, bntC and bntD follow the same steps for ListKetQua
        // entries 1, 2 and 3.
        bntA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TuVungFireBase dapAn = ListKetQua.get(0);
                if (globals._LogIsUsorUk)
                {

                    // When the streamed sound starts, nothing else plays; otherwise the bundled
                    // _UK name plays through player1, which every answer button uses in this
                    // branch.
                    if (PhatAmThanh(dapAn.Index))
                    {

                    }
                    else
                    {
                        try {
                            if (dapAn.CO != null) {
                                int resID = R.raw.class.getField(ChuyenCode(dapAn.CO, false, true, false)).getInt(null);
                                PlaySound1(resID);
                            }
                        } catch (Exception ex) {

                        }
                    }

                }
                else
                {
                    try {
                        int resID = R.raw.class.getField(ChuyenCode(dapAn.CO,false,false,true)).getInt(null);
                        PlaySound1(resID);
                    }
                    catch (Exception ex)
                    {

                    }
                }


                try {
                    // The text shows TE and Nghia on two lines; a toggle back to the picture below
                    // clears it again.
                    bntA.setText(dapAn.TE + "\n" + dapAn.Nghia);
                    // Entries are compared by CO, so when ListKetQua holds four copies of the
                    // answer every button counts as right.
                    if (dapAn.CO.equals(TuVungDapanDung.CO))
                    {


                        // Any tap on the right entry enables Next, even after wrong taps earlier
                        // in the round.
                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);          //check vào đáp án đúng bỏ qua
                        if (aSelected)
                        {
                            aSelected = false;
                            bntA.setBackgroundResource(R.drawable.iconanhmauxanh);
                        }
                        else
                        {
                            aSelected = true;

                            try
                            {
                                int drawableId = R.drawable.class.getField(ChuyenCode(dapAn.CO,true,false,false)).getInt(null);
                                bntA.setBackgroundResource(drawableId);
                                bntA.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntA.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntA.setText("");
                            }


                        }
                        // Only the round's first tap can score it as right.
                        if (isFirstClick)
                        {
                            isKetQuaDung = true;
                            isFirstClick = false;

                        }

                    }
                    else
                    {
                        // A wrong first tap uses up isFirstClick, so a later tap on the right
                        // entry still leaves isKetQuaDung false.
                        if (isFirstClick)
                        {
                            isFirstClick = false;
                        }

                        if (aSelected)
                        {
                            aSelected = false;
                            bntA.setBackgroundResource(R.drawable.iconmaudo);
                        }
                        else
                        {
                            // Toggling back restores the picture by the same reflection lookup as
                            // LoadData and clears the text just shown.
                            aSelected = true;
                            try
                            {
                                int drawableId = R.drawable.class.getField(ChuyenCode(dapAn.CO,true,false,false)).getInt(null);
                                bntA.setBackgroundResource(drawableId);
                                bntA.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntA.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntA.setText("");
                            }

                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });

        bntB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as bntA for ListKetQua entry 1; its _US branch plays through player2.
                TuVungFireBase dapAn1 = ListKetQua.get(1);
                if (globals._LogIsUsorUk)
                {

                    if (PhatAmThanh(dapAn1.Index))
                    {

                    }
                    else
                    {

                        try {
                            if (dapAn1.CO != null) {
                                int resID = R.raw.class.getField(ChuyenCode(dapAn1.CO, false, true, false)).getInt(null);
                                PlaySound1(resID);
                            }
                        } catch (Exception ex) {

                        }
                    }

                }
                else
                {
                    try {
                        int resID = R.raw.class.getField(ChuyenCode(dapAn1.CO,false,false,true)).getInt(null);
                        PlaySound2(resID);
                    }
                    catch (Exception ex)
                    {

                    }
                }


                try {
                    bntB.setText(dapAn1.TE + "\n" + dapAn1.Nghia);
                    // Here the marker toggles first and Next is enabled after it; the outcome is
                    // the same as bntA's order.
                    if (dapAn1.CO.equals(TuVungDapanDung.CO))
                    {


                        if (bSelected)
                        {
                            bSelected = false;
                            bntB.setBackgroundResource(R.drawable.iconanhmauxanh);
                        }
                        else
                        {
                            bSelected = true;

                            try
                            {
                                int drawableId = R.drawable.class.getField(ChuyenCode(dapAn1.CO,true,false,false)).getInt(null);
                                bntB.setBackgroundResource(drawableId);
                                bntB.setText("");

                            }
                            catch (Exception ex)
                            {
                                bntB.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntB.setText("");
                            }



                        }

                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);          //check vào đáp án đúng bỏ qua
                        if (isFirstClick)
                        {
                            isKetQuaDung = true;
                            isFirstClick = false;

                        }

                    }
                    else
                    {
                        if (isFirstClick)
                        {
                            isFirstClick = false;
                        }

                        if (bSelected)
                        {
                            bSelected = false;
                            bntB.setBackgroundResource(R.drawable.iconmaudo);
                        }
                        else
                        {
                            bSelected = true;
                            try
                            {
                                int drawableId = R.drawable.class.getField(ChuyenCode(dapAn1.CO,true,false,false)).getInt(null);
                                bntB.setBackgroundResource(drawableId);
                                bntB.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntB.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntB.setText("");
                            }


                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(getBaseContext(), "ERROR", Toast.LENGTH_SHORT).show();
                }

            }
        });

        bntC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as bntA for ListKetQua entry 2; its _US branch plays through player3,
                // and any failure in the reveal step is ignored without a message.
                TuVungFireBase dapAn2 = ListKetQua.get(2);
                if (globals._LogIsUsorUk)
                {

                    if (PhatAmThanh(dapAn2.Index))
                    {

                    }
                    else
                    {
                        try {
                            if (dapAn2.CO != null) {
                                int resID = R.raw.class.getField(ChuyenCode(dapAn2.CO, false, true, false)).getInt(null);
                                PlaySound1(resID);
                            }
                        } catch (Exception ex) {

                        }
                    }

                }
                else
                {
                    try {
                        int resID = R.raw.class.getField(ChuyenCode(dapAn2.CO,false,false,true)).getInt(null);
                        PlaySound3(resID);
                    }
                    catch (Exception ex)
                    {

                    }
                }


                try {

                    bntC.setText(dapAn2.TE + "\n" + dapAn2.Nghia);
                    if (dapAn2.CO.equals(TuVungDapanDung.CO))
                    {


                            if (cSelected)
                            {
                                cSelected = false;
                                bntC.setBackgroundResource(R.drawable.iconanhmauxanh);
                            }
                            else
                            {
                                cSelected = true;
                                try
                                {
                                    int drawableId = R.drawable.class.getField(ChuyenCode(dapAn2.CO,true,false,false)).getInt(null);
                                    bntC.setBackgroundResource(drawableId);
                                    bntC.setText("");
                                }
                                catch (Exception ex)
                                {
                                    bntC.setBackgroundResource(R.drawable.loadhinhbiloi);
                                    bntC.setText("");
                                }

                            }


                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);          //check vào đáp án đúng bỏ qua
                        if (isFirstClick)
                        {
                            isKetQuaDung = true;
                            isFirstClick = false;

                        }

                    }
                    else
                    {
                        if (isFirstClick)
                        {
                            isFirstClick = false;
                        }

                            if (cSelected)
                            {
                                cSelected = false;
                                bntC.setBackgroundResource(R.drawable.iconmaudo);
                            }
                            else
                            {
                                cSelected = true;
                                try
                                {
                                    int drawableId = R.drawable.class.getField(ChuyenCode(dapAn2.CO,true,false,false)).getInt(null);
                                    bntC.setBackgroundResource(drawableId);
                                    bntC.setText("");
                                }
                                catch (Exception ex)
                                {
                                    bntC.setBackgroundResource(R.drawable.loadhinhbiloi);
                                    bntC.setText("");
                                }

                            }
                    }
                } catch (Exception ex) {

                }

            }
        });

        bntD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same steps as bntA for ListKetQua entry 3; its _US branch plays through player4,
                // and any failure in the reveal step is ignored without a message.
                TuVungFireBase dapAn3 = ListKetQua.get(3);

                if (globals._LogIsUsorUk)
                {

                    if (PhatAmThanh(dapAn3.Index))
                    {

                    }
                    else
                    {
                        try {
                            if (dapAn3.CO != null) {
                                int resID = R.raw.class.getField(ChuyenCode(dapAn3.CO, false, true, false)).getInt(null);
                                PlaySound1(resID);
                            }
                        } catch (Exception ex) {

                        }
                    }

                }
                else
                {
                    try {
                        int resID = R.raw.class.getField(ChuyenCode(dapAn3.CO,false,false,true)).getInt(null);
                        PlaySound4(resID);
                    }
                    catch (Exception ex)
                    {

                    }
                }

                try {
                    bntD.setText(dapAn3.TE + "\n" + dapAn3.Nghia);
                    if (dapAn3.CO.equals(TuVungDapanDung.CO))
                    {


                        if (dSelected)
                        {
                            dSelected = false;
                            bntD.setBackgroundResource(R.drawable.iconanhmauxanh);
                        }
                        else
                        {
                            dSelected = true;
                            try
                            {
                                int drawableId = R.drawable.class.getField(ChuyenCode(dapAn3.CO,true,false,false)).getInt(null);
                                bntD.setBackgroundResource(drawableId);
                                bntD.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntD.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntD.setText("");
                            }


                        }


                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);          //check vào đáp án đúng bỏ qua
                        if (isFirstClick)
                        {
                            isKetQuaDung = true;
                            isFirstClick = false;

                        }

                    }
                    else
                    {
                        if (isFirstClick)
                        {
                            isFirstClick = false;
                        }
                        if (dSelected)
                        {
                            dSelected = false;
                            bntD.setBackgroundResource(R.drawable.iconmaudo);
                        }
                        else
                        {
                            dSelected = true;
                            try
                            {
                                int drawableId = R.drawable.class.getField(ChuyenCode(dapAn3.CO,true,false,false)).getInt(null);
                                bntD.setBackgroundResource(drawableId);
                                bntD.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntD.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntD.setText("");
                            }

                        }


                    }
                } catch (Exception ex) {

                }

            }
        });

        // Opens a dialog for the right answer titled TE with KT in parentheses, showing CT;
        // _LogIsUsorUk is passed through to the dialog.
        ImageButton btnChiTiet = (ImageButton) findViewById(R.id.bntChiTiet);
        btnChiTiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    ViewDialog alert = new ViewDialog();
                    String Ten = TuVungDapanDung.TE +" ("+TuVungDapanDung.KT + ")";
                    alert.showDialog(TrangGame2Moi.this, Ten, TuVungDapanDung.CT,globals._LogIsUsorUk);
                } catch (Exception ex) {
                    Toast.makeText(getBaseContext(), "L?i khi b?m try catch", Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Does the same as onBackPressed: destroys the banner, then either shows a ready
        // interstitial or finishes.
        Button btnBackHome = (Button) findViewById(R.id.bntBackHome);
        btnBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdView != null)
                {
                    mAdView.removeAllViews();
                    mAdView.destroy();
                }

                if(HienThiQuangCao())
                {

                }
                else
                {
                    finish();
                }
            }
        });



/*
*
*   Add banner ads
*
* */

        if (globals.MuaQuangCao)
        {
            // With MuaQuangCao set no banner is requested, so the flag stays false and the
            // lifecycle methods never touch mAdView.
            TaiBannerThanhCong = false;
            try
            {
                RelativeLayout adFooter = (RelativeLayout) findViewById(R.id.footer);
                // Removes the adView placeholder from the footer so it takes no space.
                adFooter.removeView(findViewById(R.id.adView));
            }
            catch (Exception ex)
            {

            }
        }
        else
        {
            try
            {
                // Utility must run before the banner setup, which reads the stored activity.
                Utility(this);
                displaySmartBannerAdsForOrientationChange();
            }
            catch (Exception ex)
            {
                TaiBannerThanhCong = false;
            }
        }


    }



    @Override
    public void onDestroy() {
        // The banner is destroyed only when a request was issued for it.
        if (TaiBannerThanhCong)
        {
            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.destroy();
            }
        }
        // The prefetched and the bundled sounds go with the screen.
        for (int i = 0; i < sizeListTuVung; i++)
        {
            HuyAmThanh(i);
        }
        // The last bundled player kept in each of the four slots is released as well.
        for (MediaPlayer player : new MediaPlayer[]{player1, player2, player3, player4})
        {
            if (player != null)
            {
                player.release();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner while the activity is not in the foreground.
        if (TaiBannerThanhCong)
        {
            if (mAdView != null) {
                mAdView.pause();
            }
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the banner after the activity itself has resumed.
        if (TaiBannerThanhCong)
        {
            if (mAdView != null) {
                mAdView.resume();
            }
        }

    }
}
