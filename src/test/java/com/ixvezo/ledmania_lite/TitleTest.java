/*
 * Checks the title screen drawn by TitleView. Buttons are found by sampling pixels of a captured
 * frame for the button colour, and taps at fixed fractions of the view must start the matching
 * screen. showTitle saves the sound and curLevel preferences, builds MainActivity and waits until
 * the title's draw stage passes 5, when the whole title is shown.
 */
package com.ixvezo.ledmania_lite;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import display.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	private static final int BUTTON = Color.rgb(0x20, 0x50, 0xa0);

	private ActivityController<MainActivity> controller;
	private TitleView view;
	private int w, h;

	private void showTitle(boolean sound, int curLevel) {
		Touch.prefs().edit().putBoolean("soundSetting", sound).putInt("curLevel", curLevel).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		view = (TitleView) Device.content(controller.get());
		w = view.getWidth();
		h = view.getHeight();
		Touch.waitFor("the full title", () -> view.getDrawStage() > 5);
	}

	/**
	 * Two colours are near when their red, green and blue differences add up to less than 40; a
	 * pixel off by 10 in each channel differs by 30 and matches.
	 */
	private static boolean near(int pixel, int colour) {
		return Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
				+ Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40;
	}

	@Test
	public void introEndsOnStartAndOptionsWhichOpenTheirScreens() {
		showTitle(false, 1);
		Bitmap frame = Touch.frame(view);
		// With curLevel 1 the start button begins at w / 3, so the point at 7/30 of the width,
		// checked two lines below, must not have the button colour.
		assertTrue(near(frame.getPixel(w / 3 + 5, h * 7 / 12 + 5), BUTTON));
		assertTrue(near(frame.getPixel(w * 4 / 15 + 5, h * 2 / 3 + 5), BUTTON));
		assertTrue(!near(frame.getPixel(w * 7 / 30 + 5, h * 7 / 12 + 5), BUTTON));
		Touch.tap(view, w / 2, h * 7 / 12 + 5);
		assertEquals(LevelChooser.class.getName(), Touch.startedClass(controller.get()));
		// Back from the chooser, as a device returns: the title starts again and Options works.
		controller.pause().stop().restart().resume();
		Touch.waitFor("the title again", () -> view.getDrawStage() > 5);
		// The tap comes while the title's thread waits for the holder, as a user's tap can.
		Thread title = ReflectionHelpers.getField(view, "thread");
		// This thread holds the lock until the tap is done, so the title thread stays blocked for
		// the whole tap.
		synchronized (view.getHolder()) {
			Touch.waitFor("the title's thread to wait for the holder", () -> title.getState() == Thread.State.BLOCKED);
			Touch.tap(view, w / 2, h * 2 / 3 + 5);
		}
		assertEquals(OptionActivity.class.getName(), Touch.startedClass(controller.get()));
	}

	@Test
	public void aLaterLevelShowsTheWiderContinueButton() {
		showTitle(false, 3);
		// At curLevel 3 the same point at 7/30 of the width lies on the wider continue button.
		assertTrue(near(Touch.frame(view).getPixel(w * 7 / 30 + 5, h * 7 / 12 + 5), BUTTON));
		Touch.tap(view, w * 7 / 30 + 5, h * 7 / 12 + 5);
		assertEquals(LevelChooser.class.getName(), Touch.startedClass(controller.get()));
	}

	@Test
	public void fourTitleTilesLaunchTheUfoAndHittingItOpensTheUmbrella() {
		showTitle(true, 1);
		// Taps the centre of each of four tiles across the top: tile i starts at w * i / 4 and its
		// centre is w / 8 further in. For a width of 480 this gives x values of 60, 180, 300 and
		// 420.
		for (int i = 0; i < 4; i++)
			Touch.tap(view, w * i / 4 + w / 8, h / 6 + w / 8);
		SoundPool sounds = ReflectionHelpers.getStaticField(TitleView.class, "soundPool");
		for (int sound : new int[] {R.raw.dt_0, R.raw.dt_1, R.raw.dt_2, R.raw.collision1})
			assertTrue(shadowOf(sounds).wasResourcePlayed(sound));
		// The UFO must rise at least 25 pixels above ufoTop while staying more than 5 pixels below
		// the top edge.
		int ufoTop = h / 6 - w * 4 / 27;
		Touch.waitFor("the UFO above the title", () -> {
			int y = ReflectionHelpers.getField(view, "ufoY");
			return y < ufoTop - 25 && y > 5;
		});
		int x = ReflectionHelpers.getField(view, "ufoX"), y = ReflectionHelpers.getField(view, "ufoY");
		// Touches inside the UFO, w / 18 across and w * 2 / 27 down from its corner.
		Device.event(view, android.view.MotionEvent.ACTION_DOWN, x + w / 18, y + w * 2 / 27);
		// The umbrella is recognised by its colour 60 pixels below the UFO, whose position is read
		// again on every check because it keeps moving.
		Touch.waitFor("the umbrella", () -> near(Touch.frame(view).getPixel(
				(int) ReflectionHelpers.getField(view, "ufoX") + 3, (int) ReflectionHelpers.getField(view, "ufoY") + 60), Color.rgb(0xd0, 0x50, 0xd0)));
	}
}
