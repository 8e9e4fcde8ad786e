/*
 * Runs the home screen of the game, which reads its settings and running totals from the local
 * SQLite database "dbHideSeek" and lets the player change them. The shared settings live in
 * tblmaster, read through its first row, and the totals in one tblTotalScoreN table per game type.
 * refreshDisplay is the common redraw: it runs once the database is open in onCreate and again
 * after each game type change, and it caches gameType for the name-saving handler. The database
 * stays open until onDestroy, and the navigation buttons show or reload an interstitial ad before
 * they act.
 */
package talsalio.hideandseekgame;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HomePage extends AppCompatActivity {

    SQLiteDatabase database;
    Button playButton;
    Button allLevelButton;
    Button shareButton;
    Button soundButton;
    Button helpButton;
    Button settingButton;
    TextView player1Score;
    TextView player1Label;
    TextView player2Score;
    TextView player2Label;
    int gameType = 1;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * Takes the pressed button's tag as the new game type and writes it into tblmaster, then
     * redraws so the selected icon and score labels follow. For example, tag "2" stores GameType
     * 2, and refreshDisplay then reads tblTotalScore2. Any failure is only logged, so the screen
     * keeps its previous state.
     */
    public void GameTypeButtonOnClick(View v) {
        try {
            Button btnPress = (Button) findViewById(v.getId());
            database.execSQL("UPDATE tblmaster " +
                    "Set GameType = " + btnPress.getTag().toString() + ";");
            refreshDisplay();
        } catch (Exception ex) {
            Log.wtf("GetMainScore", ex.getMessage());
        }
    }

    /**
     * Resets the display to a neutral state and then applies the stored settings. Game type 1
     * hides the player 1 views and shows PlayerName1 in the player 2 slot, while types 2 and 3
     * show both names. A game type other than 1 to 3 leaves no user button marked as selected.
     */
    public void refreshDisplay() {
        final Button btnUser1 = (Button) findViewById(R.id.btnuser1);
        final Button btnUser2 = (Button) findViewById(R.id.btnuser2);
        final Button btnUser3 = (Button) findViewById(R.id.btnuser3);
        // All three icons are reset first so that only the current type shows its selected
        // drawable.
        btnUser1.setBackgroundResource(R.drawable.user1);
        btnUser2.setBackgroundResource(R.drawable.user2);
        btnUser3.setBackgroundResource(R.drawable.user3);

        // These views are shown again here because game type 1 hides them, so switching from 1 to
        // 2 must restore them.
        player1Score.setVisibility(View.VISIBLE);
        player1Label.setVisibility(View.VISIBLE);

        Cursor c;
        c = database.rawQuery("SELECT Sound,GameType,PlayerName1,PlayerName2 From tblmaster", null);
        if (c.moveToFirst()) {
            if (Integer.parseInt(c.getString(0)) == 1) {
                soundButton.setBackgroundResource(R.drawable.soundon);
            } else {
                soundButton.setBackgroundResource(R.drawable.soundoff);
            }
            gameType = Integer.parseInt(c.getString(1));
            if (gameType == 1) {
                player1Score.setVisibility(View.INVISIBLE);
                player1Label.setVisibility(View.INVISIBLE);
                player2Label.setText(""+c.getString(2));
                btnUser1.setBackgroundResource(R.drawable.user1sel);
            } else if (gameType == 2) {
                player1Label.setText(""+c.getString(2));
                player2Label.setText(""+c.getString(3));
                btnUser2.setBackgroundResource(R.drawable.user2sel);
            } else if (gameType == 3) {
                player1Label.setText(""+c.getString(2));
                player2Label.setText(""+c.getString(3));
                btnUser3.setBackgroundResource(R.drawable.user3sel);
            }
        }
        c.close();
        // The table name is built from the type just read, for example gameType 3 gives
        // tblTotalScore3. If tblmaster has no row, the previous gameType, initially 1, is used.
        c = database.rawQuery("SELECT PlayerScore1,PlayerScore2 From tblTotalScore" + gameType, null);
        if (c.moveToFirst()) {
            if (gameType == 1) {
                // In game type 1 the single score goes into the right-hand slot, next to the name
                // placed there above.
                player2Score.setText("" + c.getString(0));
            } else {
                player1Score.setText("" + c.getString(0));
                player2Score.setText("" + c.getString(1));
            }
            // Without a totals row these views keep whatever visibility they already had.
            player2Score.setVisibility(View.VISIBLE);
            player2Label.setVisibility(View.VISIBLE);
        }
        c.close();
    }

    /**
     * Binds the views, starts loading the ads, opens the database, draws the current state and
     * wires every button handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_page);

        playButton = (Button) findViewById(R.id.btnplay);
        allLevelButton = (Button) findViewById(R.id.btnalllevel);
        shareButton = (Button) findViewById(R.id.btnshare);
        soundButton = (Button) findViewById(R.id.btnsound);
        helpButton = (Button) findViewById(R.id.btnhelp);
        settingButton = (Button) findViewById(R.id.btnsetting);
        player1Score = (TextView) findViewById(R.id.txtPlayer1Score);
        player1Label = (TextView) findViewById(R.id.txtPlayer1Scoretext);
        player2Label = (TextView) findViewById(R.id.txtPlayer2Scoretext);
        player2Score = (TextView) findViewById(R.id.txtPlayer2Score);
        bannerAd = (AdView) findViewById(R.id.adView);
        // This single request is reused for the banner and for every interstitial reload below.
        adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        //interstitialAd Ads Implementation Start Here
        interstitialAd = new InterstitialAd(HomePage.this);
        interstitialAd.setAdUnitId(getString(R.string.addapp_id_interstitial));
        // The interstitial is requested early so that the first button press may already find it
        // loaded.
        interstitialAd.loadAd(adRequest);
        //interstitialAd Ads Implementation Ends Here
        database = openOrCreateDatabase("dbHideSeek", Context.MODE_PRIVATE, null);
        refreshDisplay();

        soundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Cursor c;
                // The CASE expression turns 0 into 1 and any other value into 0, so a stored 1
                // becomes 0. The value is then read back so the icon matches what was stored.
                database.execSQL("UPDATE tblmaster Set Sound = (Case Sound when 0 then 1 else 0 end);");

                c = database.rawQuery("SELECT Sound From tblmaster", null);
                if (c.moveToFirst()) {
                    if (Integer.parseInt(c.getString(0)) == 1) {
                        soundButton.setBackgroundResource(R.drawable.soundon);
                    } else {
                        soundButton.setBackgroundResource(R.drawable.soundoff);
                    }
                }
                c.close();

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // An ad that is not ready is requested again for a later press, and navigation
                // goes ahead either way.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd(adRequest);
                }

                Intent intent = new Intent(HomePage.this, MainActivity.class);
                startActivity(intent);
                // The home screen leaves the back stack, which is why MainLevelActivity's back key
                // starts HomePage anew.
                finish();


            }
        });

        allLevelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd(adRequest);
                }

                Intent intent = new Intent(HomePage.this, MainLevelActivity.class);
                startActivity(intent);
                finish();

            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd(adRequest);
                }

                // The help dialog only needs its own okay button, which dismisses it.
                final Dialog helpDialog = new Dialog(HomePage.this);
                helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                helpDialog.setContentView(R.layout.activity_help);
                helpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                helpDialog.show();

                Button btnPress = (Button) helpDialog.findViewById(R.id.btnokay);
                btnPress.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        helpDialog.dismiss();
                    }
                });
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd(adRequest);
                }

                final Dialog settingDialog = new Dialog(HomePage.this);
                settingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                settingDialog.setContentView(R.layout.setting_main);
                settingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                settingDialog.show();

                Button btnPress = (Button) settingDialog.findViewById(R.id.btnsave);
                final TextView player1Input = (TextView) settingDialog.findViewById(R.id.txtplayer1);
                final TextView player2Input = (TextView) settingDialog.findViewById(R.id.txtplayer2);

                Cursor c;
                // The dialog is prefilled with the names currently stored.
                c = database.rawQuery("SELECT PlayerName1,PlayerName2 From tblmaster", null);
                if (c.moveToFirst()) {
                    player1Input.setText(c.getString(0));
                    player2Input.setText(c.getString(1));
                }
                c.close();

                btnPress.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        String player1 = "";
                        String player2 = "";
                        // Blank fields fall back to the default names "Hide" and "Seek".
                        if (!player1Input.getText().toString().equals("")) {
                            player1 = "" + player1Input.getText().toString();
                        } else {
                            player1 = "Hide";
                        }
                        if (!player2Input.getText().toString().equals("")) {
                            player2 = "" + player2Input.getText().toString();
                        } else {
                            player2 = "Seek";
                        }
                        // Names are bound as arguments so quotes in them cannot break the statement
                        database.execSQL("UPDATE tblmaster SET " +
                                "PlayerName1 = ?," +
                                "PlayerName2 = ?" +
                                ";", new Object[]{player1, player2});
                        // The labels are updated directly rather than through refreshDisplay, so
                        // scores are not reread. The branch below repeats refreshDisplay's layout:
                        // in game type 1 the player 2 label shows player 1's name.
                        player1Label.setText(player1);
                        player2Label.setText(player2);

                        if (gameType == 1) {
                            player2Label.setText(player1);
                        } else if (gameType == 2 || gameType == 3) {
                            player1Label.setText(player1);
                            player2Label.setText(player2);
                        }
                        settingDialog.dismiss();
                    }
                });
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hands the share text to whichever app the user picks from the system chooser.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Hide And Seek");
                String sAux = "Please Download,Share And Comment for this Hide And Seek Game.  https://play.google.com/store/apps/details?id=com.example.hideandseekgame ";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "Share via"));
            }
        });
    }

    /**
     * The back key ends this activity and then the whole process. False is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            System.exit(0);
        }
        return false;
    }

    /**
     * Closes the connection opened in onCreate. The click handlers use it, so they assume the
     * activity is still alive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }
}
