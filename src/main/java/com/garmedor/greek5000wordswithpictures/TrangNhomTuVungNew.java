/*
 * Home screen that shows vocabulary groups in a grid, in the language held in globals.NgonNgu, and
 * opens a group's word list after fetching its meanings from Firebase. onCreate sends the user to
 * the intro screen when globals.CheckMoApp is false and sets up the Firebase instance once per
 * process. It also loads the groups from a raw JSON resource, loads the playback settings from
 * LogFile.txt, and wires the toolbar buttons. A grid click starts LoadNghiaOneline, whose listener
 * sets dataLoaded, and ChoTai, which checks that flag every 3 seconds while counting dem down.
 * ChoTai then starts TrangTuVungMoi with either the fetched list or an empty one.
 */
package com.garmedor.greek5000wordswithpictures;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrangNhomTuVungNew extends AppCompatActivity {
    /**
     * Chunk size in chars used when reading LogFile.txt.
     */
    private static final short READ_BLOCK_SIZE = 1024;
    /**
     * Groups shown in the grid; the adapter gets this same list, so a click position indexes
     * straight into it.
     */
    private List<ItemNhomTuVung> ListNhomTV = new ArrayList<>();
    /**
     * Set by the first Back press and cleared 2 seconds later; a second press inside that window
     * lets the activity close.
     */
    private boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    /**
     * When true, the next grid click re-reads LogFile.txt before opening a group; onCreate and the
     * settings button both set it.
     */
    public boolean LoadLaiLogFile = false;

    /**
     * Countdown of remaining ChoTai rounds; a grid click sets it to 11 and each ChoTai call lowers
     * it by one.
     */
    public int dem = 10;
    /**
     * Set to true by every outcome of LoadNghiaOneline (data, error, cancellation or a throw);
     * ChoTai stops waiting once it sees true.
     */
    Boolean dataLoaded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_nhom_tu_vung_new);
        globals = ((Globals) getApplicationContext());
        if (!globals.CheckMoApp){
            Intent myIntent = new Intent(this, TrangGioiThieuMoi.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(myIntent);
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        LoadLaiLogFile = true;
        // Clears the one-click guard, so a fresh instance of this screen accepts one group click
        // again.
        globals.DaClickVaoChuDe = false;
        // Persistence can only be turned on before the Firebase instance is first used, so the
        // flag keeps this block to the first pass per process; if it throws, the flag stays false
        // and the next onCreate tries again.
        if (! globals.LoadDuLieuTuFireBase){
            try {
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance("https://YOUR_PROJECT_ID.firebaseio.com/");
                firebaseDatabase.setPersistenceEnabled(true);
                globals.databaseNghia = firebaseDatabase;
                globals.LoadDuLieuTuFireBase = true;
            }catch (Exception e){
                globals.LoadDuLieuTuFireBase = false;
            }
        }
        try {
            if (!globals.CheckMoApp){
                Intent myIntent = new Intent(this, TrangGioiThieuMoi.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
            }
        }
        catch (Exception e){
            Intent myIntent = new Intent(this, TrangGioiThieuMoi.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(myIntent);
        }
        try {
            // The groups depend on globals.NgonNgu, because each group's name is read from the key
            // equal to the language code.
            ListNhomTV = LoadNhomTuVung();
            if (ListNhomTV.size() > 0)
            {
                globals.SetListNhomTuVung(ListNhomTV);
            }
            else {
                Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        }
        ImageButton ngonNgu = (ImageButton)findViewById(R.id.bntChonNgonNgu);
        ngonNgu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the language picker only when a network is connected; otherwise only a
                // toast is shown.
                if (isNetworkAvailable()){
                    Intent myIntent = new Intent(TrangNhomTuVungNew.this, TrangNgonNguMoi.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(myIntent);
                }
                else {
                    Toast.makeText(getBaseContext(), "Must connect to the network to change the language!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ImageButton bnt_logfile = (ImageButton) findViewById(R.id.imgSetting);

        bnt_logfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LoadLaiLogFile = true;
                    // With no settings loaded yet, the dialog starts with all four flags set to
                    // true.
                    if (globals._listLogFile == null)
                    {
                        try {
                            globals._listLogFile = new Boolean[]{true, true, true, true};
                            ViewDialogLogFile alert = new ViewDialogLogFile(TrangNhomTuVungNew.this);
                            alert.showDialog(this, TrangNhomTuVungNew.this, globals._listLogFile);
                        }catch (Exception e)
                        {
                            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        try {
                            ViewDialogLogFile alert = new ViewDialogLogFile(TrangNhomTuVungNew.this);
                            alert.showDialog(this, TrangNhomTuVungNew.this, globals._listLogFile);
                        }catch (Exception e)
                        {
                            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                catch( Exception e) {
                    Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ImageButton bnt_sharefb = (ImageButton) findViewById(R.id.imgbntShare);
        bnt_sharefb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text share message from string resources and lets the user choose
                // the app that sends it.
                String TenLang = getResources().getString(R.string.tenngonngu);
                String appName = getString(R.string.app_name);
                String linkApp = getString(R.string.link_app);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                String body = "Free Mobile Apps to Help You Learn " + TenLang + " Faster!" + "\n" + "\n";
                intent.putExtra(Intent.EXTRA_TEXT, body + linkApp);
                startActivity(Intent.createChooser(intent, "choose one"));
            }
        });
        ImageButton bnt_rate = (ImageButton) findViewById(R.id.imgbntRate);
        bnt_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Intent intent = rateIntentForUrl("market://details");
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    Intent intent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(intent);
                }
            }
        });
        ImageButton bnt_muaquangcao = (ImageButton) findViewById(R.id.imageButtonMuaQuangCao);
        bnt_muaquangcao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrangNhomTuVungNew.this, TrangMuaQuangCao.class);
                startActivity(intent);
            }
        });
        // Disables the ad-purchase button once the purchase flag is set in globals.
        if (globals.MuaQuangCao){
            bnt_muaquangcao.setEnabled(false);
        }
        Button Home = (Button) findViewById(R.id.bntBackHome);
        Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()){
                    Intent myIntent = new Intent(TrangNhomTuVungNew.this, TrangChuChatRoom.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(myIntent);
                }
                else {
                    Toast.makeText(getBaseContext(), "Must connect to the network to change the language!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new MyAdapter(this, ListNhomTV));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Guards against double taps: only the first click after onCreate is handled,
                // since nothing on this screen clears the flag again.
                if (!globals.DaClickVaoChuDe) {
                    globals.DaClickVaoChuDe = true;
                    // check logfile
                    if(TrangNhomTuVungNew.this.LoadLaiLogFile){
                        LoadLogFile();
                        LoadLaiLogFile = false;
                    }

                    // The item's Code goes into globals.TenNhomTuVung, which LoadNghiaOneline uses
                    // as the child key under the language code; Name goes into
                    // globals.CodeNhomTuVung.
                    if (ListNhomTV.get(position).Code != null && ListNhomTV.get(position).Name != null){
                        globals.TenNhomTuVung = ListNhomTV.get(position).Code;
                        globals.CodeNhomTuVung = ListNhomTV.get(position).Name;
                        dataLoaded = false;
                        // Eleven rounds: ChoTai lowers dem to 10 on its first call and each round
                        // waits 3 seconds. The timer only calls it again while dem is above 0, so
                        // a fetch that never answers is given up about 33 seconds later.
                        dem  = 11;
                        // The fetch runs asynchronously; its listener only sets dataLoaded, and
                        // ChoTai does the navigation.
                        LoadNghiaOneline();
                        ChoTai();
                    }
                }
            }

        });
        // Loads the saved settings into globals as the screen opens, then the group index data.
        LoadLogFile();
        globals.ListIndexNhomTuVung = LoadIndexNhomTuVung();
    }
    private Globals globals;
    // Shows a loading toast every 3 seconds until the meanings are loaded or the countdown ends
    public void ChoTai(){

        // Any failure while building the loading toast is swallowed so the countdown below still
        // runs.
        try {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast,
                    (ViewGroup) findViewById(R.id.custom_toast_container));

            //set background transparent
            layout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageButton loadingimg = (ImageButton) layout.findViewById(R.id.imageButtonMatIcon);
            Picasso.with(getApplicationContext()).load(R.drawable.iconloading).into(loadingimg);
            // set a message
            TextView text = (TextView) layout.findViewById(R.id.textViewThongBaoKetQua);
            text.setText("Loading");

            // Toast...
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
        catch (Exception e){}

        // Worked case: starting from 11, the first round leaves dem at 10. Data that arrives
        // during the second 3-second wait is seen on the third round, where dem drops to 8 and the
        // word screen starts.
        dem = dem - 1;
        if (dataLoaded){
            // Zeroing dem means no further round is scheduled.
            dem = 0;
            Intent myIntent = new Intent(TrangNhomTuVungNew.this, TrangTuVungMoi.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
        else {
            // Timer runs its task on a background thread, so the next round is posted back to the
            // UI thread for the toast and startActivity.
            Timer timer = new Timer();
            TimerTask t = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dem > 0){
                                try
                                {
                                    ChoTai();
                                }
                                catch (Exception e){}
                            }
                            else {
                                // Countdown over: if nothing has arrived yet, the word screen
                                // opens with an empty meaning list.
                                if (!dataLoaded){
                                    globals.ListNghia = new ArrayList<>();
                                    dataLoaded = true;
                                    Intent myIntent = new Intent(TrangNhomTuVungNew.this, TrangTuVungMoi.class);
                                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                }
                            }

                        }
                    });
                }
            };
            timer.schedule(t, 3000);
        }

    }
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;}
        else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_TASK;}
        intent.addFlags(flags);
        return intent;
    }
    /**
     * Copies the four settings flags from LogFile.txt into globals: slot 0 to _LogIsPlaySound, 1
     * to _LogIsUsorUk, 2 to _LogIsPlayBinhThuong and 3 to _LogIsXaoTron. The array itself is also
     * kept in globals._listLogFile for the settings dialog.
     */
    private void LoadLogFile() {
        Boolean[] logFile = ReadTextFile("LogFile");
        globals._listLogFile = logFile;
        globals._LogIsPlaySound = logFile[0];
        globals._LogIsUsorUk = logFile[1];
        globals._LogIsPlayBinhThuong = logFile[2];
        globals._LogIsXaoTron = logFile[3];
    }

    /**
     * Reads <tenFile>.txt as comma-separated values, one per flag: "1" gives true, any other text
     * gives false, and a missing value keeps the default true. Example: "1,0,1" gives true, false,
     * true, true. A missing or empty file, or one that splits into no fields such as ",,,",
     * returns all true.
     */
    private Boolean[] ReadTextFile(String tenFile){
        Boolean[] logFile = {true, true, true, true};
        try
        {
            String myData = "";
            FileInputStream fis = openFileInput(tenFile +".txt");
            InputStreamReader InputRead= new InputStreamReader(fis);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;

            while ((charRead=InputRead.read(inputBuffer))>0) {
                // char to string conversion
                String readstring=String.copyValueOf(inputBuffer,0,charRead);
                // Only the last chunk of up to 1024 chars is kept.
                myData =readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            InputRead.close();
            if (myData.equals(""))
                return logFile;
            String[] logFileStr = myData.split(",");
            if (logFileStr.length > 0) {
                try{
                    if(logFileStr[0].equals("1"))
                        logFile[0] = true;
                    else logFile[0] = false;
                }catch (Exception e){
                    // For a line with fewer than four values, ArrayIndexOutOfBoundsException lands
                    // here and keeps the default.
                    logFile[0] =  true;
                }
                try{
                    if(logFileStr[1].equals("1"))
                        logFile[1] = true;
                    else logFile[1] = false;
                }catch (Exception e){
                    logFile[1] =  true;
                }
                try{
                    if(logFileStr[2].equals("1"))
                        logFile[2] = true;
                    else logFile[2] = false;
                }catch (Exception e){
                    logFile[2] =  true;
                }
                try{
                    if(logFileStr[3].equals("1"))
                        logFile[3] = true;
                    else logFile[3] = false;
                }catch (Exception e){
                    logFile[3] =  true;
                }
            }
            return logFile;
        }
        catch(IOException e) {
        }
        return logFile;
    }
    /**
     * Attaches a listener at /<NgonNgu>/<TenNhomTuVung> in the shared database. Every path (data,
     * a failed cast, cancellation or a throw while attaching) sets dataLoaded, so ChoTai ends at
     * its next round. Failures leave an empty ListNghia.
     */
    public void LoadNghiaOneline(){
        try
        {
            globals.databaseNghia.getReference().child(globals.NgonNgu).child(globals.TenNhomTuVung).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    try {
                        // The node's value must be a JSON array; any other shape fails the cast
                        // and falls to the empty list below.
                        globals.ListNghia = (List) dataSnapshot.getValue();
                        dataLoaded = true;
                    }
                    catch (Exception e)
                    {
                        globals.ListNghia = new ArrayList<>();
                        dataLoaded = true;
                    }

                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    globals.ListNghia = new ArrayList<>();
                    dataLoaded = true;
                }
            });
        }
        catch (Exception e){
            globals.ListNghia = new ArrayList<>();
            dataLoaded = true;
        }
    }

    /**
     * Reads a whole raw resource as text, with a newline after every line; I/O errors propagate to
     * the caller.
     */
    private static String readText(Context context, int ressourceId) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(ressourceId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String nextLine;
        while ((nextLine = reader.readLine()) != null) {
            builder.append(nextLine).append("\n");
        }
        reader.close();
        return builder.toString();
    }


    /**
     * Parses the indexnhomtuvung raw JSON with Gson into IndexNhomTuVung objects; a read error
     * returns an empty list.
     */
    public List<IndexNhomTuVung> LoadIndexNhomTuVung() {
        List<IndexNhomTuVung> lstIndexNhomTV = new ArrayList<>();
        try {
            String myJson = readText(TrangNhomTuVungNew.this, R.raw.indexnhomtuvung);
            Gson gson = new Gson();
            lstIndexNhomTV = gson.fromJson(myJson, new TypeToken<List<IndexNhomTuVung>>(){}.getType());
        } catch (IOException e) {
        }
        return lstIndexNhomTV;
    }

    /**
     * Builds one ItemNhomTuVung per entry from "code", the value under the current language code,
     * and "maHinhAnh". Entries missing any of these are skipped. An unreadable resource or invalid
     * JSON yields an empty list, which onCreate reports with an Error toast.
     */
    public List<ItemNhomTuVung> LoadNhomTuVung() {
        List<ItemNhomTuVung> listTV = new ArrayList<>();
        byte p;
        try {
            String myJson = readText(TrangNhomTuVungNew.this, R.raw.nhomtuvungjson);
            JSONArray j = new JSONArray(myJson);
            for(p=0; p< (byte) j.length();p++){
                try {
                    JSONObject c = j.getJSONObject(p);
                    listTV.add(new ItemNhomTuVung(c.getString("code"), c.getString(globals.NgonNgu),c.getString("maHinhAnh")));
                } catch (Exception e) {
                }
            }
        } catch (IOException | JSONException e) {

        }
        return listTV;
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the info is null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
