package com.ixvezo.ledmania_lite;

import android.content.Intent;

//Change activities upon game win/lose
class LevelEndThread extends Thread {
    final LedManiaView game;
    
    public LevelEndThread(LedManiaView gamePanel) {
        game = gamePanel;       
    }
    
    /**
     * Polls inputLocked without sleeping; once it is set, this runs once and clears levelEndRunning
     */
    public void run() {
        while(game.levelEndRunning) {    	
            if (game.inputLocked)
			{
				Intent i = new Intent();
				i.setClass(game.context, LevelEnd.class);
								
				// Taken before level and score change, so these are the values from before this
				// round
				i.putExtra("curLevel", MainActivity.curLevel);					
				i.putExtra("curScore", MainActivity.curScore);	
												
				if (game.gameWon)  //Level complete - Increment level
				{
					MainActivity.curLevel++;
					MainActivity.curScore += game.score;
				}
				else  //You lose - Reset level
				{
					MainActivity.curLevel = 1;
					MainActivity.curScore = 0;
				}
								
				i.putExtra("levelWin", game.gameWon);
				i.putExtra("levelScore", game.score);		
								
				try{
					// Waits 2 s before switching activities
					sleep(2000);} catch (InterruptedException e) {}
				game.context.startActivity(i);					
								
				game.levelEndRunning = false;
			}
        } 
    } //Run
}
