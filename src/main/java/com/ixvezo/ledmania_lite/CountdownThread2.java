/*
 * Runs a pre-level countdown on its own thread that takes a GameView from 4 down to 1 on the
 * view's surface and then starts the level. The constructor sets the step to 5, and each pass of
 * the loop runs one step. A step hands the number to the view through setCountdown, plays a sound,
 * draws a frame through drawFrame and then sleeps. The thread and the view share only the value
 * the view is given and the surface holder, whose lock orders this drawing against any other code
 * that synchronizes on the same holder.
 */
package com.ixvezo.ledmania_lite;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

/**
 * Suppressed because drawFrame calls gameView.onDraw directly on a locked surface canvas.
 */
@SuppressLint("WrongCall")
public class CountdownThread2 extends Thread {
	/**
	 * The one view that draws every frame, receives every countdown value and gets the final
	 * startLevel call.
	 */
	private GameView gameView;
	/**
	 * Volatile so that a setRunning(false) from another thread reaches the loop without further
	 * locking.
	 */
	private volatile boolean running = false;
	/**
	 * The next step to run: 5 is the silent lead-in, 4 to 2 each show their number for 500 ms, and
	 * 1 blinks and ends the run.
	 */
	private int countdown;
	
	public CountdownThread2(GameView gameView) {
		this.gameView = gameView;
		countdown = 5;
	}
	
	/**
	 * lockCanvas can return null when the surface isn't available. The finally block posts the
	 * canvas even if onDraw throws.
	 */
	private void drawFrame() {
		Canvas c = null;
		try {
			c = gameView.getHolder().lockCanvas();
			synchronized (gameView.getHolder()) {
				gameView.onDraw(c);
			}
		} finally {
			if (c != null) {
				gameView.getHolder().unlockCanvasAndPost(c);
			}
		}
	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	@Override
	public void run() {
		// setRunning(true) must be called before start(), or the loop exits at once. A stop
		// request is seen only between steps, and step 1 always completes and calls startLevel.
		while(running) {
			// Each pass runs exactly one step and lowers countdown by one, so steps 5 to 1 run in
			// that order; no case matches any other value.
			switch(countdown) {
			// A silent 500 ms lead-in with no frame drawn. An interrupt only cuts a sleep short;
			// the countdown continues.
			case 5:
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {}
				countdown--;
				break;
			// Cases 4, 3 and 2 work the same way: publish the number, play sound 1, draw, then
			// wait 500 ms.
			case 4:
				gameView.setCountdown(countdown);
				gameView.playCountdown(1);
				drawFrame();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {}
				countdown--;
				break;
			case 3:
				gameView.setCountdown(countdown);
				gameView.playCountdown(1);
				drawFrame();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {}
				countdown--;
				break;
			case 2:
				gameView.setCountdown(countdown);
				gameView.playCountdown(1);
				drawFrame();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {}
				countdown--;
				break;
			// Shows 1,0,1,0,1,0,1 with 100 ms between frames and ends on 1. The whole run takes
			// 500 + 3 x 500 + 600 = 2.6 s.
			case 1:
				// blink between 1 and 0 before the level starts
				gameView.setCountdown(countdown);
				// Sound 0 plays once for the whole blink, where steps 4 to 2 each play sound 1.
				gameView.playCountdown(0);
				drawFrame();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				countdown--;
				gameView.setCountdown(countdown);
				drawFrame();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				countdown++;
				gameView.setCountdown(countdown);
				drawFrame();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				countdown--;
				gameView.setCountdown(countdown);
				drawFrame();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				countdown++;
				gameView.setCountdown(countdown);
				drawFrame();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				countdown--;
				gameView.setCountdown(countdown);
				drawFrame();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				countdown++;
				gameView.setCountdown(countdown);
				drawFrame();
				// Cleared before startLevel because countdown is back at 1 here; without it, step
				// 1 would run again on the next pass.
				running = false;
				// Runs on this thread, not the UI thread.
				gameView.startLevel();
				break;
			}
		}
	}
}
