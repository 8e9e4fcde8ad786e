/*
 * Checks the seed from the first launch: one tblmaster row, plus a level 1 row and a zero-score
 * row for each game type. It also checks that launching WelCome again opens HomePage only after a
 * delay and adds no rows.
 */
package talsalio.hideandseekgame;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start: run it alone with mvn -B test -Dtest=WelComeTest. */
public class WelComeTest extends AppTestBase {

    @Test
    public void startSeedsTheDatabaseOnceAndOpensHomePageAfterTheSplash() throws Exception {
        assertEquals("1|1|Hide|Seek", query("SELECT Sound||'|'||GameType||'|'||PlayerName1||'|'||PlayerName2 FROM tblmaster"));
        for (int type = 1; type <= 3; type++) {
            assertEquals("1|0|0|1", query("SELECT level||'|'||levelstar||'|'||leveltry||'|'||PassPlayer FROM tblpasslevel" + type));
            assertEquals("0|0", query("SELECT PlayerScore1||'|'||PlayerScore2 FROM tblTotalScore" + type));
        }

        ActivityController<WelCome> second = Robolectric.buildActivity(WelCome.class).setup();
        // AppTestBase already took the first launch's intent, so null here means the second launch
        // has not started HomePage during setup().
        assertNull("HomePage opened before the splash delay", nextStarted());
        waitForHomePage();
        second.pause();
        assertTrue(second.get().isFinishing());
        // The counts stay at 1, so a second launch does not seed again.
        assertEquals("1", query("SELECT count(*) FROM tblmaster"));
        for (int type = 1; type <= 3; type++) {
            assertEquals("1", query("SELECT count(*) FROM tblpasslevel" + type));
            assertEquals("1", query("SELECT count(*) FROM tblTotalScore" + type));
        }
    }
}
