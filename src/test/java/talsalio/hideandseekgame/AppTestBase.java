/*
 * Gives every test a freshly launched app: it registers media info, launches WelCome, waits for it
 * to start HomePage, then opens the database file the app uses. Subclasses read and write tables
 * with sql() and query(), and move the paused main looper with idle(). They open screens with
 * open() and read started activities with nextStarted().
 */
package talsalio.hideandseekgame;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app as the launcher does (WelCome creates and seeds dbHideSeek), and gives the tests
 * the host's part: media info for MediaPlayer and the paused looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    Application app;
    SQLiteDatabase db;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every data source gets a 1000 ms duration and no preparation delay, so the app's
        // MediaPlayer has media to prepare and start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(WelCome.class).setup();
        waitForHomePage();
        // The database is opened only after the launch, so the app has already created and seeded
        // the tables.
        db = app.openOrCreateDatabase("dbHideSeek", Activity.MODE_PRIVATE, null);
    }

    /** Waits for WelCome's background thread to open HomePage. */
    void waitForHomePage() throws InterruptedException {
        Intent started = null;
        // Polls in real time, up to 200 × 50 ms, or about 10 s, because the start comes from a
        // background thread that idle() does not drive.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("WelCome opened nothing", started);
        // getNextStartedActivity removes the intent it returns, so later nextStarted() calls see
        // only starts made after setup.
        assertEquals(HomePage.class.getName(), started.getComponent().getClassName());
    }

    void sql(String statement, Object... args) {
        db.execSQL(statement, args);
    }

    String query(String select) {
        Cursor c = db.rawQuery(select, null);
        try {
            // Reads only the first column of the first row; a query with no rows gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    /** The class name of the next activity the app started, or null. */
    String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void assertNotShown(View view) {
        org.junit.Assert.assertNotEquals(View.VISIBLE, view.getVisibility());
    }

    static void assertEquals(Object expected, Object actual) {
        org.junit.Assert.assertEquals(expected, actual);
    }
}
