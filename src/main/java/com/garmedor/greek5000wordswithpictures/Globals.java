/*
 * Application object whose public fields act as process-wide state shared by the app's screens:
 * vocabulary group lists, index lists, language names, ad codes, Firebase handles and playback
 * flags. Because it extends MultiDexApplication and installs MultiDex in attachBaseContext, every
 * other class loads after that step. Lists start empty rather than null, so readers can iterate
 * before anything fills them. checkAppSignature compares an MD5 digest of a hard-coded string with
 * codeMd5 and ends the process on a mismatch.
 */
package com.garmedor.greek5000wordswithpictures;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.StorageReference;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Globals extends MultiDexApplication{


    public boolean MuaQuangCao = false;
    public boolean LoadDuLieuTuFireBase = false;
    public boolean NhacNhoApi = false;


    public void setNhacNho(boolean c) {
        NhacNhoApi = c;
    }




    public List<IndexNhomTuVung> ListIndexNhomTuVung = new ArrayList<>();
    public String NgonNgu = "";
    public String TenNgonNgu = "";

    public String codeAdsBanner;
    public String codeAdsFullscreen;

    public String Mesg1 = "";
    public String Mesg2 = "";
    public String CodeNhomTuVung = "";
    public String TenNhomTuVung = "";


    public List<Integer> ListIndexTuVung = new ArrayList<>();
    public List<String> ListNghia = new ArrayList<>();
    public List<Integer> ListNote = new ArrayList<>();
    public List<TuVungFireBase> ListAllTuVung = new ArrayList<>();


    public int Min = 0;
    public boolean CheckMoApp = false;
    public int SizeListTuVung = 0;

    public boolean LoadFireBaseNghia = false;


    public FirebaseDatabase databaseNghia;
    public StorageReference mStorage;
    public boolean DaClickVaoChuDe = false;


    /**
     * Boxed Boolean elements, so all four slots start as null, not false, until assigned.
     */
    public Boolean[] _listLogFile =  new Boolean[4];

    public boolean _LogIsPlaySound = true;
    public boolean _LogIsUsorUk = true;
    public boolean _LogIsPlayBinhThuong = true;
    public boolean _LogIsXaoTron = true;

    public List<ItemNhomTuVung> ListNhomTuVung = new ArrayList<>();

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or null if the MD5
     * algorithm is unavailable.
     */
    public String MD5(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits so substring keeps a leading zero, e.g.
                // byte 0x0A becomes "10a" and then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }


    //CHECK HASHKEY

    public static String codeMd5 = "da7c70e2f540cb8605970c0f6276041e";


    /**
     * A null digest skips the check; otherwise any mismatch kills this process and calls
     * System.exit.
     */
    protected void checkAppSignature() {
        String encrypted = MD5("com.garmedor.greek5000wordswithpictures");
        if(encrypted != null){
            if (!encrypted.equals(codeMd5)){
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed here, before any other class from secondary dex files is
        // loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * A null argument is ignored, leaving the current list in place.
     */
    public void SetListNhomTuVung(List<ItemNhomTuVung> lst)
    {
        if(lst != null) {
            ListNhomTuVung = lst;
        }
    }
}
