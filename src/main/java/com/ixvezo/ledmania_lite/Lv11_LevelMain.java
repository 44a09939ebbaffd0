/*
 * Runs the LedManiaView game screen full-screen with the stored sound and language settings.
 * onCreate marks the difficulty tier reached by setting level_11_diff_N to true, where N depends
 * on MainActivity's static curLevel. On back or pause it saves MainActivity's curLevel and
 * curScore, shuts the view down and finishes, so the screen is never resumed.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Lv11_LevelMain extends Activity {
	// Variables
	private boolean english;
	private boolean soundEnabled;
	private LedManiaView gameView;
	private SharedPreferences prefs;
	
	@Override
    public void onBackPressed() {
        // The base call finishes the activity; saving and shutting down the view follow it.
        super.onBackPressed();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("curLevel", MainActivity.curLevel);
        editor.putInt("curScore", MainActivity.curScore);
        editor.commit();
        gameView.shutdown();
        finish();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Get preferences
        prefs = getSharedPreferences("LEDMania_Lite_Settings", MODE_PRIVATE);
        
        SharedPreferences.Editor editor = prefs.edit();
        
        // Mark this level as played at the current difficulty tier
        if (MainActivity.curLevel < 11) {
        	editor.putBoolean("level_11_diff_0", true);
        }
        if (MainActivity.curLevel >= 11 && MainActivity.curLevel < 21) {
        	editor.putBoolean("level_11_diff_1", true);
        }
        if (MainActivity.curLevel >= 21 && MainActivity.curLevel < 31) {
        	editor.putBoolean("level_11_diff_2", true);
        }
        if (MainActivity.curLevel >= 31 && MainActivity.curLevel < 41) {
        	editor.putBoolean("level_11_diff_3", true);
        }
        if (MainActivity.curLevel >= 41) {
        	editor.putBoolean("level_11_diff_4", true);
        }
        // A flag is only ever set to true here, so the record of tiers played only grows.
        editor.commit();
        
        
        soundEnabled = prefs.getBoolean("soundSetting", true);
    	english = prefs.getBoolean("languageSetting", true);
        
		// The view is built after the flag is committed and is configured with sound and language
		// only.
		gameView = new LedManiaView (this);
		gameView.setSoundEnabled (soundEnabled);
        gameView.setLanguage (english);
		setContentView (gameView);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("curLevel", MainActivity.curLevel);
        editor.putInt("curScore", MainActivity.curScore);
        editor.commit();
        // This level's view is stopped with shutdown() rather than release(), on both exit paths.
        gameView.shutdown();
        finish();
	}
}
