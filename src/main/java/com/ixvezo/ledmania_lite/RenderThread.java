/*
 * Runs the game view's frame loop. Each pass subtracts the time since the previous pass from
 * game.timeLeft and, once it reaches zero, marks the level won and stops. Each pass then locks the
 * holder's canvas, draws through game.onDraw and posts the canvas.
 */
package com.ixvezo.ledmania_lite;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

class RenderThread extends Thread{
	final LedGameView game;
	
	public RenderThread(LedGameView p, SurfaceHolder holder, Context context) {
		super();
		game = p;
		game.holder=holder;
		game.context=context;
		game.timeLeft=game.totalTime;
		// lastTickTime starts at construction, so time that passes before start() also counts
		// against the level.
		game.lastTickTime=System.currentTimeMillis();
	}
	
	@Override
	public void run() {
		while(game.renderRunning) {
			game.lastFrameTime=System.currentTimeMillis();
			game.timeLeft=game.timeLeft-(game.lastFrameTime-game.lastTickTime);
			if(game.timeLeft<=0) {
				game.levelWon=true;
				game.renderRunning=false;
			}
			game.lastTickTime=game.lastFrameTime;
			Canvas c = null;
			 try {
				 // the canvas is taken inside the holder's monitor, the order surfaceChanged takes them in
				 synchronized (game.holder) {
				 c = game.holder.lockCanvas();
				 game.onDraw(c);
			 }
			 } finally {
				 if (c != null) {
				 game.holder.unlockCanvasAndPost(c);
			 }
			 }
		}
	}
}
