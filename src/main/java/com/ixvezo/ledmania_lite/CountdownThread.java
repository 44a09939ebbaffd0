package com.ixvezo.ledmania_lite;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

//Updates timer and handles rendering
class CountdownThread extends Thread {
    final LedManiaView game;
    
    /**
     * Also sets holder, context and the starting time on the shared view, which BoardThread and
     * LevelEndThread read later
     */
    public CountdownThread(LedManiaView gamePanel, SurfaceHolder surfaceHolder, Context context) {
        game = gamePanel;       
        game.holder = surfaceHolder;
        game.context = context;
        game.timeLeft = game.maxTime;  //Starting time limit
        game.lastTickTime = System.currentTimeMillis();
    }

    /**
     * No sleep: each pass subtracts the wall time since the last pass, e.g. a 16 ms pass takes 16
     * ms off timeLeft
     */
    public void run() {
        //Time-based rendering rather than waits
        while (game.renderRunning) {
		
        	game.lastFrameTime = System.currentTimeMillis();	
        	game.timeLeft -= game.lastFrameTime - game.lastTickTime;	
        	
        	//Trigger if time runs out  	
            if (game.timeLeft <= 0) {
            	// Running out of time counts as a win
            	game.gameWon = true;
            	game.renderRunning = false;
            }
           
        	// Moved forward after the subtraction so each interval is counted only once
        	game.lastTickTime = game.lastFrameTime;
        	
        	Canvas canvas = null;
            try {
                // the canvas is taken inside the holder's monitor, the order surfaceChanged takes them in
                synchronized (game.holder) {
                	canvas = game.holder.lockCanvas();
                	game.onDraw(canvas);
                	}
             } finally {
                 if (canvas != null) {
                	 game.holder.unlockCanvasAndPost(canvas);
                }
            }
        } //renderRunning
    } //Run
}
