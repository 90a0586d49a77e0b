/*
 * Shows a screen built from activity_dong_ngon_ngu, the same layout ListAdapterNgonNgu inflates
 * for each list row.
 */
package com.garmedor.greek5000wordswithpictures;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DongNgonNgu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dong_ngon_ngu);
    }
}
