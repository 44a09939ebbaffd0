/*
 * Moves a point back and forth along a short diagonal on its own thread, passing each position to
 * the GameView and redrawing it about every 20 ms. Call setRunning(true) before start(), because
 * run() exits at once while running is false; setRunning(false) ends the loop after the current
 * frame.
 */
package com.ixvezo.ledmania_lite;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

@SuppressLint("WrongCall")
public class BounceThread extends Thread {
	// Variables
	private int posX;						// Bounce thread x position
	private int posY;						// Bounce thread y position
	private int width;						// Bounce thread width
	private int height;						// Bounce thread height
	private boolean movingBack;
	private volatile boolean running = false;
	private GameView view;
	
	// Constructor
	public BounceThread(GameView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
        posX = width / 12;
        // This is the lower end of the path. For example, width 800 and height 1280 give posX 66
        // and posY 960+120=1080.
        posY = height * 12 / 16 + width * 3 / 20;
        movingBack = false;
	}
	
	// Refresh frames
	private void drawFrame() {
		Canvas c = null;
		try {
			c = view.getHolder().lockCanvas();
			synchronized (view.getHolder()) {
				view.onDraw(c);
			}
		} finally {
			if (c != null) {
				view.getHolder().unlockCanvasAndPost(c);
			}
		}
	}

	// Control this thread's running state
	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		while (running) {
			
			if (!movingBack) {
				posX += 5;
				posY -= 5;
				// The top end is width/20 above the start (1040 in that example). The point
				// reaches it in steps of 5, is clamped to it, and then turns back.
				if (posY < height * 12 / 16 +  width * 2 / 20) {
					posY = height * 12 / 16 +  width * 2 / 20;
					movingBack = true;
				}
			} else {
				posX -= 5;
				posY += 5;
				if (posY > height * 12 / 16 + width * 3 / 20) {
					posY = height * 12 / 16 + width * 3 / 20;
					movingBack = false;
				}
			}
			view.setFingerPosition(posX, posY);
			drawFrame();

			// An interrupt is ignored; only running ends the loop.
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) { }
		}
	}
}
