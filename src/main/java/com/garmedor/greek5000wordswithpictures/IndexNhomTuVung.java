/*
 * Holds a name with Min and Max integer bounds, all defaulting to empty or zero.
 */
package com.garmedor.greek5000wordswithpictures;

public class IndexNhomTuVung {
    public String Ten = "";
    public Integer Min = 0;
    public Integer Max = 0;
}
