/*
 * Plays level 22, where targets pop up on the grid: quick LEDs must be tapped before they expire,
 * UFOs give points and bombs lose the level. find scans a copy of the target list, and hit taps a
 * target's cell and measures the change in score. playUntil keeps tapping quick LEDs so none of
 * them expires while it waits for a target of the wanted kind. Each level starts with 10 points
 * carried in.
 */
package com.ixvezo.ledmania_lite;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import display.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Level22Test {
	private ActivityController<Lv22_LevelMain> controller;
	private LedGameView view;

	private void start(int curLevel) {
		controller = Touch.startLevel(Lv22_LevelMain.class, curLevel, 10);
		view = (LedGameView) Device.content(controller.get());
	}

	@After
	public void stop() {
		controller.pause();
	}

	/** The first target on the board of that kind (1 bomb, 2 quick, 3 UFO), or null. */
	private LedTarget find(int kind) {
		try {
			// Iterates over a copy. If the game thread changes the list while it is being copied,
			// the exception gives null, and the caller's wait simply checks again.
			for (LedTarget target : new java.util.ArrayList<>(view.targets))
				if (target.isBomb() && kind == 1 || target.isQuick() && kind == 2 || target.isBonus() && kind == 3)
					return target;
		} catch (RuntimeException changedMeanwhile) {}
		return null;
	}

	/** Touches a target and returns the points it gave. */
	private int hit(LedTarget target) {
		int[] cell = Touch.cell(view, "grid", target.col, target.row);
		int before = view.levelScore;
		Touch.tap(view, cell[0], cell[1]);
		return view.levelScore - before;
	}

	/** Taps every quick LED in time until a target of that kind shows, then returns it. */
	private LedTarget playUntil(int kind) {
		final LedTarget[] found = new LedTarget[1];
		Touch.waitFor("a target of kind " + kind, () -> {
			LedTarget quick = find(2);
			// A quick LED is left untapped when it is itself the kind being waited for, so it is
			// returned while still on the board.
			if (quick != null && kind != 2)
				hit(quick);
			return (found[0] = find(kind)) != null;
		});
		return found[0];
	}

	@Test
	public void quickLedsScoreDecayingPointsAndOutlastingTheClockWins() {
		start(1);
		Touch.changeSurfaceOnTheClock(view, "timeLeft");
		LedTarget quick = playUntil(2);
		long earliest = System.currentTimeMillis();
		int points = hit(quick);
		long age = System.currentTimeMillis() - quick.getSpawnTime();
		// The points fall by 1 for every 10 ms of age, starting from 50 and never going below 0.
		// The tap lands between earliest and the end of hit, which bounds the score from both
		// sides; a tap at 120 to 140 ms of age must score between 36 and 38.
		assertTrue(points + " after " + age + " ms", points >= Math.max(0, 50 - age / 10) && points <= 50 - (earliest - quick.getSpawnTime()) / 10);
		Touch.waitFor("the clock to run out", () -> {
			view.timeLeft = Math.min(view.timeLeft, 300);
			LedTarget next = find(2);
			if (next != null)
				hit(next);
			return view.levelOver;
		});
		Intent end = Touch.levelEnd(controller.get());
		assertTrue(end.getBooleanExtra("levelWin", false));
		assertEquals(view.levelScore, end.getIntExtra("levelScore", -1));
		assertEquals(2, MainActivity.curLevel);
		// A win adds the level score to the 10 points carried in.
		assertEquals(10 + view.levelScore, MainActivity.curScore);
	}

	@Test
	public void anExpiredQuickLedLosesIt() {
		start(1);
		// With no taps at all, the first quick LED expires and loses the level.
		Intent end = Touch.levelEnd(controller.get());
		assertFalse(end.getBooleanExtra("levelWin", true));
		assertEquals(1, MainActivity.curLevel);
		assertEquals(0, MainActivity.curScore);
	}

	@Test
	public void aUfoAddsTheBasePointsAndABombLosesIt() {
		start(21);
		int points = hit(playUntil(3));
		assertTrue(String.valueOf(points), points >= 200 && points <= 250);
		hit(playUntil(1));
		assertFalse(Touch.levelEnd(controller.get()).getBooleanExtra("levelWin", true));
		assertEquals(0, MainActivity.curScore);
	}
}
