/*
 * Plays the three games on the food group with shuffle off, so question q asks FOOD.get(q). It
 * checks questions, answer colours and pictures, right and wrong counts and the score dialog, plus
 * which sound players each game keeps playing or releases. Further cases shrink the group to
 * three, one or no words, and check that wrong answers stay inside the group. They also work the
 * result dialog's share, rate and cancel, and pin the report dialog's star steps.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GamesTest extends AppFlow {
    /**
     * Entry i is the word at ListAllTuVung index 16 + i, since the food group follows the 16
     * animal words; νερό, for example, sits at index 17.
     */
    private static final List<String> FOOD = Arrays.asList("ψωμί", "νερό", "γάλα", "τυρί", "μήλο", "αυγό");
    /**
     * Game 1's four text answers. ANSWERS_2 below are game 2's four picture answers, which are
     * told apart by background drawable rather than by label.
     */
    private static final int[] ANSWERS_1 = {R.id.buttonDapAnA, R.id.buttonDapAnB, R.id.buttonDapAnC, R.id.buttonDapAnD};
    private static final int[] ANSWERS_2 = {R.id.bntA, R.id.bntB, R.id.bntC, R.id.bntD};

    /** Game 1, 2 or 3 from the food group's word page, in the list's order. */
    private <T extends Activity> T game(int pad, Class<T> game) throws Exception {
        TrangTuVungMoi words = wordsInOrder(0, 1);
        click(words, R.id.bntDieuHuong);
        click(words, pad);
        // Cleared after the word page has made its own players and just before the game is built,
        // so from here the list holds only the game's players.
        players.clear();
        return next(game);
    }

    /** Leaving the game releases every sound player that it made. */
    private void leaveReleasesEveryPlayer() {
        // END is the state a MediaPlayer reaches on release(), so a player still prepared, paused
        // or started fails here.
        leave();
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, state(player));
        }
    }

    /**
     * Matches the label exactly and fails with the word as its message, so a missing answer names
     * itself.
     */
    private static Button answer(Activity game, String word) {
        for (int id : ANSWERS_1) {
            Button button = game.findViewById(id);
            if (button.getText().toString().equals(word)) {
                return button;
            }
        }
        throw new AssertionError(word);
    }

    @Test
    public void game1AsksTheWordForAMeaningAndCountsFirstTaps() throws Exception {
        TrangGame1 game = game(R.id.left_button, TrangGame1.class);
        assertEquals("1/6", text(game, R.id.textViewSoCauConLai));
        assertEquals("bread", text(game, R.id.txtDich));
        ImageButton picture = game.findViewById(R.id.imageButtonHinhAnh);
        assertEquals(picture(globals.ListAllTuVung.get(16)), shownPicture(picture));

        // γάλα is FOOD index 2, so a wrong tap on it shows the picture of ListAllTuVung index 18
        // while Next and the right answer stay locked; the button turns red with white text.
        Button wrong = answer(game, "γάλα");
        click(wrong);
        assertEquals(Color.WHITE, wrong.getCurrentTextColor());
        assertEquals(0xFFE53935, ((GradientDrawable) wrong.getBackground()).getColor().getDefaultColor());
        assertFalse(game.findViewById(R.id.imageButtonNext).isEnabled() || answer(game, "ψωμί").isEnabled());
        assertEquals(picture(globals.ListAllTuVung.get(18)), shownPicture(picture));
        Button right = answer(game, "ψωμί");
        // The answers unlock on a timer, so the test waits, up to ten seconds, before checking
        // that the question's own picture, index 16, is back.
        waitFor(right::isEnabled);
        assertEquals(picture(globals.ListAllTuVung.get(16)), shownPicture(picture));
        click(right);
        assertEquals(0xFF43A047, ((GradientDrawable) right.getBackground()).getColor().getDefaultColor());
        // The right tap after a wrong one still scores the question as wrong: the counts read 0
        // true, 1 false.
        click(game, R.id.imageButtonNext);
        assertEquals("2/6", text(game, R.id.textViewSoCauConLai));
        assertEquals("0", text(game, R.id.txtTrue));
        assertEquals("1", text(game, R.id.txtFalse));
        // Questions 2 to 6 are answered right at the first tap, so the dialog reports 5 true and 1
        // false, and 5 right answers give 50 points.
        for (int i = 1; i < 6; i++) {
            click(answer(game, FOOD.get(i)));
            click(game, R.id.imageButtonNext);
        }
        assertEquals("Your score : 50 Points", text(dialog(), R.id.txtThongBaoDiem));
        assertEquals("True : 5 , False : 1", text(dialog(), R.id.txtKetQua));
    }

    @Test
    public void game2PlaysTheWordAndAsksForItsPicture() throws Exception {
        TrangGame2Moi game = game(R.id.center_button, TrangGame2Moi.class);
        // The right button is the one whose background was built from the picture of ListAllTuVung
        // index 16 + q; each other button is kept as a wrong one.
        for (int q = 0; q < 6; q++) {
            int rightPicture = picture(globals.ListAllTuVung.get(16 + q));
            Button right = null;
            Button wrong = null;
            for (int id : ANSWERS_2) {
                Button button = game.findViewById(id);
                if (shadowOf(button.getBackground()).getCreatedFromResId() == rightPicture) {
                    right = button;
                } else {
                    wrong = button;
                }
            }
            // Only the first question gets a wrong tap first, which marks that button with
            // iconmaudo and keeps Next disabled, so the totals end at 5 true, 1 false.
            if (q == 0) {
                click(wrong);
                assertEquals(R.drawable.iconmaudo, shadowOf(wrong.getBackground()).getCreatedFromResId());
                assertFalse(game.findViewById(R.id.imageButtonNext).isEnabled());
            }
            click(right);
            // Once tapped, the right button's label starts with its Greek word and a line break,
            // and its background changes to iconanhmauxanh.
            assertTrue(right.getText().toString().startsWith(FOOD.get(q) + "\n"));
            assertEquals(R.drawable.iconanhmauxanh, shadowOf(right.getBackground()).getCreatedFromResId());
            click(game, R.id.imageButtonNext);
        }
        assertEquals("5", text(game, R.id.txtTrue));
        assertEquals("1", text(game, R.id.txtFalse));
        assertEquals("Your score : 50 Points", text(dialog(), R.id.txtThongBaoDiem));
    }

    @Test
    public void game2KeepsARepeatedSoundPlayingAndReleasesItsSoundsWhenLeft() throws Exception {
        TrangGame2Moi game = game(R.id.center_button, TrangGame2Moi.class);
        int i = 0;
        // i stops at the first answer button not showing the first question's picture, so both
        // taps below land on the same wrong picture.
        while (shadowOf(((Button) game.findViewById(ANSWERS_2[i])).getBackground()).getCreatedFromResId() == picture(globals.ListAllTuVung.get(16))) {
            i++;
        }
        // Every picture plays its word through player1.
        click(game, ANSWERS_2[i]);
        MediaPlayer first = (MediaPlayer) field(game, "player1");
        // Each sound lasts 100 ms under the host set-up, so 50 ms in, the first sound is still
        // playing when the same picture is tapped again.
        advance(50);
        click(game, ANSWERS_2[i]);
        MediaPlayer second = (MediaPlayer) field(game, "player1");
        // At 110 ms the first player is in END, which only release() gives, so the repeat tap
        // released it; the second, 60 ms into its 100, is still STARTED.
        advance(60);
        assertEquals(ShadowMediaPlayer.State.END, state(first));
        assertEquals(ShadowMediaPlayer.State.STARTED, state(second));
        leaveReleasesEveryPlayer();
    }

    @Test
    public void game3ReleasesASkippedQuestionsSoundAndTheRestWhenLeft() throws Exception {
        TrangGame3 game = game(R.id.right_button, TrangGame3.class);
        // Index 0 holds the first question's streamed sound; skipping that question must release
        // it at once, not only when the game is left.
        MediaPlayer streamed = ((MediaPlayer[]) field(game, "preloadPlayers"))[0];
        click(game, R.id.bntBoQua);
        assertEquals(ShadowMediaPlayer.State.END, state(streamed));
        leaveReleasesEveryPlayer();
    }

    @Test
    public void theGamesOpenForAGroupOfThreeWordsOrOneAndGame2ForNone() throws Exception {
        TrangNhomTuVungNew groups = groupsInOrder(0);
        for (int size : new int[]{3, 1}) {
            // The food group starts at index 16, so Max 19 gives three questions (1/3) and Max 17
            // one question (1/1) in each of the three games.
            globals.ListIndexNhomTuVung.get(1).Max = 16 + size;
            TrangTuVungMoi words = words(groups, 1);
            int[] pads = {R.id.left_button, R.id.center_button, R.id.right_button};
            List<Class<? extends Activity>> games = Arrays.asList(TrangGame1.class, TrangGame2Moi.class, TrangGame3.class);
            for (int g = 0; g < 3; g++) {
                click(words, pads[g]);
                assertEquals("1/" + size, text(next(games.get(g)), R.id.textViewSoCauConLai));
            }
            // Leaves this word page so the next size opens a fresh one built from the new Max.
            words.onBackPressed();
        }
        // With an empty index list, game 2 has no word to ask and must finish as soon as it is set
        // up.
        globals.ListIndexTuVung = new ArrayList<>();
        assertTrue(Robolectric.buildActivity(TrangGame2Moi.class).setup().get().isFinishing());
    }

    @Test
    public void game3AsksToTypeTheWord() throws Exception {
        TrangGame3 game = game(R.id.right_button, TrangGame3.class);
        EditText input = game.findViewById(R.id.editTextTen);
        // Transcription, a line break, then the English meaning of the first food word.
        assertEquals("psoˈmi\nbread", text(game, R.id.textViewPhienAmUsNew));
        // A wrong word clears the field but keeps the question at 1/6. " Ψωμί " then passes, so
        // the check ignores surrounding spaces and letter case.
        input.setText("νερό");
        click(game, R.id.imageButtonNext);
        assertEquals("", input.getText().toString());
        assertEquals("1/6", text(game, R.id.textViewSoCauConLai));
        input.setText(" Ψωμί ");
        click(game, R.id.imageButtonNext);
        assertEquals("2/6", text(game, R.id.textViewSoCauConLai));
        assertEquals("1", text(game, R.id.txtTrue));
        // A skip counts as false and moves on, here from 2/6 to 3/6.
        click(game, R.id.bntBoQua);
        assertEquals("3/6", text(game, R.id.textViewSoCauConLai));
        assertEquals("1", text(game, R.id.txtFalse));
        for (int i = 2; i < 6; i++) {
            input.setText(FOOD.get(i));
            click(game, R.id.imageButtonNext);
        }
        // After the sixth question Next is disabled, and the dialog scores 5 right and 1 skipped
        // as 50 points.
        assertFalse(game.findViewById(R.id.imageButtonNext).isEnabled());
        assertEquals("Your score : 50 Points", text(dialog(), R.id.txtThongBaoDiem));
    }

    @Test
    public void game3PlaysEachQuestionsOwnStreamedSound() throws Exception {
        // The word page is moved on two words before game 3 is opened from it; after one skip, the
        // second question's own preloaded player, index 1, must be the one playing.
        TrangTuVungMoi words = wordsInOrder(0, 0);
        click(words, R.id.imageButtonNext);
        click(words, R.id.imageButtonNext);
        click(words, R.id.imageButtonNote);
        click(words, R.id.right_button);
        TrangGame3 game = next(TrangGame3.class);
        assertEquals("ˈa.lo.ɣo\nhorse", text(game, R.id.textViewPhienAmUsNew));
        click(game, R.id.bntBoQua);
        assertEquals("ˈsci.los\ndog", text(game, R.id.textViewPhienAmUsNew));
        MediaPlayer[] streamed = (MediaPlayer[]) field(game, "preloadPlayers");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(streamed[1]).getState());
    }

    @Test
    public void games1And2TakeWrongAnswersFromTheSameGroup() throws Exception {
        // Both games are opened from the food group's page; every label must be one of its six
        // words, so wrong answers never come from another group.
        TrangTuVungMoi words = wordsInOrder(0, 1);
        click(words, R.id.left_button);
        TrangGame1 game1 = next(TrangGame1.class);
        for (int id : ANSWERS_1) {
            assertTrue(FOOD.contains(((Button) game1.findViewById(id)).getText().toString()));
        }
        click(words, R.id.center_button);
        TrangGame2Moi game2 = next(TrangGame2Moi.class);
        for (int id : ANSWERS_2) {
            Button button = game2.findViewById(id);
            // Game 2's labels are read only after a tap, which writes the word and a line break
            // into the button.
            click(button);
            assertTrue(FOOD.contains(button.getText().toString().split("\n")[0]));
        }
    }

    @Test
    public void theResultDialogScoresSharesAndRates() throws Exception {
        TrangGame3 game = game(R.id.right_button, TrangGame3.class);
        // Six skips give 0 true, 6 false and 0 points.
        for (int i = 0; i < 6; i++) {
            click(game, R.id.bntBoQua);
        }
        assertEquals("Your score : 0 Points", text(dialog(), R.id.txtThongBaoDiem));
        assertEquals("True : 0 , False : 6", text(dialog(), R.id.txtKetQua));
        // Share starts a chooser wrapping SHARE_TEXT, Rate opens the app's store page through a
        // market URI, and Cancel hides the dialog.
        click(dialog(), R.id.imgClickShare);
        assertEquals(SHARE_TEXT, sharedText());
        click(dialog(), R.id.imgClickRate);
        assertEquals("market://details?id=com.garmedor.greek5000wordswithpictures", nextIntent().getDataString());
        click(dialog(), R.id.buttonCancel);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void starsAreOneUnderHalfTwoUnderEightyPercentThenThree() throws Exception {
        // RePort only hosts the dialog; no game runs.
        Activity activity = Robolectric.buildActivity(RePort.class).setup().get();
        // Each pair is a score out of 100 and the stars expected: 49 gives 1, 50 and 79 give 2, 80
        // gives 3, so the steps sit at 50 and 80.
        int[][] cases = {{49, 1}, {50, 2}, {79, 2}, {80, 3}};
        int[] stars = {R.id.imgSao1, R.id.imgSao2, R.id.imgSao3};
        for (int[] c : cases) {
            new ViewDialogBaoCao().showDialog(activity, c[0], 100);
            // The last star earned must show this drawable; when fewer than three are earned, the
            // next star must have no drawable at all.
            assertEquals(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416, shownPicture((ImageView) dialog().findViewById(stars[c[1] - 1])));
            if (c[1] < 3) {
                assertNull(((ImageView) dialog().findViewById(stars[c[1]])).getDrawable());
            }
        }
    }
}
