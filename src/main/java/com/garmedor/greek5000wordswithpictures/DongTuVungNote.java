/*
 * Shows a screen built only from the activity_dong_tu_vung_note layout; onCreate sets nothing else
 * on it.
 */
package com.garmedor.greek5000wordswithpictures;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DongTuVungNote extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dong_tu_vung_note);
    }
}
