package com.ixvezo.ledmania_lite;

/**
 * While scrollRunning is set and the cursor is held, this scrolls the wall one row per
 * stepInterval. It builds a fresh row 0 from two edges, leftEdge and rightEdge.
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

    			int leftMove = 0; 
    			int rightMove = 0; 
    			// shift every row one step down, the new row 0 is generated below
    			for (int row=game.gridRows-2; row>=0; row--) {
    				// Rows are copied from the bottom up so each one moves before it is
    				// overwritten; the old last row is dropped.
    				game.blockRows[row+1] = game.blockRows[row];
    				for (int col=0; col<game.gridColumns; col++) {
    					game.wallGrid[col][row+1] = game.wallGrid[col][row];
    				}
    			} 
    			
    			// After an edge moves, leftHold or rightHold holds it still for holdSteps steps.
    			// Cases 0..2 are drawn again until one is allowed; case 1 always is.
    			if (game.leftHold == 0) {
    				boolean gotLeft = false;
    				int rand = 0;
    				while(!gotLeft) {
    					rand = game.random.nextInt(3);
    					switch(rand) {
	    					case 0:
	    						if (game.leftEdge-1 >= 0) {
	        						game.leftEdge = game.leftEdge-1;
	        						game.leftHold = game.holdSteps;
	        						gotLeft = true;
	    						}
	    						break;
	    					case 1: 
	    						gotLeft = true;
	            				break;
	    					case 2: 
	    						// A move right needs rightEdge-leftEdge-2 >= minGap, so at least
	    						// minGap open columns stay between the edges afterwards.
	    						if ((game.rightEdge-game.leftEdge-2) >= game.minGap) { 
	        						game.leftEdge = game.leftEdge+1;
	        						game.leftHold = game.holdSteps;
	        						gotLeft = true;
	    						}
	        					break;
    					}
    				}
    				leftMove = rand;
    			} else {
    				game.leftHold--;
    				if (game.leftHold < 0) { game.leftHold = 0; } 
    				leftMove = 1;
    			}
    			
    			if (game.rightHold == 0) {
    				boolean gotRight = false;
    				int rand = 0;
    				while(!gotRight) {
    					rand = game.random.nextInt(3);
    					switch(rand) {
    	        				//rightMove = 0 (edge moves left), 1 (stay still), 2 (edge moves right)
    	    					case 0: 
    	    						if ((game.rightEdge-game.leftEdge-2) >= game.minGap) {
    	        						game.rightEdge = game.rightEdge-1;
    	        						game.rightHold = game.holdSteps;
    	        						gotRight = true;
    	    						}
    	    						break;
    	    					case 1: 
    	    						gotRight = true;
    	            				break;
    	    					case 2: 
    	    						if (game.rightEdge + 1 < game.gridColumns) {
    	        						game.rightEdge = game.rightEdge+1;
    	        						game.rightHold = game.holdSteps;
    	        						gotRight = true;
    	    						}
    	        					break;    					
    					}
    				}
    				rightMove = rand;
    			} else {
    				game.rightHold--;
    				if (game.rightHold < 0) { game.rightHold = 0; } 
    				rightMove = 1;
    			}
    			
    			// Row 0 codes: 1 outside the edges, 0 between them, and 2, 3 or 4 on an edge cell
    			// for moving left, staying or moving right.
    			for (int col=0; col<game.gridColumns; col++) { 
    				if (col < game.leftEdge || col > game.rightEdge) {
    					game.wallGrid[col][0] = 1;
    				}
    				if (col == game.leftEdge) {
    					switch (leftMove) { 
    						//leftMove = 0 (edge moves left), 1 (stay still), 2 (edge moves right)
    						case 0:
    							game.wallGrid[col][0] = 2;
    							break;
    						case 1: 
    							game.wallGrid[col][0] = 3;
    							break;
    						case 2:
    							game.wallGrid[col][0] = 4;
    							break;
    					}
    				}
    				if (col > game.leftEdge && col < game.rightEdge) {
    					game.wallGrid[col][0] = 0;
    				}
    				if (col == game.rightEdge) {
    					switch (rightMove) { 
							//rightMove = 0 (edge moves left), 1 (stay still), 2 (edge moves right)
							case 0:
								game.wallGrid[col][0] = 2;
								break;
							case 1: 
								game.wallGrid[col][0] = 3;
								break;
							case 2:
								game.wallGrid[col][0] = 4;
								break;
    					}
    				}
    			}    			
    			
    			// place random blocks only if the two previous rows had none
    			game.blockRows[0] = false;
    			if (!game.blockRows[1] && !game.blockRows[2]) {
		    		for (int i=0; i<game.blockTries; i++) {
		    			int nextSpot = game.random.nextInt(2);
		    			if (nextSpot > 0) {
		    				// This picks an open column from leftEdge+1 to rightEdge-1. For
		    				// example, edges 2 and 8 give nextInt(5)+3, which yields columns 3..7.
		    				// nextInt needs a positive bound, so the edges must be at least two
		    				// apart.
		    				int nextBlock = game.random.nextInt(game.rightEdge-game.leftEdge-1)+(game.leftEdge+1);
		    				game.wallGrid[nextBlock][0] = 5;
		    				game.blockRows[0] = true;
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
