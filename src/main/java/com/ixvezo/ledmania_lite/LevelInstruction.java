/*
 * Displays the instruction image for one level, chosen by the LevelId extra and the stored
 * language, together with a styled back hint, on the levelinstructionview layout. Ids 1 to 5 map
 * to the lv01, lv03, lv05, lv11 and lv22 images in that order. On pause it saves MainActivity's
 * static level and score and finishes.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class LevelInstruction extends Activity {
	// Variables
	private boolean english;
	private Context context;
	private TextView backText;
	private Typeface typeface;
	private ImageView instructionImage;
	private int levelId;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();

		// Get window
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Get preferences
		SharedPreferences prefs = getSharedPreferences("LEDMania_Lite_Settings", MODE_PRIVATE);
		english = prefs.getBoolean("languageSetting", true);

		// Get Level ID
		levelId = getIntent().getIntExtra("LevelId", 0);

		// Make Views
		setContentView(R.layout.levelinstructionview);
		instructionImage = findViewById(R.id.instructionImg);

		// English uses the plain images; otherwise the _chi images are used with the same id
		// mapping.
		if (english) {
			switch (levelId) {
			case 1:
				instructionImage.setImageResource(R.drawable.lv01_instruction);
				break;

			case 2:
				instructionImage.setImageResource(R.drawable.lv03_instruction);
				break;

			case 3:
				instructionImage.setImageResource(R.drawable.lv05_instruction);
				break;

			case 4:
				instructionImage.setImageResource(R.drawable.lv11_instruction);
				break;

			case 5:
				instructionImage.setImageResource(R.drawable.lv22_instruction);
				break;
			}
		} else {
			switch (levelId) {
			case 1:
				instructionImage.setImageResource(R.drawable.lv01_instruction_chi);
				break;

			case 2:
				instructionImage.setImageResource(R.drawable.lv03_instruction_chi);
				break;

			case 3:
				instructionImage.setImageResource(R.drawable.lv05_instruction_chi);
				break;

			case 4:
				instructionImage.setImageResource(R.drawable.lv11_instruction_chi);
				break;

			case 5:
				instructionImage.setImageResource(R.drawable.lv22_instruction_chi);
				break;
			}
		}

		// createFromAsset fails if fonts/typeface.ttf is not present in the assets.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/typeface.ttf");
		backText = findViewById(R.id.backtextview);
		backText.setTypeface(typeface);
		// The size is in scaled pixels, the default unit of setTextSize(float).
		backText.setTextSize(20);
		backText.setTextColor(Color.CYAN);

		if (english) {
			backText.setText("Press BACK to go back");
		} else {
			// This hint is used when the language setting is not English.
			backText.setText("按 BACK 返回");
		}

		instructionImage.invalidate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences prefs = getSharedPreferences("LEDMania_Lite_Settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("curLevel", MainActivity.curLevel);
		editor.putInt("curScore", MainActivity.curScore);
		editor.commit();
		// Because the screen finishes on pause, coming back needs a new launch that carries the
		// LevelId extra.
		finish();
	}
}
