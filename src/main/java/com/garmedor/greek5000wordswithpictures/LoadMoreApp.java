/*
 * Plain holder for another app's code, name and link; the no-argument constructor sets all three
 * to empty strings.
 */
package com.garmedor.greek5000wordswithpictures;

public class LoadMoreApp {
    public String Code;
    public String TenApp;
    public String LinkApp;

    public LoadMoreApp()
    {
        Code = "";
        TenApp = "";
        LinkApp = "";
    }

    public LoadMoreApp(String code, String name, String link)
    {
        this.Code = code;
        this.TenApp = name;
        this.LinkApp = link;
    }
}
