package com.garmedor.greek5000wordswithpictures;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

/**
 * The launcher. It loads every word, sets the app-wide state that the other screens expect and
 * opens the language page. It has no layout of its own.
 */
public class TrangGioiThieuMoi extends AppCompatActivity {
    public static final String SKU_MUA_QUANG_CAO = "remove_ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Globals globals = ((Globals) getApplicationContext());
        InputStreamReader json = new InputStreamReader(getResources().openRawResource(R.raw.tuvung), Charset.forName("UTF-8"));
        globals.ListAllTuVung = new Gson().fromJson(json, new TypeToken<List<TuVungFireBase>>(){}.getType());
        globals.mStorage = FirebaseStorage.getInstance().getReference();
        globals.codeAdsBanner = getString(R.string.codeAdsBanner);
        globals.codeAdsFullscreen = getString(R.string.codeAdsFullscreen);
        // The first microphone press of a run shows the voice-typing setup steps.
        globals.setNhacNho(true);
        globals.MuaQuangCao = new BillingClient(this).isPurchased(SKU_MUA_QUANG_CAO);
        globals.CheckMoApp = true;
        startActivity(new Intent(this, TrangNgonNguMoi.class));
        finish();
    }
}
