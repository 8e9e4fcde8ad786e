/*
 * Checks the level-picking screens. MainLevelActivity has eleven group buttons that unlock by the
 * highest level stored for the current game type. SubLevelActivity lists one group's levels in
 * rows of five. Tests unlock levels by inserting tblpasslevel rows and find level buttons by id,
 * which equals the level number.
 */
package talsalio.hideandseekgame;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;

public class LevelScreensTest extends AppTestBase {

    Button group(MainLevelActivity groups, int i) {
        return groups.findViewById(groups.getResources().getIdentifier("btn" + i, "id", groups.getPackageName()));
    }

    SubLevelActivity levels(String levelType) {
        return open(SubLevelActivity.class, new Intent(app, SubLevelActivity.class).putExtra("LevelType", levelType));
    }

    @Test
    public void unlockedGroupPlaysItsEffectAndOpensItsLevelsLockedOneDoesNothing() {
        // Level 16 is the first of group 2, so group 2 shows its letter and group 3 stays blank.
        sql("INSERT INTO tblpasslevel1 VALUES(16,0,0,1)");
        MainLevelActivity groups = open(MainLevelActivity.class);
        assertEquals("I", group(groups, 2).getText().toString());
        assertEquals("", group(groups, 3).getText().toString());

        group(groups, 3).performClick();
        // 1.5 s is longer than the 1.1 s an unlocked group takes to open its levels, so a locked
        // group starts nothing.
        idle(1500);
        assertNull(nextStarted());

        group(groups, 2).performClick();
        idle(300);
        assertTrue(group(groups, 2).getScaleX() < 1 && group(groups, 2).getAlpha() < 1);
        // At 300 ms the effect shows but nothing has started; the level list opens only after
        // about 1.1 s, with the button back at full scale.
        assertNull(nextStarted());
        idle(800);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SubLevelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("LevelType"));
        assertEquals(1.0f, group(groups, 2).getScaleX());
        assertTrue(groups.isFinishing());

        groups = open(MainLevelActivity.class);
        click(groups, R.id.btnmaintohome);
        assertEquals(HomePage.class.getName(), nextStarted());
        groups.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(HomePage.class.getName(), nextStarted());
    }

    @Test
    public void eachGroupUnlocksAtItsFirstLevelForTheCurrentType() {
        int[] first = {1, 16, 31, 51, 71, 96, 116, 136, 161, 186, 236};
        sql("UPDATE tblmaster SET GameType = 2");
        // Level 300 in type 1 would unlock every group, so blank groups below prove that only
        // tblpasslevel2 counts in type 2.
        sql("INSERT INTO tblpasslevel1 VALUES(300,0,0,1)");
        String letters = "HIDEANDSEEK";
        for (int i = 1; i < first.length; i++) {
            // Rows accumulate across the loop. The level just below a group's first one keeps the
            // group blank, and the first one shows its HIDEANDSEEK letter; for example, 15 and
            // then 16 for group 2.
            sql("INSERT INTO tblpasslevel2 VALUES(?,0,0,1)", first[i] - 1);
            assertEquals("", group(open(MainLevelActivity.class), i + 1).getText().toString());
            sql("INSERT INTO tblpasslevel2 VALUES(?,0,0,1)", first[i]);
            MainLevelActivity groups = open(MainLevelActivity.class);
            assertEquals(letters.substring(i, i + 1), group(groups, i + 1).getText().toString());
            assertEquals("" + (i + 1), group(groups, i + 1).getTag());
            // An unlocked group takes the btnbg1 background.
            assertEquals(R.drawable.btnbg1, shadowOf(group(groups, i + 1).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void levelsOfAGroupOpenTheGameUpToTheHighestPassedLevel() {
        sql("INSERT INTO tblpasslevel1 VALUES(18,0,0,1)");
        // Group 2 spans levels 16 to 30, three rows of five; with 18 the highest stored level,
        // button 19 shows no number.
        SubLevelActivity levels = levels("2");
        assertEquals("Level - I", ((TextView) levels.findViewById(R.id.txtMainlevelname)).getText().toString());
        assertEquals(3, ((RadioGroup) levels.findViewById(R.id.radiolevel_group)).getChildCount());
        assertEquals("", ((Button) levels.findViewById(19)).getText().toString());

        levels.findViewById(19).performClick();
        // A level above the highest stored one opens nothing, while 18 opens the game with
        // LevelName "18" as a string.
        assertNull(nextStarted());
        levels.findViewById(18).performClick();
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("18", game.getStringExtra("LevelName"));

        levels = levels("2");
        click(levels, R.id.btnsubbackhome);
        assertEquals(HomePage.class.getName(), nextStarted());
        levels = levels("2");
        // Back from the level list returns to the group screen, whereas the home button goes to
        // HomePage.
        levels.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainLevelActivity.class.getName(), nextStarted());
    }

    @Test
    public void eachLevelTypeHasItsRangeTitleAndRows() {
        String[][] types = {
                {"1", "1", "15", "H"}, {"2", "16", "30", "I"}, {"3", "31", "50", "D"},
                {"4", "51", "70", "E"}, {"5", "71", "95", "A"}, {"6", "96", "115", "N"},
                {"7", "116", "135", "D"}, {"8", "136", "160", "S"}, {"9", "161", "185", "E"},
                {"10", "186", "235", "E"}, {"11", "236", "350", "K"}, {"12", "1", "0", ""}};
        // Level 400 unlocks every level, so each row's last button shows its number.
        sql("INSERT INTO tblpasslevel1 VALUES(400,0,0,1)");
        for (String[] type : types) {
            SubLevelActivity levels = levels(type[0]);
            int min = Integer.parseInt(type[1]);
            int max = Integer.parseInt(type[2]);
            assertEquals("Level - " + type[3], ((TextView) levels.findViewById(R.id.txtMainlevelname)).getText().toString());
            RadioGroup rows = levels.findViewById(R.id.radiolevel_group);
            // Rows equal (max - min + 1) / 5. Group 11 spans 236 to 350, which is 115 levels and
            // 23 rows. Type 12 has no range, so it gets the title "Level - " and (0 - 1 + 1) / 5 =
            // 0 rows.
            assertEquals((max - min + 1) / 5, rows.getChildCount());
            if (max > 0) {
                RadioGroup firstRow = (RadioGroup) rows.getChildAt(0);
                RadioGroup lastRow = (RadioGroup) rows.getChildAt(rows.getChildCount() - 1);
                // The first button's id is the group's first level, and the fifth button of the
                // last row is its last level.
                assertEquals(min, firstRow.getChildAt(0).getId());
                assertEquals(max, lastRow.getChildAt(4).getId());
                assertEquals("" + max, ((Button) lastRow.getChildAt(4)).getText().toString());
            }
        }
    }
}
