/*
 * Checks LevelPreface, the screen that counts down before a level. It must open the level that
 * matches LockedLevel and stop its finger animation thread on pause. It must also let the player
 * open the level's instructions and come back to the countdown. Sound is switched off before every
 * test.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import display.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrefaceTest {
	/**
	 * Index level - 1 holds the activity that each LockedLevel value from 1 to 5 must open.
	 */
	private static final Class<?>[] LEVELS = {Lv01_LevelMain.class, Lv03_LevelMain.class,
			Lv05_LevelMain.class, Lv11_LevelMain.class, Lv22_LevelMain.class};

	@Before
	public void silence() {
		Touch.prefs().edit().putBoolean("soundSetting", false).commit();
	}

	@Test
	public void countdownOpensTheLockedLevel() {
		for (int level = 1; level <= 5; level++) {
			Touch.prefs().edit().putInt("LockedLevel", level).commit();
			ActivityController<LevelPreface> preface = Robolectric.buildActivity(LevelPreface.class).setup();
			assertEquals(LEVELS[level - 1].getName(), Touch.startedClass(preface.get()));
			preface.pause().stop().destroy();
		}
	}

	@Test
	public void aChangedSurfaceLeavesOneFingerThatPauseStops() {
		ActivityController<LevelPreface> preface = Robolectric.buildActivity(LevelPreface.class).setup();
		GameView view = (GameView) Device.content(preface.get());
		Touch.waitFor("the finger", () -> Touch.frame(view) != null);
		Touch.changeSurface(view);
		preface.pause();
		// Scans all live threads for a BounceThread still tied to this view, so a second bouncer
		// left behind by the surface change would fail the wait.
		Touch.waitFor("no finger bouncing", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof BounceThread && t.isAlive() && ReflectionHelpers.getField(t, "view") == view));
		preface.stop().destroy();
	}

	@Test
	public void howToPlayShowsTheLevelsInstructionsAndBackResumesTheCountdown() {
		// languageSetting false selects the Chinese texts checked below, and LockedLevel 3 selects
		// the level run by Lv05_LevelMain.
		Touch.prefs().edit().putInt("LockedLevel", 3).putBoolean("languageSetting", false).commit();
		Device device = new Device(LevelPreface.class);
		GameView view = (GameView) Device.content(device.front());
		Touch.waitFor("the countdown", () -> view.getCountdown() == 4);
		// The how-to-play button sits a quarter of the way across and 12/16 of the way down.
		device.tap(view.getWidth() / 4, view.getHeight() * 12 / 16 + 10);
		Activity instruction = device.front();
		assertEquals(3, instruction.getIntent().getIntExtra("LevelId", 0));
		ImageView image = instruction.findViewById(R.id.instructionImg);
		assertEquals(R.drawable.lv05_instruction_chi, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("按 BACK 返回", ((TextView) instruction.findViewById(R.id.backtextview)).getText().toString());
		device.back();
		assertEquals(LevelPreface.class, device.front().getClass());
		// Waits up to 60 steps of 100 ms, 6 s in all, for the resumed countdown to open the level.
		for (int i = 0; i < 60 && device.front() instanceof LevelPreface; i++)
			device.waitFor(100);
		assertEquals(Lv05_LevelMain.class, device.front().getClass());
	}
}
