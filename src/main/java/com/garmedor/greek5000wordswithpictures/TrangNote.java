/*
 * Shows a word list screen where the words listed in a group's note file come first, followed by
 * the rest of the group in its usual order. onCreate reads the comma-separated note file named
 * after globals.TenNhomTuVung and reorders globals.ListIndexTuVung around those entries. It then
 * looks each index up in globals.ListAllTuVung, offset by globals.Min, puts in any saved edit of
 * the meaning, and hands the result to the list adapter. The same method wires the navigation,
 * share and rate buttons, and either removes the banner slot or builds a sized smart banner.
 * TaiBannerThanhCong records whether the banner was set up, and every later pause, resume and
 * destroy call depends on it.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TrangNote extends AppCompatActivity {
    /**
     * Chunk size, in chars, for the file-reading loops in ReadEditFile and ReadTextFile.
     */
    public static final short READ_BLOCK_SIZE = 1024;
    public Globals globals;
    public ListView listViewNote;
    public ArrayList<TuVungFireBase> listTuVung = new ArrayList<>();
    /**
     * Count of group indices taken in onCreate before the noted entries are moved to the front.
     */
    public int SizeListTuVung;
    private Activity activity;
    public LinearLayout layout;
    /**
     * True while the navigation buttons in numberPadLayout are shown; they start hidden.
     */
    public Boolean hienDieuHuong = false;
    public AdView mAdView;


    private RelativeLayout adLayout;
    /**
     * Set true as soon as the banner is built and its ad request is sent, not when an ad actually
     * arrives; lifecycle and button code leave the AdView alone while this is false.
     */
    public boolean TaiBannerThanhCong=false;

    /**
     * Returns the whole text of the app-private file "<TenFile>.txt". If the file cannot be opened
     * or read, it falls back to globals.ListNghia at Index, and to "" if that lookup also fails.
     * An existing empty file yields "" without the fallback.
     */
    private String ReadEditFile(String TenFile,int Index) {
        String temp;

        try {
            String result = "";
            // openFileInput reads from the app's private files directory and throws
            // FileNotFoundException, an IOException, when the file is absent, which sends control
            // to the fallback below.
            FileInputStream fileInStream = openFileInput(TenFile+".txt");
            InputStreamReader inputStreamReader = new InputStreamReader(fileInStream);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            // read returns -1 at end of stream, which ends the loop; each pass appends only the
            // chars actually read.
            while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                // char to string conversion
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                result += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            inputStreamReader.close();
            return result ;
        } catch (IOException e) {
            // Any failure of this lookup, such as an index out of range or a null ListNghia,
            // yields an empty meaning.
            try {
                temp = globals.ListNghia.get(Index);
            }
            catch (Exception ex){
                temp = "";
            }
            return temp ;
        }
    }
    /**
     * Builds the display order: every ListNote entry first, in its own order, then what is left of
     * ListIndexTuVung in its original order. ListIndexTuVung is modified in place. Example: ListNote [5, 2] and
     * ListIndexTuVung [1, 2, 3, 5] give [5, 2, 1, 3] and leave ListIndexTuVung as [1, 3]. A noted value absent from
     * ListIndexTuVung is still included, and a duplicate in ListNote appears twice.
     */
    public List<Integer> TaoListIndexMoi(List<Integer> ListNote,List<Integer> ListIndexTuVung){
        List<Integer> ListKetQua = new ArrayList<>();
        for (int ValueIndex : ListNote) {
            ListKetQua.add(ValueIndex);
            if (ListIndexTuVung.contains(ValueIndex)){
                // Integer.valueOf makes this remove(Object), which deletes the value itself;
                // passing the int would remove by position instead. Only the first matching
                // element goes.
                ListIndexTuVung.remove(Integer.valueOf(ValueIndex));
            }
        }
        ListKetQua.addAll(ListIndexTuVung);
        return ListKetQua;
    }
    /**
     * Reads "<TenFile>.txt" as comma-separated indices and returns, in file order, those below the
     * size of globals.ListIndexTuVung. A missing, unreadable or empty file gives an empty list.
     * Example: with 10 group words, "3,12,x,1" gives [3, 1]; 12 is dropped as out of range and "x"
     * shows an "Error" toast. A space after a comma also fails to parse, and negative values pass
     * the range check.
     */
    private List<Integer> ReadTextFile(String TenFile) {

        List<Integer> listNote = new ArrayList<>();
        try{
        String result = "";
                FileInputStream fileInStream = openFileInput(TenFile+".txt");
                InputStreamReader inputStreamReader = new InputStreamReader(fileInStream);
                char[] inputBuffer = new char[READ_BLOCK_SIZE];
                int charRead;
                while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                    String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                    result += readstring;
                    inputBuffer = new char[READ_BLOCK_SIZE];
                }
                inputStreamReader.close();


        if (!result.equals("")){
            // split drops trailing empty strings, so "4,7," yields two items, while an empty item
            // inside, as in "4,,7", fails to parse.
            String[] FileItems =  result.split(",");
            if (FileItems.length > 0) {
                for (String item : FileItems) {
                    try {
                     int ItemIn = Integer.parseInt(item);
                       if (ItemIn < globals.ListIndexTuVung.size()){
                         listNote.add(ItemIn);}
                   } catch (NumberFormatException e) {
                        Toast.makeText(getBaseContext(),"Error",Toast.LENGTH_SHORT).show();
                       }
                    }
                }
            }
        } catch (IOException e) {
            listNote = new ArrayList<>();
        }
        return listNote;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_note);
        // Globals is the Application object, so the lists and settings read below come from
        // app-wide state.
        globals= ((Globals) getApplicationContext());
        // When CheckMoApp is false, the intro screen is started in a fresh task with the current
        // task cleared; the rest of onCreate still runs.
        if (globals.CheckMoApp == false) {
            Intent intent = new Intent(this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);}
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        listTuVung = new ArrayList<>();
        SizeListTuVung = globals.ListIndexTuVung.size();
        try{
        // If this throws, ListNote keeps whatever it already held, and the reordering below uses
        // that earlier list.
        globals.ListNote = ReadTextFile(globals.TenNhomTuVung);}
        catch (Exception ex){}
        if (globals.ListNote.size() > 0){
            // TaoListIndexMoi strips the old list in place, so only the returned list keeps every
            // index, and it replaces the global one.
            globals.ListIndexTuVung = TaoListIndexMoi(globals.ListNote,globals.ListIndexTuVung);
        }
        // Each index is shifted by globals.Min into ListAllTuVung; an index outside that list, or
        // any other failure, skips that word without stopping the loop.
        for (int ValueIndex : globals.ListIndexTuVung) {
            try {
                TuVungFireBase tuVung = globals.ListAllTuVung.get(ValueIndex + globals.Min);
                // The meaning comes from an edit file named from the word's CO field plus the
                // current NgonNgu, and falls back to ListNghia at the word's own Index.
                tuVung.Nghia = ReadEditFile(tuVung.CO + globals.NgonNgu, tuVung.Index);
                listTuVung.add(tuVung);
            }
            catch (Exception ex){}
        }

        listViewNote = (ListView) findViewById(R.id.listViewNote);
        listViewNote.setLongClickable(true);


        layout = (LinearLayout) findViewById(R.id.numberPadLayout);
        // All navigation buttons start hidden, which matches hienDieuHuong starting false.
        for(int i = 0 ; i < layout.getChildCount(); i =(byte) (i + 1)) {
                layout.getChildAt(i).setVisibility(View.GONE);

        }


        findViewById(R.id.bntDieuHuong)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // Shows or hides every child of numberPadLayout together and flips
                        // hienDieuHuong so that the next tap reverses it.
                        if (hienDieuHuong){
                            hienDieuHuong = false;
                            for(int i = 0 ; i < layout.getChildCount(); i =(byte) (i + 1)) {
                               layout.getChildAt(i).setVisibility(View.GONE);
                            }
                        }else{
                            hienDieuHuong=true;
                            for(int i = 0 ; i < layout.getChildCount(); i =(byte) (i + 1)) {
                                layout.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });

        findViewById(R.id.bntBackHome)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {

                        onBackPressed();

                    }
                });

        findViewById(R.id.left_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        Intent intent = new Intent(TrangNote.this, TrangGame1.class);
                        // With CLEAR_TOP, if TrangGame1 is already in the task, the activities
                        // above it are closed rather than a second copy being stacked on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);


                    }
                });
        findViewById(R.id.center_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        Intent intent = new Intent(TrangNote.this, TrangGame2Moi.class);
                        // Same CLEAR_TOP behaviour as the left button, for TrangGame2Moi.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);


                    }
                });
        findViewById(R.id.right_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        Intent intent = new Intent(TrangNote.this, TrangGame3.class);
                        // Same CLEAR_TOP behaviour as the left button, for TrangGame3.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);


                    }
                });
        findViewById(R.id.bntShareFaceBook)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {if (TaiBannerThanhCong)
                    {
                        // The banner is paused before another app takes over; onResume resumes it
                        // on return.
                        if (mAdView != null) {
                            mAdView.pause();
                        }
                    }
                        try {


                            Intent sendIntent = new Intent("android.intent.action.MAIN");
                            String tenNN = getResources().getString(R.string.tenngonngu);
                            String appName = getString(R.string.app_name);
                            String appLink = getString(R.string.link_app);
                            // This replaces the action passed to the constructor, so the chooser
                            // lists apps that accept ACTION_SEND with plain text.
                            sendIntent.setAction(Intent.ACTION_SEND); // you send an action
                            sendIntent.setType("text/plain"); // you send information plain
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                            String ShareSub = "Free Mobile Apps to Help You Learn "+tenNN+" Faster!"+ "\n" + "\n";
                            // The body is the promotional line with the language name from
                            // R.string.tenngonngu, a blank line, and then the app link string.
                            sendIntent.putExtra(Intent.EXTRA_TEXT,ShareSub
                                    + appLink );
                            startActivity(Intent.createChooser(sendIntent, "choose one"));
                        }catch (Exception ex){}

                    }
                });
        findViewById(R.id.bntRate)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        if (TaiBannerThanhCong)
                        {
                            if (mAdView != null) {
                                mAdView.pause();
                            }
                        }
                        try {
                            // The store scheme is tried first, and ActivityNotFoundException
                            // switches to the web address when no app handles it. NEW_TASK is
                            // required because the start goes through the application context, not
                            // this activity.
                            Intent rateIntent = rateIntentForUrl("market://details");
                            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(rateIntent);
                        } catch (ActivityNotFoundException e) {
                            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(rateIntent);
                        }

                    }
                });

        try {
            // The adapter also receives ListNote and the group name; if it cannot be built, the
            // list is left without an adapter and shows nothing.
            ListAdaptermTuVungNote adapter = new ListAdaptermTuVungNote(this, 0, listTuVung,globals.ListNote,globals.TenNhomTuVung,globals.mStorage);
            listViewNote.setAdapter(adapter);
        }
        catch (Exception ex){
        }
        listViewNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // Taps only log the position.
                Log.e("Item",""+ position);

            }
        });
        // With MuaQuangCao set, the placeholder AdView is removed from the footer and no banner is
        // built, so TaiBannerThanhCong stays false.
        if (globals.MuaQuangCao)
        {
            TaiBannerThanhCong = false;
            try {

                RelativeLayout layout = (RelativeLayout) findViewById(R.id.footer);
                layout.removeView(findViewById(R.id.adView));
            }
            catch (Exception ex){}
        }
        else {
            try {
                // Utility must run first, because displaySmartBannerAdsForOrientationChange and
                // setLayoutForSmartBanner read the activity field it sets.
                Utility(this);
                displaySmartBannerAdsForOrientationChange();
            } catch (Exception e) {
                TaiBannerThanhCong = false;
            }
        }

    }

    /**
     * Builds a view intent for "<url>?id=<package>", with the package name fixed in code.
     * NO_HISTORY keeps the store page off the back stack. MULTIPLE_TASK is paired with
     * NEW_DOCUMENT on Lollipop and later and with CLEAR_WHEN_TASK_RESET on older versions, so the
     * page opens apart from this app's own task.
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "com.garmedor.greek5000wordswithpictures")));
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
        }catch (Exception ex){}
        return intent;
    }






    @Override
    public void onDestroy() {
        // Only a banner that was actually built is torn down, and its child views are removed
        // before destroy.
        if (TaiBannerThanhCong) {
            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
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

    /**
     * Stores the activity whose views, resources and display the banner setup methods use.
     */
    private void Utility(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates a smart banner anchored to the bottom centre of the footer and starts loading an ad
     * with the unit id from globals.codeAdsBanner. Any failure, including a null activity when
     * Utility was not called first, leaves TaiBannerThanhCong false.
     */
    private void displaySmartBannerAdsForOrientationChange() {
        try {
            setLayoutForSmartBanner();
            mAdView = new AdView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdView.setLayoutParams(params);
            // Reusing the id keeps the new banner reachable by R.id.adView, as the placeholder
            // was.
            mAdView.setId(R.id.adView);


            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(globals.codeAdsBanner);
            // The new banner is not attached yet, so findViewById finds the layout's placeholder
            // here and it is swapped out rather than shown alongside.
            adLayout.removeView(activity.findViewById(R.id.adView));
            adLayout.addView(mAdView);
            AdRequest request = new AdRequest.Builder().build();
            mAdView.loadAd(request);
            TaiBannerThanhCong = true;
        } catch (Exception e) {
            TaiBannerThanhCong = false;
        }
    }

    /**
     * Sets the footer height from the screen height: 32dp below 400dp, 50dp from 400dp up to
     * 720dp, and 90dp above that. Both limits are converted to pixels and compared with the
     * display height in pixels. At density 2.0 the limits are 800 and 1440 px, so a 1280 px tall
     * screen gets 50dp, which is 100 px.
     */
    private void setLayoutForSmartBanner() {
        adLayout = (RelativeLayout) activity.findViewById(R.id.footer);
        int maxDPHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, activity.getResources().getDisplayMetrics());
        int maxDPHeightForMediumBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 720, activity.getResources().getDisplayMetrics());
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int heightDp;

        if (screenSize.y < maxDPHeight) {
            heightDp = 32;
        } else if (screenSize.y >= maxDPHeight && screenSize.y <= maxDPHeightForMediumBanner) {
            heightDp = 50;
        } else {
            heightDp = 90;
        }
        adLayout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, activity.getResources().getDisplayMetrics());
        adLayout.requestLayout();
    }

}
