/*
 * Runs the LedGameView game screen full-screen with the stored sound and language settings. Unlike
 * the other level screens, it records no difficulty-tier flag. Back or pause saves MainActivity's
 * curLevel and curScore, stops the game and finishes.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Lv22_LevelMain extends Activity {
	// Variables
	private boolean english;
	private boolean soundEnabled;
	private LedGameView gameView;
	private SharedPreferences prefs;
	
	@Override
    public void onBackPressed() {
        // The base call finishes the activity; progress is still saved and the game stopped
        // afterwards.
        super.onBackPressed();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("curLevel", MainActivity.curLevel);
        editor.putInt("curScore", MainActivity.curScore);
        editor.commit();
        gameView.stopGame();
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
        soundEnabled = prefs.getBoolean("soundSetting", true);
    	english = prefs.getBoolean("languageSetting", true);
        
		// The view is created right after the settings are read; no progress keys are written on
		// create.
		gameView = new LedGameView (this);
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
        // This view is ended with stopGame() on both exit paths.
        gameView.stopGame();
        finish();
	}
}
