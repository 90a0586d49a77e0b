/*
 * Language entry holding a code and a name; the constructor turns null arguments into empty
 * strings, while setCode stores its argument as given.
 */
package com.garmedor.greek5000wordswithpictures;

public class NgonNgu {
    public String Code;
    public String TenChuan;

    public NgonNgu(String code, String tenchuan)
    {
        if(code == null) Code = "";
        else{Code = code;}
        if(tenchuan != null) {TenChuan = tenchuan;}
        else{TenChuan = "";}
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
