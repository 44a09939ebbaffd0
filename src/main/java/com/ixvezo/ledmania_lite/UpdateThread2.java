package com.ixvezo.ledmania_lite;

/**
 * Advances the floating text animations
 */
class UpdateThread2 extends Thread {

	/* "this" object */
	final GameView2 game; 
	
		
	public UpdateThread2 (GameView2 game)
	{
		this.game = game;
	}

	
	//Animation loop
	@Override
	public void run()
	{
		
				
		while (game.animationRunning){
			
			//Retrieve current time
			long lastFrameTime = System.currentTimeMillis();
	
			//Update all floating labels
			for (int i=0; i<game.floatingTexts.size(); i++) {
					
					ScrollingLabel cur = game.floatingTexts.get(i);
					
					// Finished labels stay in the list but are no longer moved.
					if (!cur.isDone())
						cur.update();
				
			}
	
					
			//Calc how long to pause to fill a 100 ms step
			long pauseTime = 100-(System.currentTimeMillis()-lastFrameTime);
							
			// Example: an update taking 30 ms sleeps 70 ms, and one taking 120 ms still sleeps 10
			// ms.
			try {
						
				//If the update took too long, pause for 10 ms and continue onwards with animation
				if (pauseTime > 0)
					sleep(pauseTime);
			
				else
					sleep(10);
				
			} catch (InterruptedException e) {}
			
		}//End While loop
	}//End run()
}//End UpdateThread2
