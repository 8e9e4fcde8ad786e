/*
 * Runs one screen of a tile-finding game: a grid of up to 25 tiles hides one to four targets, and
 * each tap costs a life until every target is found or the lives run out. onCreate reads the game
 * type and settings from a local SQLite database, sets up the ads and click handlers, and calls
 * startLevel, which reads the level and scores, lays out the tiles after a delay and hands off to
 * randomizeTargetsSolo or randomizeTargetsPair to place targets and set lives. Tile taps arrive at
 * ImgButtonOnClick, which routes them to processTapSolo for one player or to processTapPair for
 * the device and two-player games, where switchTurn alternates turns and plays the device's move.
 * Both tap paths record stars, tries and the next level in the database and call showResultPopup,
 * whose buttons start the next level or the same one again. The tap handlers, popups and delayed
 * runnables all share the activity's fields for level, lives, found flags, turn and click state.
 */
package talsalio.hideandseekgame;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Random;

import ui.effect.ButtonEffect;

public class MainActivity extends AppCompatActivity{

    /**
     * heartIcon2 and the second-player score, label and life views are made visible by startLevel
     * only when gameType is not 1.
     */
    ImageView heartIcon2,suggestionImage,rewardPointImage;
    TextView lifeText2,lifeText,levelNameText,scoreText1,scoreLabel1,scoreText2,scoreLabel2;
    /**
     * A strip of up to four pictures showing the targets in play this level; each is hidden at
     * level start and shown again only for a slot whose found flag starts false.
     */
    ImageView targetImage1,targetImage2,targetImage3,targetImage4;
    Button backHomeButton,plusLifeButton;
    /**
     * levelFadeAnimation plays on the level title at each level start; blinkAnimation is reloaded
     * whenever a player label starts blinking.
     */
    Animation levelFadeAnimation,blinkAnimation;

// Ad Mob
    private InterstitialAd interstitialAd;
    /**
     * Loaded in onCreate, again after each close, and on a tap of the reward icon while no ad is
     * ready.
     */
    private RewardedVideoAd rewardedAd;
    private AdView adView;
    /**
     * Shared by the banner and by each reload of the interstitial in showResultPopup.
     */
    AdRequest adRequest;

    /**
     * Opened in onCreate and kept for the activity's life; tblmaster holds the settings, and
     * gameType picks among tblTotalScore1 to 3 for scores and tblpasslevel1 to 3 for level
     * progress.
     */
    SQLiteDatabase database;

    /**
     * Animates the tapped tile; startLevel stops it before the tiles are reset.
     */
    private ButtonEffect tileHighlighter;

    /**
     * level is the level being played and is raised by one when a level is won; a soundOn of 1
     * plays the tap sound; lifeCost is the points charged for each bought life.
     */
    private int level =0, soundOn = 0, lifeCost = 1000;
    /**
     * Lives left for player 1 and player 2; randomizeTargetsPair gives both the same count, and a
     * player's taps stop when theirs reaches 0.
     */
    private int lives1 =0,lives2 = 0;
    /**
     * Tile numbers from 1 to 25 holding the hidden targets; a tile's view id is found by the
     * resource name btn followed by the number.
     */
    private int targetId1 = 0, targetId2= 0, targetId3 = 0, targetId4 = 0;
    /**
     * Picture numbers 1 to 10 of the targets, looked up as drawables named target followed by the
     * number, or 0 for a slot not in play.
     */
    private int targetPic1 = 0, targetPic2= 0, targetPic3 = 0, targetPic4 = 0;

    /**
     * A found flag is true both for a found target and for a slot not used this level, so the
     * level is won once all four are true. levelOver refuses taps and life purchases from the end
     * of a level until the next one is laid out; suggestionUsed allows one hint per level.
     */
    private boolean found1= false, found2= false, found3= false, found4= false,levelOver = false,suggestionUsed = false;

    /**
     * Screen width in pixels in onCreate, then a fifth of it, one column of the five-tile rows.
     */
    int cellWidth = 0;
    /**
     * Pixels taken off each tile's width, chosen by screen width tier; it stays 0 above 1440
     * pixels.
     */
    int widthOffset = 0;
    int gameType = 1; // 1 single player, 2 against the device, 3 two players
    /**
     * Set to 2 while the device plays its move in gameType 2, which makes ImgButtonOnClick drop
     * player taps until switchTurn sets it back to 1.
     */
    int turnPlayer = 1;
    /**
     * The player whose lives and hits a tap charges, and whose score gets the level and video
     * rewards.
     */
    int currentPlayer = 1;

    /**
     * Number of targets in play, counted by randomizeTargetsPair for the tie check.
     */
    int targetCount = 0;
    /**
     * Targets found in the current level by player 1 here and by player 2 in the next field.
     */
    int hits1 = 0;
    int hits2 = 0;

    /**
     * Tap sound, started on each counted tap when sound is on and released in onDestroy.
     */
    MediaPlayer soundPlayer;

    /**
     * View ids, as strings, of the tiles shown this level; the hint draws its extra tile from
     * here, and the two-player path removes each tapped tile so the device never picks it again.
     */
    ArrayList<String> buttonIds = new ArrayList<String>();

    /**
     * True while a tap is processed; ImgButtonOnClick ignores taps while it is set, and startLevel
     * clears it.
     */
    boolean clickInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //retrieving required information
        database = openOrCreateDatabase("dbHideSeek",MODE_PRIVATE,null);

        // The game type decides the layout and, later, which score and level tables are used; it
        // stays 1 when tblmaster has no row.
        Cursor resultc = database.rawQuery("SELECT GameType From tblmaster",null);
        if (resultc.moveToFirst()){
            gameType= Integer.parseInt(resultc.getString(0));
        }
        resultc.close();

        // The single-player game has its own layout; the device and two-player games share the
        // second one.
        if (gameType == 1 ) {
            setContentView(R.layout.activity_main);
        }else{
            setContentView(R.layout.activity_mainuser2);
        }


        //setting width depends on the device

        Display display = getWindowManager().getDefaultDisplay();

        // Example: a 1080-pixel-wide screen gives widthOffset 17 and cellWidth 216, so startLevel
        // sizes each tile to 199 pixels.
        cellWidth = display.getWidth();
        widthOffset = 0;
        if (cellWidth <=480){
            widthOffset= 6;
        }else if(cellWidth <=768){
            widthOffset= 11;
        }
        else if(cellWidth <=1080){
            widthOffset= 17;
        }
        else if(cellWidth <=1440){
            widthOffset= 22;
        }


        // Five tiles per row, so each column gets a fifth of the screen width.
        cellWidth = cellWidth/5;

        //initializing ads
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Loaded now so the first result popup can already show it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.addapp_id_interstitial));
        interstitialAd.loadAd(adRequest);

        // The listener below holds the reward logic and a reload after each close.
        MobileAds.initialize(getApplicationContext(), getString(R.string.addapp_id_rewarded));
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.loadAd(getString(R.string.addapp_id_rewarded),
                new AdRequest.Builder().build());
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem){

                // The reward adds 1500 to the current player's score, on screen and in the game
                // type's table.
                TextView rewardedScore = currentPlayer == 2 ? scoreText2 : scoreText1;
                rewardedScore.setText("" + (Integer.parseInt(rewardedScore.getText().toString()) + 1500));

                // Game types 2 and 3 keep a score column per player, picked by currentPlayer.
                if(gameType == 1){
                    database.execSQL("UPDATE tblTotalScore1 SET PlayerScore1 = PlayerScore1 + "+1500+";");
                } else if(gameType == 2){
                    if(currentPlayer == 1){
                        database.execSQL("UPDATE tblTotalScore2 SET PlayerScore1 = PlayerScore1 + "+1500+";");
                    }else if(currentPlayer == 2){
                        database.execSQL("UPDATE tblTotalScore2 SET PlayerScore2 = PlayerScore2 + "+1500+";");
                    }
                } else if (gameType == 3){
                    if(currentPlayer == 1){
                        database.execSQL("UPDATE tblTotalScore3 SET PlayerScore1 = PlayerScore1 + "+1500+";");
                    }else if(currentPlayer == 2){
                        database.execSQL("UPDATE tblTotalScore3 SET PlayerScore2 = PlayerScore2 + "+1500+";");
                    }
                }

                // The notice appears 1500 ms later.
                showRewardPopup();
            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reloading on close lets the next tap on the reward icon show a new ad without a
                // separate load.
                rewardedAd.loadAd(getString(R.string.addapp_id_rewarded),
                        new AdRequest.Builder().build());

            }
            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }
        });

        //initializing objects
        tileHighlighter = ButtonEffect.with(this);

        scoreText1 = (TextView)findViewById(R.id.txtmainscore1);
        scoreLabel1 = (TextView)findViewById(R.id.txtmainscore1text);
        scoreText2 = (TextView)findViewById(R.id.txtmainscore2);
        scoreLabel2 = (TextView)findViewById(R.id.txtmainscore2text);
        lifeText2 = (TextView)findViewById(R.id.txtmainlife2);
        heartIcon2 = (ImageView) findViewById(R.id.imgheart2);
        levelNameText = (TextView)findViewById(R.id.txtlevelname);
        lifeText = (TextView)findViewById(R.id.txtmainlife);
        targetImage1 = (ImageView) findViewById(R.id.imgt1);
        targetImage2 = (ImageView) findViewById(R.id.imgt2);
        targetImage3 = (ImageView) findViewById(R.id.imgt3);
        targetImage4 = (ImageView) findViewById(R.id.imgt4);
        soundPlayer = MediaPlayer.create(this, R.raw.searchplay);

        rewardPointImage = (ImageView) findViewById(R.id.imgrewardpoint);

        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking);
        rewardPointImage.startAnimation(blinkAnimation);

        backHomeButton = (Button)findViewById(R.id.btnbackhome);
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving for the home page finishes this activity, so coming back builds a new
                // one from the database.
                Intent intent = new Intent(MainActivity.this, HomePage.class);
                startActivity(intent);
                finish();
            }
        });

        rewardPointImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while no ad is ready only starts a load; the ad shows on a later tap once
                // it has loaded.
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show();
                } else {
                    rewardedAd.loadAd(getString(R.string.addapp_id_rewarded),
                            new AdRequest.Builder().build());
                }
            }
        });

        plusLifeButton = (Button)findViewById(R.id.btnpluslife);
        plusLifeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Purchases are refused after a level ends, until the delayed layout in startLevel
                // clears levelOver.
                if(!levelOver) {
                    // In every game type the life goes to player 1, and the cost comes from player
                    // 1's score on screen and in the PlayerScore1 column.
                    lives1 = lives1+1;
                    lifeText.setText("" + lives1);
                    scoreText1.setText("" + (Integer.parseInt(scoreText1.getText().toString()) - lifeCost));

                    if(gameType == 1){
                        database.execSQL("UPDATE tblTotalScore1 SET PlayerScore1 = PlayerScore1 - "+lifeCost+";");
                    } else if(gameType == 2){
                        database.execSQL("UPDATE tblTotalScore2 SET PlayerScore1 = PlayerScore1 - "+lifeCost+";");
                    }else if(gameType == 3)
                        database.execSQL("UPDATE tblTotalScore3 SET PlayerScore1 = PlayerScore1 - "+lifeCost+";");

                    // Hidden once the remaining score cannot pay for another life, and always in
                    // the two-player game. Example: with 2400 points a purchase leaves 1400 and
                    // the button stays; the next leaves 400 and hides it.
                    if(Integer.parseInt(scoreText1.getText().toString())>= lifeCost && gameType !=3)
                        plusLifeButton.setVisibility(View.VISIBLE);
                    else
                        plusLifeButton.setVisibility(View.INVISIBLE);
                }
            }
        });


        suggestionImage = (ImageView) findViewById(R.id.imgsuggestion);
        suggestionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hint needs at least two shown tiles and is allowed once per level; startLevel
                // resets suggestionUsed.
                if(buttonIds.size() < 2 || suggestionUsed)
                    return;

                suggestionUsed = true;

                // The icon switches to its used image; startLevel switches it back.
                suggestionImage.setImageResource(R.drawable.suggestion_on);

                // The 2000-point cost is taken from player 1's score in the current game type's
                // table, as the extra life is.
                database.execSQL("UPDATE tblTotalScore" + gameType + " SET PlayerScore1 = PlayerScore1 - 2000;");
                // The shown score drops by the same 2000 without rereading the table.
                scoreText1.setText("" + (Integer.parseInt(scoreText1.getText().toString()) - 2000));

                // Number of extra non-target tiles marked; the loop below stops at one.
                int decoyCount = 0;
                // Resource ids of the unfound target tiles, left 0 for found or unused slots so
                // the loop does not compare against them.
                int idt1 = 0;
                int idt2 = 0;
                int idt3 = 0;
                int idt4 = 0;

                // Each unfound target tile is marked unless its tag shows it has already been
                // tapped.
                if(!found1) {
                    idt1 = getResources().getIdentifier("btn" + targetId1, "id", getPackageName());
                    Button b = (Button)findViewById(idt1);
                    if(b.getTag().toString() == "")
                        b.setBackgroundResource(R.drawable.btnbgsuggestion);
                }

                if(!found2) {
                    idt2 = getResources().getIdentifier("btn" + targetId2, "id", getPackageName());
                    Button b = (Button)findViewById(idt2);
                    if(b.getTag().toString() == "")
                        b.setBackgroundResource(R.drawable.btnbgsuggestion);
                }

                if(!found3) {
                    idt3 = getResources().getIdentifier("btn" + targetId3, "id", getPackageName());
                    Button b = (Button)findViewById(idt3);
                    if(b.getTag().toString() == "")
                        b.setBackgroundResource(R.drawable.btnbgsuggestion);
                }

                if(!found4) {
                    idt4 = getResources().getIdentifier("btn" + targetId4, "id", getPackageName());
                    Button b = (Button)findViewById(idt4);
                    if(b.getTag().toString() == "")
                        b.setBackgroundResource(R.drawable.btnbgsuggestion);
                }

                // With exactly two tiles shown, no extra tile is marked beside the targets.
                if (buttonIds.size()== 2)
                    return;

                // also mark one random tile that is not a target
                for (int i = 0; i < 10; i++) {
                    // Up to ten random draws; a draw that lands on an unfound target is thrown
                    // away, so if all ten do, no extra tile gets marked.
                    Random r = new Random();
                    int buttonIndex = r.nextInt(buttonIds.size());

                    boolean validId = true;

                    if(idt1 != 0 && idt1 == Integer.parseInt(buttonIds.get(buttonIndex)))
                        validId = false;

                    if(idt2 != 0 && idt2 == Integer.parseInt(buttonIds.get(buttonIndex)))
                        validId = false;

                    if(idt3 != 0 && idt3 == Integer.parseInt(buttonIds.get(buttonIndex)))
                        validId = false;

                    if(idt4 != 0 && idt4 == Integer.parseInt(buttonIds.get(buttonIndex)))
                        validId = false;

                    if(validId) {
                        ((Button)findViewById(Integer.parseInt(buttonIds.get(buttonIndex)))).setBackgroundResource(R.drawable.btnbgsuggestion);
                        decoyCount = decoyCount + 1;
                    }

                    // Stops after the first extra tile is marked.
                    if(decoyCount == 1)
                        return;
                }
            }
        });

        //get settings from the database
        Cursor result = database.rawQuery("SELECT Sound,PlayerName1,PlayerName2 From tblmaster",null);
        // Sound is stored as text and parsed, with 1 turning the tap sound on; the two player
        // names become the score labels.
        if (result.moveToFirst() ){
            soundOn = Integer.parseInt(result.getString(0));
            scoreLabel1.setText(result.getString(1));
            scoreLabel2.setText(result.getString(2));
        }
        result.close();

         //start the game to the current level
        startLevel(0);
    }

    // On back button click event
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // The back key opens the home page and finishes this activity.
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(MainActivity.this, HomePage.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tap sound is released with the screen. The database stays open, since a result
        // popup still due writes its reward after the screen is left.
        soundPlayer.release();
    }

    /**
     * Receives taps on the grid tiles and looks the view up again by id as a Button. Taps are
     * ignored while one is still being processed. In the device game only player 1's turn accepts
     * taps, and only on untapped tiles while player 1 has lives; two-player taps go straight
     * through and are charged to currentPlayer.
     */
    public void ImgButtonOnClick(View view) {

        Button btnClk = (Button)findViewById(view.getId());

       if(!clickInProgress) {
           if (gameType == 1) {
               processTapSolo(btnClk);
           } else if (gameType == 2 && turnPlayer == 1 && lives1 != 0 && btnClk.getTag().toString() == "") {
               // The tap is charged to player 1, and turnPlayer 2 blocks further taps until
               // switchTurn hands the turn back after the device's move.
               currentPlayer = turnPlayer;
               turnPlayer = 2;

               processTapPair(btnClk);
           } else if (gameType == 3) {
               processTapPair(btnClk);
           }
       }
    }

    /**
     * Handles a tap in the single-player game. An untapped tile costs a life, plays the sound and
     * highlight, and is tagged Yes when it holds an unfound target or No otherwise; a hit shows
     * its target picture 500 ms later. The win check comes before the loss check, so a last life
     * that finds the last target still wins. Both outcomes set levelOver, write to tblpasslevel1
     * and open the result popup.
     */
    public void processTapSolo(Button btnClk){
        if(levelOver)
            return;

        try {

            clickInProgress = true;

            // Handler on the UI thread for the delayed picture reveals.
            Handler handler = new Handler();
            // Tapped tiles carry Yes or No and are skipped, so each tile costs at most one life.
            if (btnClk.getTag().toString()=="" && lives1 != 0 && !levelOver) {
                lives1 = lives1 - 1;
                lifeText.setText("" + lives1);
                btnClk.setClickable(true);

                if(soundOn == 1)
                    soundPlayer.start();

                tileHighlighter.play(btnClk);

                // Rebuilds the view ids of the four target tiles; an unused slot still resolves to
                // some tile, so each match below also checks its found flag.
                int idt1 = getResources().getIdentifier("btn"+targetId1, "id", getPackageName());
                int idt2 = getResources().getIdentifier("btn"+targetId2, "id", getPackageName());
                int idt3 = getResources().getIdentifier("btn"+targetId3, "id", getPackageName());
                int idt4 = getResources().getIdentifier("btn"+targetId4, "id", getPackageName());

                if ((idt1 == btnClk.getId() && !found1)
                        || (idt2 == btnClk.getId() && !found2)
                        || (idt3 == btnClk.getId() && !found3)
                        || (idt4 == btnClk.getId() && !found4)){
                    // The checks are separate ifs, so a tile holding two unfound targets finds
                    // both in one tap.
                    if (idt1 == btnClk.getId() && !found1){
                        found1 = true;
                        btnClk.setTag("Yes");

                        // After 500 ms the target picture replaces the tile background and the
                        // tile returns to full size and opacity.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnClk.setBackgroundResource(getResources().getIdentifier("target"+targetPic1, "drawable", getPackageName()));
                                btnClk.setScaleX(1);
                                btnClk.setScaleY(1);
                                btnClk.setAlpha(1);
                            }
                        }, 500);
                    }

                    if (idt2 == btnClk.getId() && !found2){
                        found2 = true;
                        btnClk.setTag("Yes");

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnClk.setBackgroundResource(getResources().getIdentifier("target"+targetPic2, "drawable", getPackageName()));
                                btnClk.setScaleX(1);
                                btnClk.setScaleY(1);
                                btnClk.setAlpha(1);
                            }
                        }, 500);
                    }

                    if (idt3 == btnClk.getId() && !found3){
                        found3 = true;
                        btnClk.setTag("Yes");

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnClk.setBackgroundResource(getResources().getIdentifier("target"+targetPic3, "drawable", getPackageName()));
                                btnClk.setScaleX(1);
                                btnClk.setScaleY(1);
                                btnClk.setAlpha(1);
                            }
                        }, 500);

                    }

                    if (idt4 == btnClk.getId() && !found4){
                        found4 = true;
                        btnClk.setTag("Yes");

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnClk.setBackgroundResource(getResources().getIdentifier("target"+targetPic4, "drawable", getPackageName()));
                                btnClk.setScaleX(1);
                                btnClk.setScaleY(1);
                                btnClk.setAlpha(1);
                            }
                        }, 500);

                    }

                }else{
                    btnClk.setTag("No");
                }

                if(found1 && found2 && found3 && found4){
                    // Dropping the chosen level lets startLevel(0) fall back to the highest level
                    // in tblpasslevel1.
                    getIntent().removeExtra("LevelName");

                    levelOver = true;

                    // Stars come from the failed tries before this win: 0 tries give 3 stars, 1
                    // gives 2, more give 1, and the try count is reset.
                    database.execSQL("UPDATE tblpasslevel1 Set levelstar = (Case leveltry when 0 then 3 when 1 then 2 else 1 end),leveltry = 0 Where level = "+level+";");
                    // showResultPopup uses the star count for both the rating and the reward.
                    Cursor result = database.rawQuery("SELECT levelstar FROM tblpasslevel1 Where level = "+level+";",null);
                    int starCount = 0;

                    if (result.moveToFirst() ){
                        starCount = Integer.parseInt(result.getString(0));
                    }

                    // level now names the next level; the popup's play-again button subtracts one
                    // to get back to the level just won.
                    level = level+1;
                    result.close();
                    result = database.rawQuery("SELECT * FROM tblpasslevel1 Where level = "+level+"; ",null);

                    // 0 when the next level is reached for the first time
                    int replayed = 1;
                    // A row for the next level is added the first time that level is reached.
                    // replayed set to 0 tells the popup to pay the larger first-clear reward.
                    if (result.getCount() == 0){
                        database.execSQL("INSERT INTO tblpasslevel1 VALUES("+level+",0,0,1);");
                        replayed = 0;
                    }
                    result.close();

                    showResultPopup("Next",starCount,replayed);

                }else if (lives1 == 0 && !levelOver){

                    // A loss adds a try, which lowers the stars of a later win on this level.
                    database.execSQL("UPDATE tblpasslevel1 Set leveltry = leveltry + 1 Where level = "+level+";");
                    levelOver = true;
                    showResultPopup("Retry",0,0); //Retry
                }
            }

            // Also reached when the tap was skipped, so a normal return always clears the flag.
            clickInProgress = false;

        }catch (Exception e){ Log.wtf("GetMainScore", e.getMessage()); }

    }

    /**
     * Shows the end-of-level popup 1500 ms after the tap, later than the 500 ms target reveal.
     * outcome is "Next", "Retry" or "Tie", and replayed is 0 when the next level was reached for
     * the first time.
     */
    public  void showResultPopup(final  String outcome, final  int starCount, final  int replayed) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    // Inflate the popup_main layout
                    LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                            .getSystemService(LAYOUT_INFLATER_SERVICE);
                    View layout = layoutInflater.inflate(R.layout.popup_main, null);

                    // The popup wraps its content and is shown centred at the end of the runnable.
                    final PopupWindow popup = new PopupWindow(layout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                    Button btnhome = (Button) layout.findViewById(R.id.btnhome);
                    Button btnplayagain = (Button) layout.findViewById(R.id.btnplayagain);
                    Button btndismissLevel = (Button) layout.findViewById(R.id.btndismiss);
                    RatingBar stars = (RatingBar) layout.findViewById(R.id.ratingBar);
                    TextView txttip = (TextView)layout.findViewById(R.id.txtmsg);
                    TextView txtpopupscore = (TextView)layout.findViewById(R.id.txtpopupscore);

                    // The rating bar only displays the stars: indicator mode and no focus.
                    stars.setRating(starCount);
                    stars.setIsIndicator(true);
                    stars.setFocusable(false);
                    // Play-again is offered only after a win, so its handler only ever runs with
                    // level already raised.
                    btnplayagain.setVisibility(View.INVISIBLE);
                    btndismissLevel.setText(outcome);

                // Each result shows the interstitial if one is ready; otherwise it starts a load
                // for a later result.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    interstitialAd.loadAd(adRequest);
                }

                if(outcome == "Next"){
                        btnplayagain.setVisibility(View.VISIBLE);

                        int rewardPoint = 0;

                        txttip.setText("Completed");

                        Random r = new Random();

                        // The base is 15 to 19 points. A first clear multiplies it by 5, 10 or 15
                        // for 1, 2 or 3 stars, and a replay always by 5. Example: a first clear
                        // with 3 stars and a draw of 2 gives (2 + 15) * 15 = 255.
                        if(replayed == 0){
                            if(starCount == 1)
                                rewardPoint = (r.nextInt(5) + 15)*5;
                            else if(starCount == 2)
                                rewardPoint = (r.nextInt(5) + 15)*10;
                            else
                                rewardPoint = (r.nextInt(5) + 15)*15;
                        }else{
                            rewardPoint = (r.nextInt(5) + 15)*5;
                        }

                    // The reward is shown in the popup and written to the database only; the score
                    // text on screen changes when startLevel reads the tables again.
                    txtpopupscore.setText(""+rewardPoint);

                    // In the pair games a win means one player found every target, and since no
                    // turn switch follows the win, currentPlayer is that player here.
                    if(gameType == 1){
                        database.execSQL("UPDATE tblTotalScore1 SET PlayerScore1 = PlayerScore1 + "+rewardPoint+";");
                    } else if(gameType == 2){
                        if(currentPlayer == 1){
                            database.execSQL("UPDATE tblTotalScore2 SET PlayerScore1 = PlayerScore1 + "+rewardPoint+";");
                        }else if(currentPlayer == 2){
                            database.execSQL("UPDATE tblTotalScore2 SET PlayerScore2 = PlayerScore2 + "+rewardPoint+";");
                        }
                    } else if (gameType == 3){
                        if(currentPlayer == 1){
                            database.execSQL("UPDATE tblTotalScore3 SET PlayerScore1 = PlayerScore1 + "+rewardPoint+";");
                        }else if(currentPlayer == 2){
                            database.execSQL("UPDATE tblTotalScore3 SET PlayerScore2 = PlayerScore2 + "+rewardPoint+";");
                        }
                    }
                }else{
                        // A tie is shown like a loss with its own message, and its button reads
                        // Retry.
                        if(outcome == "Tie"){
                            btndismissLevel.setText("Retry");
                            txttip.setText("Tie");
                        }else{
                            txttip.setText("Failed");

                        }
                        // Failed and tied levels give no points, so the score text is cleared.
                        txtpopupscore.setText("");
                    }

                    btnhome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(MainActivity.this, HomePage.class);
                        startActivity(intent);
                        finish();
                    }
                });


                    // Play the finished level again
                    btnplayagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popup.dismiss();
                            // level was raised by one on the win, so one is taken off to replay
                            // the level just finished.
                            level = level - 1;
                            startLevel(level);
                        }
                    });


                    // Next level, or the same one again after a failure
                btndismissLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                            popup.dismiss();
                            // startLevel(0) takes the highest level in the game type's pass table,
                            // or the LevelName extra while the intent still holds it; a win
                            // removes the extra first.
                            startLevel(0);
                    }
                });

                    popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
            }
        }, 1500);

    }

    /**
     * Resets the per-level state, reads the level and scores for the game type, decides which
     * level to play and sets the score, life-purchase and hint controls at once; the tiles are
     * reset, laid out for the level and given targets only after a 2000 ms delay while the level
     * title fades. The level comes from the highest row of the pass table, is overridden by the
     * LevelName extra when present, and then by levelPass when it is not 0. Any exception is
     * logged and ends the setup early.
     */
    public void startLevel(int levelPass){
        try {
            clickInProgress = false;

            suggestionUsed = false;

            // Every level starts on player 1's turn.
            currentPlayer = 1;
            turnPlayer = 1;

            scoreLabel1.clearAnimation();
            scoreLabel2.clearAnimation();

            tileHighlighter.stop();

            for (int i = 1; i <= 25; i++) {                                 // hide all tiles until the level is laid out
                int tileId = getResources().getIdentifier("btn" + i, "id", getPackageName());
                Button b = ((Button) findViewById(tileId));
                b.setVisibility(View.INVISIBLE);
            }

            // Target pictures stay hidden until the randomizer shows the ones in play.
            targetImage1.setVisibility(View.INVISIBLE);
            targetImage2.setVisibility(View.INVISIBLE);
            targetImage3.setVisibility(View.INVISIBLE);
            targetImage4.setVisibility(View.INVISIBLE);

            Cursor result = null;

            // get current level and all details
            if(gameType == 1)
                result = database.rawQuery("SELECT (Select max(level) as level FROM tblpasslevel1) as level,PlayerScore1,PlayerScore2 From tblTotalScore1", null);
            else if (gameType == 2)
                result = database.rawQuery("SELECT (Select max(level) as level FROM tblpasslevel2) as level,PlayerScore1,PlayerScore2 From tblTotalScore2", null);
            else if (gameType == 3)
                result = database.rawQuery("SELECT (Select max(level) as level FROM tblpasslevel3) as level,PlayerScore1,PlayerScore2 From tblTotalScore3", null);
            // The first column is the highest level reached and is parsed as an integer; the other
            // two are the players' scores.
            if (result.moveToFirst()) {
                level = Integer.parseInt(result.getString(0));

                scoreText1.setText("" + result.getString(1));

                if (gameType != 1) {
                    scoreText2.setText("" + result.getString(2));
                    scoreText2.setVisibility(View.VISIBLE);
                    scoreLabel2.setVisibility(View.VISIBLE);
                    lifeText2.setVisibility(View.VISIBLE);
                    heartIcon2.setVisibility(View.VISIBLE);
                } else {
                    scoreText2.setVisibility(View.INVISIBLE);
                    scoreLabel2.setVisibility(View.INVISIBLE);
                    lifeText2.setVisibility(View.INVISIBLE);
                    heartIcon2.setVisibility(View.INVISIBLE);
                }

                // The life button needs at least lifeCost points and is never offered in the
                // two-player game.
                if (Integer.parseInt(result.getString(1)) >= lifeCost && gameType != 3)
                    plusLifeButton.setVisibility(View.VISIBLE);
                else
                    plusLifeButton.setVisibility(View.INVISIBLE);

                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    String value = extras.getString("LevelName");
                    if (value != "") {
                        level = Integer.parseInt(value);
                    }
                }

                // A nonzero levelPass, which play-again passes, takes precedence over both.
                if(levelPass != 0) level = levelPass;

                suggestionImage.setImageResource(R.drawable.suggestion_off);
                // The hint is offered from level 21 on, outside the two-player game, and only when
                // player 1 can pay its 2000 points.
                if (level >= 21 && gameType != 3 && Integer.parseInt(scoreText1.getText().toString()) >= 2000)
                    suggestionImage.setVisibility(View.VISIBLE);
                else
                    suggestionImage.setVisibility(View.INVISIBLE);

                levelNameText.setText("Level " + level);
                levelFadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.levelfade);
                levelNameText.startAnimation(levelFadeAnimation);

                // A fresh list, filled with the tiles made visible below.
                buttonIds = new ArrayList<String>();

                // Layout waits 2000 ms; until it runs, levelOver keeps its value from the last
                // level, so taps after a finished level are still refused.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        levelOver = false;

                        // Every tile is reset to untapped: empty tag, default background, full
                        // size and opacity, and the computed width.
                        for (int i = 1; i <= 25; i++) {
                            int tileId = getResources().getIdentifier("btn" + i, "id", getPackageName());
                            Button b = ((Button) findViewById(tileId));
                            b.setTag("");
                            b.setBackgroundResource(R.drawable.btnbg1);
                            b.setScaleX(1);
                            b.setScaleY(1);
                            b.setAlpha(1);

                            ViewGroup.LayoutParams params = b.getLayoutParams();
                            params.width = cellWidth - widthOffset;

                            // Visible tiles grow with the level: 7 to 8, 7 to 9, 6 to 10, 6 to 15,
                            // 1 to 15, 1 to 20, then all 25 from level 31. Both randomizers place
                            // targets only within the range shown for the level.
                            if (level == 1 && i >= 7 && i <= 8) {
                                buttonIds.add("" + tileId);
                                b.setVisibility(View.VISIBLE);
                            } else if (level == 2 && i >= 7 && i <= 9) {
                                buttonIds.add("" + tileId);
                                b.setVisibility(View.VISIBLE);
                            } else if (level >= 3 && level <= 5 && i >= 6 && i <= 10) {
                                buttonIds.add("" + tileId);
                                b.setVisibility(View.VISIBLE);
                            } else if (level >= 6 && level <= 10 && i >= 6 && i <= 15) {
                                buttonIds.add("" + tileId);
                                b.setVisibility(View.VISIBLE);
                            } else if (level >= 11 && level <= 20 && i >= 1 && i <= 15) {
                                buttonIds.add("" + tileId);
                                b.setVisibility(View.VISIBLE);
                            } else if (level >= 21 && level <= 30 && i >= 1 && i <= 20) {
                                buttonIds.add("" + tileId);
                                b.setVisibility(View.VISIBLE);
                            } else if (level >= 31) {
                                buttonIds.add("" + tileId);
                                b.setVisibility(View.VISIBLE);
                            } else {
                                b.setVisibility(View.INVISIBLE);
                            }
                        }

                        // Targets and lives are drawn only now, once the level's tiles are in
                        // place.
                        if (gameType == 1)
                            randomizeTargetsSolo();           // random target pics and target id
                        else
                            randomizeTargetsPair();

                        // Shows the lives the randomizer just set; in single player lives2 keeps
                        // its earlier value, and its view is hidden.
                        lifeText.setText("" + lives1);
                        lifeText2.setText("" + lives2);

                    }
                }, 2000);
            }
            // Closed at once; the delayed runnable does not use the cursor.
            result.close();
        }catch (Exception e){ Log.wtf("StartGame", e.getMessage()); }
    }

    /**
     * Handles a tap in the device and two-player games, charged to currentPlayer: one of that
     * player's lives, and a hit in hits1 or hits2 when the tile holds an unfound target. Once all
     * targets are found, the level is a tie if both players found some, otherwise a win recorded
     * for the player who found them all; when both are out of lives it is lost; otherwise
     * switchTurn passes the turn. Outcomes go to tblpasslevel2 or tblpasslevel3 by game type.
     */
    public void processTapPair(Button btnClk){
        if(levelOver)
            return;

        try {
            clickInProgress = true;

            Handler handler = new Handler();
            // The tap is accepted while either player has a life; switchTurn only hands the turn
            // to a player with lives left.
            if (btnClk.getTag().toString()=="" && !levelOver && (lives1 != 0 || lives2 != 0)) {

                // Removing the tile keeps the device's random pick among untapped tiles.
                buttonIds.remove("" + btnClk.getId());

                if (currentPlayer == 1){
                    lives1 = lives1 - 1;
                    lifeText.setText(""+lives1);
                } else if(currentPlayer == 2) {
                    lives2 = lives2 - 1;
                    lifeText2.setText(""+lives2);
                }

                btnClk.setClickable(true);

                if(soundOn == 1)
                    soundPlayer.start();

                tileHighlighter.play(btnClk);

                int idt1 = getResources().getIdentifier("btn"+targetId1, "id", getPackageName());
                int idt2 = getResources().getIdentifier("btn"+targetId2, "id", getPackageName());
                int idt3 = getResources().getIdentifier("btn"+targetId3, "id", getPackageName());
                int idt4 = getResources().getIdentifier("btn"+targetId4, "id", getPackageName());

                if ((idt1 == btnClk.getId() && !found1)
                        || (idt2 == btnClk.getId() && !found2)
                        || (idt3 == btnClk.getId() && !found3)
                        || (idt4 == btnClk.getId() && !found4)){
                    if (idt1 == btnClk.getId() && !found1){
                        // Each hit counts for the tapping player; the tie check below compares
                        // these counts with targetCount.
                        if (currentPlayer == 1) {
                            hits1 = hits1 + 1;
                        }else {
                            hits2 = hits2 + 1;
                        }
                        found1 = true;
                        btnClk.setTag("Yes");

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnClk.setBackgroundResource(getResources().getIdentifier("target"+targetPic1, "drawable", getPackageName()));
                                btnClk.setScaleX(1);
                                btnClk.setScaleY(1);
                                btnClk.setAlpha(1);
                            }
                        }, 500);
                    }

                    if (idt2 == btnClk.getId() && !found2){
                        if (currentPlayer == 1) {
                            hits1 = hits1 + 1;
                        }else {
                            hits2 = hits2 + 1;
                        }
                        found2 = true;
                        btnClk.setTag("Yes");

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnClk.setBackgroundResource(getResources().getIdentifier("target"+targetPic2, "drawable", getPackageName()));
                                btnClk.setScaleX(1);
                                btnClk.setScaleY(1);
                                btnClk.setAlpha(1);
                            }
                        }, 500);
                    }

                    if (idt3 == btnClk.getId() && !found3){
                        if (currentPlayer == 1) {
                            hits1 = hits1 + 1;
                        }else {
                            hits2 = hits2 + 1;
                        }
                        found3 = true;
                        btnClk.setTag("Yes");

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnClk.setBackgroundResource(getResources().getIdentifier("target"+targetPic3, "drawable", getPackageName()));
                                btnClk.setScaleX(1);
                                btnClk.setScaleY(1);
                                btnClk.setAlpha(1);
                            }
                        }, 500);

                    }

                    if (idt4 == btnClk.getId() && !found4){
                        if (currentPlayer == 1) {
                            hits1 = hits1 + 1;
                        }else {
                            hits2 = hits2 + 1;
                        }
                        found4 = true;
                        btnClk.setTag("Yes");

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnClk.setBackgroundResource(getResources().getIdentifier("target"+targetPic4, "drawable", getPackageName()));
                                btnClk.setScaleX(1);
                                btnClk.setScaleY(1);
                                btnClk.setAlpha(1);
                            }
                        }, 500);

                    }

                }else{
                    btnClk.setTag("No");
                }

                if(found1 && found2 && found3 && found4){
                    // Example with three targets: hits of 2 and 1 are a tie, while 3 and 0 are a
                    // win for player 1. A level with one target can never tie.
                    if((hits1 > 0 && hits1 < targetCount) || (hits2 > 0 &&  hits2 < targetCount)) {
                        // A tie counts as a failed try, as a loss does.
                        if (gameType == 2)
                            database.execSQL("UPDATE tblpasslevel2 Set leveltry = leveltry + 1 Where level = " + level + ";");
                        else
                            database.execSQL("UPDATE tblpasslevel3 Set leveltry = leveltry + 1 Where level = " + level + ";");

                        levelOver = true;
                        showResultPopup("Tie",0,0); //Tie
                    }else {
                        // As in the single-player win, dropping the chosen level lets the next
                        // startLevel(0) use the highest stored level.
                        getIntent().removeExtra("LevelName");
                        levelOver = true;

                        // PassPlayer records which player found every target.
                        if (targetCount == hits1) {
                            if (gameType == 2)
                                database.execSQL("UPDATE tblpasslevel2 Set levelstar = (Case leveltry when 0 then 3 when 1 then 2 else 1 end),leveltry = 0,PassPlayer=1 Where level = " + level + ";");
                            else
                                database.execSQL("UPDATE tblpasslevel3 Set levelstar = (Case leveltry when 0 then 3 when 1 then 2 else 1 end),leveltry = 0,PassPlayer=1 Where level = " + level + ";");
                        } else {
                            if (gameType == 2)
                                database.execSQL("UPDATE tblpasslevel2 Set levelstar = (Case leveltry when 0 then 3 when 1 then 2 else 1 end),leveltry = 0,PassPlayer=2 Where level = " + level + ";");
                            else
                                database.execSQL("UPDATE tblpasslevel3 Set levelstar = (Case leveltry when 0 then 3 when 1 then 2 else 1 end),leveltry = 0,PassPlayer=2 Where level = " + level + ";");
                        }

                        int starCount = 0;
                        Cursor result;
                        if (gameType == 2)
                            result = database.rawQuery("SELECT levelstar FROM tblpasslevel2 Where level = " + level + ";", null);
                        else
                            result = database.rawQuery("SELECT levelstar FROM tblpasslevel3 Where level = " + level + ";", null);

                        if (result.moveToFirst()) {
                            starCount = Integer.parseInt(result.getString(0));
                        }

                        // level now names the next level; a missing row for it is added and
                        // replayed set to 0 for the larger first-clear reward.
                        level = level + 1;
                        result.close();
                        // 0 when the next level is reached for the first time
                        int replayed = 1;
                        if (gameType == 2)
                            result = database.rawQuery("SELECT * FROM tblpasslevel2 Where level = " + level + "; ", null);
                        else
                            result = database.rawQuery("SELECT * FROM tblpasslevel3 Where level = " + level + "; ", null);

                        if (result.getCount() == 0) {
                            if (gameType == 2)
                                database.execSQL("INSERT INTO tblpasslevel2 VALUES(" + level + ",0,0,1);");
                            else
                                database.execSQL("INSERT INTO tblpasslevel3 VALUES(" + level + ",0,0,1);");

                            replayed = 0;
                        }
                        result.close();

                        showResultPopup("Next", starCount,replayed);
                    }
                    if (!levelOver) switchTurn();
                }else if (lives1 == 0 && lives2 == 0 && !levelOver){
                    if (gameType == 2)
                        database.execSQL("UPDATE tblpasslevel2 Set leveltry = leveltry + 1 Where level = "+level+";");
                    else
                        database.execSQL("UPDATE tblpasslevel3 Set leveltry = leveltry + 1 Where level = "+level+";");

                    levelOver = true;
                    showResultPopup("Retry",0,0); //Retry
                }else{
                    // A miss, or a hit that leaves targets unfound, passes the turn.
                    if (!levelOver) switchTurn();
                }
            }

            clickInProgress = false;

        }catch (Exception e){ Log.wtf("GetMainScore", e.getMessage()); }

    }

    /**
     * Passes the turn to the other player when that player has lives left, moving the blink to
     * their label. In the device game, handing the turn to player 2 schedules the device's tap
     * 1000 ms later on a random tile still in buttonIds, which goes through processTapPair and
     * switches back to player 1. If player 2 has no lives, player 1 keeps the turn; if player 2 is
     * current and player 1 has none, the turn stays as it is.
     */
    public void switchTurn(){
        try {
            // A fresh animation object for the label that starts blinking.
            blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking);
            if (currentPlayer == 1 && lives2 != 0) {
                currentPlayer = 2;
                turnPlayer = 2;

                scoreLabel1.clearAnimation();

                scoreLabel2.startAnimation(blinkAnimation);

                // the device plays the second player's turn
                if (gameType == 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Button clkBtn;
                            if(buttonIds.size() == 1){
                                clkBtn = (Button)findViewById(Integer.parseInt(buttonIds.get(0)));
                            }else{
                                // Every remaining tile is equally likely, targets or not.
                                Random r = new Random();
                                int buttonIndex = r.nextInt(buttonIds.size());
                                clkBtn = (Button)findViewById(Integer.parseInt(buttonIds.get(buttonIndex)));
                            }

                            // The device's tap follows the same rules as a player's and ends by
                            // switching the turn back or finishing the level.
                            processTapPair(clkBtn);
                        }
                    }, 1000);
                }
            } else if (currentPlayer == 2 && lives1 != 0) {
                // Back to player 1, which also lets player taps in again in the device game.
                currentPlayer = 1;
                turnPlayer = 1;

                scoreLabel2.clearAnimation();

                scoreLabel1.startAnimation(blinkAnimation);
            } else if (currentPlayer == 1) {
                // The other side has no lives left, so player 1 plays on; turnPlayer 1 lets the
                // taps in again in the device game.
                turnPlayer = 1;
            }
        }catch (Exception e){ Log.wtf("ChangeTurnTime2", e.getMessage()); }
    }



    /**
     * Shows the reward notice centred 1500 ms after a reward, with a close button that only
     * dismisses it; the listener has already added the points.
     */
    public  void showRewardPopup() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Inflate the popup_rewarddisp layout
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = layoutInflater.inflate(R.layout.popup_rewarddisp, null);

                final PopupWindow popup = new PopupWindow(layout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                Button btnclose = (Button) layout.findViewById(R.id.btnclosereward);

                btnclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popup.dismiss();
                    }
                });


                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
            }
        }, 1500);

    }


    /**
     * Sets player 1's lives and the target tiles for a single-player level. Each level band fixes
     * the lives and how many targets are in play: one up to level 20, two from 21, three from 41
     * and four from 71; a slot not in play keeps its found flag true. From level 91 a random draw
     * of 1 to 4 gives that many targets, with random lives. Each target in play then gets a random
     * picture from 1 to 10, shown in the target strip.
     */
    public void randomizeTargetsSolo(){

        // Only slot 1 starts in play; the bands below clear the other flags they use.
        found1= false; found2= true; found3= true; found4= true;

        Random r = new Random();

        if(level == 1){
            lives1 = 1;
            // nextInt(2) gives 0 or 1, so the target lies on tile 7 or 8, the two tiles level 1
            // shows.
            targetId1 = (r.nextInt(3-1)+1)+6;
        }else if(level == 2){
            lives1 = 2;
            targetId1 = (r.nextInt(4-1)+1)+6;
        }else if(level == 3 || level == 4 || level == 5){
            lives1 = 3;
            // Tiles 6 to 10, the row shown for levels 3 to 5.
            targetId1 = (r.nextInt(11-6)+1)+5;
        }else if(level == 6 || level == 7|| level == 8){
            lives1 = 4;
            targetId1 = (r.nextInt(10)+1)+5;
        }else if(level == 9 || level == 10){
            lives1 = 5;
            targetId1 = (r.nextInt(10)+1)+5;
        }else if(level == 11 || level == 12 || level == 13 || level == 14){
            lives1 = 8;
            // Any of tiles 1 to 15.
            targetId1 = (r.nextInt(15)+1)+0;
        }else if(level == 15 || level == 16 || level == 17 || level == 18){
            lives1 = 7;
            targetId1 = (r.nextInt(15)+1)+0;
        }else if(level == 19 || level == 20){
            lives1 = 6;
            targetId1 = (r.nextInt(15)+1)+0;
        }else if(level == 21 || level == 22 || level == 23 || level == 24 || level == 25){
            lives1 = 10;
            found2 = false;
            // Slot 1 on tiles 1 to 12 and slot 2 on tiles 12 to 20; the two ranges meet only at
            // tile 12.
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
        }else if(level == 26 || level == 27||level == 28||level == 29||level == 30||level == 31||level ==32){
            lives1 = 9;
            found2 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
        }else if(level == 33 || level == 34 || level == 35 || level == 36){
            lives1 = 8;
            found2 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
        }else if(level == 37 || level == 38 || level == 39 || level == 40){
            lives1 = 9;
            found2 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
        }else if(level == 41 || level == 42 || level == 43 || level == 44 || level == 45 || level == 46){
            lives1 = 12;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            // Slot 3 on tiles 20 to 25.
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level == 47 || level == 48 || level == 49 || level == 50){
            lives1 = 10;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level == 51 || level == 52 || level == 53 ||level == 53||level == 54 ||level == 55){
            lives1 = 9;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 56 && level <= 60){
            lives1 = 8;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 61 && level <= 65){
            lives1 = 7;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 66 && level <= 70){
            lives1 = 8;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 71 && level <= 73){
            lives1 = 8;
            found2 = false;
            found3 = false;
            found4 = false;
            // Slot 1 on tiles 1 to 5 and slot 2 on tiles 1 to 8; slots 3 and 4 keep the ranges
            // above.
            targetId1 = (r.nextInt(5)+1)+0;
            targetId2 = (r.nextInt(8)+1)+0;
            targetId3 = (r.nextInt(21-12)+1)+11;
            targetId4 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 74 && level <= 77){
            lives1 = 9;
            found2 = false;
            found3 = false;
            found4 = false;
            targetId1 = (r.nextInt(5)+1)+0;
            targetId2 = (r.nextInt(8)+1)+0;
            targetId3 = (r.nextInt(21-12)+1)+11;
            targetId4 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 78 && level <= 80){
            lives1 = 8;
            found2 = false;
            found3 = false;
            found4 = false;
            targetId1 = (r.nextInt(5)+1)+0;
            targetId2 = (r.nextInt(8)+1)+0;
            targetId3 = (r.nextInt(21-12)+1)+11;
            targetId4 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 81 && level <= 85){
            lives1 = 7;
            found2 = false;
            found3 = false;
            found4 = false;
            targetId1 = (r.nextInt(5)+1)+0;
            targetId2 = (r.nextInt(8)+1)+0;
            targetId3 = (r.nextInt(21-12)+1)+11;
            targetId4 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 86 && level <= 90){
            lives1 = 6;
            found2 = false;
            found3 = false;
            found4 = false;
            targetId1 = (r.nextInt(5)+1)+0;
            targetId2 = (r.nextInt(8)+1)+0;
            targetId3 = (r.nextInt(21-12)+1)+11;
            targetId4 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 91){
            // rand is 1 to 4 and equals the number of targets; the final else covers 1.
            int rand = (r.nextInt(5-1)+1);

            if(rand == 2){
                // 1 to 4 lives for two targets, 1 to 5 for three and 1 to 7 for four or one.
                lives1 = (r.nextInt(5-1)+1);
                found2 = false;

                targetId1 = (r.nextInt(12)+1);
                targetId2 = (r.nextInt(14)+1);
            }else if(rand == 3){
                lives1 = (r.nextInt(6-1)+1);
                found2 = false;
                found3 = false;

                targetId1 = (r.nextInt(6-1)+1);
                targetId2 = (r.nextInt(8)+1);
                targetId3 = (r.nextInt(14)+1)+11;
            }else if(rand == 4){
                lives1 = (r.nextInt(8-1)+1);

                found2 = false;
                found3 = false;
                found4 = false;

                targetId1 = (r.nextInt(6-1)+1);
                targetId2 = (r.nextInt(8)+1);
                targetId3 = (r.nextInt(21-12)+1)+11;
                targetId4 = (r.nextInt(26-20)+1)+19;
            }else {
                lives1 = (r.nextInt(8-1)+1);
                // Any of the 25 tiles.
                targetId1 = (r.nextInt(25)+1)+0;
            }
        }

        // Pictures of unused slots stay 0.
        targetPic1 = 0;
        targetPic2= 0;
        targetPic3= 0;
        targetPic4= 0;

        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking);

        if (!found1){
            // Picture 1 to 10, looked up as a drawable named target followed by the number; two
            // slots may draw the same picture.
            targetPic1 = (r.nextInt(10)+1);
            targetImage1.setImageResource(getResources().getIdentifier("target"+targetPic1, "drawable", getPackageName()));
            targetImage1.setVisibility(View.VISIBLE);
        }

        if (!found2){
            targetPic2 = (r.nextInt(10)+1);
            targetImage2.setImageResource(getResources().getIdentifier("target"+targetPic2, "drawable", getPackageName()));
            targetImage2.setVisibility(View.VISIBLE);
        }

        if (!found3){
            targetPic3 = (r.nextInt(10)+1);
            targetImage3.setImageResource(getResources().getIdentifier("target"+targetPic3, "drawable", getPackageName()));
            targetImage3.setVisibility(View.VISIBLE);
        }

        if (!found4){
            targetPic4 = (r.nextInt(10)+1);
            targetImage4.setImageResource(getResources().getIdentifier("target"+targetPic4, "drawable", getPackageName()));
            targetImage4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same level bands and target counts as randomizeTargetsSolo, with more lives in the
     * bands from level 78, slot 2 on tiles 5 to 12 from level 71, and at least 4 lives from level
     * 91. Both players get the same lives, the hit counts are reset, targetCount is set to the
     * number of slots in play, and player 1's label starts blinking for the first turn.
     */
    public void randomizeTargetsPair(){

        found1= false; found2= true; found3= true; found4= true;

        Random r = new Random();

        if(level == 1){
            lives1 = 1;
            targetId1 = (r.nextInt(3-1)+1)+6;
        }else if(level == 2){
            lives1 = 2;
            targetId1 = (r.nextInt(4-1)+1)+6;
        }else if(level == 3 || level == 4 || level == 5){
            lives1 = 3;
            targetId1 = (r.nextInt(11-6)+1)+5;
        }else if(level == 6 || level == 7|| level == 8){
            lives1 = 4;
            targetId1 = (r.nextInt(10)+1)+5;
        }else if(level == 9 || level == 10){
            lives1 = 5;
            targetId1 = (r.nextInt(10)+1)+5;
        }else if(level == 11 || level == 12 || level == 13 || level == 14){
            lives1 = 8;
            targetId1 = (r.nextInt(15)+1)+0;
        }else if(level == 15 || level == 16 || level == 17 || level == 18){
            lives1 = 7;
            targetId1 = (r.nextInt(15)+1)+0;
        }else if(level == 19 || level == 20){
            lives1 = 6;
            targetId1 = (r.nextInt(15)+1)+0;
        }else if(level == 21 || level == 22 || level == 23 || level == 24 || level == 25){
            lives1 = 10;
            found2 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
        }else if(level == 26 || level == 27||level == 28||level == 29||level == 30||level == 31||level ==32){
            lives1 = 9;
            found2 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
        }else if(level == 33 || level == 34 || level == 35 || level == 36){
            lives1 = 8;
            found2 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
        }else if(level == 37 || level == 38 || level == 39 || level == 40){
            lives1 = 9;
            found2 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
        }else if(level == 41 || level == 42 || level == 43 || level == 44 || level == 45 || level == 46){
            lives1 = 12;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level == 47 || level == 48 || level == 49 || level == 50){
            lives1 = 10;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level == 51 || level == 52 || level == 53 ||level == 53||level == 54 ||level == 55){
            lives1 = 9;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 56 && level <= 60){
            lives1 = 8;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 61 && level <= 65){
            lives1 = 7;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 66 && level <= 70){
            lives1 = 8;
            found2 = false;
            found3 = false;
            targetId1 = (r.nextInt(12)+1)+0;
            targetId2 = (r.nextInt(21-12)+1)+11;
            targetId3 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 71 && level <= 73){
            lives1 = 8;
            found2 = false;
            found3 = false;
            found4 = false;
            targetId1 = (r.nextInt(5)+1)+0;
            // nextInt(8) + 1 + 4 gives tiles 5 to 12.
            targetId2 = (r.nextInt(8)+1)+4;
            targetId3 = (r.nextInt(21-12)+1)+11;
            targetId4 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 74 && level <= 77){
            lives1 = 9;
            found2 = false;
            found3 = false;
            found4 = false;
            targetId1 = (r.nextInt(5)+1)+0;
            targetId2 = (r.nextInt(8)+1)+4;
            targetId3 = (r.nextInt(21-12)+1)+11;
            targetId4 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 78 && level <= 80){
            lives1 = 12;
            found2 = false;
            found3 = false;
            found4 = false;
            targetId1 = (r.nextInt(5)+1)+0;
            targetId2 = (r.nextInt(8)+1)+4;
            targetId3 = (r.nextInt(21-12)+1)+11;
            targetId4 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 81 && level <= 85){
            lives1 = 9;
            found2 = false;
            found3 = false;
            found4 = false;
            targetId1 = (r.nextInt(5)+1)+0;
            targetId2 = (r.nextInt(8)+1)+4;
            targetId3 = (r.nextInt(21-12)+1)+11;
            targetId4 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 86 && level <= 90){
            lives1 = 10;
            found2 = false;
            found3 = false;
            found4 = false;
            targetId1 = (r.nextInt(5)+1)+0;
            targetId2 = (r.nextInt(8)+1)+4;
            targetId3 = (r.nextInt(21-12)+1)+11;
            targetId4 = (r.nextInt(26-20)+1)+19;
        }else if(level >= 91){
            int rand = (r.nextInt(5-1)+1);

            if(rand == 2){
                // 4 to 7 lives; slot 2 on tiles 12 to 25.
                lives1 = (r.nextInt(4)+4);
                found2 = false;

                targetId1 = (r.nextInt(12)+1);
                targetId2 = (r.nextInt(14)+1)+11;
            }else if(rand == 3){
                // 5 to 9 lives.
                lives1 = (r.nextInt(5)+5);
                found2 = false;
                found3 = false;

                targetId1 = (r.nextInt(6-1)+1);
                targetId2 = (r.nextInt(8)+1)+4;
                targetId3 = (r.nextInt(14)+1)+11;
            }else if(rand == 4){
                // 5 to 11 lives, as in the single-target case below.
                lives1 = (r.nextInt(7)+5);

                found2 = false;
                found3 = false;
                found4 = false;

                targetId1 = (r.nextInt(6-1)+1);
                targetId2 = (r.nextInt(8)+1)+4;
                targetId3 = (r.nextInt(21-12)+1)+11;
                targetId4 = (r.nextInt(26-20)+1)+19;
            }else {
                lives1 = (r.nextInt(7)+5);
                targetId1 = (r.nextInt(25)+1)+0;
            }
        }

        // Both players start with the same lives.
        lives2 = lives1;

        // Counted below from the slots in play, for the tie rule in processTapPair.
        targetCount = 0;
        hits1 = 0; hits2= 0;

        targetPic1 = 0;
        targetPic2= 0;
        targetPic3= 0;
        targetPic4= 0;

        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking);

        if (!found1){
            targetCount = targetCount + 1;
            targetPic1 = (r.nextInt(10)+1);
            targetImage1.setImageResource(getResources().getIdentifier("target"+targetPic1, "drawable", getPackageName()));
            targetImage1.setVisibility(View.VISIBLE);
        }

        if (!found2){
            targetCount = targetCount + 1;
            targetPic2 = (r.nextInt(10)+1);
            targetImage2.setImageResource(getResources().getIdentifier("target"+targetPic2, "drawable", getPackageName()));
            targetImage2.setVisibility(View.VISIBLE);
        }

        if (!found3){
            targetCount = targetCount + 1;
            targetPic3 = (r.nextInt(10)+1);
            targetImage3.setImageResource(getResources().getIdentifier("target"+targetPic3, "drawable", getPackageName()));
            targetImage3.setVisibility(View.VISIBLE);
        }

        if (!found4){
            targetCount = targetCount + 1;
            targetPic4 = (r.nextInt(10)+1);
            targetImage4.setImageResource(getResources().getIdentifier("target"+targetPic4, "drawable", getPackageName()));
            targetImage4.setVisibility(View.VISIBLE);
        }

        // Player 1 moves first, so their label blinks until switchTurn moves the blink.
        scoreLabel1.startAnimation(blinkAnimation);
    }

}
