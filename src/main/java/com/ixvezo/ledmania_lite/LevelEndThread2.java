/*
 * Waits in a loop while game.levelEndPending is set until game.levelOver becomes true. It then
 * builds an Intent for LevelEnd, updates the static level and score in MainActivity, pauses two
 * seconds and starts that activity. Clearing levelEndPending afterwards ends the loop, so each run
 * starts the activity at most once.
 */
package com.ixvezo.ledmania_lite;

import android.content.Intent;

class LevelEndThread2 extends Thread{
	final LedGameView game;
	
	public LevelEndThread2(LedGameView p){
		game=p;
	}
	
	@Override
	public void run() {
		while(game.levelEndPending) {
			if(game.levelOver) {
				Intent intent=new Intent();
				intent.setClass(game.context, LevelEnd.class);
				intent.putExtra("curLevelID", 22);
				// These extras carry the level and score from before this level's result, because
				// MainActivity is only updated after they are put.
				intent.putExtra("curLevel", MainActivity.curLevel);
				intent.putExtra("curScore", MainActivity.curScore);
				
				//retrieve level's score and whether player won
				if(game.levelWon) {
					//use MainActivity as a level/score passer
					MainActivity.curLevel++;
					MainActivity.curScore=MainActivity.curScore+game.levelScore;
				}
				else {
					MainActivity.curLevel=1;
					MainActivity.curScore=0;
				}
				intent.putExtra("levelWin", game.levelWon);
				intent.putExtra("levelScore", game.levelScore);
				
				//pause before changing display for the player
				try {
					sleep(2000);
				}
				catch (InterruptedException ie) {
					
				}
				
				game.context.startActivity(intent);
				game.levelEndPending=false;
			}
		}		
	}
}
