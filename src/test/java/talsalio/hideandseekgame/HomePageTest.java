/*
 * Opens HomePage over the seeded database. It checks how names and scores appear for each game
 * type, and that the buttons store the game type, the sound flag and the player names in
 * tblmaster. Dialogs come from ShadowDialog.getLatestDialog(), and started screens and shares come
 * from the application's queue of started activities.
 */
package talsalio.hideandseekgame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomePageTest extends AppTestBase {

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    static int background(View view) {
        // The resource id the background drawable was created from, compared with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeShowsTheSinglePlayerNameAndScoreInTheRightColumn() {
        sql("UPDATE tblTotalScore1 SET PlayerScore1 = 1234");
        HomePage home = open(HomePage.class);
        // In type 1, the seeded type, only the right column is used: it shows player one's name
        // and tblTotalScore1's score.
        assertEquals("Hide", text(home.findViewById(R.id.txtPlayer2Scoretext)));
        assertEquals("1234", text(home.findViewById(R.id.txtPlayer2Score)));
        assertNotShown(home.findViewById(R.id.txtPlayer1Scoretext));
        assertNotShown(home.findViewById(R.id.txtPlayer1Score));
        // The selected type's button takes its sel drawable, and the others take their plain one.
        assertEquals(R.drawable.user1sel, background(home.findViewById(R.id.btnuser1)));
        assertEquals(R.drawable.user2, background(home.findViewById(R.id.btnuser2)));
        assertEquals(R.drawable.soundon, background(home.findViewById(R.id.btnsound)));
    }

    @Test
    public void gameTypeButtonStoresTheTypeAndShowsItsNamesAndScores() {
        sql("UPDATE tblTotalScore3 SET PlayerScore1 = 30, PlayerScore2 = 40");
        HomePage home = open(HomePage.class);
        // Tapping a type stores it at once and refills both columns from that type's score table.
        click(home, R.id.btnuser3);
        assertEquals("3", query("SELECT GameType FROM tblmaster"));
        assertEquals("Hide", text(home.findViewById(R.id.txtPlayer1Scoretext)));
        assertEquals("30", text(home.findViewById(R.id.txtPlayer1Score)));
        assertEquals("Seek", text(home.findViewById(R.id.txtPlayer2Scoretext)));
        assertEquals("40", text(home.findViewById(R.id.txtPlayer2Score)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtPlayer1Score).getVisibility());
        assertEquals(R.drawable.user3sel, background(home.findViewById(R.id.btnuser3)));
        assertEquals(R.drawable.user1, background(home.findViewById(R.id.btnuser1)));

        click(home, R.id.btnuser2);
        assertEquals("2", query("SELECT GameType FROM tblmaster"));
        // Type 2's scores are still 0, so after switching the left column shows that table rather
        // than type 3's 30.
        assertEquals("0", text(home.findViewById(R.id.txtPlayer1Score)));
    }

    @Test
    public void soundButtonFlipsTheStoredSoundAndItsIcon() {
        HomePage home = open(HomePage.class);
        click(home, R.id.btnsound);
        assertEquals("0", query("SELECT Sound FROM tblmaster"));
        assertEquals(R.drawable.soundoff, background(home.findViewById(R.id.btnsound)));
        click(home, R.id.btnsound);
        assertEquals("1", query("SELECT Sound FROM tblmaster"));
        assertEquals(R.drawable.soundon, background(home.findViewById(R.id.btnsound)));
    }

    @Test
    public void settingsShowAndSaveTheNamesWithBlankFieldsFallingBack() {
        sql("UPDATE tblmaster SET GameType = 2");
        HomePage home = open(HomePage.class);
        click(home, R.id.btnsetting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView player1 = dialog.findViewById(R.id.txtplayer1);
        TextView player2 = dialog.findViewById(R.id.txtplayer2);
        assertEquals("Hide", text(player1));
        assertEquals("Seek", text(player2));
        // The apostrophe checks that a single quote survives the write to tblmaster.
        player1.setText("Ann's");
        player2.setText("Bob");
        click(dialog, R.id.btnsave);
        assertFalse(dialog.isShowing());
        assertEquals("Ann's|Bob", query("SELECT PlayerName1||'|'||PlayerName2 FROM tblmaster"));
        // After saving, the home columns show the new names without reopening the screen.
        assertEquals("Ann's", text(home.findViewById(R.id.txtPlayer1Scoretext)));
        assertEquals("Bob", text(home.findViewById(R.id.txtPlayer2Scoretext)));

        click(home, R.id.btnsetting);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ann's", text(dialog.findViewById(R.id.txtplayer1)));
        ((TextView) dialog.findViewById(R.id.txtplayer1)).setText("");
        ((TextView) dialog.findViewById(R.id.txtplayer2)).setText("");
        click(dialog, R.id.btnsave);
        // Blank fields store the defaults Hide and Seek rather than empty names.
        assertEquals("Hide|Seek", query("SELECT PlayerName1||'|'||PlayerName2 FROM tblmaster"));
        // In type 2 the right column carries player two's name.
        assertEquals("Seek", text(home.findViewById(R.id.txtPlayer2Scoretext)));
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void helpShowsHowToPlayUntilOk() {
        HomePage home = open(HomePage.class);
        click(home, R.id.btnhelp);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The help text is read from the first child of the OK button's parent.
        assertTrue(text(((android.view.ViewGroup) dialog.findViewById(R.id.btnokay).getParent()).getChildAt(0)).contains("Tap a tile"));
        click(dialog, R.id.btnokay);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOffersPlainTextWithTheGamesSubject() {
        HomePage home = open(HomePage.class);
        click(home, R.id.btnshare);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share is wrapped in a chooser, with the ACTION_SEND intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Hide And Seek", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Hide And Seek Game"));
    }

    @Test
    public void playAndAllLevelsOpenTheirScreens() {
        HomePage home = open(HomePage.class);
        click(home, R.id.btnplay);
        assertEquals(MainActivity.class.getName(), nextStarted());
        // Play finishes HomePage; for the all-levels button only the screen it opens is checked.
        assertTrue(home.isFinishing());
        home = open(HomePage.class);
        click(home, R.id.btnalllevel);
        assertEquals(MainLevelActivity.class.getName(), nextStarted());
    }
}
