package com.ixvezo.ledmania_lite;

import android.content.Intent;

class LevelEndThread5 extends Thread {
    final GameView3 game;

    public LevelEndThread5(GameView3 source) {
        game = source;
    }

    @Override
    public void run() {
        while (game.levelEndRunning) {
            if (game.gameOver) {

                // start the level end activity and send the values

                Intent intent = new Intent();
                intent.setClass(game.context, LevelEnd.class);
                // The extras are read before the totals change, so LevelEnd gets the level and
                // total from before this level.
                intent.putExtra("curLevel", MainActivity.curLevel);
                intent.putExtra("curScore", MainActivity.curScore);

                // if the level was won, increase the level number, else reset both

                if (game.winFlag) {
                    ++MainActivity.curLevel;
                    MainActivity.curScore += game.score;
                }
                else {
                    // A loss restarts from level 1 with no score.
                    MainActivity.curLevel = 1;
                    MainActivity.curScore = 0;
                }

                intent.putExtra("levelWin", game.winFlag);
                intent.putExtra("levelScore", game.score);
                try {
                    sleep(2000);
                }

                catch (InterruptedException exception) {
                }

                // Starts only after the 2 s pause above.
                game.context.startActivity(intent);
                // Clearing levelEndRunning ends the loop, so the activity starts only once.
                game.levelEndRunning = false;
            }
        }
    }
}
