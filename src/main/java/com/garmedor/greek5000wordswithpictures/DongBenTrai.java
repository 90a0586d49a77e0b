/*
 * Shows a screen built only from the activity_dong_ben_trai layout; onCreate does no other setup.
 */
package com.garmedor.greek5000wordswithpictures;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DongBenTrai extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dong_ben_trai);
    }
}
