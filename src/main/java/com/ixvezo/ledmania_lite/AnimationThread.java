/*
 * Runs a loop that, while game.animationRunning stays true, calls update() on each floating text
 * label that is not yet done, aiming for one pass about every 100 ms.
 */
package com.ixvezo.ledmania_lite;

//Update floating texts
class AnimationThread extends Thread {
    final LedManiaView game;
    public AnimationThread(LedManiaView gamePanel) {
        game = gamePanel;      
    }

    public void run() {
        while (game.animationRunning) {
        	long startTime = System.currentTimeMillis();

        	//Update each object (If it isn't finished yet)
        	for (int i = 0; i < game.floatingTexts.size(); i++) {
        		ScrollingLabel animation = game.floatingTexts.get(i);
        		if (!animation.isDone())
        			animation.update();
        	}

        	long timeMillis = (System.currentTimeMillis() - startTime);
        	// Sleeps out the rest of a 100 ms period, e.g. a 30 ms pass sleeps 70 ms; a pass of
        	// 100 ms or more still sleeps 10 ms.
        	long waitTime = 100 - timeMillis;
            try {
           	    if (waitTime > 0)
           	     sleep(waitTime);
                else 
                	sleep(10);
            	} catch (InterruptedException e) {}
        	} //animationRunning
    	} //Run
	}
