/*
 * Plays level 5, where tiles stack in the middle column and each one must be swiped left, right or
 * down according to its colour. fallingTile waits until no swipe is in flight and a target row
 * exists. rightWay maps a tile's colour to a direction, and swipe sends a down and up event pair
 * and waits for the tile to settle, returning the points it scored. Each test starts the level at
 * a given curLevel with score 0 and pauses it afterwards.
 */
package com.ixvezo.ledmania_lite;

import android.content.Intent;
import android.view.MotionEvent;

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
public class Level05Test {
	/**
	 * LEFT and RIGHT are used as signs to offset the end of a swipe; DOWN only needs to differ
	 * from both.
	 */
	private static final int LEFT = -1, RIGHT = 1, DOWN = 99;

	private ActivityController<Lv05_LevelMain> controller;
	private GameView3 view;

	private void start(int curLevel) {
		controller = Touch.startLevel(Lv05_LevelMain.class, curLevel, 0);
		view = (GameView3) Device.content(controller.get());
	}

	@After
	public void stop() {
		controller.pause();
	}

	/** Waits for a tile at the bottom of the stack and tells its colour. */
	private int fallingTile() {
		Touch.waitFor("a tile to swipe", () -> view.swipeDirection == 0 && view.matchTargetRow >= 0);
		// The middle column is (columns - 1) / 2, for example 3 when there are 7 columns, and
		// matchTargetRow is the row of the tile to swipe.
		return view.backgroundMatrix[(view.columns - 1) / 2][view.matchTargetRow];
	}

	/** The right swipe for a tile: toward the side of its colour, else down. */
	private int rightWay(int tile) {
		// matchColor[0] goes with a left swipe and matchColor[1] with a right swipe; any other
		// colour goes down.
		return tile == view.matchColor[0] ? LEFT : tile == view.matchColor[1] ? RIGHT : DOWN;
	}

	/** Swipes the falling tile and returns the points it scored once it has arrived. */
	private int swipe(int way) {
		int before = view.score;
		int x = view.getWidth() / 2, y = view.getHeight() / 2;
		Device.event(view, MotionEvent.ACTION_DOWN, x, y);
		// The finger ends 250 pixels from where it started: sideways, signed by way, for a side
		// swipe, or downward for DOWN.
		Device.event(view, MotionEvent.ACTION_UP, way == DOWN ? x : x + 250 * way, way == DOWN ? y + 250 : y);
		// The wait also ends on gameOver, so a losing swipe ends it as well.
		Touch.waitFor("the tile to arrive", () -> view.swipeDirection == 0 || view.gameOver);
		return view.score - before;
	}


	@Test
	public void rightSwipesScoreAndAWrongOneLosesIt() {
		start(21);
		boolean side = false, down = false;
		// Keeps going until both a side swipe and a down swipe have been checked, whatever colours
		// happen to come.
		while (!side || !down) {
			int way = rightWay(fallingTile());
			int points = swipe(way);
			// A tile also collects each UFO that it passes on its way.
			assertEquals(0, (points - (way == DOWN ? 10 : 5)) % view.pointsPerHit);
			side |= way != DOWN;
			down |= way == DOWN;
		}
		int tile = fallingTile();
		// The opposite of a left swipe is right, and LEFT is wrong both for a right tile and for a
		// down tile, so this swipe is always a wrong one.
		swipe(rightWay(tile) == LEFT ? RIGHT : LEFT);
		Intent end = Touch.levelEnd(controller.get());
		assertFalse(end.getBooleanExtra("levelWin", true));
		assertEquals(0, MainActivity.curScore);
	}

	@Test
	public void aSwipeWithNoTileInTheStackIsIgnored() {
		start(1);
		// One more tile falls, then none for a minute while the stack is swiped away.
		view.shiftDelay = 60000;
		int first = view.matchTargetRow;
		Touch.waitFor("a tile to fall", () -> view.matchTargetRow > first);
		// Swipes the whole stack away; matchTargetRow becomes -1 once no tile is left.
		while (view.matchTargetRow >= 0)
			swipe(rightWay(fallingTile()));
		int score = view.score;
		swipe(LEFT);
		assertEquals(score, view.score);
		assertEquals(-1, view.matchTargetRow);
		assertFalse(view.gameOver);
	}

	@Test
	public void outlastingTheClockWinsIt() {
		start(1);
		Touch.changeSurfaceOnTheClock(view, "timeLeft");
		Touch.waitFor("the clock to run out", () -> {
			// Caps the clock at 1500 on every check so the level ends soon, while each tile keeps
			// getting its right swipe so that no loss comes first.
			view.timeLeft = Math.min(view.timeLeft, 1500);
			if (view.swipeDirection == 0 && view.matchTargetRow >= 0)
				swipe(rightWay(view.backgroundMatrix[(view.columns - 1) / 2][view.matchTargetRow]));
			return view.gameOver;
		});
		Intent end = Touch.levelEnd(controller.get());
		assertTrue(end.getBooleanExtra("levelWin", false));
		assertEquals(view.score, end.getIntExtra("levelScore", -1));
		assertEquals(2, MainActivity.curLevel);
	}
}
