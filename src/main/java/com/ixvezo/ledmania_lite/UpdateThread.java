/*
 * While game.animating is set, updates every unfinished popup label once per pass and paces passes
 * at about 100 ms. A pass whose work takes 30 ms sleeps 70 ms, and an overrunning pass still
 * sleeps 10 ms.
 */
package com.ixvezo.ledmania_lite;

class UpdateThread extends Thread{

	final LedGameView game;
	
	public UpdateThread(LedGameView p) {
		game=p;
	}
	
	@Override
	public void run() {
		long startTime,endTime,sleepTime;
		while(game.animating) {
			startTime=System.currentTimeMillis();
			
			ScrollingLabel effect;
			for (int j = 0; j < game.popups.size(); j++) {
				effect = game.popups.get(j);
				if (!effect.isDone()) {
					effect.update();
				}
			}
			endTime=System.currentTimeMillis();
			
			sleepTime=100-(endTime-startTime);
			
			try{
				if(sleepTime>0) {
					sleep(sleepTime);
				}
				else {
					sleep(10);
				}
			}
			catch(InterruptedException ie) {
				
			}
		}	
	}
}
