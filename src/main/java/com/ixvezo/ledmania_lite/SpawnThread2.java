package com.ixvezo.ledmania_lite;

/**
 * Places new LEDs on random free cells of the board
 */
class SpawnThread2 extends Thread {

	/* "this" object */
	final GameView2 game; 

	
	public SpawnThread2 (GameView2 game)
	{
		this.game = game;
	}

	
	//Process loop
	@Override
	public void run ()
	{
		while (game.spawnRunning) {
			
			//Update the game, if choices have occurred
			if (game.groupsCleared!=0) {
			
				boolean ledNull = false;
				
				//Keep searching through the board, until you find a blank slot
				while(!ledNull) {
					
					//Randomly find an x,y coordinate
					int cellx = game.random.nextInt(game.columns);
					int celly = game.random.nextInt(game.rows);
					
					// A cell counts as free only when both ledLit and ledHitType are zero.
					if (game.ledLit[cellx][celly]==0 && game.ledHitType[cellx][celly]==0) {
						//Entry Found								
						
						//Turn it on either as a normal or bonus
						game.ledHitType[cellx][celly] = game.comboMultiplier;
						
						ledNull = true;
						
						// Resetting means only the first LED placed after a combo carries its
						// type, and later ones get 0.
						game.comboMultiplier = 0;						
						game.groupsCleared--;
						
					}
				}
			}	
		}
	}
	
	
}
