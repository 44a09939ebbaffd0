/*
 * Plays level 1 through its view, a grid of LEDs that each carry a digit; lighting an LED adds its
 * digit to the progress. The helpers read the hidden digit table by reflection, tap the middle of
 * a cell found by Touch.cell, and check that the progress rises by exactly that digit. lightUpTo
 * picks a set of unlit LEDs whose digits give an exact sum. Each test starts the level with
 * curLevel 1 and curScore 0 in start, and pauses the activity in stop.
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
public class Level01Test {
	private ActivityController<Lv01_LevelMain> controller;
	private GameView2 view;

	@Before
	public void start() {
		controller = Touch.startLevel(Lv01_LevelMain.class, 1, 0);
		view = (GameView2) Device.content(controller.get());
	}

	@After
	public void stop() {
		controller.pause();
	}

	/**
	 * An LED counts as free only when it is neither lit nor marked with a hit type.
	 */
	private boolean unlit(int x, int y) {
		return view.ledLit[x][y] == 0 && view.ledHitType[x][y] == 0;
	}

	/** Lights an unlit LED of that digit, if any, and tells whether one was lit. */
	private boolean light(int digit) {
		int[][] values = ReflectionHelpers.getField(view, "ledValues");
		for (int x = 0; x < view.columns; x++)
			for (int y = 0; y < view.rows; y++)
				if (values[x][y] == digit && unlit(x, y)) {
					int before = view.progress;
					int[] led = Touch.cell(view, "grid", x, y);
					Touch.tap(view, led[0], led[1]);
					assertEquals(before + digit, view.progress);
					assertEquals(1, view.ledLit[x][y]);
					return true;
				}
		return false;
	}

	/** Lights unlit LEDs whose digits make up what the progress lacks of the given sum, found by a search over the board. */
	private void lightUpTo(int sum) {
		// need is zero or more only while the progress hasn't passed sum. When need is 0, made[0]
		// is already nonzero, so the assertion passes and nothing is lit.
		int need = sum - view.progress;
		int[][] values = ReflectionHelpers.getField(view, "ledValues");
		// made[s]: the digit of the LED that first made the sum s, on top of LEDs taken before it; 0 while s is not made
		int[] made = new int[need + 1];
		// -1 marks the empty sum as made without naming a digit, so made[s] != 0 means the sum s
		// can be reached.
		made[0] = -1;
		for (int x = 0; x < view.columns; x++)
			for (int y = 0; y < view.rows; y++) {
				int digit = values[x][y];
				// s runs downward so that each LED is used at most once, because made[s - digit]
				// still holds only earlier LEDs when s is checked. For example, with digits 3 then
				// 4 and need 7: the 3 sets made[3]=3, and the 4 then sets made[7]=4 and made[4]=4.
				if (digit > 0 && unlit(x, y))
					for (int s = need; s >= digit; s--)
						if (made[s] == 0 && made[s - digit] != 0)
							made[s] = digit;
			}
		assertTrue("the unlit LEDs can't make " + need, made[need] != 0);
		// Walks back from need, lighting made[s] and stepping to s - made[s] until it reaches 0;
		// in the example above it lights a 4, then a 3. light may pick a different LED with the
		// same digit, which is enough because the chain never needs more LEDs of one digit than
		// are unlit.
		for (int s = need; s > 0; s -= made[s])
			assertTrue(light(made[s]));
	}

	@Test
	public void reachingTheTargetExactlyWinsIt() {
		int target = view.targetScore;
		lightUpTo(target);
		Intent end = Touch.levelEnd(controller.get());
		assertTrue(end.getBooleanExtra("levelWin", false));
		assertEquals(target, end.getIntExtra("levelScore", 0));
		// A win moves curLevel to 2 and adds the level score to the starting curScore of 0.
		assertEquals(2, MainActivity.curLevel);
		assertEquals(target, MainActivity.curScore);
		// A later frame, as when the surface changes again, adds the target no more.
		Touch.changeSurface(view);
		assertEquals(target, view.roundScore);
	}

	@Test
	public void aSumPastTheTargetLosesIt() {
		lightUpTo(view.targetScore - 1);
		// Once the sum is one below the target, any digit of 2 or more passes it. The loop tries
		// digits from 9 downward and fails if none from 9 to 2 is left unlit.
		for (int digit = 9; !light(digit); digit--)
			assertTrue(digit > 2);
		assertFalse(Touch.levelEnd(controller.get()).getBooleanExtra("levelWin", true));
		// A loss keeps curLevel at 1 and resets curScore to 0.
		assertEquals(1, MainActivity.curLevel);
		assertEquals(0, MainActivity.curScore);
	}

	@Test
	public void runningOutOfTimeLosesIt() {
		// A nonzero score set first shows that running out of time clears it.
		MainActivity.curScore = 50;
		Touch.changeSurfaceOnTheClock(view, "remainingTime");
		view.setRemainTime(200);
		Intent end = Touch.levelEnd(controller.get());
		assertFalse(end.getBooleanExtra("levelWin", true));
		assertEquals("TimesUp", end.getStringExtra("outcome"));
		assertEquals(0, MainActivity.curScore);
	}
}
