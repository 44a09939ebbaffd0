/*
 * Settings screen. An OptionsView is seeded with the stored sound and language flags. On pause,
 * whatever the view then reports is written back under soundSetting and languageSetting, and the
 * activity finishes. Other screens read these keys in onCreate or onResume, so a change applies
 * the next time they start or resume.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class OptionActivity extends Activity {
	// Variables
	private OptionsView optionsView;
	private boolean soundEnabled;
	private boolean english;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Get preferences
        SharedPreferences prefs = getSharedPreferences("LEDMania_Lite_Settings", MODE_PRIVATE);
        soundEnabled = prefs.getBoolean("soundSetting", true);
    	english = prefs.getBoolean("languageSetting", true);
        
        optionsView = new OptionsView(this);
        optionsView.setSoundEnabled(soundEnabled);
        optionsView.setLanguage(english);
        
        setContentView(optionsView);
 	}

	@Override
    protected void onPause() {
        super.onPause();
        SharedPreferences prefs = getSharedPreferences("LEDMania_Lite_Settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// The values are read back from the view, so the choices made on screen are what get
		// saved.
		soundEnabled = optionsView.getSoundEnabled();
		english = optionsView.getLanguage();
		
		editor.putBoolean("soundSetting", soundEnabled);
		editor.putBoolean("languageSetting", english);
		editor.commit();
		
		// Finishing on pause means the next visit rebuilds the view from the saved preferences.
		finish();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		soundEnabled = savedInstanceState.getBoolean("soundSetting", true);
		english = savedInstanceState.getBoolean("languageSetting", true);
	}
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		// The state bundle uses the same key names and the same true defaults as the preferences.
		savedInstanceState.putBoolean("soundSetting", soundEnabled);
		savedInstanceState.putBoolean("languageSetting", english);
	}
	
}
