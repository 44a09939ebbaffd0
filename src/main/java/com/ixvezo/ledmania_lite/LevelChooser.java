package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;

/**
 * Picks the level to play, then hands straight over to LevelPreface without showing anything
 * itself.
 */
public class LevelChooser extends Activity {
	// Variables
	private int level;
	private int lockedLevel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Setting the level
		level = 0;
		
		// Check in the SharedPreferences if there is a locked level
		Random generator = new Random();
		
		SharedPreferences prefs = getSharedPreferences("LEDMania_Lite_Settings", MODE_PRIVATE);
		lockedLevel = prefs.getInt("LockedLevel", 0);
		
		// A LockedLevel of 0 means none is locked, so a random level from 1 to 5 is chosen.
		if (lockedLevel != 0) {
			level = lockedLevel;
		}
		else {
			level = generator.nextInt(5) + 1;
		}
		
		// Saving the choice lets LevelPreface read it, and keeps the same level until LevelEnd
		// resets LockedLevel to 0.
		SharedPreferences.Editor editor = prefs.edit();
    	editor.putInt("LockedLevel", level);
    	editor.commit();

		// Open the preface screen for that level
		Intent intent = new Intent();
		intent.setClass(this, LevelPreface.class);
		startActivity(intent);
		finish();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        finish();
	}
}
