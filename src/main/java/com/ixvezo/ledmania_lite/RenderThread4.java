package com.ixvezo.ledmania_lite;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

class RenderThread4 extends Thread {
    final GameView3 game;

    /**
     * timeLeft starts at levelDuration and counts down.
     */
    public RenderThread4(GameView3 source, SurfaceHolder sh, Context context) {
        game = source;
        game.holder = sh;
        game.context = context;
        game.timeLeft = game.levelDuration;
        game.lastTickTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        while (game.renderRunning) {

            // update the remaining level time

            game.lastFrameTime = System.currentTimeMillis();
            // For example, 5000 ms left and a 16 ms frame leaves 4984.
            game.timeLeft = game.timeLeft - (game.lastFrameTime - game.lastTickTime);

            // check if the winning conditions have been met

            if (game.timeLeft <= 0) {
                // Running out the clock is the win; this frame is still drawn.
                game.winFlag = true;
                game.renderRunning = false;
            }

            game.lastTickTime = game.lastFrameTime;

            Canvas canvas = null;
            try {
                // the canvas is taken inside the holder's monitor, the order surfaceChanged takes them in
                synchronized (game.holder) {
                    canvas = game.holder.lockCanvas();
                    game.onDraw(canvas);
                }
            }

            finally {
                // finally releases a locked canvas even if onDraw throws.
                if (canvas != null) {
                    game.holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
