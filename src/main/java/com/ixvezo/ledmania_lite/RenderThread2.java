package com.ixvezo.ledmania_lite;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Runs the game clock and renders frames
 */
class RenderThread2 extends Thread{

	/* "this" object */
	final GameView2 game; 
		
	// Constructor: Save "this" object
	public RenderThread2 (GameView2 game, SurfaceHolder surfaceHolder, Context context)
	{
		this.game = game;
		game.surfaceHolder = surfaceHolder;
		game.context = context;
		game.remainingTime = game.timeLimit;
		// Start the clock now, so the first frame subtracts only the time since this thread was
		// built.
		game.lastTickTime = System.currentTimeMillis();
		
	}
		
	//Render loop
	@Override
	public void run()
	{
		while (game.renderRunning)
		{	

			//Retrieve current time
			game.lastFrameTime = System.currentTimeMillis();
			
			//Handle time changes from correct hits
			if (game.bonusTime!=0) {
				
				game.remainingTime += game.bonusTime;	
				
				// Bonus time is capped. Example: remainingTime 5000, bonus 3000 and timeLimit 6000
				// give 6000 before this frame's tick.
				if (game.remainingTime>game.timeLimit)
					game.remainingTime=game.timeLimit;	
				
				game.bonusTime=0;
			}
			
			//Handle normal ticking
			game.remainingTime-=(game.lastFrameTime-game.lastTickTime);
			
			//Check for game over
			if (game.remainingTime<=0) {
				game.gameOver = true;
				// Stopping the loop here still lets this final frame be drawn below.
				game.renderRunning=false;
				
			}
			
			//Update the timer
			game.lastTickTime = game.lastFrameTime;
			
			//Draw onto the canvas
			Canvas c = null;
			try {
	            // the canvas is taken inside the holder's monitor, the order surfaceChanged takes them in
	            synchronized (game.surfaceHolder) {
	               c = game.surfaceHolder.lockCanvas();
	               game.onDraw(c);
	            }
			} finally {
				// do this in a finally so that if an exception is thrown
				// during the above, we don't leave the Surface in an
				// inconsistent state
				if (c != null) {
					game.surfaceHolder.unlockCanvasAndPost(c);
				}
			}			
			

		}
	}
}
