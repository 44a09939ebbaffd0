package com.ixvezo.ledmania_lite;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

class RenderThread3 extends Thread {   
	
	final LedManiaView2 game;
	
	public RenderThread3(LedManiaView2 game, SurfaceHolder h, Context c) { 
		this.game = game;
		game.holder = h;
		game.context = c;
		game.timeLeft = game.levelTimeLimit;
		game.lastTickTime = java.lang.System.currentTimeMillis();
	}

	@Override
	public void run() {
		while (game.renderRunning) {
			while (game.cursorPressed) {
				Canvas c = null;
				game.lastFrameTime = java.lang.System.currentTimeMillis();
				
				// The countdown drops by the wall-clock time since the previous frame; at zero or
				// below, the level is marked expired.
				game.timeLeft = game.timeLeft - (game.lastFrameTime - game.lastTickTime);
				if (game.timeLeft <= 0) {
					game.timeExpired = true;
					game.renderRunning = false;
				}
				game.lastTickTime = game.lastFrameTime;
				
				try {
					c = game.holder.lockCanvas();
					synchronized (game.holder) {
						game.onDraw(c);
					}
				} finally {
					// lockCanvas can return null, so the canvas is posted only if it was locked.
					if (c != null) {
						game.holder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}
}
