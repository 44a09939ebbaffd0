/*
 * Checks LevelEnd, the result screen. Before each test a full eight-slot high-score table is
 * saved, with level 2, the SAVED scores, times 1000 to 1007, and LockedLevel 3. result builds the
 * screen from an intent for curLevel 4, and scores reads the table back.
 */
package com.ixvezo.ledmania_lite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import display.Device;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	private static final int[] SAVED = {500, 400, 300, 150, 100, 90, 80, 70};

	@Before
	public void saveTable() {
		SharedPreferences.Editor editor = Touch.prefs().edit();
		for (int i = 0; i < 8; i++) {
			editor.putInt("hiScore_level_" + i, 2);
			editor.putInt("hiScore_score_" + i, SAVED[i]);
			editor.putLong("hiScore_time_" + i, 1000 + i);
		}
		editor.putInt("LockedLevel", 3).commit();
	}

	private LevelEnd result(boolean win, int curScore, int levelScore) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LevelEnd.class)
				.putExtra("levelWin", win).putExtra("curLevel", 4)
				.putExtra("curScore", curScore).putExtra("levelScore", levelScore);
		return Robolectric.buildActivity(LevelEnd.class, intent).setup().get();
	}

	private int[] scores() {
		int[] scores = new int[8];
		for (int i = 0; i < 8; i++)
			scores[i] = Touch.prefs().getInt("hiScore_score_" + i, -1);
		return scores;
	}

	@Test
	public void lostRunEntersTheTableAheadOfAnEqualScore() {
		// The total, 100 + 50 = 150, goes into slot 3 with level 4, ahead of the saved 150. That
		// entry moves to slot 4 with its time 1003, and the last score, 70, drops off.
		result(false, 100, 50);
		assertEquals("[500, 400, 300, 150, 150, 100, 90, 80]", java.util.Arrays.toString(scores()));
		assertEquals(4, Touch.prefs().getInt("hiScore_level_3", 0));
		assertEquals(1003, Touch.prefs().getLong("hiScore_time_4", 0));
		assertEquals(0, Touch.prefs().getInt("LockedLevel", -1));
	}

	@Test
	public void winOrZeroTotalRecordsNothingButUnlocksTheLevel() {
		// A win records no score but still clears LockedLevel.
		result(true, 600, 50);
		assertEquals(0, Touch.prefs().getInt("LockedLevel", -1));
		// A loss with a total of 0 must leave the table unchanged.
		result(false, 0, 0);
		assertEquals(java.util.Arrays.toString(SAVED), java.util.Arrays.toString(scores()));
	}

	@Test
	public void nextLevelOpensTheChooserAndGameOverTheTitle() {
		LevelEnd won = result(true, 10, 20);
		View view = Device.content(won);
		// The button is centred, 12/14 of the way down; the same spot leads to the chooser after a
		// win and to the title after a loss.
		Touch.tap(view, view.getWidth() / 2, view.getHeight() * 12 / 14 + 5);
		assertEquals(LevelChooser.class.getName(), Touch.startedClass(won));
		LevelEnd lost = result(false, 10, 20);
		view = Device.content(lost);
		Touch.tap(view, view.getWidth() / 2, view.getHeight() * 12 / 14 + 5);
		assertEquals(MainActivity.class.getName(), Touch.startedClass(lost));
	}
}
