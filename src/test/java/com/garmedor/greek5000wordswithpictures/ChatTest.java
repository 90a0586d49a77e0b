/*
 * Goes from the groups page into the chat room. A blank name is refused with a toast. A given name
 * enters, and the first row is another user's message, on the left. Two sent lines are appended
 * under the given name, on the right, with an hh:mm time; a blank line between them sends nothing.
 */
package com.garmedor.greek5000wordswithpictures;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChatTest extends AppFlow {
    /**
     * A row counts as on the right when its gravity includes END; the bit test still matches
     * combined gravities such as END with CENTER_VERTICAL.
     */
    private static boolean onTheRight(View row) {
        return (((LinearLayout) row).getGravity() & Gravity.END) == Gravity.END;
    }

    @Test
    public void theChatRoomShowsTheLastMessagesAndSendsUnderTheGivenName() {
        // The groups page's home button leads to the chat room's home page.
        click(groups(0), R.id.bntBackHome);
        TrangChuChatRoom home = next(TrangChuChatRoom.class);
        click(home, R.id.bntVaoPhong);
        assertEquals("Please enter your name!", ShadowToast.getTextOfLatestToast());
        // The refusal only shows a toast; no activity is started.
        assertNull(nextIntent());
        ((EditText) home.findViewById(R.id.editTextTen)).setText("Nikos");
        click(home, R.id.bntVaoPhong);
        TrangChatRome room = next(TrangChatRome.class);

        ListView list = room.findViewById(R.id.list_of_messages);
        ListAdapter messages = list.getAdapter();
        // Counted before sending so the new rows are found at positions before and before + 1,
        // whatever the room already held.
        int before = messages.getCount();
        View maria = messages.getView(0, null, list);
        assertEquals("Maria", text(maria, R.id.message_user));
        assertEquals("Γεια σας! Welcome to the chat room.", text(maria, R.id.message_text));
        assertTrue(!onTheRight(maria));

        EditText input = room.findViewById(R.id.editTextTinNhan);
        input.setText("Καλημέρα!");
        click(room, R.id.bntGui);
        assertEquals("", input.getText().toString());
        // Spaces trim to empty, so only two of the three presses add a row.
        input.setText("   ");
        click(room, R.id.bntGui);
        input.setText("Τι κάνεις;");
        click(room, R.id.bntGui);
        assertEquals(before + 2, messages.getCount());
        View mine = messages.getView(before, null, list);
        assertEquals("Καλημέρα!", text(mine, R.id.message_text));
        assertEquals("Nikos", text(mine, R.id.message_user));
        // Two digits, a colon, two digits, such as "09:05"; the exact time follows the clock.
        assertTrue(text(mine, R.id.message_time).matches("\\d\\d:\\d\\d"));
        assertTrue(onTheRight(mine));
        assertEquals("Τι κάνεις;", text(messages.getView(before + 1, null, list), R.id.message_text));
    }
}
