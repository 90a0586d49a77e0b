/*
 * Immutable record of a code, a name and a drawable identifier kept as a string, each set once.
 */
package com.garmedor.greek5000wordswithpictures;

public class ItemNhomTuVung {

    public final String Code;
    public final String Name;
    public final String drawableId;

    ItemNhomTuVung(String c, String n, String d) {
        Code = c;
        Name = n;
        drawableId = d;
    }

}
