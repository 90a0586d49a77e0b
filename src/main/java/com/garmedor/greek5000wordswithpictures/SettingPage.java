/*
 * Activity that only displays the activity_setting_page layout and adds no behavior.
 */
package com.garmedor.greek5000wordswithpictures;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SettingPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
    }
}
