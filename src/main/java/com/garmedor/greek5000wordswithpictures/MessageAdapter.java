/*
 * Chat list adapter that binds ChatMessage entries from a Firebase Realtime Database query to
 * rows. getView uses activity_dong_ben_phai for messages whose user equals the activity's
 * logged-in name and activity_dong_ben_trai otherwise, then fills the row through populateView. A
 * new row is inflated on every call and convertView is not reused.
 */
package com.garmedor.greek5000wordswithpictures;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.database.DatabaseReference;

public class MessageAdapter extends FirebaseListAdapter<ChatMessage>
{
    private TrangChatRome activity;

    public MessageAdapter(TrangChatRome activity, Class<ChatMessage> modelClass, int modelLayout, DatabaseReference ref)
    {
        // Only the last 100 children under ref are queried, so older messages are never listed.
        super(activity, modelClass, modelLayout, ref.limitToLast(100));
        this.activity = activity;
    }

    @Override
    protected void populateView(View v, ChatMessage model, int position)
    {
        try {
            TextView messageText = (TextView) v.findViewById(R.id.message_text);
            TextView messageUser = (TextView) v.findViewById(R.id.message_user);
            TextView messageTime = (TextView) v.findViewById(R.id.message_time);

            messageText.setText(model.getMessageText());
            messageUser.setText(model.getMessageUser());

            // Time is shown as 24-hour hours and minutes, e.g. 14:05. Any binding error is
            // swallowed and may leave the row partly filled.
            messageTime.setText(DateFormat.format("HH:mm", model.getMessageTime()));
        }
        catch (Exception ex){}
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returns 0 or 1 by position parity, staying within the two types reported by
        // getViewTypeCount.
        return position % 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ChatMessage model = new ChatMessage();
        try
        {
            model = getItem(position);
            // A null user or a failing getItem lands in the catch and gets activity_dong_ben_trai;
            // if getItem threw, model stays the empty ChatMessage.
            if (model.getMessageUser().equals(activity.getLoggedInUserName()))
            {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_dong_ben_phai, parent, false);
            }
            else
            {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_dong_ben_trai, parent, false);
            }
        }
        catch (Exception ex)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.activity_dong_ben_trai, parent, false);
        }
        populateView(convertView, model, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }
}
