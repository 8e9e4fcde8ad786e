/*
 * Shows the level-group selection screen for the current game type. onCreate reads the game type,
 * the highest passed level for that type and the sound flag from "dbHideSeek", then closes the
 * database. It sizes eleven buttons from the screen width and unlocks each one by fixed thresholds
 * on the highest passed level. A tap on an unlocked button plays an effect and optional sound,
 * then after one second opens SubLevelActivity with the button's group number. The levelStarting
 * flag blocks a second launch during that delay.
 */
package talsalio.hideandseekgame;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ui.effect.ButtonEffect;

public class MainLevelActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Highest level passed in the current game type. It stays 0 when nothing has been read, and
     * then every group is locked.
     */
    private int maxPassedLevel = 0;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    AdRequest adRequest;
    SQLiteDatabase database;
    private int soundOn = 0;
    private ButtonEffect buttonEffect;

    boolean levelStarting = false;

    int gameType = 1;


    /**
     * Handles the home button and all eleven level buttons. The tag decides the action: "HOME"
     * returns to the home screen without finishing this one, an empty tag marks a locked group and
     * is ignored, and any other tag starts that group.
     */
    public void onClick(View v) {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                interstitialAd.loadAd(adRequest);
            }

            Button levelButton = (Button) findViewById(v.getId());
            if (levelButton.getTag().toString().equals("HOME")) {

                Intent intent = new Intent(MainLevelActivity.this, HomePage.class);
                startActivity(intent);
            }
            else if (!(levelButton.getTag().toString() == "") && (levelStarting == false)) {

                // Set before the delay so that extra taps within the second do not queue a second
                // launch. The delayed task clears it.
                levelStarting = true;
                final Button levelButtonfinal = levelButton;
                // The player is created even when sound is off, so mp.stop() and mp.release() in
                // the delayed task always have an object to stop.
                final MediaPlayer mp = MediaPlayer.create(MainLevelActivity.this, R.raw.searchplay);
                if (soundOn == 1) {
                    mp.start();
                }

                buttonEffect.play(levelButton);

                Handler handler = new Handler();
                // The one-second delay lets the effect and the sound play before the screen
                // changes.
                handler.postDelayed(
                        new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(MainLevelActivity.this, SubLevelActivity.class);
                                // The tag holds the group number, for example "4" for the fourth
                                // button.
                                intent.putExtra("LevelType", "" + levelButtonfinal.getTag().toString());
                                startActivity(intent);
                                finish();

                                // Scale and alpha are put back to 1 so the button looks normal
                                // when this screen is shown again.
                                levelButtonfinal.setScaleX(1.0f);
                                levelButtonfinal.setScaleY(1.0f);
                                levelButtonfinal.setAlpha(1.0f);

                                mp.stop();
                                mp.release();
                                levelStarting = false;

                            }

                        }, 1000);


            }
        } catch (Exception ex) {
            Log.wtf("GetMainScore", ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_level);

        Display display = getWindowManager().getDefaultDisplay();

        int gap = 0;

        // The gap shrinks each button below a quarter of the width. For example, a width of 1080
        // gives gap 22 and buttons 270 - 22 = 248 wide. Widths above 1440 keep gap 0.
        int height = display.getHeight();
        int width = display.getWidth();
        if (width <= 480) {
            gap = 11;
        } else if (width <= 768) {
            gap = 16;
        } else if (width <= 1080) {
            gap = 22;
        } else if (width <= 1440) {
            gap = 28;
        }

        int buttonSize = width / 4;

        bannerAd = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        interstitialAd = new InterstitialAd(MainLevelActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.addapp_id_interstitial));
        interstitialAd.loadAd(adRequest);

        buttonEffect = ButtonEffect.with(this);


        Button btnPress = (Button) findViewById(R.id.btnmaintohome);
        btnPress.setOnClickListener(this);

        Cursor c;

        database = openOrCreateDatabase("dbHideSeek", Context.MODE_PRIVATE, null);
        c = database.rawQuery("SELECT GameType From tblmaster", null);
        if (c.moveToFirst()) {
            gameType = Integer.parseInt(c.getString(0));
        }
        c.close();
        // The table is chosen by game type, for example tblpasslevel2.
        c = database.rawQuery("SELECT max(level) as level FROM tblpasslevel" + gameType, null);

        if (c.moveToFirst()) {
            maxPassedLevel = Integer.parseInt(c.getString(0));
        }
        c.close();
        // Sound Check
        c = database.rawQuery("SELECT Sound From tblmaster", null);
        if (c.moveToFirst()) {
            soundOn = Integer.parseInt(c.getString(0));
        }
        c.close();
        // Nothing later in this activity queries the database, so it is closed right after these
        // reads.
        database.close();


        // Each unlocked button i shows letter i - 1 of this array, one per group.
        String[] charName = new String[]{"H", "I", "D", "E", "A", "N", "D", "S", "E", "E", "K"};
        for (int i = 1; i <= 11; i++) {

            Button levelButton = (Button) findViewById(getResources().getIdentifier("btn" + i, "id", getPackageName()));
            levelButton.setScaleX(1.0f);
            levelButton.setScaleY(1.0f);
            levelButton.setAlpha(1.0f);

            levelButton.setOnClickListener(this);

            levelButton.getLayoutParams().width = (buttonSize - gap);
            // Group i opens once maxPassedLevel reaches its threshold: 1, 16, 31, 51, 71, 96, 116,
            // 136, 161, 186 or 236. For example, maxPassedLevel 40 unlocks groups 1 to 3, and 0
            // locks all eleven.
            if (((maxPassedLevel >= 1) && (i == 1))
                    || ((maxPassedLevel >= 16) && (i == 2))
                    || ((maxPassedLevel >= 31) && (i == 3))
                    || ((maxPassedLevel >= 51) && (i == 4))
                    || ((maxPassedLevel >= 71) && (i == 5))
                    || ((maxPassedLevel >= 96) && (i == 6))
                    || ((maxPassedLevel >= 116) && (i == 7))
                    || ((maxPassedLevel >= 136) && (i == 8))
                    || ((maxPassedLevel >= 161) && (i == 9))
                    || ((maxPassedLevel >= 186) && (i == 10))
                    || ((maxPassedLevel >= 236) && (i == 11))) {

                levelButton.setText(charName[i - 1] + "");
                // The group number stored here is what onClick reads and passes on as "LevelType".
                levelButton.setTag(i + "");
                levelButton.setTextColor(Color.rgb(226, 210, 145));
                levelButton.setBackgroundResource(R.drawable.btnbg1);
                // buttonSize is at most 480 for widths up to 1923. In that case the height becomes
                // a quarter of the screen minus the gap, for example 1920 / 4 - 22 = 458.
                if (buttonSize <= 480) {
                    levelButton.setTextSize(70);
                    levelButton.getLayoutParams().height = (height / 4) - gap;
                }
            } else {
                if (buttonSize <= 480) {
                    levelButton.getLayoutParams().height = (height / 4) - gap;
                }
                levelButton.setText("");
                // The empty tag is what onClick treats as locked.
                levelButton.setTag("");
                levelButton.setBackgroundResource(R.drawable.btnbg1locked);
            }
        }
    }

    /**
     * Back opens the home screen again, because HomePage finished itself when it started this one.
     * False is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(MainLevelActivity.this, HomePage.class);
            startActivity(intent);
            finish();
        }
        return false;
    }
}
