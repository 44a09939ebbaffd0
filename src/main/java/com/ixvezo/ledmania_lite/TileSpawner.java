/*
 * Lights target tiles on the shared foreground grid: once spawnPause has passed since
 * lastSpawnTime, it clears the inner grid, picks a new pause and usually lights one random tile.
 */
package com.ixvezo.ledmania_lite;

class TileSpawner extends Thread {

    final GameView3 game;

    public TileSpawner(GameView3 source) {
        game = source;
    }

    @Override
    public void run() {

        int randCol, randRow, randomPause;

        while (game.spawnRunning) {
            if (System.currentTimeMillis() - game.lastSpawnTime > game.spawnPause) {
                // Clears only rows 0 to rows-2 and columns 1 to columns-2, the same area a tile
                // can be lit in.
                for (int j = 0; j < game.rows - 1; j++) {
                    for (int i = 1; i < game.columns - 1; i++) {
                        game.foregroundMatrix[i][j] = 0;
                    }
                }

                game.lastSpawnTime = System.currentTimeMillis();

                // first put some random pause for next touch tile

                randomPause = game.random.nextInt(4) + 2;
                // nextInt(4)+2 gives 2 to 5, so the next pause is 2000 to 5000 ms.
                game.spawnPause = randomPause * 1000;

                // light a tile 8 times out of 10

                if (game.random.nextInt(10) > 1) {
                    // Starting at the centre column forces at least one draw; with 7 columns the
                    // draw gives 1 to 5, and 3 is redrawn.
                    randCol = (game.columns - 1) / 2;

                    while (randCol == (game.columns - 1) / 2) {
                        randCol = game.random.nextInt(game.columns - 2) + 1;
                    }

                    randRow = game.random.nextInt(game.rows - 1);

                    game.foregroundMatrix[randCol][randRow] = 1;
                }
            }
        }
    }
}
