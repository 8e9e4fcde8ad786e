/*
 * Shows a grid of level buttons for one level band and sends the player into the chosen level.
 * onCreate reads the game type from tblmaster, uses it to pick a tblpasslevel table, and takes the
 * highest stored level there as the unlock limit. The LevelType extra then fixes the band's first
 * and last level and its title letter. Each level becomes a RadioButton whose id is its level
 * number and whose tag is that number when unlocked or empty when locked. onClick reads the tag to
 * choose between the home page, staying put, or MainActivity.
 */
package talsalio.hideandseekgame;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SubLevelActivity extends AppCompatActivity implements View.OnClickListener {
    RadioGroup levelGroup;
    SQLiteDatabase database;
    int minLevel;
    int maxLevel;
    TextView titleText;
    private AdView adView;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Highest level found in the chosen pass table; buttons for levels at or below it are
     * unlocked.
     */
    private int maxUnlockedLevel=0;
    /**
     * Suffix of the pass-level table name; stays 1 unless tblmaster has a row.
     */
    int gameType=1;

    @Override
    public void onClick(View v) {
        try {

            // Every click first tries the interstitial: it is shown if ready, otherwise a new load
            // starts so a later click can show it.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();

            } else {
                interstitialAd.loadAd(adRequest);
            }


            // Level buttons use their level number as id, so this lookup returns the clicked
            // button itself, and its tag picks the route.
            Button btn = (Button) this.findViewById(v.getId());
            // Perform action on click
           if (btn.getTag().toString().equals("HOME")) {
                startActivity(new Intent(this, HomePage.class));

            } else if (btn.getTag().toString() == "") {

                // Locked levels carry an empty tag; returning here skips finish(), so the grid
                // stays on screen.
                return;
            } else {
                Intent intent = new Intent(SubLevelActivity.this, MainActivity.class);
                // The tag holds the level number, e.g. "17", which MainActivity receives as
                // LevelName.
                intent.putExtra("LevelName", "" + btn.getTag().toString());
                startActivity(intent);

            }


            // Leaving for home or a level closes this screen, so it does not stay on the back
            // stack.
            finish();
        } catch (Exception ex) {

            Log.wtf("GetMainScore", ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_level);
        String levelType;
        String type = "D";
        titleText = (TextView) findViewById(R.id.txtMainlevelname);
        Button btnbackhome = (Button) findViewById(R.id.btnsubbackhome);
        btnbackhome.setOnClickListener(this);

        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.addapp_id_interstitial));
        interstitialAd.loadAd(adRequest);


        //Read Database
        database = openOrCreateDatabase("dbHideSeek", Context.MODE_PRIVATE, null);

        // GameType in the first tblmaster row selects the pass table, e.g. 2 reads tblpasslevel2.
        Cursor c5 = database.rawQuery("SELECT GameType From tblmaster", null);
        if (c5.moveToFirst()) {
            gameType = Integer.parseInt(c5.getString(0));
        }

        Cursor c2 = database.rawQuery("SELECT max(level) as level FROM tblpasslevel" + gameType, null);

        // With 17 stored and band 16–30, levels 16 and 17 open and 18–30 stay locked.
        if (c2.moveToFirst()) {
            maxUnlockedLevel = Integer.parseInt(c2.getString(0));
        }
        c5.close();
        c2.close();
        // Only gameType and maxUnlockedLevel are needed later, so the cursors and database are
        // released before the views are built.
        database.close();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // LevelType runs from "1" to "11"; each value maps to a fixed inclusive range of level
        // numbers and a title letter.
        levelType = extras.getString("LevelType");
        if (levelType.equals("1")) {
            minLevel = 1;
            maxLevel = 15;
            type = "H";

        } else if (levelType.equals("2")) {
            minLevel = 16;
            maxLevel = 30;
            type = "I";
        } else if (levelType.equals("3")) {
            minLevel = 31;
            maxLevel = 50;
        } else if (levelType.equals("4")) {
            minLevel = 51;
            maxLevel = 70;
            type = "E";
        } else if (levelType.equals("5")) {
            minLevel = 71;
            maxLevel = 95;
            type = "A";
        } else if (levelType.equals("6")) {
            minLevel = 96;
            maxLevel = 115;
            type = "N";
        } else if (levelType.equals("7")) {
            minLevel = 116;
            maxLevel = 135;

        } else if (levelType.equals("8")) {
            minLevel = 136;
            maxLevel = 160;
            type = "S";
        } else if (levelType.equals("9")) {
            minLevel = 161;
            maxLevel = 185;
            type = "E";
        } else if (levelType.equals("10")) {
            minLevel = 186;
            maxLevel = 235;
            type = "E";
        } else if (levelType.equals("11")) {
            minLevel = 236;
            maxLevel = 350;
            type = "K";
        } else {
            // An unknown type leaves minLevel and maxLevel at 0, so vLoopNo is 1, rowmax is 0 and
            // no buttons are built.
            type = "";
        }


        titleText.setText("Level - " + type);


        levelGroup = (RadioGroup) findViewById(R.id.radiolevel_group);
        // vLevel starts one below the band and is incremented before use, so the first button gets
        // minLevel.
        int vLevel=minLevel-1;
        int vLoopNo= (maxLevel-minLevel) + 1;
        // Buttons go five per row: band 1 has 15 levels and 3 rows, band 11 has 115 levels and 23
        // rows.
        int rowmax = vLoopNo/5;

        for (int i = 1; i <= rowmax; i++) {
            RadioGroup rgp = new RadioGroup(this); //create the RadioGroup

            rgp.setOrientation(RadioGroup.HORIZONTAL);

            for (int j = 1; j <= 5; j++) {

                vLevel++;
                RadioButton btn = new RadioButton(this);
                // The level number doubles as the view id, which onClick uses to find the button
                // again.
                btn.setId(vLevel);
                btn.setTextColor(Color.WHITE);
                btn.setTypeface(null, Typeface.BOLD);
                btn.setTextSize(25);
                btn.setGravity(Gravity.CENTER);
                // With the radio circle removed, only the background drawable shows whether a
                // level is locked.
                btn.setButtonDrawable(null);
                btn.setOnClickListener(this);
                if (vLevel <= maxUnlockedLevel) {

                    btn.setText(""+Integer.toString(vLevel));
                    btn.setTag(""+Integer.toString(vLevel));
                    btn.setBackgroundResource(R.drawable.levelunlock);
                } else {
                    btn.setText("");
                    btn.setTag("");
                    btn.setBackgroundResource(R.drawable.levellock);
                }

                //Add button to the radio group
                rgp.addView(btn);

            }

            levelGroup.addView(rgp);//you add the whole RadioGroup to the layout

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Define your specific behavior in these cases
        switch (keyCode){

            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, MainLevelActivity.class));
                finish();
                break;

        }

        // Returning false for every key, back included, passes the event on after the level menu
        // has been started.
        return false;
    }
}
