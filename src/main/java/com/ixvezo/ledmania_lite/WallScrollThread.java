package com.ixvezo.ledmania_lite;

/**
 * While scrollRunning is set and the cursor is held, this scrolls the wall one row per
 * stepInterval. It builds a fresh row 0 from two edges, minLevel and maxLevel.
 */
class WallScrollThread extends Thread {   
	
	final LedManiaView2 game;
	
	public WallScrollThread(LedManiaView2 game) {
		this.game = game;
	}

	@Override
	public void run() {
		while (game.scrollRunning) {
			// the inner loop also ends once scrollRunning is cleared, as at release
			while (game.scrollRunning && game.cursorPressed) {

    			int nextTop = 0; 
    			int nextBottom = 0; 
    			// shift every row one step down, the new row 0 is generated below
    			for (int iii=game.gridRows-2; iii>=0; iii--) {
    				// Rows are copied from the bottom up so each one moves before it is
    				// overwritten; the old last row is dropped.
    				game.rowFlags[iii+1] = game.rowFlags[iii];
    				for (int jjj=0; jjj<game.gridColumns; jjj++) {
    					int tmpInt = game.wallGrid[jjj][iii];
    					game.wallGrid[jjj][iii+1] = tmpInt;
    				}
    			} 
    			
    			// After an edge moves, idleCount holds it still for bonusLevel steps. Cases 0..2
    			// are drawn again until one is allowed; case 1 always is.
    			if (game.idleCount == 0) {
    				boolean gotTop = false;
    				int rand = 0;
    				while(!gotTop) {
    					rand = game.random.nextInt(3);
    					switch(rand) {
	    					case 0:
	    						if (game.minLevel-1 >= 0) {
	        						game.minLevel = game.minLevel-1;
	        						game.idleCount = game.bonusLevel;
	        						gotTop = true;
	    						}
	    						break;
	    					case 1: 
	    						gotTop = true;
	            				break;
	    					case 2: 
	    						// A move right needs max-min-2 >= spawnRate, so at least spawnRate
	    						// open columns stay between the edges afterwards.
	    						if ((game.maxLevel-game.minLevel-2) >= game.spawnRate) { 
	        						game.minLevel = game.minLevel+1;
	        						game.idleCount = game.bonusLevel;
	        						gotTop = true;
	    						}
	        					break;
    					}
    				}
    				nextTop = rand;
    			} else {
    				game.idleCount--;
    				if (game.idleCount < 0) { game.idleCount = 0; } 
    				nextTop = 1;
    			}
    			
    			if (game.tickCount == 0) {
    				boolean gotBottom = false;
    				int rand = 0;
    				while(!gotBottom) {
    					rand = game.random.nextInt(3);
    					switch(rand) {
    	        				//nextBottom = 0 (move bottom left), 1 (stay still), 2 (move bottom right)
    	    					case 0: 
    	    						if ((game.maxLevel-game.minLevel-2) >= game.spawnRate) {
    	        						game.maxLevel = game.maxLevel-1;
    	        						game.tickCount = game.bonusLevel;
    	        						gotBottom = true;
    	    						}
    	    						break;
    	    					case 1: 
    	    						gotBottom = true;
    	            				break;
    	    					case 2: 
    	    						if (game.maxLevel + 1 < game.gridColumns) {
    	        						game.maxLevel = game.maxLevel+1;
    	        						game.tickCount = game.bonusLevel;
    	        						gotBottom = true;
    	    						}
    	        					break;    					
    					}
    				}
    				nextBottom = rand;
    			} else {
    				game.tickCount--;
    				if (game.tickCount < 0) { game.tickCount = 0; } 
    				nextBottom = 1;
    			}
    			
    			// Row 0 codes: 1 outside the edges, 0 between them, and 2, 3 or 4 on an edge cell
    			// for moving left, staying or moving right.
    			for (int iii=0; iii<game.gridColumns; iii++) { 
    				if (iii < game.minLevel || iii > game.maxLevel) {
    					game.wallGrid[iii][0] = 1;
    				}
    				if (iii == game.minLevel) {
    					switch (nextTop) { 
    						//nextTop = 0 (move top left), 1 (stay still), 2 (move top right)
    						case 0:
    							game.wallGrid[iii][0] = 2;
    							break;
    						case 1: 
    							game.wallGrid[iii][0] = 3;
    							break;
    						case 2:
    							game.wallGrid[iii][0] = 4;
    							break;
    					}
    				}
    				if (iii > game.minLevel && iii < game.maxLevel) {
    					game.wallGrid[iii][0] = 0;
    				}
    				if (iii == game.maxLevel) {
    					switch (nextBottom) { 
							//nextBottom = 0 (move bottom left), 1 (stay still), 2 (move bottom right)
							case 0:
								game.wallGrid[iii][0] = 2;
								break;
							case 1: 
								game.wallGrid[iii][0] = 3;
								break;
							case 2:
								game.wallGrid[iii][0] = 4;
								break;
    					}
    				}
    			}    			
    			
    			// place random blocks only if the two previous rows had none
    			game.rowFlags[0] = false;
    			if (!game.rowFlags[1] && !game.rowFlags[2]) {
		    		for (int iii=0; iii<game.speedLevel; iii++) {
		    			int nextSpot = game.random.nextInt(2);
		    			if (nextSpot > 0) {
		    				// This picks an open column from minLevel+1 to maxLevel-1. For
		    				// example, edges 2 and 8 give nextInt(5)+3, which yields columns 3..7.
		    				// nextInt needs a positive bound, so the edges must be at least two
		    				// apart.
		    				int nextBlock = game.random.nextInt(game.maxLevel-game.minLevel-1)+(game.minLevel+1);
		    				game.wallGrid[nextBlock][0] = 5;
		    				game.rowFlags[0] = true;
		    			}
		    		}
    			}
    			
    			if (game.timeLeft > 5000) { 
    				game.playSound(0);
    			} else {
    				game.playSound(5);
    			}
    			
    			try {
    				Thread.sleep(game.stepInterval);
    			} catch (InterruptedException e2) { 
    			}
    		 
             }
		}

	}
}
