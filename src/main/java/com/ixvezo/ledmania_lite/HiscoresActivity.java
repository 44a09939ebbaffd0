/*
 * Shows the eight saved hiscore entries in a full-screen HiScoreView. onCreate reads slot i from
 * hiScore_level_i, hiScore_score_i and hiScore_time_i, the keys LevelEnd rewrites on a new
 * hiscore. It then sets the view's language and passes each slot to the view under the same index.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class HiscoresActivity extends Activity {
	// Variables
	private HiScoreView hiScoreView;
	private boolean english;
	private int[] levels;
	private int[] scores;
	private long[] times;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Get preferences
        SharedPreferences prefs = getSharedPreferences("LEDMania_Lite_Settings", MODE_PRIVATE);
    	english = prefs.getBoolean("languageSetting", true);
        
        // Register hiscore levels
        levels = new int[8];
        scores = new int[8];
        times = new long[8];
        
        // A slot that was never written reads as 0, so before any hiscore exists all eight entries
        // passed to the view are zeros.
        for (int i = 0; i < 8; i++) {
        	levels[i] = prefs.getInt("hiScore_level_" + i, 0);
        	scores[i] = prefs.getInt("hiScore_score_" + i, 0);
        	times[i] = prefs.getLong("hiScore_time_" + i, 0);
        }
		
        hiScoreView = new HiScoreView (this);
        hiScoreView.setLanguage(english);
        
        for (int i = 0; i < 8; i++) {
        	hiScoreView.setLevel(i, levels[i]);
        	hiScoreView.setScore(i, scores[i]);
        	hiScoreView.setTime(i, times[i]);
        }
        
		setContentView (hiScoreView);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means the table is rebuilt from preferences each time this screen is
        // opened.
        finish();
	}
}
