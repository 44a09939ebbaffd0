package com.ixvezo.ledmania_lite;

import android.graphics.Canvas;

//Advances the grid one row per tick and spawns new elements at the top
class BoardThread extends Thread {
    final LedManiaView game;
    public BoardThread(LedManiaView gamePanel)
    {
        game = gamePanel;     
    }
    
    /**
     * Each pass shifts the grid down one row, spawns one cell on row 0, then sleeps speedDelay;
     * the loop ends once boardRunning is cleared
     */
    public void run() {
        while(game.boardRunning) {    	       	
        	game.targetRow++;  //Target moves down a row
        	
        	// The shift only writes rows 1 to rows-3, so row rows-3 holds the answer when
        	// targetRow gets here; e.g. rows = 10 ends at targetRow 8 with the answer on row 7
        	if (game.targetRow == game.rows - 2)  //Target reached the end of the grid
       		{
        		// Clearing these flags ends the render, board and animation loops; inputLocked is
        		// what LevelEndThread polls for
        		game.answerLocked = true;
        		game.playSound(2);
           		game.inputLocked = true;
           		game.renderRunning = false;
           		game.boardRunning = false;
           		game.animationRunning = false;
       		
        		//Do a fancy blink animation on the final answer
        		//Have to draw directly to canvas - Can't wait for render thread
           		int[] savedColumn = new int [game.columns];
        		for (int x = 0; x < game.columns; x++)
        			savedColumn[x] = game.grid[x][game.rows - 3];
           		drawFrame();
        		for (int x = 0; x < game.columns; x++)
           			game.grid[x][game.rows - 3] = savedColumn[x];
                drawFrame(); 
                for (int x = 0; x < game.columns; x++)
                	game.grid[x][game.rows - 3] = 0;
                drawFrame(); 
                for (int x = 0; x < game.columns; x++)
                	game.grid[x][game.rows - 3] = savedColumn[x];
                drawFrame(); 
                for (int x = 0; x < game.columns; x++)
                	game.grid[x][game.rows - 3] = 0;
                drawFrame(); 
                for (int x = 0; x < game.columns; x++)
                	game.grid[x][game.rows - 3] = savedColumn[x];
                drawFrame(); 
                for (int x = 0; x < game.columns; x++)
                	game.grid[x][game.rows - 3] = 0;
                drawFrame(); 
                for (int x = 0; x < game.columns; x++)
                	game.grid[x][game.rows - 3] = savedColumn[x];
                drawFrame(); 
        	}
        	
        	else
        	{	
        		game.playSound(0);
        	    // Bottom-up so each row is copied before it is overwritten; top-down would copy
        	    // row 0 into every row
        	    for (int i = game.rows - 4; i >= 0; i--) {
                   	for (int x = 0; x < game.columns; x++) {
                		game.grid[x][i+1] = game.grid[x][i];  //Shift row down
                		}
                	}

                // Row 0 still holds its old values after being copied into row 1
                for (int x = 0; x < game.columns; x++) {  //Clear the top row
                	game.grid[x][0] = 0;
                	}
                	
            	int chance = game.random.nextInt(20);  //Randomly generate new pattern or blank space
            	int index = game.random.nextInt(game.columns);
            
            	// nextInt(20) gives 0 to 19, so only 19 passes: 1 in 20. The value 29 lies outside
            	// both pattern ranges
            	if (chance > 18)  //5% chance to generate blank space
            		game.grid[index][0] = 29;
            	else  //95% chance to generate pattern
            	{
            		// nextInt(26) + 1 gives 1 to 26; nextInt(28) + 1 gives 1 to 28
            		if (MainActivity.curLevel < 31)
                		game.grid[index][0] = game.random.nextInt(26) + 1;
                	else  //Wider pattern range for later levels
                		game.grid[index][0] = game.random.nextInt(28) + 1;                		
            	}
            
                //Update pattern on targetrow and its index
                for (int x = 0; x < game.columns; x++) {
                	// If several cells on the row are non-zero, the highest column wins; if none
                	// are, patternIndex and targetColumn keep their previous values
                	if (game.grid[x][game.targetRow] != 0)
                	{
                		game.patternIndex = game.grid[x][game.targetRow]; 
                		game.targetColumn = x;
                	}
                }
			} //If statement for grid row shift
            
            // Once the answer is locked, boardRunning is already false, so the loop exits without
            // waiting
            if (!game.answerLocked)  //Only wait while the round is still going
				try {
	              	sleep(game.speedDelay);
      	      	} catch (InterruptedException ex) {} 
           
        } //boardRunning
    } //Run

    
    //To draw onto canvas directly when we can't wait 
    private void drawFrame()	{
    	Canvas canvas = null;
        try {
            // the canvas is taken inside the holder's monitor, the order surfaceChanged takes them in
            synchronized (game.holder) {
            	canvas = game.holder.lockCanvas();
            	game.onDraw(canvas);
            	}
         } finally {
             // Unlock only a canvas that was actually locked
             if (canvas != null) {
            	 game.holder.unlockCanvasAndPost(canvas);
            }
        }
    	
        try 	{
        	sleep(300);
        }	catch	(InterruptedException ex)	{}
    	}
}
