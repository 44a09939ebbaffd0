/*
 * Plays level 11, where syllables fall row by row and the player enters each one's pattern of
 * segment letters on the two lowest rows of the grid. enterPattern reads the current pattern by
 * reflection and taps one cell for each letter. The tests check the score and the cleared row, a
 * loss when rows reach the bottom, and a win when the clock runs out.
 */
package com.ixvezo.ledmania_lite;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import display.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Level11Test {
	private ActivityController<Lv11_LevelMain> controller;
	private LedManiaView view;

	@Before
	public void start() {
		controller = Touch.startLevel(Lv11_LevelMain.class, 1, 0);
		view = (LedManiaView) Device.content(controller.get());
	}

	@After
	public void stop() {
		controller.pause();
	}

	/** Enters the falling syllable's pattern: segments A-F on the upper yellow row, G-N on the lower. */
	private String enterPattern() {
		String pattern = ((String[]) ReflectionHelpers.getField(view, "patterns"))[view.patternIndex];
		for (char segment : pattern.toCharArray()) {
			boolean upper = segment <= 'F';
			// For example, 'C' taps column 3 of row rows - 2, and 'H' taps column 1 of row rows -
			// 1.
			int col = upper ? segment - 'A' + 1 : segment - 'G';
			int[] cell = Touch.cell(view, "grid", col, view.rows - (upper ? 2 : 1));
			Touch.tap(view, cell[0], cell[1]);
		}
		return pattern;
	}

	@Test
	public void enteringThePatternScoresAndClearsItsRowAndReachingTheBottomLoses() {
		boolean plain = false;
		while (!plain) {
			// Clearing row 0 leaves no target until the next syllable falls in.
			Touch.waitFor("a syllable", () -> view.targetRow >= 0);
			// Pattern 29 scores a fixed 150 instead of 20 per segment, so the loop continues until
			// a plain pattern has also been checked; a plain four-letter pattern scores 80.
			plain = view.patternIndex != 29;
			int row = view.targetRow, before = view.score;
			String pattern = enterPattern();
			assertEquals(plain ? pattern.length() * 20 : 150, view.score - before);
			for (int x = 0; x < view.columns; x++)
				assertEquals(0, view.grid[x][row]);
			// Clearing a row moves the target up by one.
			assertEquals(row - 1, view.targetRow);
		}
		int score = view.score;
		// A short delay makes rows fall fast, so they reach the bottom and end the level in a
		// loss.
		view.speedDelay = 100;
		Intent end = Touch.levelEnd(controller.get());
		assertFalse(end.getBooleanExtra("levelWin", true));
		assertEquals(score, end.getIntExtra("levelScore", -1));
		assertEquals(1, MainActivity.curLevel);
	}

	@Test
	public void thePatternJustClearedFromRow0CountsNoMoreAndTheNextSyllableScores() {
		// One more row falls, then none for a minute while the rows are cleared up to row 0.
		view.speedDelay = 60000;
		int first = view.targetRow;
		Touch.waitFor("a row to fall", () -> view.targetRow > first);
		while (view.targetRow >= 0)
			enterPattern();
		int score = view.score;
		// The pattern just cleared from row 0, entered again, must score nothing.
		enterPattern();
		assertEquals(score, view.score);
		// Entered once more, the pattern is deselected; then the next syllable falls and scores.
		enterPattern();
		// Restores a normal delay and interrupts the board thread, so the next syllable doesn't
		// wait out the minute.
		view.speedDelay = 3500;
		((Thread) ReflectionHelpers.getField(view, "boardThread")).interrupt();
		Touch.waitFor("the next syllable", () -> view.targetRow == 0);
		enterPattern();
		assertTrue(view.score > score);
	}

	@Test
	public void outlastingTheClockWinsIt() {
		Touch.changeSurfaceOnTheClock(view, "timeLeft");
		Touch.waitFor("the clock to run out", () -> {
			// Caps the clock at 300 on every check so the level runs out quickly.
			view.timeLeft = Math.min(view.timeLeft, 300);
			return view.gameWon;
		});
		Intent end = Touch.levelEnd(controller.get());
		assertTrue(end.getBooleanExtra("levelWin", false));
		assertEquals(2, MainActivity.curLevel);
	}
}
