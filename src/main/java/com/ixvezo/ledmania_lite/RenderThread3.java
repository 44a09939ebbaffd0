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
			// the inner loop also ends once renderRunning is cleared, as at expiry or release
			while (game.renderRunning && game.cursorPressed) {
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
					// the canvas is taken inside the holder's monitor, the order surfaceChanged takes
					// them in
					synchronized (game.holder) {
						c = game.holder.lockCanvas();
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
