/*
 * Asks for the name to chat under. When the trimmed name is not empty it starts the chat room,
 * carrying the name as an intent extra; a blank name only shows a toast and starts nothing.
 */
package com.garmedor.greek5000wordswithpictures;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The chat room's home: the user gives the name to chat under and enters the room.
 */
public class TrangChuChatRoom extends AppCompatActivity {
    /**
     * Extra key that TrangChatRome reads the name back under; both pages must use this one
     * constant.
     */
    public static final String TEN_NGUOI_DUNG = "TenNguoiDung";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_chu_chat_room);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        final EditText editTextTen = (EditText) findViewById(R.id.editTextTen);
        ((Button) findViewById(R.id.bntVaoPhong)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // " Nikos " enters the room as "Nikos"; a name of only spaces trims to empty and
                // is refused below.
                String ten = editTextTen.getText().toString().trim();
                if (ten.equals("")) {
                    Toast.makeText(getBaseContext(), "Please enter your name!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent myIntent = new Intent(TrangChuChatRoom.this, TrangChatRome.class);
                myIntent.putExtra(TEN_NGUOI_DUNG, ten);
                startActivity(myIntent);
            }
        });
    }
}
