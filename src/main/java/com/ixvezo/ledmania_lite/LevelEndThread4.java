/*
 * Watches the shared view while levelEndRunning is set, and once gameOver is seen it sends the
 * LevelEnd screen the level's result. It then moves MainActivity's static level and score forward
 * or resets them, depending on levelCleared. After a 2 s pause it starts the activity and clears
 * levelEndRunning, which ends the loop.
 */
package com.ixvezo.ledmania_lite;

import android.content.Intent;

class LevelEndThread4 extends Thread {   
	
	final LedManiaView2 game;
	
	public LevelEndThread4(LedManiaView2 game) {
		this.game = game;
	}

	@Override
	public void run() {
		while (game.levelEndRunning) {
	
			if (game.gameOver) {
				Intent intent = new Intent(); 
	            intent.setClass(game.context, LevelEnd.class);
	            
	            // These extras are read before the update below, so LevelEnd gets the old values;
	            // e.g. clearing level 3 sends curLevel 3, while MainActivity.curLevel becomes 4.
	            intent.putExtra("curLevel", MainActivity.curLevel);
	            intent.putExtra("curScore", MainActivity.curScore);
	            if (game.levelCleared) {
	            	MainActivity.curLevel = MainActivity.curLevel + 1;
	            	MainActivity.curScore = MainActivity.curScore + game.score;
	            } else {
	            	MainActivity.curLevel = 1;
	            	MainActivity.curScore = 0;
	            }
	            intent.putExtra("levelWin", game.levelCleared);
	            // outcome is only put when time ran out; on other endings the extra is absent.
	            if (game.timeExpired) {
	            	intent.putExtra("outcome", "TimesUp");
	            }
	            intent.putExtra("levelScore", game.score);
	            
        		try {
    				// There is a 2 s wait before LevelEnd is shown; clearing levelEndRunning
    				// afterwards makes this launch happen once.
    				sleep(2000);
    			} catch (InterruptedException e2) { 
    			}
        		
	            game.context.startActivity(intent);
	            game.levelEndRunning = false;			
			}
		}
	}
}
