/*
 * Shows one vocabulary group word by word. onCreate finds the group named by globals.TenNhomTuVung
 * and builds globals.ListIndexTuVung as positions 0 to Max-Min-1. That list is shuffled when
 * globals._LogIsXaoTron is set, and saved note positions are then moved to the front.
 * LoadData(demTuVung) fills the text, picture, note state and pronunciation for the current
 * position, and demTuVung is the cursor shared by the next and back buttons, AutoPlay and the
 * sound helpers. Audio near the cursor is streamed from Firebase Storage into audioPlayers and
 * audioReady, with bundled R.raw clips played through four rotating MediaPlayer fields as the
 * fallback. Notes are a comma-separated list of positions kept in a private file named after the
 * group and mirrored in globals.ListNote, while banner and interstitial ads are used unless
 * globals.MuaQuangCao is set.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.squareup.picasso.Picasso;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State lives in fields shared by the click listeners, the Timer tasks and the Firebase Storage
 * callbacks. The Timer tasks post their view work back to the UI thread through runOnUiThread.
 */
public class TrangTuVungMoi extends AppCompatActivity {
    /**
     * Refreshed by isNetworkAvailable in onCreate and LoadAmThanhTruoc, and after a failed audio
     * fetch. While it is false, LoadAmThanh makes no remote request.
     */
    Boolean networkAvailable = true;
    /**
     * Starts from globals.MuaQuangCao and is also set to true by LoadData once index 51 or later
     * is shown. From then on LoadQuangCao stops requesting interstitials for this page.
     */
    Boolean adsDisabled = false;
    /**
     * One slot per position in ListIndexTuVung, sized in onCreate. A slot is filled by
     * LoadAmThanh's success callback and released by the navigation code once the cursor is four
     * positions away from it.
     */
    MediaPlayer[] audioPlayers;
    /**
     * A slot becomes true only in the player's onPrepared callback, so PhatAmThanh does not start
     * a player that is still preparing. Entries are boxed, so onCreate sets each one to false
     * before any read would unbox a null.
     */
    Boolean[] audioReady;
    /**
     * Four players for bundled clips, picked by demTuVung % 4, so neighbouring positions write to
     * different fields.
     */
    MediaPlayer soundPlayer1;
    MediaPlayer soundPlayer2;
    MediaPlayer soundPlayer3;
    MediaPlayer soundPlayer4;
    /**
     * True while AutoPlay's timer chain is active. Handlers that cancel buttonTimer clear it in
     * the same step.
     */
    private boolean runauto = false;

    ///////Qc
    private AdView mAdView;
    private RelativeLayout adLayout;
    private Activity activity;
    private Globals globals;
    /**
     * Request code that onActivityResult matches to pick out the speech recognizer's answer.
     */
    private final short REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Whether the children of numberPadLayout are visible; btnDieuHuong flips it.
     */
    private boolean hienDieuHuong = false;
    private ImageButton imageButtonNote;
    private ImageButton imageButtonHinhAnh;
    private ImageButton imageButtonAutoPlay;
    /**
     * Word currently on screen, replaced by LoadData. It starts as an empty object, so handlers
     * that read it before the first LoadData do not dereference a null field.
     */
    private TuVungFireBase TuVungDangHienThi = new TuVungFireBase();
    /**
     * Timer of the auto-play chain. A cancelled java.util.Timer cannot schedule again, so AutoPlay
     * assigns a new one for each step, and this field always holds the latest step's timer.
     */
    private Timer buttonTimer = new Timer();
    /**
     * Cursor into globals.ListIndexTuVung. The next and back handlers and AutoPlay undo their step
     * when it would leave 0 to SizeListTuVung-1.
     */
    private int demTuVung = 0;
    public StorageReference mStorage;
    ImageButton buttonNext;
    ImageButton buttonBack;
    private TextView txtTenNTV;
    private TextView textViewTenNew;
    private TextView textViewPhienAmUs;
    private TextView textViewThongKe;
    private TextView textViewNghia;
    private TextView textView14;
    /**
     * Whether the current word's Index is in globals.ListNote. LoadData sets it, and the note
     * button flips it only when its add or remove and file write raise no exception.
     */
    private boolean checkNote = false;
    /**
     * Number of chars requested per read in ReadTextFile and ReadEditFile.
     */
    private static final short READ_BLOCK_SIZE = 1024;
    /**
     * Set only after displaySmartBannerAdsForOrientationChange has added the banner and requested
     * an ad. The lifecycle methods touch mAdView only when it is set.
     */
    private boolean TaiBannerThanhCong = false;
    private InterstitialAd interstitialAd;
    /**
     * Set when an interstitial request is started and cleared when that ad is shown. While it is
     * set, LoadQuangCao creates no other InterstitialAd.
     */
    private boolean DaLoadQuangCao = false;
    private LinearLayout layout;

    /**
     * Builds the word order, wires the buttons and shows the first word. LoadData runs last
     * because it needs the index list, the note list, the views and the audio arrays already in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_tu_vung_moi);
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // The application object is cast to Globals; the word lists, group name, storage reference
        // and ad settings all come from it.
        globals = ((Globals) getApplicationContext());
        // When globals.CheckMoApp is false, the intro page is started on a cleared task. The rest
        // of onCreate still runs after the intent is sent.
        if (!globals.CheckMoApp) {
            Intent intent = new Intent(this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        adsDisabled = globals.MuaQuangCao;
        hienDieuHuong = false;
        // The result is cached in networkAvailable and decides whether LoadAmThanh streams audio.
        networkAvailable = isNetworkAvailable();
        mStorage = globals.mStorage;
        // The display stays on while this window is shown, so it does not sleep between auto-play
        // steps.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The first entry whose Ten equals globals.TenNhomTuVung is used, and its Min is copied to
        // globals.Min. LoadData and LoadAmThanh add globals.Min to each position to reach
        // ListAllTuVung.
        IndexNhomTuVung indexNhomTuVung = new IndexNhomTuVung();
        for (IndexNhomTuVung inx : globals.ListIndexNhomTuVung) {
            if (inx.Ten.equals(globals.TenNhomTuVung)) {
                indexNhomTuVung = inx;
                globals.Min = indexNhomTuVung.Min;
                break;
            }
        }

        // Positions are renumbered from zero. For Min 200 and Max 205, the words at 200 to 204 get
        // Index 0 to 4, and ListIndexTuVung becomes [0,1,2,3,4]. The Index written into
        // ListAllTuVung is the value that notes store.
        if (!indexNhomTuVung.Ten.equals("")) {
            globals.ListIndexTuVung = new ArrayList<>();
            int code = 0;
            for (int i = indexNhomTuVung.Min; i < indexNhomTuVung.Max; i++) {
                globals.ListAllTuVung.get(i).Index = code;
                globals.ListIndexTuVung.add(code);
                code++;
            }
            globals.SizeListTuVung = globals.ListIndexTuVung.size();
            // The audio arrays are only created for a non-empty group. An empty one shows a toast
            // and finishes.
            if (globals.SizeListTuVung > 0) {
                audioPlayers = new MediaPlayer[globals.SizeListTuVung];
                audioReady = new Boolean[globals.SizeListTuVung];
                for (int i = 0; i < globals.SizeListTuVung; i++) {
                    audioReady[i] = false;
                }
                // Shuffling reorders positions only. The Index values in ListAllTuVung stay as
                // assigned above, so saved notes still refer to the same words.
                if (globals._LogIsXaoTron == true) {
                    try {
                        Collections.shuffle(globals.ListIndexTuVung);
                    } catch (Exception ex) {
                    }
                }
            } else {
                Toast.makeText(TrangTuVungMoi.this, "Error", Toast.LENGTH_SHORT).show();
                // finish does not return from onCreate, so the setup below still runs for this
                // instance.
                finish();
            }
        } else {
            // Reached when no entry matched the group name; as above, the remaining setup still
            // runs.
            finish();
        }

        try {
            // Reads the saved positions for this group from its private file. Values at or above
            // SizeListTuVung are already filtered out by ReadTextFile.
            globals.ListNote = ReadTextFile(globals.TenNhomTuVung);
        } catch (Exception ex) {
        }
        // When notes exist, TaoListIndexMoi puts the noted positions first in their saved order,
        // ahead of the shuffled or sequential rest.
        if (globals.ListNote.size() > 0) {
            globals.ListIndexTuVung = TaoListIndexMoi(globals.ListNote, globals.ListIndexTuVung);
        }

        imageButtonNote = (ImageButton) findViewById(R.id.imageButtonNote);
        textViewTenNew = (TextView) findViewById(R.id.textViewTenNew);
        txtTenNTV = (TextView) findViewById(R.id.txtTenNTV);
        textViewPhienAmUs = (TextView) findViewById(R.id.textViewPhienAmUsNew);
        textViewThongKe = (TextView) findViewById(R.id.txt);
        textViewNghia = (TextView) findViewById(R.id.textViewNghia);

        // Stops auto-play and pauses the banner, then hands a plain-text message with the app link
        // to the system chooser.
        Button btnShare = (Button) findViewById(R.id.bntShareFaceBook);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.tacfdf26b29c02a1ee5b4621d0f7235eff44).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
                // mAdView is null when no banner was created, which is why it is tested as well as
                // the flag.
                if (TaiBannerThanhCong && mAdView != null) {
                    mAdView.pause();
                }
                // Any failure while building or starting the chooser is caught here and nothing is
                // shown.
                try {
                    Resources res = getResources();
                    String TenNgonNgu = res.getString(R.string.tenngonngu);
                    String shareTitle = getString(R.string.app_name);
                    String linkApp = getString(R.string.link_app);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    String mss = "Free Mobile Apps to Help You Learn " + TenNgonNgu + " Faster!\n\n";
                    mss += linkApp;
                    intent.putExtra(Intent.EXTRA_TEXT, mss);
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception ex) {
                }
            }
        });

        // Opens this app's store page after stopping auto-play and pausing the banner.
        Button btnRate = (Button) findViewById(R.id.bntRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.tacfdf26b29c02a1ee5b4621d0f7235eff44).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
                if (TaiBannerThanhCong && mAdView != null) {
                    mAdView.pause();
                }

                try {
                    // The market: scheme is tried first. When no activity handles it,
                    // ActivityNotFoundException sends control to the https page.
                    Intent rateIntent = rateIntentForUrl("market://details");
                    rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Started from the application context, which is not an activity, so
                    // FLAG_ACTIVITY_NEW_TASK is set on both intents.
                    getApplicationContext().startActivity(rateIntent);

                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(rateIntent);
                }
            }
        });

        imageButtonHinhAnh = (ImageButton) findViewById(R.id.imageButtonHinhAnh);
        // Opens ViewDialog titled with TE and KT of the current word, for example "x (y)", with CT
        // as the body. globals._LogIsUsorUk is passed through.
        imageButtonHinhAnh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    ViewDialog alert = new ViewDialog();
                    String NameV = TuVungDangHienThi.TE + " (" + TuVungDangHienThi.KT + ")";
                    alert.showDialog(TrangTuVungMoi.this, NameV, TuVungDangHienThi.CT, globals._LogIsUsorUk);
                } catch (Exception ex) {
                }
            }
        });

        Button btnBackHome = (Button) findViewById(R.id.bntBackHome);
        // Clears globals.DaClickVaoChuDe and then runs the same path as the system back key, which
        // may show a loaded interstitial instead of finishing.
        btnBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
                globals.DaClickVaoChuDe = false;
                onBackPressed();
            }
        });

        Button left_button = (Button) findViewById(R.id.left_button);
        // The left, center and right buttons follow one pattern: stop auto-play, pause the banner
        // and start a game page with FLAG_ACTIVITY_CLEAR_TOP. That flag clears any activities
        // stacked above an existing instance of that page in the task.
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.tacfdf26b29c02a1ee5b4621d0f7235eff44).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }

                // The banner is paused only when it was set up, and an exception from pause is
                // ignored.
                if (TaiBannerThanhCong) {
                    try {
                        mAdView.pause();
                    } catch (Exception ex) {
                    }
                }
                Intent intent = new Intent(TrangTuVungMoi.this, TrangGame1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Button center_button = (Button) findViewById(R.id.center_button);
        center_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.tacfdf26b29c02a1ee5b4621d0f7235eff44).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }

                if (TaiBannerThanhCong) {
                    try {
                        mAdView.pause();
                    } catch (Exception ex) {
                    }
                }
                Intent intent = new Intent(TrangTuVungMoi.this, TrangGame2Moi.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Button right_button = (Button) findViewById(R.id.right_button);
        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.tacfdf26b29c02a1ee5b4621d0f7235eff44).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }

                if (TaiBannerThanhCong) {
                    try {
                        mAdView.pause();
                    } catch (Exception ex) {
                    }
                }
                Intent intent = new Intent(TrangTuVungMoi.this, TrangGame3.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Plays the streamed clip for the current position when PhatAmThanh finds it prepared.
        // Otherwise it plays the bundled R.raw clip whose name ChuyenCode builds with the _UK
        // insert.
        ImageButton btnPlayUs = (ImageButton) findViewById(R.id.imageButtonPlayUsNew);
        btnPlayUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean daPhatAmThanh = PhatAmThanh(demTuVung);
                if (daPhatAmThanh == false) {
                    try {
                        // The resource id is found by reflection on R.raw. When no field has that
                        // name, getField throws and the catch ends the attempt without sound.
                        int resID = R.raw.class.getField(ChuyenCode(TuVungDangHienThi.CO, false, true, false)).getInt(null);
                        // The remainder picks one of four players; for example, demTuVung 6 gives
                        // rem 2 and PlaySound3.
                        int rem = demTuVung % 4;
                        if (0 == rem) {
                            PlaySound1(resID);
                        }
                        if (1 == rem) {
                            PlaySound2(resID);
                        }
                        if (2 == rem) {
                            PlaySound3(resID);
                        }
                        if (3 == rem) {
                            PlaySound4(resID);
                        }
                    } catch (Exception ex) {
                    }
                }
                // Auto-play is stopped here after the sound has been started, while most other
                // handlers stop it first.
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
            }
        });

        buttonNext = (ImageButton) findViewById(R.id.imageButtonNext);
        // Moves forward one position and shows it, handles interstitials, and keeps a window of
        // streamed audio around the cursor. Audio is fetched three positions ahead and released
        // four positions behind.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the 500 ms timer below re-enables it, so rapid
                // taps cannot skip several words.
                buttonNext.setEnabled(false);
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
                demTuVung++;
                // At the last position the step is undone and the rate dialog appears instead, so
                // demTuVung stays at SizeListTuVung-1.
                if (demTuVung < globals.SizeListTuVung) {
                    try {
                        LoadData(demTuVung);
                    } catch (Exception ex) {
                    }
                } else {
                    demTuVung--;
                    try {
                        ViewDialogRateApp alert = new ViewDialogRateApp();
                        alert.showDialog(TrangTuVungMoi.this);
                    } catch (Exception ex) {
                    }
                }

                // An interstitial request starts when demTuVung is 14, 29, 44 and so on, and a
                // loaded ad is shown on any other tap. A request made at 14 can therefore appear
                // on the tap that reaches 15.
                if (demTuVung % 15 == 14) {
                    LoadQuangCao();
                } else {
                    HienThiQuangCao();
                }

                //LoadAmThanh
                if (demTuVung + 3 < globals.SizeListTuVung)
                    LoadAmThanh(demTuVung + 3);

                //HuyAmThanh
                if (demTuVung - 4 >= 0) {
                    // A slot that was never filled is null, so release throws, and that exception
                    // is ignored.
                    try {
                        audioPlayers[demTuVung - 4].release();
                    } catch (Exception ex) {
                    }
                }

                try {
                    // A local Timer is used rather than the buttonTimer field, so stopping
                    // auto-play never cancels this re-enable.
                    Timer buttonTimer = new Timer();
                    buttonTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // TimerTask.run executes on the Timer's own thread, so the view change
                            // is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    buttonNext.setEnabled(true);
                                }
                            });
                        }

                    }, 500);
                } catch (Exception ex) {
                }
            }
        });

        ImageButton btnBaoCao = (ImageButton) findViewById(R.id.bntBaoCao);
        // Opens ViewDialogDich for the current word, passing CO + globals.NgonNgu, the same name
        // LoadData uses for the meaning file, plus the language name and two messages from
        // globals.
        btnBaoCao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    String CodeNgon = TuVungDangHienThi.CO + globals.NgonNgu;
                    ViewDialogDich giaithich = new ViewDialogDich();
                    giaithich.showDialog(TrangTuVungMoi.this, TuVungDangHienThi, CodeNgon, globals.TenNgonNgu, globals.Mesg1, globals.Mesg2);
                } catch (Exception ex) {
                }
            }
        });

        buttonBack = (ImageButton) findViewById(R.id.imageButtonBack);
        // Mirrors the next handler: it moves back one position, fetches audio three positions
        // behind and releases the slot four ahead.
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonBack.setEnabled(false);
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
                demTuVung--;

                // At position 0 the step is undone, so demTuVung never goes below zero.
                if (demTuVung >= 0) {
                    try {
                        LoadData(demTuVung);
                    } catch (Exception ex) {
                        Toast.makeText(TrangTuVungMoi.this.getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    demTuVung++;
                }

                //LoadAmThanh
                if (demTuVung - 3 > 0) {
                    // The test is demTuVung - 3 > 0, so position 0 is never refetched here; at
                    // demTuVung 4 the fetch targets position 1.
                    LoadAmThanh(demTuVung - 3);
                }

                //HuyAmThanh
                if (demTuVung != 0) {
                    // The slot four ahead is released only when the cursor is not at 0 and that
                    // slot lies inside the list.
                    if (demTuVung + 4 < globals.SizeListTuVung) {
                        try {
                            audioPlayers[demTuVung + 4].release();
                        } catch (Exception ex) {
                        }
                    }
                }

                try {
                    Timer buttonTimer = new Timer();
                    buttonTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    buttonBack.setEnabled(true);
                                }
                            });
                        }

                    }, 500);
                } catch (Exception ex) {
                }
            }
        });

        // Navigation children start hidden. btnDieuHuong shows or hides all of them together
        // according to hienDieuHuong.
        layout = (LinearLayout) findViewById(R.id.numberPadLayout);
        for (byte i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }

        Button btnDieuHuong = (Button) findViewById(R.id.bntDieuHuong);
        btnDieuHuong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hienDieuHuong) {
                    hienDieuHuong = false;
                    for (byte i = 0; i < layout.getChildCount(); i++) {
                        layout.getChildAt(i).setVisibility(View.GONE);
                    }
                } else {
                    hienDieuHuong = true;
                    for (byte i = 0; i < layout.getChildCount(); i++) {
                        layout.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        Button btnCt = (Button) findViewById(R.id.bntChiTiet);
        // Opens TrangNote after stopping auto-play. onResume rereads the note file when this page
        // returns, so the counter picks up any change.
        btnCt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    Intent intent = new Intent(TrangTuVungMoi.this, TrangNote.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });

        imageButtonAutoPlay = (ImageButton) findViewById(R.id.imageButtonAutoPlay);
        // Toggles auto-play. Stopping cancels buttonTimer. Starting swaps the button image and
        // calls AutoPlay, which advances at once and then every 3000 ms.
        imageButtonAutoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.tacfdf26b29c02a1ee5b4621d0f7235eff44).
                            into(imageButtonAutoPlay);
                    runauto = true;
                    try {
                        AutoPlay();
                    } catch (Exception ex) {
                    }
                }
            }
        });

        imageButtonNote = (ImageButton) findViewById(R.id.imageButtonNote);
        // Adds or removes the current word's Index in globals.ListNote, rewrites the whole note
        // file and swaps the note icon. The counter in textView14 is refreshed whether or not the
        // change went through.
        imageButtonNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
                if (checkNote == false) {
                    try {
                        // Adding does not check for an existing entry; checkNote being false is
                        // what keeps the same word from being added twice from this button.
                        globals.ListNote.add(TuVungDangHienThi.Index);
                        WriteTextFile(globals.ListNote, globals.TenNhomTuVung);
                        checkNote = true;
                        Picasso.with(getApplicationContext()).load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416).
                                into(imageButtonNote);
                    } catch (Exception ex) {
                        checkNote = false;
                    }
                } else {
                    try {
                        // Only the first matching entry is removed before the loop breaks.
                        for (int i = 0; i < globals.ListNote.size(); i++) {
                            if (globals.ListNote.get(i) == TuVungDangHienThi.Index) {
                                globals.ListNote.remove(i);
                                break;
                            }
                        }
                        WriteTextFile(globals.ListNote, globals.TenNhomTuVung);
                        Picasso.with(getApplicationContext()).load(R.drawable.ta7456d545bb5449155b7ca38d85b00ebf6a).
                                into(imageButtonNote);
                        checkNote = false;
                    } catch (Exception ex) {
                        checkNote = true;
                    }
                }
                // textView14 is assigned further down in onCreate, which is early enough because
                // clicks are delivered only after onCreate returns.
                if (globals.ListNote != null) {
                    String SoNote = Integer.toString(globals.ListNote.size());
                    textView14.setText(SoNote);
                }
            }
        });

        ImageButton btnRecorder = (ImageButton) findViewById(R.id.imageButtonRecorder);
        // While globals.NhacNhoApi is set, a tap shows a voice-typing setup guide and calls
        // globals.setNhacNho(false). Once NhacNhoApi reads false, taps open the speech recognizer
        // through BTnopenMic.
        btnRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto == true) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    if (globals.NhacNhoApi) {
                        Resources res = getResources();
                        String TenNgonNgu = res.getString(R.string.tenngonngu);
                        ViewDialog alert = new ViewDialog();
                        String HuongDan = "SETTING YOUR API GOOGLE VOICE (important)\n" + "1 >Open Phone Settings\n2 > Tap 'Language & Keyboard'\n3 > Tap 'Google Voice Typing'\n4 > Tap 'Languages'\n5 > Select :\n" + TenNgonNgu;
                        alert.showDialog(TrangTuVungMoi.this, "", HuongDan, globals._LogIsUsorUk);
                        globals.setNhacNho(false);
                    } else {
                        BTnopenMic();
                    }
                } catch (Exception ex) {
                }
            }

        });
        // Shows the number of saved notes; onResume and the note button keep it current.
        textView14 = (TextView) findViewById(R.id.textView14);
        textView14.setText("" + globals.ListNote.size());
        // Starts streaming positions 0 to 3 before the first word is shown, so the next button
        // only has to fetch three ahead.
        LoadAmThanhTruoc();

        //Quang Cao
        // After a purchase, the adView declared in the layout is removed, and TaiBannerThanhCong
        // stays false so no banner lifecycle calls are made.
        if (globals.MuaQuangCao)
        {
            TaiBannerThanhCong=false;
            try
            {
                RelativeLayout layouAD = (RelativeLayout) findViewById(R.id.footer);
                layouAD.removeView(findViewById(R.id.adView));
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            // A banner is requested only when a network is up at creation time. Otherwise no
            // banner is created while this page lives.
            if (isNetworkAvailable())
            {
                try {
                    // Utility must run first, because both banner helpers read the activity field
                    // it sets.
                    Utility(this);
                    displaySmartBannerAdsForOrientationChange();
                }
                catch (Exception ex){
                    TaiBannerThanhCong=false;
            }
            }
            else
            {
                TaiBannerThanhCong=false;
            }
        }
        // Shows position 0, which is the first noted word when notes were moved to the front.
        LoadData(demTuVung);
    }

    /**
     * Stops auto-play and destroys the banner, then either shows a loaded interstitial or
     * finishes. When the ad is shown, the activity stays open with DaLoadQuangCao cleared, so the
     * next back press finishes it.
     */
    @Override
    public void onBackPressed() {
        if (runauto) {
            buttonTimer.cancel();
            Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                    into(imageButtonAutoPlay);
            runauto = false;
        }
        if (TaiBannerThanhCong) {
            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.destroy();
            }
        }
        if (!HienThiQuangCao()) {
            globals.DaClickVaoChuDe = false;
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (TaiBannerThanhCong) {
            try {
                // Destroy an AdView.
                mAdView.removeAllViews();
                mAdView.destroy();
            } catch (Exception ex) {
            }
        }
        // The streamed and the bundled sounds go with the page.
        for (int i = 0; audioPlayers != null && i < audioPlayers.length; i++) {
            if (audioPlayers[i] != null) audioPlayers[i].release();
        }
        // The four bundled-clip players are released only if the field still holds one; a field
        // that was never assigned is null.
        for (MediaPlayer player : new MediaPlayer[]{soundPlayer1, soundPlayer2, soundPlayer3, soundPlayer4}) {
            if (player != null) player.release();
        }
        super.onDestroy();
    }

    /**
     * Leaving the page always ends auto-play. The chain is cancelled, and AutoPlay creates a new
     * timer next time, so no other reset is needed.
     */
    @Override
    public void onPause() {
        if (TaiBannerThanhCong) {
            try {
                mAdView.pause();
            } catch (Exception ex) {
            }
        }
        // Cancelling a Timer that is already cancelled has no further effect, so this is called
        // unconditionally.
        buttonTimer.cancel();
        Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                into(imageButtonAutoPlay);
        runauto = false;
        super.onPause();
    }

    /**
     * Rereads the note file on every return so that changes made on other pages show in the
     * counter. The note icon for the current word changes only on the next LoadData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            globals.ListNote = ReadTextFile(globals.TenNhomTuVung);
            String SoNote = Integer.toString(globals.ListNote.size());
            textView14.setText(SoNote);
        } catch (Exception ex) {
            textView14.setText("0");
        }
        if (TaiBannerThanhCong) {
            try {
                mAdView.resume();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Fills the page for a position in ListIndexTuVung: the counter, the ad countdown, the word,
     * the note icon, the meaning, the picture and the transcription. It then plays the
     * pronunciation when globals._LogIsPlaySound is set. An index at or past the end does nothing,
     * and any exception after the counter and countdown are set ends the update quietly.
     */
    private void LoadData(int index) {
        if (index < globals.SizeListTuVung) {
            // The counter is 1-based; index 0 of a 30-word group reads "1/30".
            String co = (index + 1) + "/" + globals.SizeListTuVung;
            textViewThongKe.setText(co);
            if (adsDisabled==false)
            {
                // For groups over 50 words, a countdown of steps left is shown, so index 10 shows
                // 40. Past index 50, adsDisabled is set for the rest of this page, which makes
                // LoadQuangCao stop requesting.
                if (index<=50)
                {
                    if (globals.SizeListTuVung>50)
                    {
                        int con=50-index;
                        txtTenNTV.setText("Remove full screen ads\n" + con);
                    }
                }
                else
                {
                    adsDisabled=true;
                    txtTenNTV.setText("");
                }
            }
            else
            {
                txtTenNTV.setText("");
            }

            try {
                // The position is mapped back to ListAllTuVung by adding globals.Min. For example,
                // position 3 holding value 7 with Min 200 reads element 207.
                TuVungDangHienThi = globals.ListAllTuVung.get(globals.ListIndexTuVung.get(index) + globals.Min);
                textViewTenNew.setText(TuVungDangHienThi.TE);
                checkNote = CheckInListNote(TuVungDangHienThi.Index, globals.ListNote);
                if (checkNote) {
                    Picasso.with(getApplicationContext()).load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416).
                            into(imageButtonNote);
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.ta7456d545bb5449155b7ca38d85b00ebf6a).
                            into(imageButtonNote);
                }
                String code = TuVungDangHienThi.CO;
                // The meaning is the content of a private file named CO + globals.NgonNgu + ".txt"
                // when that file opens. Otherwise ReadEditFile falls back to globals.ListNghia at
                // the word's Index.
                String LN = code + globals.NgonNgu;
                String Nghia = ReadEditFile(LN, TuVungDangHienThi.Index);
                textViewNghia.setText(Nghia);

                try {
                    // The picture name comes from ChuyenCode with the _HinhAnh insert. When
                    // R.drawable has no such field, the fixed loadhinhbiloi image is loaded
                    // instead.
                    int drawableId = R.drawable.class.getField(ChuyenCode(code, true, false, false)).getInt(null);
                    Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh);
                } catch (Exception e) {
                    Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                }
                textViewPhienAmUs.setText(TuVungDangHienThi.US);
                if (globals._LogIsPlaySound) {
                    // With globals._LogIsUsorUk set, the streamed clip is tried first and the
                    // bundled clip is used only when it is not ready. Otherwise only the bundled
                    // clip plays. PhatAmThanh reads demTuVung, which equals index for every caller
                    // here.
                    if (globals._LogIsUsorUk) {
                        //Play_Phat_Am_Thanh
                        Boolean phatthanhcong = PhatAmThanh(demTuVung);
                        if (phatthanhcong == false) {
                            // A missing R.raw field throws here and the outer catch ends LoadData;
                            // by then the text, note icon and picture are already set.
                            int resID = R.raw.class.getField(ChuyenCode(TuVungDangHienThi.CO, false, true, false)).getInt(null);
                            int rem = demTuVung % 4;
                            if (0 == rem) {
                                PlaySound1(resID);
                            }
                            if (1 == rem) {
                                PlaySound2(resID);
                            }
                            if (2 == rem) {
                                PlaySound3(resID);
                            }
                            if (3 == rem) {
                                PlaySound4(resID);
                            }
                        }
                    } else {
                        //PlayRaw
                        int resID = R.raw.class.getField(ChuyenCode(TuVungDangHienThi.CO, false, true, false)).getInt(null);
                        int rem = demTuVung % 4;
                        if (0 == rem) {
                            PlaySound1(resID);
                        }
                        if (1 == rem) {
                            PlaySound2(resID);
                        }
                        if (2 == rem) {
                            PlaySound3(resID);
                        }
                        if (3 == rem) {
                            PlaySound4(resID);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Builds a resource name from "ta" plus characters 0–15 and 20–35 of CO; characters 16–19 are
     * skipped. It inserts "6a" after character 0 when _UK is set, "4d" after character 9 when
     * _US is set, and "5b" after character 15 when _HinhAnh is set. For CO
     * "0123456789abcdefghijklmnopqrstuvwxyz" with only _UK set, the result is
     * "ta06a123456789abcdefklmnopqrstuvwxyz". CO must have at least 36 characters or the loop
     * throws, and a null CO yields just "ta".
     */
    private String ChuyenCode(String CO, boolean _HinhAnh, boolean _UK, boolean _US) {
        String KQ = "ta";
        if (CO != null) {
            char[] CodeA = CO.toCharArray();
            for (byte i = 0; i < 36; i++) {
                // Each character is appended before any insert for the same i, which is why "6a"
                // lands after character 0 rather than before it.
                if (i <= 15 || i >= 20) {
                    KQ = KQ + CodeA[i];
                }
                if (_HinhAnh && i == 15) {
                    KQ += "5b";
                }
                if (_UK && i == 0) {
                    KQ += "6a";
                }
                if (_US && i == 9) {
                    KQ += "4d";
                }
            }
        }
        return KQ;
    }
    /**
     * Builds a VIEW intent for url followed by "?id=" and the package id hard-coded here. Both the
     * market: and https forms go through it.
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "com.garmedor.greek5000wordswithpictures")));
        try {
            // From API 21 FLAG_ACTIVITY_NEW_DOCUMENT is used, and older releases get
            // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET. NO_HISTORY is added so the store activity does
            // not stay in the history stack after the user leaves it.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
            flags |= Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            intent.addFlags(flags);
        } catch (Exception ex) {
        }
        return intent;
    }

    /**
     * Shows the interstitial only when a request was started and the ad has finished loading. It
     * returns true only after show() succeeds, clearing DaLoadQuangCao so LoadQuangCao can start
     * another request. Callers treat false as a go-ahead: onBackPressed then finishes and the
     * auto-play tick continues.
     */
    public boolean HienThiQuangCao() {
        if (DaLoadQuangCao == true) {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded() == true) {
                    try {
                        interstitialAd.show();
                        DaLoadQuangCao = false;
                        return true;
                    } catch (Exception ex) {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts at most one interstitial request at a time. When ads are bought or disabled, it only
     * clears DaLoadQuangCao, so HienThiQuangCao has nothing to show. Each request builds a new
     * InterstitialAd that replaces the one held before.
     */
    public void LoadQuangCao() {
        if (globals.MuaQuangCao || adsDisabled) {
            DaLoadQuangCao = false;
        } else {
            if (DaLoadQuangCao) {
                return;
            } else {
                try {
                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(globals.codeAdsFullscreen);

                    AdRequest adRequest;
                    AdRequest.Builder builder = new AdRequest.Builder();
                    adRequest = builder.build();

                    interstitialAd.loadAd(adRequest);
                    DaLoadQuangCao = true;
                    return;
                } catch (Exception ex) {
                    DaLoadQuangCao = false;
                }
            }
        }
    }

    /**
     * Returns true only for an active, connected network. Any exception during the lookup counts
     * as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Reads the comma-separated note file for a group and returns the positions in it. A null
     * name, a missing file or empty content gives an empty list. Values not below
     * globals.SizeListTuVung are dropped, so with 10 words the file "3,12,7" yields [3,7].
     */
    private List<Integer> ReadTextFile(String TenFile) {
        List<Integer> ListNote = new ArrayList<>();
        if (TenFile != null) {
            String data = "";
            try {
                FileInputStream fileIn = openFileInput(TenFile + ".txt");
                InputStreamReader InputRead = new InputStreamReader(fileIn);
                char[] inputBuffer = new char[READ_BLOCK_SIZE];
                int charRead;
                // Blocks are appended until read returns -1 at the end of the file; the whole file
                // is then parsed as a single string.
                while ((charRead = InputRead.read(inputBuffer)) > 0) {
                    // char to string conversion
                    String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                    data += readstring;
                    inputBuffer = new char[READ_BLOCK_SIZE];
                }
                InputRead.close();
                if (data.equals("")) {
                    return ListNote;
                }
                // A token that parseInt rejects stops the scan. The values parsed before it are
                // still returned because the catch falls through to the final return.
                try {
                    String[] dataKq = data.split(",");
                    for (String s : dataKq) {
                        int value = Integer.parseInt(s);
                        if (value < globals.SizeListTuVung) {
                            ListNote.add(value);
                        }
                    }
                    return ListNote;
                } catch (Exception ex) {
                }
            } catch (IOException e) {
            }
        }
        return ListNote;
    }

    /**
     * Rewrites the whole note file in MODE_PRIVATE as the values joined by commas, so [3,7,1]
     * becomes "3,7,1". A null list or name writes nothing, and an IOException is caught here and
     * not passed to the caller.
     */
    private void WriteTextFile(List<Integer> ListNote, String TenFile) {
        if (ListNote != null) {
            if (TenFile == null) return;

            String OutPut = "";
            try {
                FileOutputStream fileout = openFileOutput(TenFile + ".txt", MODE_PRIVATE);
                OutputStreamWriter outputWriter = new OutputStreamWriter(fileout);
                // openFileOutput without MODE_APPEND has already truncated the file, so an empty
                // list leaves an empty file, which ReadTextFile reads back as no notes.
                if (ListNote.size() == 0) {
                    outputWriter.write("");
                    outputWriter.flush();
                    outputWriter.close();
                    return;
                }
                if (ListNote.size() == 1) {
                    OutPut += String.valueOf(ListNote.get(0));
                }
                if (ListNote.size() > 1) {
                    OutPut += String.valueOf(ListNote.get(0));
                    for (int i = 1; i < ListNote.size(); i++) {
                        OutPut += ("," + String.valueOf(ListNote.get(i)));
                    }
                }
                outputWriter.write(OutPut);
                outputWriter.flush();
                outputWriter.close();
            } catch (IOException ex) {}
        }
    }

    /**
     * Returns the whole content of the private file TenFile + ".txt" when it can be opened and
     * read. When that raises IOException, it returns globals.ListNghia at Index, or an empty
     * string if that lookup throws.
     */
    private String ReadEditFile(String TenFile, int Index) {
        try {
            String data = "";
            FileInputStream fileIn = openFileInput(TenFile + ".txt");
            InputStreamReader InputRead = new InputStreamReader(fileIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                data += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            InputRead.close();
            return data;
        } catch (IOException e) {
            String NGH = "";
            try {
                NGH = globals.ListNghia.get(Index);
            } catch (Exception ex) {
            }
            return NGH;
        }
    }

    /**
     * Linear scan for Index; a null list counts as not noted. Index is an int, so each Integer
     * entry is unboxed and compared by value.
     */
    private boolean CheckInListNote(int Index, List<Integer> ListNote) {
        if (ListNote == null) {
            return false;
        }
        for (int i = 0; i < ListNote.size(); i++) {
            if (ListNote.get(i) == Index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Streams the pronunciation for one position. It asks Firebase Storage for the download URL,
     * then prepares a MediaPlayer on it asynchronously in audioPlayers[index]. The index must lie
     * within the audio arrays, which callers ensure by staying at zero or above. Nothing is
     * requested while networkAvailable is false, and a failure clears the slot's ready flag and
     * rechecks the network.
     */
    public void LoadAmThanh(final int index) {
        if (index < globals.SizeListTuVung) {
            // Same mapping as LoadData: the list value plus globals.Min gives the entry in
            // ListAllTuVung.
            TuVungFireBase tuVung = globals.ListAllTuVung.get(globals.ListIndexTuVung.get(index) + globals.Min);
            if (networkAvailable) {
                if (audioReady[index] == false) {
                    try {
                        String co = ChuyenCode(tuVung.CO, false, true, false);
                        // The storage object name is the ChuyenCode result with the _UK insert
                        // plus ".mp3". This is the same name used to find the bundled R.raw
                        // fallback.
                        mStorage.child(co + ".mp3").getDownloadUrl()
                                .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        try {
                                            audioPlayers[index] = new MediaPlayer();
                                            audioPlayers[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
                                            audioPlayers[index].setDataSource(String.valueOf(uri));
                                            // prepareAsync returns at once. PhatAmThanh can start
                                            // the player only after onPrepared has set
                                            // audioReady[index].
                                            audioPlayers[index].prepareAsync();
                                            audioPlayers[index].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {
                                                    audioReady[index] = true;
                                                }
                                            });

                                        } catch (IOException ex) {
                                            // setDataSource can throw IOException. The slot is
                                            // then left unready and the network state is
                                            // refreshed.
                                            audioReady[index] = false;
                                            networkAvailable = isNetworkAvailable();
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                // A failed URL lookup, for example an object name that is not in
                                // storage, leaves the slot unready, so the bundled clip is used
                                // for that position.
                                audioReady[index] = false;
                                networkAvailable = isNetworkAvailable();
                            }
                        });
                    } catch (Exception ex) {
                        audioReady[index] = false;
                        networkAvailable = isNetworkAvailable();
                    }
                } else {
                    audioReady[index] = false;
                }
            }
        }
    }

    /**
     * Refreshes networkAvailable and, when online, fetches positions 0 to 3. For groups with fewer
     * than four words, LoadAmThanh ignores the indexes past the end.
     */
    public void LoadAmThanhTruoc() {
        networkAvailable = isNetworkAvailable();
        if (networkAvailable) {
            LoadAmThanh(0);
            LoadAmThanh(1);
            LoadAmThanh(2);
            LoadAmThanh(3);
        }
    }

    /**
     * Starts the streamed clip for a position only when its player reported ready. It returns
     * false otherwise, or when start throws, and callers take that as the cue to play the bundled
     * clip.
     */
    public boolean PhatAmThanh(int index) {
        if (index < globals.SizeListTuVung) {
            if (audioReady[index]) {
                try {
                    audioPlayers[index].start();
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
        }
        return false;
    }

    //PlaySound1
    private void PlaySound1(int sound) {
        // MediaPlayer.create returns null when the resource cannot be opened, and the exception
        // that follows is swallowed, so no sound plays. create returns a prepared player, so it is
        // started here. The prepared listener starts playback only while mp is still the player
        // held in soundPlayer1. Each player releases itself when it ends.
        try {
            // Each call replaces soundPlayer1 with a new player. The one it held before is not
            // stopped here and plays on until its own completion listener releases it.
            soundPlayer1 = MediaPlayer.create(TrangTuVungMoi.this, sound);
            soundPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception ex) {
                    }
                }
            });
            soundPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == soundPlayer1) {
                        soundPlayer1.start();
                    }
                }
            });
            soundPlayer1.start();
        } catch (Exception e) {
        }
    }

    //PlaySound2
    public void PlaySound2(int sound) {
        // Same steps as PlaySound1, applied to soundPlayer2. The callers here use it when
        // demTuVung % 4 is 1.
        try {
            soundPlayer2 = MediaPlayer.create(TrangTuVungMoi.this, sound);
            soundPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception ex) {
                    }
                }
            });
            soundPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == soundPlayer2) {
                        soundPlayer2.start();
                    }
                }
            });
            soundPlayer2.start();
        } catch (Exception e) {
        }
    }

    //PlaySound3
    public void PlaySound3(int sound) {
        // Same steps as PlaySound1, applied to soundPlayer3. The callers here use it when
        // demTuVung % 4 is 2.
        try {
            soundPlayer3 = MediaPlayer.create(TrangTuVungMoi.this, sound);
            soundPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception ex) {
                    }
                }
            });
            soundPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == soundPlayer3) {
                        soundPlayer3.start();
                    }
                }
            });
            soundPlayer3.start();
        } catch (Exception e) {
        }
    }

    //PlaySound4
    public void PlaySound4(int sound) {
        // Same steps as PlaySound1, applied to soundPlayer4. The callers here use it when
        // demTuVung % 4 is 3.
        try {
            soundPlayer4 = MediaPlayer.create(TrangTuVungMoi.this, sound);
            soundPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception ex) {
                    }
                }
            });
            soundPlayer4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == soundPlayer4) {
                        soundPlayer4.start();
                    }
                }
            });
            soundPlayer4.start();
        } catch (Exception e) {
        }
    }

    /**
     * Advances one position, shows it and schedules the next step 3000 ms later on a new
     * buttonTimer. A tick continues only while the cursor is inside the list, runauto is still
     * true and HienThiQuangCao showed no ad; otherwise it cancels the timer and turns auto-play
     * off. At the end of the list the step is undone, so demTuVung stays on the last word.
     */
    private void AutoPlay() {
        try {
            demTuVung = demTuVung + 1;
            if (demTuVung < globals.SizeListTuVung) {
                // Requests an interstitial on positions 14, 29 and so on. If the ad has loaded
                // when the tick fires 3 s later, it is shown and auto-play ends.
                if (demTuVung % 15 == 14) {
                    LoadQuangCao();
                }
                try {
                    LoadData(demTuVung);
                    // Assigning the new timer to the field lets any button's buttonTimer.cancel
                    // stop this pending tick.
                    buttonTimer = new Timer();
                    buttonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The tick runs on the UI thread and rereads runauto there, so
                                    // a stop made during the 3 s wait ends the chain at this
                                    // point.
                                    if ((demTuVung < globals.SizeListTuVung) && (runauto) && HienThiQuangCao() == false) {
                                        try {
                                            AutoPlay();
                                            return;
                                        } catch (Exception ex) {
                                        }
                                    }
                                    buttonTimer.cancel();
                                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                                            into(imageButtonAutoPlay);
                                    runauto = false;
                                }
                            });
                        }
                    }, 3000);

                    // Same audio window upkeep as the next button: fetch three ahead and release
                    // the slot four behind.
                    if (demTuVung + 3 < globals.SizeListTuVung) {
                        LoadAmThanh(demTuVung + 3);
                    }
                    if (demTuVung - 4 >= 0) {
                        try {
                            audioPlayers[demTuVung - 4].release();
                        } catch (Exception ex) {
                        }
                    }
                } catch (Exception ex) {
                    // If this step throws, it is undone and auto-play is switched off.
                    demTuVung = demTuVung - 1;
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                            into(imageButtonAutoPlay);
                    runauto = false;
                }
            } else {
                demTuVung = demTuVung - 1;
                Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                        into(imageButtonAutoPlay);
                runauto = false;
            }
        } catch (Exception ex) {
            Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).
                    into(imageButtonAutoPlay);
            runauto = false;
        }
    }

    /**
     * Returns list1's entries in order, followed by what remains of list2. Each value found in
     * list1 is removed from list2 in place, so for notes [4,1] and order [0,1,2,3,4] the result is
     * [4,1,0,2,3].
     */
    public List<Integer> TaoListIndexMoi(List<Integer> list1, List<Integer> list2) {
        List<Integer> TEMP = new ArrayList<>();
        for (int a : list1) {
            TEMP.add(a);
            if (list2.contains(a)) {
                // Integer.valueOf makes remove drop the element with that value; remove with a
                // plain int would drop the element at that position.
                list2.remove(Integer.valueOf(a));
            }
        }
        TEMP.addAll(list2);
        return TEMP;
    }

    /**
     * Starts the system speech recognizer with a free-form model and a prompt that shows TE and US
     * of the current word. The answer returns through onActivityResult under
     * REQ_CODE_SPEECH_INPUT, and if no recognizer can be started a toast says so.
     */
    private void BTnopenMic() {
        try {
            Intent intentActionRecognizeSpeech = new Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            // Configure start activity intent for speech recognition
            intentActionRecognizeSpeech.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            Locale lc;
            if (globals._LogIsUsorUk) {
                lc = new Locale("en-US");
            } else {
                lc = new Locale("en-US");
            }
            intentActionRecognizeSpeech.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE, lc);
            intentActionRecognizeSpeech.putExtra(
                    RecognizerIntent.EXTRA_PROMPT, "Please speak the word!\n\n" + TuVungDangHienThi.TE + "\n/" + TuVungDangHienThi.US + "/");
            startActivityForResult(intentActionRecognizeSpeech,
                    REQ_CODE_SPEECH_INPUT);
        } catch (Exception ex) {
            Toast t = Toast.makeText(TrangTuVungMoi.this,
                    "Sorry! Speech recognition is not supported in this device.",
                    Toast.LENGTH_SHORT);
            t.show();
        }
    }

    // Callback for speech recognition activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the speech request is handled. The first result, lowercased and trimmed, is
        // compared with TE lowercased; for example, "Hello " becomes "hello" and matches a TE of
        // "Hello". A match shows a custom toast with a congratulation. A miss shows the recognized
        // text instead, and any exception, such as an empty result list, is swallowed.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = null;
                    try {
                        result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String message1 = result.get(0);
                        String m1 = message1.toLowerCase().trim();
                        String m2 = TuVungDangHienThi.TE.toLowerCase();
                        if (m1.equals(m2)) {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) findViewById(R.id.custom_toast_container));

                            layout.setBackgroundColor(Color.parseColor("#dd4acbce"));
                            ImageButton image = (ImageButton) layout.findViewById(R.id.imageButtonMatIcon);
                            image.setBackgroundColor(Color.parseColor("#ffffff"));
                            Picasso.with(getApplicationContext()).load(R.drawable.iconmatcuoi).
                                    into(image);

                            TextView text = (TextView) layout.findViewById(R.id.textViewThongBaoKetQua);
                            text.setText("Congratulated, You have spoken properly");

                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) findViewById(R.id.custom_toast_container));
                            layout.setBackgroundColor(Color.parseColor("#dd4acbce"));

                            ImageButton image = (ImageButton) layout.findViewById(R.id.imageButtonMatIcon);
                            image.setBackgroundColor(Color.parseColor("#ffffff"));
                            Picasso.with(getApplicationContext()).load(R.drawable.iconmatkhoc).
                                    into(image);

                            TextView text = (TextView) layout.findViewById(R.id.textViewThongBaoKetQua);
                            text.setText("Incorrect, You have spoken a word like");

                            TextView text2 = (TextView) layout.findViewById(R.id.textViewTuMoi);
                            text2.setText(result.get(0));

                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }
                    } catch (Exception ex) {
                    }
                }
                break;
            }

        }
    }

    /**
     * Stores the activity used by the banner helpers; it has to run before either of them.
     */
    private void Utility(Activity context) {
        activity = context;
    }

    /**
     * Sizes the footer, then creates a SMART_BANNER AdView that replaces the layout's adView and
     * requests an ad. TaiBannerThanhCong is set once the request is made, not when an ad arrives.
     * If adLayout is still null, the calls on it throw and the flag stays false.
     */
    private void displaySmartBannerAdsForOrientationChange() {

        try
        {
            setLayoutForSmartBanner();
            // Create the adView and add to layout
            mAdView = new AdView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdView.setLayoutParams(params);
            // The new view takes the same id as the layout's placeholder, which the removeView
            // call below looks up and takes out before the new one is added.
            mAdView.setId(R.id.adView);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(globals.codeAdsBanner);

            adLayout.removeView(activity.findViewById(R.id.adView));
            adLayout.addView(mAdView);
            AdRequest adRequest;
            AdRequest.Builder builder = new AdRequest.Builder();
            adRequest = builder.build();
            mAdView.loadAd(adRequest);
            TaiBannerThanhCong=true;
        }catch (Exception ex){
            TaiBannerThanhCong=false;
        }
    }

    /**
     * Sets the footer height from the screen height in pixels: 32 dp below the 400 dp mark, 50 dp
     * up to 720 dp, and 90 dp above that. On a density-2.0 screen 1600 px tall, the marks are 800
     * and 1440 px, so the footer gets 90 dp, which is 180 px. Any exception returns false.
     */
    private boolean setLayoutForSmartBanner() {
        try
        {
            adLayout = (RelativeLayout) activity.findViewById(R.id.footer);
            int maxDPHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, activity.getResources().getDisplayMetrics ());
            int maxDPHeightForMediumBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 720, activity.getResources().getDisplayMetrics ());
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point p = new Point();
            display.getSize(p);
            int height = 90;
            if (p.y < maxDPHeight) {
                height = 32;
            } else if (p.y >= maxDPHeight && p.y <= maxDPHeightForMediumBanner)
            {
                height = 50;
            }
            // The chosen dp value is converted to pixels before it is written into the layout
            // params, and requestLayout applies it.
            adLayout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, activity.getResources().getDisplayMetrics ());
            adLayout.requestLayout();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
}
