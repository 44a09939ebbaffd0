package com.ixvezo.ledmania_lite;

import android.content.Intent;

/**
 * Launches LevelEnd activity
 */
class LevelEndThread3 extends Thread {

	/* "this" object */
	final GameView2 game; 
		
	// Constructor: Save "this" object
	public LevelEndThread3 (GameView2 game)
	{
		this.game = game;
	}

	//Process loop	
	@Override
	public void run()
	{
		// Polls without sleeping until a level ends, then launches once and stops.
		while(game.levelEndRunning) {
			if (game.inputLocked) {			
					
				Intent intent = new Intent();
	
				
				intent.setClass(game.context, LevelEnd.class);
				// These extras carry the level and score from before the update below.
				intent.putExtra("curLevel", MainActivity.curLevel);
				intent.putExtra("curScore", MainActivity.curScore);
				
				
				if (game.levelComplete) {

					MainActivity.curLevel++;
					MainActivity.curScore+=game.roundScore;
					
				} else {

					MainActivity.curLevel=1;
					MainActivity.curScore=0;					
					
				}
				
				intent.putExtra("levelWin", game.levelComplete);				

				// If both checks hold, the later putExtra replaces "TimesUp" with "Exceeded".
				if ( game.gameOver )
					intent.putExtra("outcome", "TimesUp");
				
				//Progress went beyond the target score
				if (game.progress>game.targetScore)
					intent.putExtra("outcome", "Exceeded");

				intent.putExtra("levelScore", game.roundScore);

				//Short pause before leaving the level
				try {
					sleep(2000);
				} catch (InterruptedException e) {}				
				
				//Launch Activity
				game.context.startActivity(intent);
				
				
				//Kill thread
				game.levelEndRunning=false;				
				
				
			}
		}
	}
	
	
}
