/*
 * Holds one vocabulary entry: six text fields, an index and a meaning, defaulting to empty or
 * zero.
 */
package com.garmedor.greek5000wordswithpictures;

public class TuVungFireBase {
    public String CO = "";
    public String TE = "";
    public String CT = "";
    public String UK = "";
    public String US = "";
    public String KT = "";
    public int Index=0;
    public String Nghia = "";
}
