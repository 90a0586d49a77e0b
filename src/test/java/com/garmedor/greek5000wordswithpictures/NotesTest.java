/*
 * Walks from the word page into the notes list (TrangNote) and checks each row's content, its
 * sound and note toggles, the picture dialog, and the notes page's buttons. Notes for a group are
 * kept in a file named after the group key, holding comma-separated word indices. Word 17's
 * meaning is overridden by writing a file named from its CO code plus en.txt before the list
 * opens.
 */
package com.garmedor.greek5000wordswithpictures;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStreamWriter;
import java.io.Writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotesTest extends AppFlow {
    @Test
    public void theNotesListShowsTheGroupNotedFirstAndSavesToggles() throws Exception {
        // Moving to the second food word and noting it stores index 1 in food.txt, which is why
        // water is the first row below.
        TrangTuVungMoi words = wordsInOrder(0, 1);
        click(words, R.id.imageButtonNext);
        click(words, R.id.imageButtonNote);
        // The override is written as UTF-8 under the name the list reads, so the row shows
        // "drinking water" in place of the bundled meaning.
        try (Writer edited = new OutputStreamWriter(globals.openFileOutput(globals.ListAllTuVung.get(17).CO + "en.txt", 0), "UTF-8")) {
            edited.write("drinking water");
        }
        click(words, R.id.bntChiTiet);
        TrangNote notes = next(TrangNote.class);
        // Building the list must leave no app files open.
        assertEquals(0, openAppFiles());
        ListView list = notes.findViewById(R.id.listViewNote);
        // The list has six rows, one for each food word, with the noted water first and bread
        // second.
        assertEquals(6, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("νερό", text(first, R.id.textViewTen));
        assertEquals("drinking water", text(first, R.id.textViewNghia));
        assertEquals("neˈro", text(first, R.id.textViewPhienAmUs));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("ψωμί", text(second, R.id.textViewTen));
        assertEquals(picture(globals.ListAllTuVung.get(16)), shownPicture((ImageView) second.findViewById(R.id.imageViewHinhAnh)));

        // Water's sound is not in storage: the streaming player goes, the bundled sound plays.
        int made = players.size();
        click(first.findViewById(R.id.imageViewPlayUs));
        assertEquals(ShadowMediaPlayer.State.END, state(players.get(made)));
        assertEquals(ShadowMediaPlayer.State.STARTED, state(players.get(made + 1)));

        // Noting bread appends index 0 after the 1 already there. Un-noting water then removes the
        // 1 and leaves "0".
        click(second.findViewById(R.id.imageButtonNote));
        assertEquals("1,0", readFile("food.txt"));
        click(first.findViewById(R.id.imageButtonNote));
        assertEquals("0", readFile("food.txt"));
        // Tapping the picture opens the detail dialog, titled with the word and its part of
        // speech.
        click(second.findViewById(R.id.imageViewHinhAnh));
        assertEquals("ψωμί (noun)", text(dialog(), R.id.textViewTen));
        dialog().dismiss();

        // buttons and games are parallel arrays, pairing each pad button with the game page it
        // must open.
        int[] buttons = {R.id.left_button, R.id.center_button, R.id.right_button};
        Class<?>[] games = {TrangGame1.class, TrangGame2Moi.class, TrangGame3.class};
        for (int i = 0; i < 3; i++) {
            click(notes, buttons[i]);
            assertEquals(games[i].getName(), nextIntent().getComponent().getClassName());
        }
        click(notes, R.id.bntShareFaceBook);
        assertEquals(SHARE_TEXT, sharedText());
        click(notes, R.id.bntRate);
        assertEquals("market://details?id=com.garmedor.greek5000wordswithpictures", nextIntent().getDataString());
        // Back Home finishes the notes page.
        click(notes, R.id.bntBackHome);
        assertTrue(notes.isFinishing());
    }
}
