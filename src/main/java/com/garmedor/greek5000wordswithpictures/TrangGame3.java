/*
 * Runs a typing quiz: for each word in the chosen list, it shows a picture, the US line and a
 * stored meaning, plays the word's sound, and checks the typed answer. onCreate reads noted
 * indexes from a file and moves them to the front of globals.ListIndexTuVung. It then preloads
 * network audio for the first two questions and shows question 0. demTuVung is the shared cursor
 * that the Next and Skip buttons advance and that the picture button and the sound helpers read.
 * Each advance preloads the sound one question ahead from Firebase Storage. Otherwise it falls
 * back to bundled raw resources, found by reflection under names built by ChuyenCode. Interstitial
 * ads are loaded and shown at set points of the cursor, and the media players are released in
 * onDestroy.
 */
package com.garmedor.greek5000wordswithpictures;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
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
import java.util.List;

public class TrangGame3 extends AppCompatActivity {

    /**
     * Class bản chất là trang game hiện hình ảnh
     * Phiên âm quốc tế
     * Nhập vào câu trả lời
     * Load dữ liệu hình ảnh từ thư mục drawable
     * Load dữ liệu âm thanh giọng Anh-Mỹ từ google firebase
     */

    private EditText editTextTen;
    private Button imageButtonNext;
    private TextView textViewSoCauConLai;
    private TextView txtTrue;
    private TextView txtFalse;
    private TextView textViewPhienAmUs;
    private ImageButton imageButtonHinhAnh;
    private Globals globals;
    /**
     * Chunk size, in chars, for the two file readers; each block read is appended to the text
     * built so far.
     */
    private static final short READ_BLOCK_SIZE = 1024;
    /**
     * Word of the question on screen, replaced by LoadData; the Next check, the picture dialog and
     * the fallback sounds all read it.
     */
    private TuVungFireBase TuVungDapanDung = new TuVungFireBase();
    private int SoCauTraLoiDung = 0;
    private int SoCauTraLoiSai = 0;
    private int sizeListTuvung = 0;
    /**
     * Index of the current question within globals.ListIndexTuVung, starting at 0 and raised by
     * one on a right answer or a skip; it can pass sizeListTuvung after the last question.
     */
    private int demTuVung = 0;
    MediaPlayer sound1Player = null;
    MediaPlayer sound2Player = null;
    MediaPlayer sound3Player = null;
    MediaPlayer sound4Player = null;
    public StorageReference mStorage;
    /**
     * One slot per question, filled by LoadAmThanh; null until that question's sound is requested
     * from the network.
     */
    MediaPlayer[] preloadPlayers;
    private InterstitialAd interstitialAd;
    /**
     * True between a successful load request and the next show, so LoadQuangCao does not build a
     * second ad while one is pending.
     */
    private boolean DaLoadQuangCao = false;
    /**
     * Parallel to preloadPlayers; an entry stays null until its player reports prepared, and is
     * set false when network audio is off.
     */
    Boolean[] preloadReady;
    /**
     * Starts true and is only reassigned in LoadAmThanh's failure paths, which run only while it
     * is true, so once it turns false no later question tries the network.
     */
    Boolean networkAudioOk = true;

    /**
     * Returns false in every case, so the back handlers always call finish() after an ad has had
     * its chance to show.
     */
    public boolean HienThiQuangCao() {
        if (DaLoadQuangCao && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            DaLoadQuangCao = false;
        }
        return false;
    }

    public void LoadQuangCao() {
        // With globals.MuaQuangCao set, no ad is built and the flag drops to false.
        if (!globals.MuaQuangCao) {
            if (DaLoadQuangCao) {
                return;
            }
            try {
                interstitialAd = new InterstitialAd(TrangGame3.this);
                interstitialAd.setAdUnitId(globals.codeAdsFullscreen);
                AdRequest.Builder adRequest = new AdRequest.Builder();
                interstitialAd.loadAd(adRequest.build());
                DaLoadQuangCao = true;
                return;
            } catch (Exception err) {
            }
        }

        // Reached when ads are off or building the request threw.
        DaLoadQuangCao = false;
    }

    /**
     * Used after a failed download to decide whether network audio stays enabled.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * Builds a resource or storage name from a word code: it starts with "ta", copies chars 0–15
     * and 20–35 of TuVungGoc, skips chars 16–19, and inserts a two-char tag after char 0, 9 or 15
     * for the chosen flag. With one flag set, a 36-char code gives 2 + 32 + 2 = 36 chars.
     */
    private String ChuyenCode(String TuVungGoc, boolean SetHinh, boolean SetUs, boolean SetUk) {
        String txt = "";
        try {

            String newTuVungs = "ta";// Thu muc firebase
            int index = 0;

            // If the code has fewer than 36 chars, buffer[index] throws, the catch swallows it and
            // the method returns "".
            char[] buffer = TuVungGoc.toCharArray();

            while (index < 36) {
                if (index > 15 && index < 20) {
                } else {
                    newTuVungs += buffer[index];
                    // Each tag is added after the char at its index is copied, so it lands right
                    // behind that char.
                    if (SetHinh && index == 15) {
                        newTuVungs += "5b";
                    }
                    if (SetUs && index == 0) {
                        newTuVungs += "6a";
                    }

                    if (SetUk && index == 9) {
                        newTuVungs += "4d";
                    }
                }

                index++;
            }
            txt = newTuVungs;

        } catch (Exception err) {
        }
        return txt;
    }


    /**
     * One of four rotating players, chosen by demTuVung % 4, so four questions in a row use
     * different fields. MediaPlayer.create returns null when the resource cannot be loaded, and
     * the catch then swallows the NullPointerException. Each player releases itself when it ends.
     */
    private void PlaySound1(int idSound) {
        try {
            sound1Player = MediaPlayer.create(TrangGame3.this, idSound);
            sound1Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception err) {
                    }
                }
            });
            sound1Player.start();
        } catch (Exception err) {
        }
    }

    /**
     * Same as PlaySound1, but it keeps its player in sound2Player.
     */
    private void PlaySound2(int idSound) {
        try {
            sound2Player = MediaPlayer.create(TrangGame3.this, idSound);
            sound2Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception err) {
                    }
                }
            });
            sound2Player.start();
        } catch (Exception err) {
        }
    }

    /**
     * Same as PlaySound1, but it keeps its player in sound3Player.
     */
    private void PlaySound3(int idSound) {
        try {
            sound3Player = MediaPlayer.create(TrangGame3.this, idSound);
            sound3Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception err) {
                    }
                }
            });
            sound3Player.start();
        } catch (Exception err) {
        }
    }

    /**
     * Same as PlaySound1, but it keeps its player in sound4Player.
     */
    private void PlaySound4(int idSound) {
        try {
            sound4Player = MediaPlayer.create(TrangGame3.this, idSound);
            sound4Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception err) {
                    }
                }
            });
            sound4Player.start();
        } catch (Exception err) {
        }
    }

    /**
     * Puts every noted index first, in note order, then the rest of listIndex in its own order.
     * For notes [5,2] and list [1,2,3,5], the result is [5,2,1,3]. listIndex itself is changed in
     * place, and a note absent from listIndex is still added.
     */
    public List<Integer> TaoListIndexMoi(List<Integer> listNote, List<Integer> listIndex) {
        List<Integer> newListIndex = new ArrayList<>();

        for (int note : listNote) {
            newListIndex.add(note);
            if (listIndex.contains(note)) {
                // The cast picks remove(Object), which removes the value, not the element at that
                // position.
                listIndex.remove((Integer) note);
            }
        }
        // Adds what remains of listIndex after the notes were taken out.
        newListIndex.addAll(listIndex);

        return newListIndex;
    }

    /**
     * Reads the internal file id + ".txt" as comma-separated ints. A null id, a missing or
     * unreadable file or an empty file gives an empty list.
     */
    private List<Integer> ReadTextFile(String id) {
        List<Integer> listNote = new ArrayList<>();

        if (id == null) {
            return listNote;
        }

        String newtext = "";
        try {
            FileInputStream fis = openFileInput(id + ".txt");
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                // char to string conversion
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                newtext += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();

        } catch (IOException e) {
            return listNote;
        }

        if (newtext.equals("")) {
            return listNote;
        } else {
            try {
                // split drops trailing empty strings, so "3,7," gives the same items as "3,7". An
                // item with spaces, such as " 7", fails parseInt.
                String[] items = newtext.split(",");
                for (String item : items) {
                    int ItemInt = Integer.parseInt(item);

                    // Keeps only indexes below SizeListTuVung.
                    if (ItemInt < globals.SizeListTuVung) {
                        listNote.add(ItemInt);
                    }
                }
            } catch (Exception ignored) {
                // On a bad item, parsing stops and the indexes collected so far are kept. For
                // example, "3,x,9" gives [3].
                return listNote;
            }

            return listNote;
        }
    }


    /**
     * Returns the whole text of the internal file id + ".txt" as the word's meaning. An existing
     * empty file gives "", with no fallback.
     */
    private String ReadEditFile(String id, int IdList) {
        String newtext = "";
        try {
            FileInputStream fis = openFileInput(id + ".txt");
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                // char to string conversion
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                newtext += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();

        } catch (IOException e) {
            // If the file cannot be opened, the meaning comes from globals.ListNghia at IdList, or
            // "" if that lookup throws.
            try {
                return globals.ListNghia.get(IdList);
            } catch (Exception err) {
                return "";
            }
        }

        return newtext;
    }

    /**
     * Starts preparing the network sound for question order in preloadPlayers[order]; the work
     * finishes asynchronously, and PhatAmThanh checks preloadReady later.
     */
    public void LoadAmThanh(final int order) {
        if (order >= sizeListTuvung) {
            return;
        }

        // List entries are offsets from globals.Min. An entry 3 with Min 100 picks ListAllTuVung
        // item 103.
        int Index = globals.ListIndexTuVung.get(order) + globals.Min;
        TuVungFireBase TuVung = globals.ListAllTuVung.get(Index);

        if (networkAudioOk) {
            try {
                // Uses the same name as the bundled US sound, with ".mp3" appended as the storage
                // object name.
                final String TenAmThanh = ChuyenCode(TuVung.CO, false, true, false);

                preloadPlayers[order] = new MediaPlayer();
                preloadPlayers[order].setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The download URL arrives in a callback, so the player is only given a source
                // after this method has returned.
                mStorage.child(TenAmThanh + ".mp3").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        String url1 = String.valueOf(uri);
                        try {
                            preloadPlayers[order].setDataSource(url1);
                            // The player is prepared off the main thread, and the prepared
                            // callback marks the slot ready.
                            preloadPlayers[order].prepareAsync();
                            preloadPlayers[order].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer player) {
                                    preloadReady[order] = true;
                                }
                            });
                        } catch (IOException err) {
                            networkAudioOk = isNetworkAvailable();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // A failed URL lookup switches network audio off only when the device
                        // reports no connection.
                        networkAudioOk = isNetworkAvailable();
                    }
                });

            } catch (Exception err) {
                networkAudioOk = isNetworkAvailable();
            }
        } else {
            // With network audio off, the slot is marked not ready so PhatAmThanh falls back to
            // bundled sounds.
            preloadReady[order] = false;
        }
    }

    /**
     * Covers questions 0 and 1; from then on, each advance preloads the question after the one
     * being shown.
     */
    public void LoadAmThanhTruoc() {
        LoadAmThanh(0);
        LoadAmThanh(1);
    }

    /**
     * Returns true only if a prepared preloaded player for this question started. Callers play the
     * bundled sound on false.
     */
    public boolean PhatAmThanh(int order) {
        if (order >= sizeListTuvung) {
            return false;
        }

        // null means the preloaded sound is not prepared yet
        if (Boolean.TRUE.equals(preloadReady[order])) {
            try {
                preloadPlayers[order].start();
                return true;
            } catch (Exception err) {
                return false;
            }
        }

        return false;
    }

    /**
     * Fills the screen for question order: counter, meaning, sound, picture and a cleared input.
     * An order at or past sizeListTuvung does nothing.
     */
    private void LoadData(int order) {
        if (order < sizeListTuvung) {

            try {
                // The counter is 1-based. Order 0 of 20 shows "1/20".
                textViewSoCauConLai.setText((order + 1) + "/" + sizeListTuvung);
                int Index = globals.ListIndexTuVung.get(order) + globals.Min;
                TuVungDapanDung = globals.ListAllTuVung.get(Index);
                // The meaning is read from a file named after the word code and globals.NgonNgu,
                // so an edited meaning takes the place of the list's own.
                TuVungDapanDung.Nghia = ReadEditFile(TuVungDapanDung.CO + globals.NgonNgu, TuVungDapanDung.Index);
            } catch (Exception err) {
                return;
            }

            if (globals._LogIsUsorUk) {
                try {
                    textViewPhienAmUs.setText(TuVungDapanDung.US + "\n" + TuVungDapanDung.Nghia);
                    // The bundled sound plays only when the preloaded network sound is not ready.
                    if (!PhatAmThanh(order)) {

                        // The raw resource id is found by reflection, and a missing field throws
                        // into the catch, so no sound plays.
                        Field idSound = R.raw.class.getField(ChuyenCode(TuVungDapanDung.CO, false, true, false));
                        // Rotates through the four player fields. Cursor 6 gives 6 % 4 = 2, which
                        // uses sound3Player.
                        int sodu = demTuVung % 4;
                        if (sodu == 0) {
                            PlaySound1(idSound.getInt(null));
                        }
                        if (sodu == 1) {
                            PlaySound2(idSound.getInt(null));
                        }
                        if (sodu == 2) {
                            PlaySound3(idSound.getInt(null));
                        }
                        if (sodu == 3) {
                            PlaySound4(idSound.getInt(null));
                        }
                    }
                } catch (Exception err) {
                }

            } else {
                try {
                    textViewPhienAmUs.setText(TuVungDapanDung.US + "\n" + TuVungDapanDung.Nghia);
                    // When globals._LogIsUsorUk is false, the preloaded player is skipped and the
                    // bundled sound is named with the SetUk tag.
                    Field idSound = R.raw.class.getField(ChuyenCode(TuVungDapanDung.CO, false, false, true));
                    int sodu = demTuVung % 4;
                    if (sodu == 0) {
                        PlaySound1(idSound.getInt(null));
                    }
                    if (sodu == 1) {
                        PlaySound2(idSound.getInt(null));
                    }
                    if (sodu == 2) {
                        PlaySound3(idSound.getInt(null));
                    }
                    if (sodu == 3) {
                        PlaySound4(idSound.getInt(null));
                    }

                } catch (Exception err) {
                }
            }

            try {
                // The picture is found by name in R.drawable. Any failure, including a missing
                // field, loads the loadhinhbiloi image instead.
                Field idDrawable = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.CO, true, false, false));
                Picasso.with(getApplicationContext()).load(idDrawable.getInt(null))
                        .into(imageButtonHinhAnh);
            } catch (Exception e) {
                Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi)
                        .into(imageButtonHinhAnh);
            }

            editTextTen.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // HienThiQuangCao always returns false, so the screen closes even when an ad is shown.
        if (!HienThiQuangCao()) {
            finish();
        }
    }

    /**
     * The preloaded and the bundled sounds go with the screen.
     */
    @Override
    public void onDestroy() {
        // Bounded by sizeListTuvung, so when the list was empty and preloadPlayers was never
        // created, the loop does not run.
        for (int i = 0; i < sizeListTuvung; i++) {
            if (preloadPlayers[i] != null) {
                preloadPlayers[i].release();
            }
        }
        for (MediaPlayer player : new MediaPlayer[]{sound1Player, sound2Player, sound3Player, sound4Player}) {
            if (player != null) {
                player.release();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_game3);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // The application object holds the shared quiz state: word lists, settings and the storage
        // root.
        globals = ((Globals) this.getApplicationContext());
        // When globals.CheckMoApp is false, the intro screen is started in a cleared task; the
        // rest of onCreate still runs.
        if (!globals.CheckMoApp) {
            Intent intent = new Intent(TrangGame3.this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        editTextTen = (EditText) findViewById(R.id.editTextTen);
        mStorage = globals.mStorage;

        Button bntBackHome = (Button) findViewById(R.id.bntBackHome);
        bntBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!HienThiQuangCao()) {
                    finish();
                }
            }
        });

        // The size and both arrays are fixed here, before the list is reordered below.
        sizeListTuvung = globals.ListIndexTuVung.size();
        if (sizeListTuvung > 0) {
            preloadPlayers = new MediaPlayer[sizeListTuvung];
            preloadReady = new Boolean[sizeListTuvung];
        } else {
            finish();
        }


        try {
            // globals.TenNhomTuVung names the file of noted indexes.
            globals.ListNote = ReadTextFile(globals.TenNhomTuVung);
        } catch (Exception err) {
        }

        // Moves noted words to the front of the question order.
        if (globals.ListNote.size() > 0) {
            globals.ListIndexTuVung = TaoListIndexMoi(globals.ListNote, globals.ListIndexTuVung);
        }

        Button bntBoQua = (Button) findViewById(R.id.bntBoQua);
        bntBoQua.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skipping counts as a wrong answer and moves on; the skipped question's preloaded
                // player is released as after a right answer.
                if (demTuVung < sizeListTuvung && preloadPlayers[demTuVung] != null) {
                    // After the last question, demTuVung is already at or past sizeListTuvung, so
                    // the guard keeps this index inside the array.
                    preloadPlayers[demTuVung].release();
                }
                // Only skips add to the wrong count; a wrong answer typed into Next adds nothing.
                SoCauTraLoiSai = SoCauTraLoiSai + 1;
                txtTrue.setText(SoCauTraLoiDung + "");
                txtFalse.setText(SoCauTraLoiSai + "");
                demTuVung = demTuVung + 1;
                if (demTuVung < sizeListTuvung) {
                    try {
                        // Preloads one question ahead of the one about to be shown.
                        if (demTuVung + 1 < sizeListTuvung) {
                            LoadAmThanh(demTuVung + 1);
                        }
                        LoadData(demTuVung);
                    } catch (Exception err) {
                    }
                } else {
                    // At the end, Next is disabled and a report with the right count out of the
                    // total is shown.
                    imageButtonNext.setEnabled(false);
                    try {
                        ViewDialogBaoCao alert = new ViewDialogBaoCao();
                        alert.showDialog(TrangGame3.this, SoCauTraLoiDung, sizeListTuvung);
                    } catch (Exception err) {
                    }

                }
                // Ads follow the cursor. When demTuVung % 15 is 10 (for example 10, 25 or 40), an
                // ad is requested; any other value shows a pending ad.
                if (demTuVung % 15 == 10) {
                    LoadQuangCao();
                } else {
                    HienThiQuangCao();
                }

            }
        });

        textViewSoCauConLai = (TextView) findViewById(R.id.textViewSoCauConLai);
        txtTrue = (TextView) findViewById(R.id.txtTrue);
        txtFalse = (TextView) findViewById(R.id.txtFalse);
        textViewPhienAmUs = (TextView) findViewById(R.id.textViewPhienAmUsNew);
        imageButtonHinhAnh = (ImageButton) findViewById(R.id.imageButtonHinhAnh);

        imageButtonHinhAnh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays the current word's sound and then opens a dialog with its TE, KT and CT
                // fields.
                if (globals._LogIsUsorUk) {
                    try {
                        // demTuVung still points at the question on screen here, because clicking
                        // the picture does not advance it.
                        if (!PhatAmThanh(demTuVung)) {
                            Field idSound = R.raw.class.getField(ChuyenCode(TuVungDapanDung.CO, false, true, false));
                            int sodu = demTuVung % 4;
                            if (sodu == 0) {
                                PlaySound1(idSound.getInt(null));
                            }
                            if (sodu == 1) {
                                PlaySound2(idSound.getInt(null));
                            }
                            if (sodu == 2) {
                                PlaySound3(idSound.getInt(null));
                            }
                            if (sodu == 3) {
                                PlaySound4(idSound.getInt(null));
                            }
                        }
                    } catch (Exception err) {
                    }
                } else {
                    try {
                        Field idSound = R.raw.class.getField(ChuyenCode(TuVungDapanDung.CO, false, false, true));
                        int sodu = demTuVung % 4;
                        if (sodu == 0) {
                            PlaySound1(idSound.getInt(null));
                        }
                        if (sodu == 1) {
                            PlaySound2(idSound.getInt(null));
                        }
                        if (sodu == 2) {
                            PlaySound3(idSound.getInt(null));
                        }
                        if (sodu == 3) {
                            PlaySound4(idSound.getInt(null));
                        }
                    } catch (Exception err) {
                    }
                }

                try {

                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(TrangGame3.this,
                            TuVungDapanDung.TE + " (" + TuVungDapanDung.KT + ")",
                            TuVungDapanDung.CT,
                            globals._LogIsUsorUk);
                } catch (Exception err) {
                }


            }
        });

        imageButtonNext = (Button) findViewById(R.id.imageButtonNext);
        imageButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is trimmed and both sides are lowercased. " Apple " matches
                // "apple", but inner spaces must match exactly.
                if (editTextTen.getText().toString().trim().toLowerCase().equals(TuVungDapanDung.TE.toLowerCase())) {
                    // There is no bound check here, since Next is disabled once the cursor reaches
                    // the end.
                    if (preloadPlayers[demTuVung] != null) {
                        preloadPlayers[demTuVung].release();
                    }
                    SoCauTraLoiDung = SoCauTraLoiDung + 1;
                    txtTrue.setText(SoCauTraLoiDung + "");
                    txtFalse.setText(SoCauTraLoiSai + "");
                    // Advancing is the step that moves every later lookup (preload, LoadData, ads)
                    // to the next question.
                    demTuVung = demTuVung + 1;
                    if (demTuVung < sizeListTuvung) {
                        try {

                            if (demTuVung + 1 < sizeListTuvung) {
                                LoadAmThanh(demTuVung + 1);
                            }
                            LoadData(demTuVung);
                        } catch (Exception err) {
                        }
                    } else {
                        imageButtonNext.setEnabled(false);
                        try {
                            ViewDialogBaoCao alert = new ViewDialogBaoCao();
                            alert.showDialog(TrangGame3.this, SoCauTraLoiDung, sizeListTuvung);
                        } catch (Exception err) {
                        }
                    }
                } else {
                    // A wrong answer clears the input, replays the sound and leaves the cursor, so
                    // the same question stays.
                    try {
                        editTextTen.setText("");
                        if (globals._LogIsUsorUk) {
                            if (!PhatAmThanh(demTuVung)) {
                                Field idSound = R.raw.class.getField(ChuyenCode(TuVungDapanDung.CO, false, true, false));
                                int sodu = demTuVung % 4;
                                if (sodu == 0) {
                                    PlaySound1(idSound.getInt(null));
                                }
                                if (sodu == 1) {
                                    PlaySound2(idSound.getInt(null));
                                }
                                if (sodu == 2) {
                                    PlaySound3(idSound.getInt(null));
                                }
                                if (sodu == 3) {
                                    PlaySound4(idSound.getInt(null));
                                }
                            }
                        } else {
                            Field idSound = R.raw.class.getField(ChuyenCode(TuVungDapanDung.CO, false, false, true));
                            int sodu = demTuVung % 4;
                            if (sodu == 0) {
                                PlaySound1(idSound.getInt(null));
                            }
                            if (sodu == 1) {
                                PlaySound2(idSound.getInt(null));
                            }
                            if (sodu == 2) {
                                PlaySound3(idSound.getInt(null));
                            }
                            if (sodu == 3) {
                                PlaySound4(idSound.getInt(null));
                            }

                        }
                    } catch (Exception err) {
                    }
                }
                // On repeated wrong answers at cursor 10, LoadQuangCao runs again but returns
                // early while an ad is pending.
                if (demTuVung % 15 == 10) {
                    LoadQuangCao();
                } else {
                    HienThiQuangCao();
                }
            }
        });

        // Preloading starts before LoadData(0), so the first question's network sound may already
        // be on its way.
        LoadAmThanhTruoc();

        try {
            // Shows the first question.
            LoadData(0);

        } catch (Exception err) {
        }
    }
}
