/*
 * Opens the shared chat room under the name passed from the home page. The list is fed from the
 * database's "chatroom" node, and each non-blank line typed into the field is pushed under that
 * node as a new ChatMessage carrying the name.
 */
package com.garmedor.greek5000wordswithpictures;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.DatabaseReference;

/**
 * The chat room: the last 100 messages of the room's place in the realtime database, and a field
 * to send one under the name given on the home page.
 */
public class TrangChatRome extends AppCompatActivity {
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_chat_rome);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        // Read once here and used by every later send; getStringExtra gives null when the page was
        // opened without the name extra.
        userName = getIntent().getStringExtra(TrangChuChatRoom.TEN_NGUOI_DUNG);
        // The adapter reads from the same reference that sends write to, so the list and the sent
        // messages share one node.
        final DatabaseReference chatRoom = ((Globals) getApplicationContext()).databaseNghia.getReference().child("chatroom");
        ((ListView) findViewById(R.id.list_of_messages)).setAdapter(new MessageAdapter(this, ChatMessage.class, R.layout.activity_dong_ben_trai, chatRoom));
        final EditText input = (EditText) findViewById(R.id.editTextTinNhan);
        ((Button) findViewById(R.id.bntGui)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming sends "  hi " as "hi", and a line of only spaces becomes empty and
                // sends nothing.
                String text = input.getText().toString().trim();
                if (!text.equals("")) {
                    // push() makes a new child key for each message, so two sends never overwrite
                    // each other.
                    chatRoom.push().setValue(new ChatMessage(text, userName));
                    input.setText("");
                }
            }
        });
    }

    public String getLoggedInUserName() {
        return userName;
    }
}
