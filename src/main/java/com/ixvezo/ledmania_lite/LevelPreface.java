/*
 * Hosts the GameView for the level that LevelChooser stored in LockedLevel, set up with the stored
 * sound and language settings. On pause it saves MainActivity's level and score and shuts the view
 * down. The activity stays alive only when the view reports an opened instruction and a countdown
 * of at least 2, and in that case onRestart resets the view.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class LevelPreface extends Activity {
	// Variables
	private boolean english;
	private boolean soundEnabled;
	private GameView gameView;
	private int lockedLevel;
	private SharedPreferences prefs;
    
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
    	// LevelChooser commits LockedLevel before starting this screen, so the default of 1
    	// applies only if the key is missing.
    	lockedLevel = prefs.getInt("LockedLevel", 1);

		gameView = new GameView(this);
		gameView.setSoundEnabled (soundEnabled);
    	gameView.setLanguage (english);
    	gameView.setLevelId(lockedLevel);
    	
		setContentView (gameView);		
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("curLevel", MainActivity.curLevel);
        editor.putInt("curScore", MainActivity.curScore);
        editor.commit();
        
        gameView.shutdown();
        
        // The activity finishes unless both conditions hold. For example, a countdown of 1
        // finishes the activity even if the instruction was opened.
        if (gameView.getCountdown() < 2 || !gameView.isInstructionOpened()){
        	finish();
        }
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// The view was shut down in onPause, so it must be reset before play continues.
		gameView.reset();
	}
}
