/*
 * Checks how LevelChooser picks a level. Creating the chooser must start LevelPreface, and the
 * LockedLevel preference it leaves behind is the level it chose.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LevelChooserTest {

	private int choose() {
		Activity chooser = Robolectric.buildActivity(LevelChooser.class).create().get();
		assertEquals(LevelPreface.class.getName(), Touch.startedClass(chooser));
		return Touch.prefs().getInt("LockedLevel", -1);
	}

	@Test
	public void keepsALockedLevelElsePicksOneOfFive() {
		Touch.prefs().edit().putInt("LockedLevel", 4).commit();
		assertEquals(4, choose());
		// 0 means no level is locked, so the chooser must pick one and store a value from 1 to 5.
		Touch.prefs().edit().putInt("LockedLevel", 0).commit();
		int level = choose();
		assertTrue(String.valueOf(level), level >= 1 && level <= 5);
	}
}
