/*
 * Title screen that loads sound, language and progress from the LEDMania_Lite_Settings preferences
 * into a TitleView. curLevel and curScore are public statics that the level and result screens
 * write back to preferences when they pause. onPause saves them and stops the view's rendering.
 * onResume rereads all four values, because OptionActivity and the other screens write these keys,
 * and then resets the view.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends Activity {
	// Variables
	private boolean english;
	private boolean soundEnabled;
	private TitleView titleView;
	/**
	 * These statics are shared with the other activities. They default to 1 and 0 when nothing is
	 * stored.
	 */
	public static int curLevel;
	public static int curScore;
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
		curLevel = prefs.getInt("curLevel", 1);
		curScore = prefs.getInt("curScore", 0);

		// Create TitleView
		titleView = new TitleView(this);
		titleView.setSoundEnabled(soundEnabled);
		titleView.setLanguage(english);
		setContentView(titleView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("curLevel", curLevel);
        editor.putInt("curScore", curScore);
        editor.commit();
		// Rendering stops here and is restarted by reset() in onResume.
		titleView.stopRendering();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recover preferences
		SharedPreferences prefs = getSharedPreferences(
				"LEDMania_Lite_Settings", MODE_PRIVATE);
		soundEnabled = prefs.getBoolean("soundSetting", true);
		english = prefs.getBoolean("languageSetting", true);
		// Progress is reloaded because screens opened from here save the statics to preferences on
		// pause.
		curLevel = prefs.getInt("curLevel", 1);
		curScore = prefs.getInt("curScore", 0);

		// Apply preferences
		titleView.setSoundEnabled(soundEnabled);
		titleView.setLanguage(english);
		// reset() runs after the settings are applied, so the view restarts with the current sound
		// and language.
		titleView.reset();
	}
}
