/*
 * Advances each unfinished floating score label in the shared game view about ten times a second,
 * for as long as animationRunning stays set.
 */
package com.ixvezo.ledmania_lite;

class PopupAnimator extends Thread {
    final GameView3 game;

    public PopupAnimator(GameView3 source) {
        game = source;
    }

    @Override
    public void run() {
        long mSleep, startTime;

        while (game.animationRunning) {

            startTime = System.currentTimeMillis();

            // move the moving pieces

            for (int i = 0; i < game.floatingTexts.size(); i++) {
                ScrollingLabel popup = game.floatingTexts.get(i);
                if (!popup.isDone()) {
                    popup.update();
                }
            }


            // Pads each pass to 100 ms: updates taking 30 ms leave a 70 ms sleep, and when updates
            // take 100 ms or longer a 10 ms sleep still follows.
            mSleep = 100 - (System.currentTimeMillis() - startTime);

            try {
                if (mSleep > 0) {
                    sleep(mSleep);
                }
                else {
                    sleep(10);
                }
            }
            catch (InterruptedException ignore) {
            }
        }
    }
}
