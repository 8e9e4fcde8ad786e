/*
 * Splash screen that waits one second on a background thread, then creates the game's SQLite
 * tables if missing, seeds them on first run and opens HomePage. The three tblpasslevel and
 * tblTotalScore pairs match the game types stored in tblmaster, and the seeded level-1 rows are
 * what the level screens read as the lowest unlocked level. onPause finishes the activity, and the
 * thread checks isFinishing before starting the home page.
 */
package talsalio.hideandseekgame;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class WelCome extends AppCompatActivity {
    //Define Database
    SQLiteDatabase database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_come);
        Thread background = new Thread() {

            public void run() {


                try {
                    // The delay runs off the main thread so the splash layout stays drawn; an
                    // interrupt is only printed and still falls through to the finally block.
                    sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // After the delay, prepare the database and redirect to the home page

                    // Create database
                    database = openOrCreateDatabase("dbHideSeek", Context.MODE_PRIVATE, null);

                    //WRITE ALL TABLE SCRIPTS HERE (CREATE A IF NOT EXIST AND INSERT/UPDATE)
                    //Define Database Table
                    database.execSQL("CREATE TABLE IF NOT EXISTS tblmaster(Sound INTEGER,GameType INTEGER,PlayerName1 varchar(10),PlayerName2 varchar(10) );");

                    // IF NOT EXISTS leaves existing tables and their rows untouched on later
                    // launches.
                    database.execSQL("CREATE TABLE IF NOT EXISTS tblTotalScore1(PlayerScore1 INTEGER,PlayerScore2 INTEGER,extra1 INTEGER ,extra2 INTEGER);");

                    database.execSQL("CREATE TABLE IF NOT EXISTS tblpasslevel1(level INTEGER,levelstar INTEGER,leveltry INTEGER,PassPlayer INTEGER );");

                    database.execSQL("CREATE TABLE IF NOT EXISTS tblTotalScore2(PlayerScore1 INTEGER,PlayerScore2 INTEGER,extra1 INTEGER ,extra2 INTEGER);");

                    database.execSQL("CREATE TABLE IF NOT EXISTS tblpasslevel2(level INTEGER,levelstar INTEGER,leveltry INTEGER,PassPlayer INTEGER );");

                    database.execSQL("CREATE TABLE IF NOT EXISTS tblTotalScore3(PlayerScore1 INTEGER,PlayerScore2 INTEGER,extra1 INTEGER ,extra2 INTEGER);");

                    database.execSQL("CREATE TABLE IF NOT EXISTS tblpasslevel3(level INTEGER,levelstar INTEGER,leveltry INTEGER,PassPlayer INTEGER );");


                    // An empty tblpasslevel1 marks a first run; only this table is checked, so the
                    // other tables are seeded only together with it.
                    Cursor c2 = database.rawQuery("SELECT level FROM tblpasslevel1 Order By level Desc", null);
                    if (c2.getCount() == 0) {
                        database.execSQL("INSERT INTO tblTotalScore1 VALUES(0,0,0,0);");
                        // Each pass table starts with level 1, so a max(level) query on it returns
                        // at least 1 and the first level is open.
                        database.execSQL("INSERT INTO tblpasslevel1 VALUES(1,0,0,1);");
                        // The single tblmaster row sets GameType 1 and the default player names
                        // Hide and Seek.
                        database.execSQL("INSERT INTO tblmaster VALUES(1,1,'Hide','Seek');");

                        database.execSQL("INSERT INTO tblTotalScore2 VALUES(0,0,0,0);");
                        database.execSQL("INSERT INTO tblpasslevel2 VALUES(1,0,0,1);");

                        database.execSQL("INSERT INTO tblTotalScore3 VALUES(0,0,0,0);");
                        database.execSQL("INSERT INTO tblpasslevel3 VALUES(1,0,0,1);");
                    }
                    c2.close();
                    // Each screen reopens the database by name, so it is closed here.
                    database.close();


                    Intent intent = new Intent(WelCome.this, HomePage.class);

                    // A splash already finished by onPause, when the player left during the
                    // delay, opens no home page.
                    if (!isFinishing())
                        startActivity(intent);
                }
            }
        };

        // Start the background/splash screen
        background.start();


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause drops the splash from the back stack and, during the delay, keeps the
        // thread from opening the home page.
        finish();
    }
}
