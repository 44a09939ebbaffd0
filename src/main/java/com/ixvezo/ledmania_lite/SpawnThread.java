package com.ixvezo.ledmania_lite;

import android.graphics.Canvas;

/**
 * Spawns and expires LEDs about every 300 ms while game.spawnRunning is set. It ends the level
 * when a quick LED expires.
 */
class SpawnThread extends Thread{

	final LedGameView game;
	
	public SpawnThread(LedGameView p) {
		game=p;
	}
	
	/**
	 * Draws one frame while holding the holder lock. The canvas is posted even if onDraw throws.
	 * The 100 ms pause afterwards keeps each grid change on screen long enough to be seen.
	 */
	private void drawFrame() {
		Canvas c=null;
		try {
			// the canvas is taken inside the holder's monitor, the order surfaceChanged takes them in
			synchronized (game.holder) { c=game.holder.lockCanvas(); game.onDraw(c); }
	 } finally { if (c!=null) { game.holder.unlockCanvasAndPost(c); } }
		try {
			sleep(100);
		}
		catch (InterruptedException ie) {
					
		}
	}
	
	
	@Override
	public void run() {
		int col,row,i,kind;
		boolean searching;
		while(game.spawnRunning)
		{
			try {
				sleep(300);
			}
			catch (InterruptedException ie) {
			
			}
			
			//randomly add more LEDs to display
			if((game.targets.size()<game.maxTargets)&&(game.random.nextInt(50)>15)) {
				
				//randomly choose an empty grid square
				row=0;
				col=0;
				searching=true;
				// At least one grid square must hold 0, or this loop keeps drawing positions.
				while(searching) {
					col=game.random.nextInt(game.gridCols);
					row=game.random.nextInt(game.gridRows);
					if(game.grid[col][row]==0) {
						searching=false;
					}
				}		
				//choose new type and mark that it is no longer empty
				//type 3 is rare
				if(game.random.nextInt(50)>47) {
					kind=3;
				}
				else if(game.bonusEnabled) {
					//type 1 only appears while bonusEnabled is set
					if(game.random.nextInt(10)>3) {
						kind=2;
					}
					else {
						kind=1;
					}
				}
				else {
					kind=2;
				}
				game.targets.add(new LedTarget(game,col,row,kind));
				//mark grid square as occupied
				game.grid[col][row]=kind;
			}
			//test if LED's have expired
			for(i=0;i<game.targets.size();i++) {
				try {
					final LedTarget testTarget=game.targets.get(i);	
					if((System.currentTimeMillis()-testTarget.getSpawnTime())>=testTarget.getLifeTime())
					{
						if(testTarget.isQuick()) {
							game.playSound(3);
							//end the level and blink the expired LED
							game.levelOver=true;
							game.renderRunning=false;
							game.spawnRunning=false;
							game.animating=false;
							// Eight frames of about 100 ms each alternate the square between 2 and
							// 0 and leave it at 2.
							drawFrame();
							game.grid[testTarget.col][testTarget.row]=2;
							drawFrame();
							game.grid[testTarget.col][testTarget.row]=0;
							drawFrame();
							game.grid[testTarget.col][testTarget.row]=2;
							drawFrame();
							game.grid[testTarget.col][testTarget.row]=0;
							drawFrame();
							game.grid[testTarget.col][testTarget.row]=2;
							drawFrame();
							game.grid[testTarget.col][testTarget.row]=0;
							drawFrame();
							game.grid[testTarget.col][testTarget.row]=2;
							drawFrame();
							break;
						}
						else {
							game.grid[testTarget.col][testTarget.row]=0;
							// Removal shifts the next target into slot i, which this pass then
							// skips. It is checked on the following pass.
							game.targets.remove(i);						
						}
					}
				}
				catch(NullPointerException npe) {
					//attempting to access old value of removed led, nothing to worry
				}
				catch(IndexOutOfBoundsException ioob) {}
			}
			
			
		} //spawnRunning end
	} //run end
}
