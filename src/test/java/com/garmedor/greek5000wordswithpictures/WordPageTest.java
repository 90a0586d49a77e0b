/*
 * Drives the word page TrangTuVungMoi. The tests step through a group's 16 words and check the
 * counter, text, picture and sound. They also cover noting words so they come first, autoplay, the
 * navigation pad, the detail dialog read aloud, translation suggestions saved to a file and
 * mailed, and speech checks. Private fields such as audioPlayers and soundPlayer3 are read by
 * name, so renaming them breaks these tests.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordPageTest extends AppFlow {
    @Test
    public void theWordPageStepsThroughTheGroupWithPicturesAndSound() throws Exception {
        TrangTuVungMoi words = wordsInOrder(0, 0);
        // The counter shows the current position over the group's size.
        assertEquals("1/16", text(words, R.id.txt));
        assertEquals("σκύλος", text(words, R.id.textViewTenNew));
        assertEquals("ˈsci.los", text(words, R.id.textViewPhienAmUsNew));
        assertEquals("dog", text(words, R.id.textViewNghia));
        // txtTenNTV is empty for this word.
        assertEquals("", text(words, R.id.txtTenNTV));
        assertEquals(picture(globals.ListAllTuVung.get(0)), shownPicture((ImageButton) words.findViewById(R.id.imageButtonHinhAnh)));
        // The dog's sound is in storage: once loaded, the play button streams it.
        click(words, R.id.imageButtonPlayUsNew);
        // audioPlayers is indexed by word position, so slot 0 holds the dog's streaming player.
        MediaPlayer streamed = ((MediaPlayer[]) field(words, "audioPlayers"))[0];
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(streamed).getState());

        // Back on the first word does nothing, and the counter stays at 1/16.
        click(words, R.id.imageButtonBack);
        assertEquals("1/16", text(words, R.id.txt));
        click(words, R.id.imageButtonNext);
        click(words, R.id.imageButtonNext);
        assertEquals("3/16", text(words, R.id.txt));
        assertEquals("άλογο", text(words, R.id.textViewTenNew));
        // The horse's is not: the bundled sound plays.
        assertNull(((MediaPlayer[]) field(words, "audioPlayers"))[2]);
        assertEquals(ShadowMediaPlayer.State.STARTED, state((MediaPlayer) field(words, "soundPlayer3")));
        // Thirteen more Next clicks from 3/16 reach 16/16. No rate dialog has been shown yet.
        for (int i = 3; i < 16; i++) {
            click(words, R.id.imageButtonNext);
        }
        assertEquals("16/16", text(words, R.id.txt));
        assertNull(dialog().findViewById(R.id.imageButtonRate));
        // Next on the last word stays at 16/16 and opens the rate dialog.
        click(words, R.id.imageButtonNext);
        assertEquals("16/16", text(words, R.id.txt));
        assertNotNull(dialog().findViewById(R.id.imageButtonRate));
    }

    @Test
    public void notedWordsComeFirstAndTheirCountIsKept() throws Exception {
        TrangNhomTuVungNew groups = groupsInOrder(0);
        TrangTuVungMoi words = words(groups, 0);
        // This notes the words at indices 1 and 2. textView14 counts the notes, and animals.txt
        // lists their indices in the order they were noted.
        click(words, R.id.imageButtonNext);
        click(words, R.id.imageButtonNote);
        click(words, R.id.imageButtonNext);
        click(words, R.id.imageButtonNote);
        assertEquals("2", text(words, R.id.textView14));
        assertEquals("1,2", readFile("animals.txt"));
        // A second Note click on the same word removes it, so the count drops to 1.
        click(words, R.id.imageButtonNote);
        assertEquals("1", text(words, R.id.textView14));

        click(words, R.id.bntBackHome);
        assertTrue(words.isFinishing());
        // Reopening the group puts the remaining noted word, the cat, first, followed by the rest
        // in group order starting with the dog.
        words = words(groups, 0);
        assertEquals("γάτα", text(words, R.id.textViewTenNew));
        assertEquals("1", text(words, R.id.textView14));
        click(words, R.id.imageButtonNext);
        assertEquals("σκύλος", text(words, R.id.textViewTenNew));
    }

    @Test
    public void aNoteOnTheGroupsLastWordIsKept() throws Exception {
        TrangNhomTuVungNew groups = groupsInOrder(0);
        TrangTuVungMoi words = words(groups, 1);
        // Five Next clicks reach index 5, the last of the six food words, so noting it writes "5".
        for (int i = 0; i < 5; i++) {
            click(words, R.id.imageButtonNext);
        }
        click(words, R.id.imageButtonNote);
        assertEquals("5", readFile("food.txt"));
        click(words, R.id.bntDieuHuong);
        int[] pad = {R.id.left_button, R.id.center_button, R.id.right_button};
        Class<?>[] games = {TrangGame1.class, TrangGame2Moi.class, TrangGame3.class};
        for (int i = 0; i < 3; i++) {
            // ListNote is replaced before each click, so each check shows that the game page
            // filled it with only the noted index 5.
            globals.ListNote = new ArrayList<>();
            click(words, pad[i]);
            next(games[i].asSubclass(Activity.class));
            assertEquals(Collections.singletonList(5), globals.ListNote);
        }
        click(words, R.id.bntBackHome);
        words = words(groups, 1);
        // After reopening, the count is 1 and the noted egg comes first.
        assertEquals("1", text(words, R.id.textView14));
        assertEquals("αυγό", text(words, R.id.textViewTenNew));
    }

    @Test
    public void autoplayMovesOnEveryThreeSecondsAndATapStopsIt() throws Exception {
        TrangTuVungMoi words = wordsInOrder(0, 0);
        // The first tap moves on at once to 2/16, and about three seconds later the counter
        // reaches 3/16. A second tap stops autoplay, so 3.1 seconds on the counter has not moved.
        click(words, R.id.imageButtonAutoPlay);
        assertEquals("2/16", text(words, R.id.txt));
        waitFor(() -> text(words, R.id.txt).equals("3/16"));
        assertEquals("3/16", text(words, R.id.txt));
        click(words, R.id.imageButtonAutoPlay);
        assertEquals("3/16", text(words, R.id.txt));
        waitMs(3100);
        assertEquals("3/16", text(words, R.id.txt));
    }

    @Test
    public void theNavigationPadOpensTheGamesAndTheNotes() throws Exception {
        TrangTuVungMoi words = wordsInOrder(0, 1);
        LinearLayout pad = words.findViewById(R.id.numberPadLayout);
        // The pad starts hidden, and the toggle button shows it.
        assertEquals(View.GONE, pad.getChildAt(0).getVisibility());
        click(words, R.id.bntDieuHuong);
        assertEquals(View.VISIBLE, pad.getChildAt(2).getVisibility());
        int[] buttons = {R.id.left_button, R.id.center_button, R.id.right_button, R.id.bntChiTiet};
        Class<?>[] pages = {TrangGame1.class, TrangGame2Moi.class, TrangGame3.class, TrangNote.class};
        for (int i = 0; i < 4; i++) {
            click(words, buttons[i]);
            assertEquals(pages[i].getName(), nextIntent().getComponent().getClassName());
        }
        // A second toggle hides the pad again.
        click(words, R.id.bntDieuHuong);
        assertEquals(View.GONE, pad.getChildAt(1).getVisibility());
    }

    @Test
    public void thePictureOpensTheDetailsReadAloud() throws Exception {
        TrangTuVungMoi words = wordsInOrder(0, 0);
        click(words, R.id.imageButtonHinhAnh);
        // The dialog title is the word followed by its part of speech in brackets.
        assertEquals("σκύλος (noun)", text(dialog(), R.id.textViewTen));
        assertEquals("Meaning:", text(dialog(), R.id.textViewChiTiet1));
        assertEquals(" a domesticated animal kept as a pet or to guard a house.", text(dialog(), R.id.textViewChiTiet));
        // imageButton2 speaks the meaning without its leading space, in Greek (el, GR).
        click(dialog(), R.id.imageButton2);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("a domesticated animal kept as a pet or to guard a house.", shadowOf(tts).getLastSpokenText());
        assertEquals(new Locale("el", "GR"), shadowOf(tts).getCurrentLanguage());
        // Cancel closes the dialog and also shuts down the speech engine.
        click(dialog(), R.id.buttonCancel);
        assertFalse(dialog().isShowing());
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void aTranslationIsSavedMailedAndShown() throws Exception {
        // With first argument 1 the target language is French, as the dialog's header and message
        // show.
        TrangTuVungMoi words = wordsInOrder(1, 0);
        click(words, R.id.bntBaoCao);
        assertEquals("dog", text(dialog(), R.id.txtTen));
        assertEquals("English Translate to French", text(dialog(), R.id.txtTranslateto));
        assertEquals("Proposez une meilleure traduction.", text(dialog(), R.id.textViewMesg1));
        EditText input = dialog().findViewById(R.id.editTextTen);
        // An entry of only spaces is refused: the dialog stays open and no mail is started.
        input.setText("   ");
        click(dialog(), R.id.bntSave);
        assertTrue(dialog().isShowing());
        assertNull(nextIntent());

        input.setText("chien fidèle");
        // A real entry is saved to a file named from the word's CO code plus fr.txt and mailed
        // with ACTION_SEND. It is also shown as the meaning after moving away and back.
        click(dialog(), R.id.bntSave);
        assertFalse(dialog().isShowing());
        String code = globals.ListAllTuVung.get(0).CO;
        assertEquals("chien fidèle", readFile(code + "fr.txt"));
        Intent mail = nextIntent();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("English translate to French", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("dog : chien fidèle\n\nCode:" + code + "\n End.", mail.getStringExtra(Intent.EXTRA_TEXT));
        click(words, R.id.imageButtonNext);
        click(words, R.id.imageButtonBack);
        assertEquals("chien fidèle", text(words, R.id.textViewNghia));
    }

    @Test
    public void theMicrophoneShowsTheSetupOnceThenComparesWhatWasSaid() throws Exception {
        TrangTuVungMoi words = wordsInOrder(0, 0);
        // The first microphone tap shows the Google voice setup dialog and clears NhacNhoApi, so
        // the next tap goes straight to recognition.
        click(words, R.id.imageButtonRecorder);
        assertTrue(text(dialog(), R.id.textViewChiTiet).startsWith("SETTING YOUR API GOOGLE VOICE (important)"));
        assertFalse(globals.NhacNhoApi);
        dialog().dismiss();

        click(words, R.id.imageButtonRecorder);
        ShadowActivity.IntentForResult asked = shadowOf(words).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // "Σκύλος " matches σκύλος, so case and the trailing space are ignored when comparing.
        shadowOf(words).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Σκύλος "))));
        assertEquals("Congratulated, You have spoken properly", toastText(R.id.textViewThongBaoKetQua));

        click(words, R.id.imageButtonRecorder);
        asked = shadowOf(words).getNextStartedActivityForResult();
        shadowOf(words).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("γάτα"))));
        // A wrong answer names the recognized word in a second text view of the toast.
        assertEquals("Incorrect, You have spoken a word like", toastText(R.id.textViewThongBaoKetQua));
        assertEquals("γάτα", toastText(R.id.textViewTuMoi));
    }

    /**
     * Reads a text view from the custom view of the latest toast, because these toasts carry their
     * text there rather than as plain toast text.
     */
    private static String toastText(int id) {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
    }
}
