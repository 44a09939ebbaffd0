/*
 * Runs while ufoRunning is set and does its work only while cursorPressed is also set. It shares
 * selectedCol, selectedRow and ledGrid through the view and reads wallGrid, which WallScrollThread
 * rewrites as rows scroll. A negative selectedCol starts a fresh placement; after that, each pass
 * tries one random step from the current cell and then sleeps.
 */
package com.ixvezo.ledmania_lite;

/**
 * While the cursor is held, this moves one lit ledGrid cell, valued scoreMultiplier, one random
 * step every ufoInterval. It only steps through cells whose wallGrid value is 0.
 */
class ParticleMoveThread extends Thread {   
	
	final LedManiaView2 game;
	
	public ParticleMoveThread(LedManiaView2 game) {
		this.game = game;
	}

	@Override
	public void run() {
		while (game.ufoRunning) {
			// the inner loop also ends once ufoRunning is cleared, as at release
			while (game.ufoRunning && game.cursorPressed) {
				// A negative selectedCol means no cell is placed yet; ledGrid is wiped first so no
				// earlier lit value stays behind.
				if (game.selectedCol < 0) {
					for (int col=0; col<game.gridColumns; col++) { 
						for (int row=0; row<game.gridRows; row++) { 
							game.ledGrid[col][row] = 0;
						}							
					}
					
					boolean initSet = false;
					// Retries random cells until one with wallGrid 0 is drawn, so the grid needs
					// at least one such cell for this loop to end.
					while (!initSet) {
						game.selectedCol = game.random.nextInt(game.gridColumns);
						game.selectedRow = game.random.nextInt(game.gridRows);
						if (game.wallGrid[game.selectedCol][game.selectedRow] == 0) {
							initSet = true;
						}
					}
					game.ledGrid[game.selectedCol][game.selectedRow] = game.scoreMultiplier;
				} else {
					// 0 = stay, 1..8 = move to one of the eight neighbouring free cells
					boolean gotDir = false;
					// A blocked direction leaves gotDir false and another one is drawn; case 0
					// always succeeds, so the loop ends even when all eight neighbours are walled
					// or off the grid.
					while (!gotDir) {  
						int direction = game.random.nextInt(9);				
						// Directions go in order around the cell: 1 is row-1, 2 is row-1 col+1, 3
						// is col+1, 4 is row+1 col+1, 5 is row+1, 6 is row+1 col-1, 7 is col-1, 8
						// is row-1 col-1.
						switch (direction) { 
							case 0:
								gotDir = true;
								break;
							case 1:
								// The bound test comes first, so the && short-circuit keeps the
								// wallGrid index from going below 0.
								if ((game.selectedRow-1 >= 0) && (game.wallGrid[game.selectedCol][game.selectedRow-1] == 0)) { 
									// The old cell is cleared before the coordinates change and
									// the new one is set after, so the value moves rather than
									// being copied.
									game.ledGrid[game.selectedCol][game.selectedRow] = 0;
									game.selectedRow = game.selectedRow-1;
									game.ledGrid[game.selectedCol][game.selectedRow] = game.scoreMultiplier;
									gotDir = true;
								}								
								break;
							case 2:
								// A diagonal checks both bounds and only the target cell; e.g.
								// from row 0, direction 2 fails the row-1 test and a new direction
								// is drawn.
								if ((game.selectedRow-1 >= 0) && (game.selectedCol+1 < game.gridColumns) && (game.wallGrid[game.selectedCol+1][game.selectedRow-1] == 0)) { 
									game.ledGrid[game.selectedCol][game.selectedRow] = 0;
									game.selectedRow = game.selectedRow-1;
									game.selectedCol = game.selectedCol+1;
									game.ledGrid[game.selectedCol][game.selectedRow] = game.scoreMultiplier;
									gotDir = true;
								}								
								break;
							case 3:
								if ((game.selectedCol+1 < game.gridColumns) && (game.wallGrid[game.selectedCol+1][game.selectedRow] == 0)) { 
									game.ledGrid[game.selectedCol][game.selectedRow] = 0;
									game.selectedCol = game.selectedCol+1;
									game.ledGrid[game.selectedCol][game.selectedRow] = game.scoreMultiplier;
									gotDir = true;
								}								
								break;
							case 4: 
								if ((game.selectedRow+1 < game.gridRows) && (game.selectedCol+1 < game.gridColumns) && (game.wallGrid[game.selectedCol+1][game.selectedRow+1] == 0)) { 
									game.ledGrid[game.selectedCol][game.selectedRow] = 0;
									game.selectedRow = game.selectedRow+1;
									game.selectedCol = game.selectedCol+1;
									game.ledGrid[game.selectedCol][game.selectedRow] = game.scoreMultiplier;
									gotDir = true;
								}								
								break;
							case 5: 
								if ((game.selectedRow+1 < game.gridRows) && (game.wallGrid[game.selectedCol][game.selectedRow+1] == 0)) { 
									game.ledGrid[game.selectedCol][game.selectedRow] = 0;
									game.selectedRow = game.selectedRow+1;
									game.ledGrid[game.selectedCol][game.selectedRow] = game.scoreMultiplier;
									gotDir = true;
								}								
								break;
							case 6: 
								if ((game.selectedRow+1 < game.gridRows) && (game.selectedCol-1 >= 0) && (game.wallGrid[game.selectedCol-1][game.selectedRow+1] == 0)) { 
									game.ledGrid[game.selectedCol][game.selectedRow] = 0;
									game.selectedRow = game.selectedRow+1;
									game.selectedCol = game.selectedCol-1;
									game.ledGrid[game.selectedCol][game.selectedRow] = game.scoreMultiplier;
									gotDir = true;
								}								
								break;
							case 7:
								if ((game.selectedCol-1 >= 0) && (game.wallGrid[game.selectedCol-1][game.selectedRow] == 0)) { 
									game.ledGrid[game.selectedCol][game.selectedRow] = 0;
									game.selectedCol = game.selectedCol-1;
									game.ledGrid[game.selectedCol][game.selectedRow] = game.scoreMultiplier;
									gotDir = true;
								}								
								break;
							case 8:
								if ((game.selectedRow-1 >= 0) && (game.selectedCol-1 >= 0) && (game.wallGrid[game.selectedCol-1][game.selectedRow-1] == 0)) { 
									game.ledGrid[game.selectedCol][game.selectedRow] = 0;
									game.selectedRow = game.selectedRow-1;
									game.selectedCol = game.selectedCol-1;
									game.ledGrid[game.selectedCol][game.selectedRow] = game.scoreMultiplier;
									gotDir = true;
								}								
								break;
						}
					}
					
				}
				try {
					// The sleep follows a placement as well as a step; an interrupt is ignored and
					// the loop goes on.
					Thread.sleep(game.ufoInterval);
				} catch (InterruptedException e) { 
				}
			}
		}
	}
}
