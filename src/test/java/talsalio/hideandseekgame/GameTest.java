/*
 * Drives MainActivity, the game screen, through whole rounds and checks both what it shows and
 * what it stores. play() sets the game type in tblmaster, unlocks the chosen level and opens the
 * screen. tile(), shownTiles(), targets() and misses() read the 25 btn tiles and the game's found
 * and targetId fields by reflection, so a test can tap a known target or a known miss. After a tap
 * the tests advance the looper: 300 ms for the tap effect, 1600 ms for the result popup and 2100
 * ms for a new round. Types 1, 2 and 3 each keep their own tblpasslevel and tblTotalScore table.
 */
package talsalio.hideandseekgame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GameTest extends AppTestBase {

    MainActivity game;

    /** Opens the game screen of the given type, at the stored level or the given one, laid out. */
    MainActivity play(int type, String level) {
        sql("UPDATE tblmaster SET GameType = ?", type);
        Intent intent = new Intent(app, MainActivity.class);
        if (level != null) {
            // A level is picked only once it is unlocked, that is once its row is stored.
            sql("INSERT INTO tblpasslevel" + type + " SELECT ?,0,0,1 WHERE NOT EXISTS (SELECT 1 FROM tblpasslevel" + type + " WHERE level = ?)", level, level);
            intent.putExtra("LevelName", level);
        }
        game = open(MainActivity.class, intent);
        // Lets 2.1 s of posted main-looper work run before tiles are read, the same wait used
        // after every Retry, Next and Play again.
        idle(2100);
        return game;
    }

    Button tile(int i) {
        return game.findViewById(game.getResources().getIdentifier("btn" + i, "id", game.getPackageName()));
    }

    List<Integer> shownTiles() {
        List<Integer> shown = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            if (tile(i).getVisibility() == View.VISIBLE) {
                shown.add(i);
            }
        }
        return shown;
    }

    /** The tiles of the targets in play, read from the game's fields. */
    Set<Integer> targets() {
        Set<Integer> targets = new LinkedHashSet<>();
        for (int n = 1; n <= 4; n++) {
            // Targets already found drop out, so after a find misses() counts that tile among the
            // misses.
            if (!(Boolean) ReflectionHelpers.getField(game, "found" + n)) {
                targets.add((Integer) ReflectionHelpers.getField(game, "targetId" + n));
            }
        }
        return targets;
    }

    int target(int n) {
        return ReflectionHelpers.getField(game, "targetId" + n);
    }

    List<Integer> misses() {
        // shownTiles() builds a new list, so removing the targets changes nothing else; already
        // tapped tiles stay in it, in tile order.
        List<Integer> misses = shownTiles();
        misses.removeAll(targets());
        return misses;
    }

    String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    int background(int tile) {
        // getCreatedFromResId is the drawable resource the background was inflated from, so
        // results compare directly with R.drawable ids.
        return shadowOf(tile(tile).getBackground()).getCreatedFromResId();
    }

    /** Waits for the result popup and returns it. */
    PopupWindow popup() {
        idle(1600);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    static int reward(PopupWindow popup) {
        return Integer.parseInt(text(popup, R.id.txtpopupscore));
    }

    static void assertBetween(int low, int high, int value) {
        assertTrue(value + " not in " + low + ".." + high, value >= low && value <= high);
    }

    @Test
    public void singlePlayerClearStoresStarsUnlocksTheNextLevelAndPays() {
        play(1, null);
        assertEquals("Level 1", text(R.id.txtlevelname));
        assertEquals("1", text(R.id.txtmainlife));
        // Level 1 shows only tiles 7 and 8 and gives one life, so one tile is the target and the
        // other a miss.
        assertEquals(List.of(7, 8), shownTiles());
        int target = target(1);

        tile(target).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(game, "soundPlayer")).getState());
        idle(300);
        // At 300 ms the tap effect has shrunk and faded the tile; by 600 ms the tile shows the
        // drawable target plus targetPic1, at full scale again.
        assertTrue(tile(target).getScaleX() < 1 && tile(target).getAlpha() < 1);
        idle(300);
        assertEquals(game.getResources().getIdentifier("target" + ReflectionHelpers.getField(game, "targetPic1"), "drawable", game.getPackageName()), background(target));
        assertEquals(1.0f, tile(target).getScaleX());

        PopupWindow popup = popup();
        assertEquals("Completed", text(popup, R.id.txtmsg));
        assertEquals(3.0f, ((RatingBar) popup.getContentView().findViewById(R.id.ratingBar)).getRating());
        // Three stars on a first clear pay about 255, checked within 225 to 285; the total started
        // at 0, so the stored total equals the reward.
        assertBetween(225, 285, reward(popup));
        assertEquals("" + reward(popup), query("SELECT PlayerScore1 FROM tblTotalScore1"));
        assertEquals("3|0", query("SELECT levelstar||'|'||leveltry FROM tblpasslevel1 WHERE level = 1"));
        assertEquals("2", query("SELECT max(level) FROM tblpasslevel1"));
        View next = popup.getContentView().findViewById(R.id.btndismiss);
        // The Next button must have a width, and its right edge plus its parent's left must fit
        // inside the popup content, so it is not clipped.
        assertTrue(next.getWidth() > 0 && ((View) next.getParent()).getLeft() + next.getRight() <= popup.getContentView().getWidth());

        next.performClick();
        idle(2100);
        assertEquals("Level 2", text(R.id.txtlevelname));
        assertEquals(List.of(7, 8, 9), shownTiles());
        assertEquals("" + reward(popup), text(R.id.txtmainscore1));
    }

    @Test
    public void starsAndRewardsFollowFailedTriesAndFirstClears() {
        play(1, null);
        // With one life, a single miss fails the round and stores one try.
        tile(misses().get(0)).performClick();
        PopupWindow popup = popup();
        assertEquals("Failed", text(popup, R.id.txtmsg));
        assertEquals("", text(popup, R.id.txtpopupscore));
        assertEquals("Retry", text(popup, R.id.btndismiss));
        assertEquals("1", query("SELECT leveltry FROM tblpasslevel1 WHERE level = 1"));

        popup.getContentView().findViewById(R.id.btndismiss).performClick();
        idle(2100);
        assertEquals("Level 1", text(R.id.txtlevelname));
        tile(target(1)).performClick();
        popup = popup();
        // After one failed try the clear gives two stars and about 170, within 150 to 190.
        assertEquals(2.0f, ((RatingBar) popup.getContentView().findViewById(R.id.ratingBar)).getRating());
        assertBetween(150, 190, reward(popup));

        popup.getContentView().findViewById(R.id.btnplayagain).performClick();
        idle(2100);
        assertEquals("Level 1", text(R.id.txtlevelname));
        tile(target(1)).performClick();
        popup = popup();
        // A replay keeps the stored three stars and zero tries, pays only 75 to 95, and adds no
        // second level 2 row.
        assertEquals("3|0", query("SELECT levelstar||'|'||leveltry FROM tblpasslevel1 WHERE level = 1"));
        assertBetween(75, 95, reward(popup));
        assertEquals("1", query("SELECT count(*) FROM tblpasslevel1 WHERE level = 2"));

        popup.getContentView().findViewById(R.id.btndismiss).performClick();
        idle(2100);
        // Level 2 has two lives and two misses among its three tiles, so tapping every miss fails
        // it; two failures leave one star for the clear.
        for (int fail = 0; fail < 2; fail++) {
            assertEquals("Level 2", text(R.id.txtlevelname));
            for (int miss : misses()) {
                tile(miss).performClick();
            }
            popup().getContentView().findViewById(R.id.btndismiss).performClick();
            idle(2100);
        }
        tile(target(1)).performClick();
        popup = popup();
        assertEquals("1|0", query("SELECT levelstar||'|'||leveltry FROM tblpasslevel1 WHERE level = 2"));
        assertBetween(75, 95, reward(popup));
        assertEquals("3", query("SELECT max(level) FROM tblpasslevel1"));
    }

    @Test
    public void tilesLivesAndTargetsComeByLevel() {
        // Each row holds the level, the first and last shown tile, the lives and the target
        // pictures; for example, level 21 shows tiles 1 to 20, with 10 lives and 2 targets.
        Object[][] levels = {{"1", 7, 8, 1, 1}, {"2", 7, 9, 2, 1}, {"21", 1, 20, 10, 2}, {"41", 1, 25, 12, 3}, {"75", 1, 25, 9, 4}};
        for (Object[] level : levels) {
            play(1, (String) level[0]);
            List<Integer> shown = shownTiles();
            assertEquals(level[1], shown.get(0));
            assertEquals(level[2], shown.get(shown.size() - 1));
            assertEquals(level[3], Integer.parseInt(text(R.id.txtmainlife)));
            int pictures = 0;
            for (int n = 1; n <= 4; n++) {
                pictures += game.findViewById(game.getResources().getIdentifier("imgt" + n, "id", game.getPackageName())).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals(level[4], pictures);
            assertTrue(shown.containsAll(targets()));
        }
        play(1, "95");
        // Level 95 is past the table, so only a lives range of 1 to 7 and the targets' tiles are
        // checked.
        assertBetween(1, 7, Integer.parseInt(text(R.id.txtmainlife)));
        assertTrue(shownTiles().containsAll(targets()));
    }

    @Test
    public void deviceTapsAnUntappedTileASecondAfterThePlayerAndCanWin() {
        play(2, null);
        int target = target(1);
        // Level 1 has two tiles, so after the player's miss the only untapped tile left for the
        // device is the target.
        tile(misses().get(0)).performClick();
        // The device's tap sets the tile tag to "Yes": the tag is not set at 900 ms but is by 1100
        // ms, about a second after the player's tap.
        idle(900);
        assertEquals("", tile(target).getTag());
        idle(200);
        assertEquals("Yes", tile(target).getTag());
        PopupWindow popup = popup();
        assertEquals("Completed", text(popup, R.id.txtmsg));
        assertEquals("2", query("SELECT PassPlayer FROM tblpasslevel2 WHERE level = 1"));
        // The device's win goes to PlayerScore2, and the player's total stays 0.
        assertEquals("0|" + reward(popup), query("SELECT PlayerScore1||'|'||PlayerScore2 FROM tblTotalScore2"));
        assertEquals("2", query("SELECT max(level) FROM tblpasslevel2"));
    }

    @Test
    public void twoPlayersTakeTurnsWithoutExtraLifeOrHint() {
        // 5000 points is above what the extra life and the hint cost in other types, so their
        // absence here comes from the game type.
        sql("UPDATE tblTotalScore3 SET PlayerScore1 = 5000, PlayerScore2 = 5000");
        do {
            play(3, "21");
        } while (target(1) == target(2));
        assertNotShown(game.findViewById(R.id.btnpluslife));
        assertNotShown(game.findViewById(R.id.imgsuggestion));
        List<Integer> misses = misses();
        // Turns alternate: player one misses, player two finds target 1, player one misses again
        // and player two finds target 2.
        tile(misses.get(0)).performClick();
        tile(target(1)).performClick();
        tile(misses.get(1)).performClick();
        tile(target(2)).performClick();
        // Player one's lives fell from 10, the level 21 count, to 8 after two misses.
        assertEquals("8", text(R.id.txtmainlife));
        PopupWindow popup = popup();
        assertEquals("Completed", text(popup, R.id.txtmsg));
        assertEquals("2", query("SELECT PassPlayer FROM tblpasslevel3 WHERE level = 21"));
        assertEquals("5000|" + (5000 + reward(popup)), query("SELECT PlayerScore1||'|'||PlayerScore2 FROM tblTotalScore3"));
    }

    @Test
    public void pairRoundsEndInAWinATieOrFailureAndTurnsSkipASideWithNoLives() {
        play(3, null);
        tile(target(1)).performClick();
        assertEquals("1", query("SELECT PassPlayer FROM tblpasslevel3 WHERE level = 1"));
        assertEquals("Completed", text(popup(), R.id.txtmsg));

        do {
            play(3, "21");
        } while (target(1) == target(2));
        tile(target(1)).performClick();
        tile(target(2)).performClick();
        PopupWindow popup = popup();
        // Each player finding one target is a tie, which counts as a failed try.
        assertEquals("Tie", text(popup, R.id.txtmsg));
        assertEquals("Retry", text(popup, R.id.btndismiss));
        assertEquals("1", query("SELECT leveltry FROM tblpasslevel3 WHERE level = 21"));

        play(3, "6");
        // Level 6 gives each player 4 lives, so 8 alternating misses use them all.
        for (int tap = 0; tap < 8; tap++) {
            tile(misses().get(tap)).performClick();
        }
        assertEquals("Failed", text(popup(), R.id.txtmsg));

        play(3, "6");
        // With player two at 0 lives their turn is skipped: both misses cost player one, taking 4
        // lives down to 2, and player two's display still shows 4.
        ReflectionHelpers.setField(game, "lives2", 0);
        tile(misses().get(0)).performClick();
        tile(misses().get(1)).performClick();
        assertEquals("2", text(R.id.txtmainlife));
        assertEquals("4", text(R.id.txtmainlife2));

        play(2, "6");
        ReflectionHelpers.setField(game, "lives2", 0);
        tile(misses().get(0)).performClick();
        // misses() still lists the first tapped tile, so this taps it again; three taps cost only
        // two lives.
        tile(misses().get(0)).performClick();
        tile(misses().get(1)).performClick();
        assertEquals("2", text(R.id.txtmainlife));
    }

    @Test
    public void extraLifeCostsPlayerOnePointsWhileAffordable() {
        // An extra life costs 1000 points: 2500 buys two lives and leaves 500, and the button
        // hides once fewer than 1000 remain.
        sql("UPDATE tblTotalScore1 SET PlayerScore1 = 2500");
        play(1, null);
        click(game, R.id.btnpluslife);
        assertEquals("2", text(R.id.txtmainlife));
        assertEquals("1500", text(R.id.txtmainscore1));
        assertEquals(View.VISIBLE, game.findViewById(R.id.btnpluslife).getVisibility());
        click(game, R.id.btnpluslife);
        assertEquals("500", query("SELECT PlayerScore1 FROM tblTotalScore1"));
        assertNotShown(game.findViewById(R.id.btnpluslife));

        sql("UPDATE tblTotalScore2 SET PlayerScore1 = 999");
        // Type 2 uses the same inclusive threshold against its own table: 999 hides the button and
        // 1000 shows it.
        assertNotShown(play(2, null).findViewById(R.id.btnpluslife));
        sql("UPDATE tblTotalScore2 SET PlayerScore1 = 1000");
        assertEquals(View.VISIBLE, play(2, null).findViewById(R.id.btnpluslife).getVisibility());
    }

    @Test
    public void hintMarksTheTargetsAndOneOtherTileOnceForTwoThousandPoints() {
        sql("UPDATE tblTotalScore1 SET PlayerScore1 = 2000");
        play(1, "21");
        click(game, R.id.imgsuggestion);
        assertEquals("0", text(R.id.txtmainscore1));
        assertEquals("0", query("SELECT PlayerScore1 FROM tblTotalScore1"));
        List<Integer> marked = new ArrayList<>();
        for (int i : shownTiles()) {
            if (background(i) == R.drawable.btnbgsuggestion) {
                marked.add(i);
            }
        }
        assertTrue(marked.containsAll(targets()));
        // The hint marks every remaining target and exactly one other tile with btnbgsuggestion.
        assertEquals(targets().size() + 1, marked.size());
        click(game, R.id.imgsuggestion);
        assertEquals("0", text(R.id.txtmainscore1));

        sql("UPDATE tblTotalScore1 SET PlayerScore1 = 5000");
        // The hint is offered only from level 21 on and with at least 2000 points.
        assertNotShown(play(1, "20").findViewById(R.id.imgsuggestion));
        sql("UPDATE tblTotalScore1 SET PlayerScore1 = 1999");
        assertNotShown(play(1, "21").findViewById(R.id.imgsuggestion));

        sql("UPDATE tblTotalScore1 SET PlayerScore1 = 5000");
        sql("UPDATE tblTotalScore2 SET PlayerScore1 = 2500");
        play(2, "21");
        click(game, R.id.imgsuggestion);
        // In type 2 the hint is paid from tblTotalScore2, leaving the one-player total at 5000.
        assertEquals("500|5000", query("SELECT t2.PlayerScore1||'|'||t1.PlayerScore1 FROM tblTotalScore2 t2, tblTotalScore1 t1"));
    }

    @Test
    public void rewardedAdAddsPointsToTheCurrentGameAndShowsItsPopup() {
        play(2, null);
        click(game, R.id.imgrewardpoint);
        assertEquals("1500", text(R.id.txtmainscore1));
        assertEquals("1500", query("SELECT PlayerScore1 FROM tblTotalScore2"));
        PopupWindow popup = popup();
        popup.getContentView().findViewById(R.id.btnclosereward).performClick();
        assertFalse(popup.isShowing());
        click(game, R.id.imgrewardpoint);
        // Each tap adds 1500 to the current type's table only, so two taps reach 3000 while
        // tblTotalScore1 stays 0.
        assertEquals("3000", query("SELECT PlayerScore1 FROM tblTotalScore2"));
        assertEquals("0", query("SELECT PlayerScore1 FROM tblTotalScore1"));
    }

    @Test
    public void homeButtonAndBackLeaveForTheHomeScreen() {
        play(1, null);
        click(game, R.id.btnbackhome);
        // The home button starts HomePage and also finishes the game screen.
        assertEquals(HomePage.class.getName(), nextStarted());
        assertTrue(game.isFinishing());
        play(1, null).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(HomePage.class.getName(), nextStarted());
    }
}
