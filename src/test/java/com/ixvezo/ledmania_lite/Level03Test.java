/*
 * Plays level 3, where a touched star is moved around the board. The test starts at curLevel 11
 * with 30 points and presses one cell to begin. It keeps touching the selected cell until a UFO
 * scores, then drags into column 0 to hit a wall and checks the loss.
 */
package com.ixvezo.ledmania_lite;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import display.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class Level03Test {
	private ActivityController<Lv03_LevelMain> controller;
	private LedManiaView2 view;

	@After
	public void stop() {
		controller.pause();
	}

	/** Touches the board at the middle of a cell. */
	private void touch(int action, int col, int row) {
		int[] cell = Touch.cell(view, "board", col, row);
		Device.event(view, action, cell[0], cell[1]);
	}

	@Test
	public void theStarStartsTheLevelCollectsAUfoAndDiesOnAWall() throws InterruptedException {
		controller = Touch.startLevel(Lv03_LevelMain.class, 11, 30);
		view = (LedManiaView2) Device.content(controller.get());
		// Each column is copied because the view may change wallGrid in place, and the later
		// deepEquals needs the walls as they were at the start.
		int[][] walls = new int[view.gridColumns][];
		for (int x = 0; x < walls.length; x++)
			walls[x] = view.wallGrid[x].clone();
		// The clock must still be full half a second after the start, which shows it doesn't run
		// before the first touch.
		Thread.sleep(500);
		assertEquals(view.levelTimeLimit, view.timeLeft);

		touch(MotionEvent.ACTION_DOWN, 6, 8);
		Touch.waitFor("the clock and the walls", () -> view.timeLeft < view.levelTimeLimit && !Arrays.deepEquals(walls, view.wallGrid));
		Touch.changeSurfaceOnTheClock(view, "timeLeft");
		Touch.waitFor("the star on a UFO", () -> {
			// Moving onto the cell that is already selected keeps the touch going without
			// steering; this happens only while a cell is selected.
			if (view.score == 0 && view.selectedCol >= 0)
				touch(MotionEvent.ACTION_MOVE, view.selectedCol, view.selectedRow);
			return view.score != 0;
		});
		assertEquals(200, view.score);

		// The move into column 0 ends the level. The result carries the 200 points, but curScore
		// falls from 30 to 0 and curLevel from 11 to 1.
		touch(MotionEvent.ACTION_MOVE, 0, 8);
		Intent end = Touch.levelEnd(controller.get());
		assertFalse(end.getBooleanExtra("levelWin", true));
		assertEquals(200, end.getIntExtra("levelScore", 0));
		assertEquals(1, MainActivity.curLevel);
		assertEquals(0, MainActivity.curScore);
	}
}
