/*
 * Updates each popup in the view's popups list that is not yet done, about ten times a second,
 * while animationRunning is set.
 */
package com.ixvezo.ledmania_lite;

class UpdateThread3 extends Thread {   
	
	final LedManiaView2 game;
	
	public UpdateThread3(LedManiaView2 game) {
		this.game = game;
	}

	@Override
	public void run() {
		while (game.animationRunning) {
			
		    long startTime = java.lang.System.currentTimeMillis();
		    for (int i=0; i<game.popups.size(); i++) {
		    	ScrollingLabel popup = game.popups.get(i);
		    	if (!popup.isDone()) { //not timed out
		    		popup.update();
		    	}
		    }
			
            // keep a period of about 100 ms per update
            long estimatedTime = 100 - (java.lang.System.currentTimeMillis() - startTime);
            
            try {
            	// A pass taking 100 ms or more still sleeps 10 ms; e.g. 30 ms of work leaves a 70
            	// ms sleep.
            	if (estimatedTime > 0) {
            		sleep(estimatedTime);
            	} else {
            		sleep(10);
            	}
			} catch (InterruptedException e2) { 
				
			}
		}
	}
}
