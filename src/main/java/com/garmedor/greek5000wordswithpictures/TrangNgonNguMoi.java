/*
 * Lets the user pick a display language for the app and then opens the vocabulary-group screen.
 * onCreate fills mangNgonNgu from the ngonngu raw JSON and shows it in a list. Tapping an entry
 * stores that entry's code both in globals.NgonNgu and in the private file myFile.txt. The image
 * button reads the code back from the file and calls LoadMangNgonNgu to set the localized messages
 * and language name on the shared Globals object. It then starts TrangNhomTuVungNew as the root of
 * a new task.
 */
package com.garmedor.greek5000wordswithpictures;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrangNgonNguMoi extends AppCompatActivity {
    /**
     * Backing list for the language ListView; the adapter gets this same list, so a click position
     * indexes straight into it.
     */
    private ArrayList<NgonNgu> mangNgonNgu = new ArrayList<>();

    /**
     * Reads a whole raw resource as text, ending every line with a newline, so a one-line resource
     * "[...]" comes back as "[...]\n"; I/O errors propagate to the caller.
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
     * Chunk size in chars used when reading myFile.txt back.
     */
    private static final short READ_BLOCK_SIZE = 100;
    /**
     * Finds the entry whose "code" equals the given code and copies its mesg1, mesg2 and name into
     * globals; entries that fail to parse are skipped. If nothing matches, which includes a null
     * code, or if the resource or JSON can't be read, the English texts are set instead. The
     * results live only in globals, and the returned list is left empty.
     */
    public ArrayList<NgonNgu> LoadMangNgonNgu(String code) {
        ArrayList<NgonNgu> chitTiet = new ArrayList<>();
        byte p;
        try {
            String myJson = readText(TrangNgonNguMoi.this, R.raw.ngonngu);
            JSONArray j = new JSONArray(myJson);
            // Stays true until a matching entry has been copied, which selects the English
            // fallback below.
            Boolean isDefaultEnglish = true;
            for(p=0; p< (byte) j.length();p++){
                try {
                    JSONObject c = j.getJSONObject(p);
                    String _code = c.getString("code");
                    if (!_code.equals(code)){
                        continue;
                    }
                    globals.Mesg1 = c.getString("mesg1");
                    globals.Mesg2 = c.getString("mesg2");
                    globals.TenNgonNgu = c.getString("name");
                    isDefaultEnglish = false;
                    break;
                } catch (Exception e) {
                    continue;
                }
            }
            if (isDefaultEnglish){
                try {
                    globals.Mesg1 = "Contribute a better translation.";
                    globals.Mesg2 = "Your contribution will be used to improve translation quality and may be shown to users - Thanks for your help. ";
                    globals.TenNgonNgu = "English";
                }catch (Exception e){

                }
            }
        } catch (Exception e) {
            globals.Mesg1 = "Contribute a better translation.";
            globals.Mesg2 = "Your contribution will be used to improve translation quality and may be shown to users - Thanks for your help. ";
            globals.TenNgonNgu = "English";
        }

        return chitTiet;
    }

    private Globals globals;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_ngon_ngu_moi);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // Globals is the application object shared by all screens; it must be set before any
        // listener below can run.
        globals = ((Globals) getApplicationContext());
        try
        {
            // A failure to schedule the alarm is ignored so the screen still opens.
            NotificationEventReceiver.setupAlarm(getApplicationContext());
        }catch (Exception e) {
        }
        final ListView listViewNgonNgu = (ListView) findViewById(R.id.listViewNgonNgu);
        listViewNgonNgu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // load data
                    NgonNgu data = mangNgonNgu.get(position);
                    //save data to file
                    FileOutputStream fileo= openFileOutput("myFile.txt",MODE_PRIVATE);
                    OutputStreamWriter outputw= new OutputStreamWriter(fileo);
                    // The file holds only the language code. MODE_PRIVATE replaces any earlier
                    // content, so the button below always reads back the latest choice.
                    globals.NgonNgu = data.Code;
                    outputw.write(data.Code);
                    outputw.flush();
                    outputw.close();
                    Toast editMessage = Toast.makeText(getBaseContext(), data.TenChuan, Toast.LENGTH_SHORT);
                    editMessage.setGravity(Gravity.CENTER, 0, 0);
                    editMessage.show();
                }catch (IOException e) {
                    Toast.makeText(getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        // Each entry needs both "code" and "tenchuan"; a missing key throws JSONException, which
        // ends the loop but keeps the entries added so far.
        try {
            String json = readText(this, R.raw.ngonngu);
            JSONArray j = new JSONArray(json);
            byte p;
            for(p=0; p< (byte) j.length();p++){
                JSONObject c = j.getJSONObject(p);
                mangNgonNgu.add(new NgonNgu(c.getString("code"), c.getString("tenchuan")));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ListAdapterNgonNgu listViewNgonNguAdapter = new ListAdapterNgonNgu(TrangNgonNguMoi.this,R.layout.activity_dong_ngon_ngu, mangNgonNgu);
            listViewNgonNgu.setAdapter(listViewNgonNguAdapter);
        }
        catch (Exception e){
            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        }
        ImageButton button = (ImageButton) findViewById(R.id.imageButtonTrangNgonNgu);
        button.setOnClickListener(new View.OnClickListener() {
            // Lives on the listener, so it keeps the last code read across clicks; it stays null
            // until a read returns data.
            String text;
            @Override
            public void onClick(View v) {
                // load data from file
                try
                {
                    // read file
                    FileInputStream fileIn=openFileInput("myFile.txt");
                    InputStreamReader InputRead= new InputStreamReader(fileIn);
                    char[] inputBuffer = new char[READ_BLOCK_SIZE];
                    int charRead;
                    // Each pass replaces text with the newest chunk, so only the last chunk of up
                    // to 100 chars survives; an empty file leaves text unchanged.
                    while ((charRead=InputRead.read(inputBuffer))>0) {
                        // char to string conversion
                        String readstring=String.copyValueOf(inputBuffer,0,charRead);
                        text =readstring;
                        inputBuffer = new char[READ_BLOCK_SIZE];
                    }
                    InputRead.close();
                    try
                    {
                        globals.NgonNgu = text;
                        // Sets the messages for the chosen code in globals before the next screen
                        // starts.
                        LoadMangNgonNgu(globals.NgonNgu);
                        Intent myIntent = new Intent(TrangNgonNguMoi.this, TrangNhomTuVungNew.class);
                        // NEW_TASK with CLEAR_TASK drops this screen from the back stack, so Back
                        // on the next screen does not return here.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(myIntent);
                    }
                    catch (Exception e){
                        Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(IOException e)
                {
                    // A missing myFile.txt, as before any language has been picked, throws
                    // FileNotFoundException and lands here.
                    Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
