/*
 * Plays a title-screen animation on a TitleView from its own thread, one stage per pass of the run
 * loop. Each stage pushes state into the view through its setters, then renders through drawFrame,
 * which locks the view holder's canvas, calls onDraw and posts the result. Stages 0 to 5 each run
 * once and then advance the stage counter, and stage 6 and above repeat the default
 * letter-recolouring branch. Call setRunning(true) before start(), because the loop tests running
 * before its first pass.
 */
package com.ixvezo.ledmania_lite;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import java.util.Random;

@SuppressLint("WrongCall")
public class AnimationThread2 extends Thread {
	/**
	 * Receives every state setter and is drawn into by drawFrame, and its holder's monitor guards
	 * each frame.
	 */
	private TitleView view;

	/**
	 * Volatile so that setRunning(false) from another thread is seen by the loop, but it is tested
	 * only at the top of each pass, so a stage already under way finishes first (stage 1 alone
	 * sleeps 1600 ms).
	 */
	private volatile boolean running = false;
	/**
	 * Selects the switch branch in run; values 0 to 5 are each played once and incremented, and
	 * any value of 6 or more falls to the default branch and is not incremented again.
	 */
	private int stage;
	/**
	 * Frame hold in milliseconds for the stage 3 stroke sequences; the last frame of each sequence
	 * holds delay+50, which is 100 ms.
	 */
	private long delay;
	
	public AnimationThread2(TitleView view) {
		this.view = view;
		stage = 0;
		delay = 50;
	}

	/**
	 * The finally block posts the canvas even if onDraw throws, and posts nothing when no canvas
	 * was obtained.
	 */
	private void drawFrame() {
		Canvas c = null;
		try {
			// Locks the canvas and draws while holding the holder's monitor, so they never overlap
			// with other code that synchronizes on the same holder, and takes the canvas after the
			// monitor, in the order the touch handler takes them.
			synchronized (view.getHolder()) {
				c = this.view.getHolder().lockCanvas();
				view.onDraw(c);
			}
		} finally {
			if (c != null) {
				view.getHolder().unlockCanvasAndPost(c);
			}
		}
	}
	
	/**
	 * Read by the switch at the start of the next loop pass, so a caller can replay or skip
	 * stages.
	 */
	public void setStage(int num) {
		stage = num;
	}
	
	public void setRunning(boolean run) {
		running = run;
	}
	
	@Override
	public void run() {
		
		while (running) {      	

			// Supplies the random tile reveal in stage 2, the stroke sequence choice in stage 3
			// and the letter and colour picks in the default branch.
			Random rand = new Random();
			
			switch (stage) {

	            case 0:
	            	view.setDrawStage(stage);
	            	drawFrame();
	            	stage++;
	            	try {
	            		Thread.sleep(700);
	            	} catch (InterruptedException ie) {};
	            	break;

	            case 1:
	            	view.setDrawStage(stage);
	            	// Fade-in with values -255, -247, … up to -7: 32 frames paced only by
	            	// drawFrame, with no sleep between them.
	            	for (float i = -255; i < 1; i += 8) {
	            		view.setPrefaceBrightness(i);            		
	            		drawFrame();
	            	}
	            	
	            	// Sound 3 plays once the fade-in ends, and the preface then stays at full
	            	// brightness for 1600 ms.
	            	view.playSound(3);
	            	
	            	try {
	            		Thread.sleep(1600);
	            	} catch (InterruptedException ie) {};
	            	
	            	// Fade-out over 32 frames from 1 down to -247, mirroring the fade-in.
	            	for (float i = 1; i > -255; i -= 8) {
	            		view.setPrefaceBrightness(i);            		
	            		drawFrame();
	            	}
	            	stage++;
	            	break;
	            	
	            case 2:
	            	view.setDrawStage(stage);
	            	// 190 passes with j from 10 to 199; each of tiles 1 to 4 is shown when
	            	// rand.nextInt(200) is at most j, so the chance per tile rises from 11/200 to
	            	// 200/200 and the tiles flicker before they settle visible.
	            	for (int j = 10; j < 200; j++) {
	            		for (int i = 1; i < 5; i++) {
	            			if (rand.nextInt(200) > j) {
	            				view.setChiTitleShown(i, false);
	            			} else {
	            				view.setChiTitleShown(i, true);
	            			}
	            		}
	            		drawFrame();
	            	}
	            	// Guarantees all four tiles end shown before the 500 ms pause.
	            	for (int i = 1; i < 5; i++) {
	        			view.setChiTitleShown(i, true);
	        		}
	            	drawFrame();
	            	stage++;
	            	try {
	            		Thread.sleep(500);
	            	} catch (InterruptedException ie) {};
	            	break;

	            case 3:
	            	// Picks one of four stroke sequences with equal chance; mode 0 has seven
	            	// frames and takes 400 ms, and modes 1 to 3 have eight frames and take 450 ms
	            	// each at the default delay.
	            	int mode = rand.nextInt(4);
	            	if (mode == 0) {
		            	view.setDrawStage(stage);
		            	view.setEngTitleChar(R.drawable.led_g_top);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_topr);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_bottomr);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_bottom);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_bottoml);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_topl);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_top);
						drawFrame();
						try {
		            		Thread.sleep(delay+50);
		            	} catch (InterruptedException ie) {};
		            }
	            	
	            	if (mode == 1) {
	            		view.setDrawStage(stage);
		            	view.setEngTitleChar(R.drawable.led_g_upur);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_urmr);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_mrlr);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_lrdown);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_downll);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_mlll);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_mlul);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_ulup);
						drawFrame();
						try {
		            		Thread.sleep(delay+50);
		            	} catch (InterruptedException ie) {};
	            	}
	            	
	            	if (mode == 2) {
		            	view.setDrawStage(stage);
		            	view.setEngTitleChar(R.drawable.led_g_backslash);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_vertical);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_slash);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_middle);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_backslash);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_vertical);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_slash);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_middle);
						drawFrame();
						try {
		            		Thread.sleep(delay+50);
		            	} catch (InterruptedException ie) {};
	            	}
	            	
	            	if (mode == 3) {
	            		view.setDrawStage(stage);
		            	view.setEngTitleChar(R.drawable.led_g_up);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_ul);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_middlel);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_ll);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_down);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_lr);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_middler);
						drawFrame();
						try {
		            		Thread.sleep(delay);
		            	} catch (InterruptedException ie) {};
	            		view.setEngTitleChar(R.drawable.led_g_ur);
						drawFrame();
						try {
		            		Thread.sleep(delay+50);
		            	} catch (InterruptedException ie) {};
	            	}
	            	
	            	// Passing -1 clears the stroke frame; the 2000 ms wait happens only when sound
	            	// is enabled, otherwise stage 4 follows at once.
	            	view.setEngTitleChar(-1);
	            	drawFrame();
	            	if (view.getSoundEnabled() == true) {
	            		try {
		            		Thread.sleep(2000);
		            	} catch (InterruptedException ie) {};
	            	}
	            	
	            	stage++;
	            	break;

	            case 4:
	            	view.setDrawStage(stage);
	            	// Credit fade-in over the same 32 steps as stage 1, from -255 to -7.
	            	for (float i = -255; i < 1; i += 8) {
	            		view.setCreditBrightness(i);            		
	            		drawFrame();
	            	}
	            	stage++;
	            	try {
	            		Thread.sleep(800);
	            	} catch (InterruptedException ie) {};
	            	break;
	            	
	            case 5:
	            	// Shows one frame of stage 5 and holds it for 1500 ms before the looping
	            	// default branch starts.
	            	view.setDrawStage(stage);
            		drawFrame();
            		stage++;
            		try {
	            		Thread.sleep(1500);
	            	} catch (InterruptedException ie) {};
	            	break;

	            // Reached for stage 6 onward. It picks letter 0 to 7 and colour 0 to 3 every 60 ms
	            // until running is cleared.
	            default:
	            	// Each pass recolours one random letter and then waits 60 ms, which gives
	            	// about 16 frames a second.
	            	view.setDrawStage(stage);
	            	int letter = rand.nextInt(8);
	            	int color = rand.nextInt(4);
            		view.setLetterColor(letter, color);
            		drawFrame();
            		try {
	            		Thread.sleep(60);
	            	} catch (InterruptedException ie) {};            	
	            	break;

			}
		}
	}
}
