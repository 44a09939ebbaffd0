package com.ixvezo.ledmania_lite;

import android.graphics.Color;

/**
 * Slides the swiped star one cell per pass across the grid, which is indexed [column][row].
 * Columns 0 and columns - 1 hold the side stars and row rows - 1 is the bottom. The star stops
 * there and is judged instead of being written in.
 */
class TileMover extends Thread {
    final GameView3 game;

    public TileMover(GameView3 source) {
        game = source;
    }

    @Override
    public void run() {

        while (game.moveRunning) {

            // checks if the selected star has been swiped
            if (game.swipeDirection != 0) {

                // The three direction checks are separate ifs. A branch that sets swipeDirection
                // to 0 keeps the later ones from running in the same pass.
                if (game.swipeDirection == -1) {
                    // Clear the old cell first so the star leaves no trail.
                    game.backgroundMatrix[game.matchColumn][game.matchSourceRow] = 0;

                    --game.matchColumn;

                    // this means it's not at the left side yet

                    if (game.matchColumn > 0) {
                        // Only cells 1 and up receive the star, so column 0 keeps the side star's
                        // value for the match test below.
                        game.backgroundMatrix[game.matchColumn][game.matchSourceRow] = game.swipedColor;

                        // Clearing foregroundMatrix makes each lit tile score only once.
                        if (game.foregroundMatrix[game.matchColumn][game.matchSourceRow] != 0) {
                            game.playSound(3);
                            game.foregroundMatrix[game.matchColumn][game.matchSourceRow] = 0;
                            game.score += game.pointsPerHit;

                            // create the score points popup

                            ScrollingLabel popup = new ScrollingLabel(game, Integer.toString(game.pointsPerHit),
                                    game.marginX + (game.matchColumn * game.cellWidth) + (game.cellWidth / 2),
                                    game.marginY + (game.matchSourceRow * game.cellHeight) + (game.cellHeight / 2),
                                    80, Color.CYAN, 26, 8, game.typeface);
                            // The popup sits at the cell center: with marginX 20 and cellWidth
                            // 100, column 2 gives x = 270.
                            game.floatingTexts.add(popup);
                        }
                    }

                    // hit left side

                    else {

                        // Ends the slide whether or not the stars match.
                        game.swipeDirection = 0;

                        // does the selected star match the star at the left?

                        if (game.swipedColor == game.backgroundMatrix[game.matchColumn][game.matchSourceRow]) {
                            game.playSound(1);

                            // Zero is the same value that marks an empty cell.
                            game.swipedColor = 0;
                            game.score += 5;

                            // create the score points popup

                            ScrollingLabel popup = new ScrollingLabel(game, Integer.toString(5),
                                    game.marginX + (game.matchColumn * game.cellWidth) + (game.cellWidth / 2),
                                    game.marginY + (game.matchSourceRow * game.cellHeight) + (game.cellHeight / 2),
                                    80, Color.CYAN, 26, 8, game.typeface);
                            game.floatingTexts.add(popup);

                            // reset the selection to the start position

                            game.matchColumn = (game.columns - 1) / 2;
                            game.matchSourceRow = -1;
                        }

                        // they don't match - game over

                        else {
                            // This only skips the sleep; the loop keeps going while moveRunning
                            // is set.
                            game.mismatch = true;
                        }
                    }

                    // if the stars don't match, don't sleep

                    if (!game.mismatch) {
                        try {
                            // 30 ms per cell sets the slide speed: from column 3 to column 0 takes
                            // three passes, about 90 ms.
                            sleep(30);
                        } catch (InterruptedException ignore) {
                        }
                    }
                }

                // moving right

                if (game.swipeDirection == 1) {
                    game.backgroundMatrix[game.matchColumn][game.matchSourceRow] = 0;
                    ++game.matchColumn;

                    // this means it's not at the right side yet

                    if (game.matchColumn < game.columns - 1) {
                        // Stops at columns - 2, leaving the right side star's value in place for
                        // the test below.
                        game.backgroundMatrix[game.matchColumn][game.matchSourceRow] = game.swipedColor;

                        if (game.foregroundMatrix[game.matchColumn][game.matchSourceRow] != 0) {
                            game.playSound(3);
                            game.foregroundMatrix[game.matchColumn][game.matchSourceRow] = 0;
                            game.score += game.pointsPerHit;

                            // create the score points popup

                            ScrollingLabel popup = new ScrollingLabel(game, Integer.toString(game.pointsPerHit),
                                    game.marginX + (game.matchColumn * game.cellWidth) + (game.cellWidth / 2),
                                    game.marginY + (game.matchSourceRow * game.cellHeight) + (game.cellHeight / 2),
                                    80, Color.CYAN, 26, 8, game.typeface);
                            game.floatingTexts.add(popup);
                        }
                    }

                    // hit right side

                    else {

                        game.swipeDirection = 0;

                        // does the selected star match the star at the right?

                        if (game.swipedColor == game.backgroundMatrix[game.matchColumn][game.matchSourceRow]) {
                            game.playSound(1);

                            game.swipedColor = 0;
                            game.score += 5;
                            // create the score points popup

                            ScrollingLabel popup = new ScrollingLabel(game, Integer.toString(5),
                                    game.marginX + (game.matchColumn * game.cellWidth) + (game.cellWidth / 2),
                                    game.marginY + (game.matchSourceRow * game.cellHeight) + (game.cellHeight / 2),
                                    80, Color.CYAN, 26, 8, game.typeface);
                            game.floatingTexts.add(popup);

                            // Same reset as the left side: with 7 columns the star returns to
                            // column 3.
                            game.matchColumn = (game.columns - 1) / 2;
                            game.matchSourceRow = -1;
                        }

                        // they don't match - game over

                        else {
                            game.mismatch = true;
                        }
                    }

                    if (!game.mismatch) {
                        try {
                            sleep(30);
                        } catch (InterruptedException ignore) {
                        }
                    }
                }

                // this means the target has been swiped down

                if (game.swipeDirection == 99) {
                    game.backgroundMatrix[game.matchColumn][game.matchSourceRow] = 0;
                    ++game.matchSourceRow;

                    // this means it's not at the bottom yet

                    if (game.matchSourceRow < game.rows - 1) {
                        // Bottom row rows - 1 is never written; the star is judged against
                        // matchColor there, not against the grid.
                        game.backgroundMatrix[game.matchColumn][game.matchSourceRow] = game.swipedColor;
                    }
                    else {

                        game.swipeDirection = 0;

                        // the selected star must match neither of the two side colors

                        if ((game.swipedColor != game.matchColor[0]) && (game.swipedColor != game.matchColor[1])) {
                            game.playSound(1);

                            game.swipedColor = 0;
                            // A correct down swipe scores 10, double a side match.
                            game.score += 10;
                            // create the score points popup

                            ScrollingLabel popup = new ScrollingLabel(game, Integer.toString(10),
                                    game.marginX + (game.matchColumn * game.cellWidth) + (game.cellWidth / 2),
                                    game.marginY + (game.matchSourceRow * game.cellHeight) + (game.cellHeight / 2),
                                    80, Color.CYAN, 26, 8, game.typeface);
                            game.floatingTexts.add(popup);

                            game.matchColumn = (game.columns - 1) / 2;
                            game.matchSourceRow = -1;
                        }

                        // it matches one of them - game over

                        else {
                            game.mismatch = true;
                        }
                    }

                    if (!game.mismatch) {
                        try {
                            sleep(30);
                        } catch (InterruptedException ignore) {
                        }
                    }
                }

            }

        }   // close while loop
    }
}
