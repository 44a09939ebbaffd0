package com.ixvezo.ledmania_lite;

// Periodically shifts the centre column down one row and feeds a new tile in at the top

class ShiftThread extends Thread {

	final GameView3 game;
	
	public ShiftThread(GameView3 game) {
		
		super();
		this.game = game;
	}
	
	@Override
	public void run() {
		
		while (game.shiftRunning) {
			
			game.playSound(0);
			
			// Copies bottom-up from row rows - 3, so nothing is overwritten before it moves. The
			// base row is never touched.
			for (int row = game.rows - 3; row >= 0; row--) {
				
				game.backgroundMatrix[(game.columns - 1) / 2][row + 1] = game.backgroundMatrix[(game.columns - 1) / 2][row];
			}
	        
			// From level 21 the top tile may be any random char, otherwise one of the two match colors
			if (game.random.nextInt(2) == 0 && MainActivity.curLevel >= 21) game.backgroundMatrix[(game.columns - 1) / 2][0] = game.random.nextInt(26) + 1;
			else game.backgroundMatrix[(game.columns - 1) / 2][0] = game.matchColor[game.random.nextInt(2)];
			
			game.matchTargetRow += 1;

			// Nine shifts from -1 reach 8.
			if (game.matchTargetRow == game.rows - 1) game.stackFull = true;
			
			if (!game.stackFull) {
				
				// Skipped once the stack is full.
				try { Thread.sleep(game.shiftDelay); } catch (InterruptedException e) {}
			}
		}
	}
}
