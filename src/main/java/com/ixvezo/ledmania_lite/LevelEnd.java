/*
 * Result screen shown after a level. It reads the outcome from the launching intent, clears
 * LockedLevel and builds a ScoreView. When the level was lost with a non-zero total, the total is
 * ranked into the eight stored hiscore slots, which are saved only if the total made the list, and
 * the view is told whether that happened. On pause it saves MainActivity's static level and score
 * and finishes.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

public class LevelEnd extends Activity {
	// Variables
	private boolean english;
	private boolean soundEnabled;
	private boolean levelWin;
	private int curLevel;
	private int curScore;
	private int levelScore;
	private ScoreView scoreView;
	private Context context;

	private boolean newHiscore;
	private ArrayList<Integer> hiScoreLevels;
	private ArrayList<Integer> hiScoreScores;
	private ArrayList<Long> hiScoreTimes;
	
	private int totalScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Reset LockedLevel
        SharedPreferences prefs = getSharedPreferences("LEDMania_Lite_Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
    	// Clearing LockedLevel makes LevelChooser pick a new random level next time instead of
    	// reusing this one.
    	editor.putInt("LockedLevel", 0);
    	editor.commit();

    	// Get preferences
    	soundEnabled = prefs.getBoolean("soundSetting", true);
    	english = prefs.getBoolean("languageSetting", true);

        Intent intent = getIntent(); 
		levelWin = intent.getBooleanExtra("levelWin", false);
		curLevel = intent.getIntExtra("curLevel", 1);
		curScore = intent.getIntExtra("curScore", 0);
		levelScore = intent.getIntExtra("levelScore", 0);
		
		// Create instances of ScoreView
		scoreView = new ScoreView (this, curLevel, curScore, levelWin, levelScore);
		scoreView.setSoundEnabled (soundEnabled);
		scoreView.setLanguage(english);
		
		// Register hiscore value
		newHiscore = false;
		// The total is the score so far plus this level's score; for example, curScore 1200 and
		// levelScore 300 give 1500.
		totalScore = curScore + levelScore;
		
		// Only a lost level with a non-zero total is ranked; a win never changes the table.
		if (!levelWin && totalScore != 0) {
			hiScoreLevels = new ArrayList<>();
			hiScoreScores = new ArrayList<>();
			hiScoreTimes = new ArrayList<>();

			for (int i = 0; i < 8; i++) {
				hiScoreLevels.add(i, prefs.getInt("hiScore_level_" + i, 0));
				hiScoreScores.add(i, prefs.getInt("hiScore_score_" + i, 0));
				hiScoreTimes.add(i, prefs.getLong("hiScore_time_" + i, 0));
			}
			
			// The walk starts at the top slot and inserts before the first entry that is not
			// greater than the total, so a tie places the new entry above the old one. For
			// example, scores 500, 300, 0… with a total of 300 insert at slot 1, giving 500, 300
			// (new), 300, 0….
			for (int i = 0; i < hiScoreLevels.size(); i++) {
				int score = hiScoreScores.get(i);
				
				if (totalScore < score) {
					continue;
				}
				
				// Inserting shifts the later entries down and makes each list nine long. The ninth
				// entry falls off, because only slots 0–7 are written back.
				hiScoreLevels.add(i, curLevel);
				hiScoreScores.add(i, totalScore);
				hiScoreTimes.add(i, System.currentTimeMillis());
				newHiscore = true;
				break;
			}
			
			// If the total is below all eight stored scores, nothing is inserted and nothing is
			// written.
			if (newHiscore) {
				for (int i = 0; i < 8; i++) {
					editor.putInt("hiScore_level_" + i, hiScoreLevels.get(i));
					editor.putInt("hiScore_score_" + i, hiScoreScores.get(i));
					editor.putLong("hiScore_time_" + i, hiScoreTimes.get(i));
				}
				editor.commit();
			}
		}
		
		scoreView.setNewHiscore(newHiscore);
		setContentView(scoreView);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        SharedPreferences prefs = getSharedPreferences("LEDMania_Lite_Settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        // This saves MainActivity's statics, not the values that came in this screen's intent.
        editor.putInt("curLevel", MainActivity.curLevel);
        editor.putInt("curScore", MainActivity.curScore);
        editor.commit();
        finish();
	}
}
