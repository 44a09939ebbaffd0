/*
 * Drives the options screen by tapping at fixed fractions of its content view. The rows sit at w /
 * 17 across and at 5/14, 7/14, 9/14 and 11/14 down, with 5 pixels added to land inside each row.
 * One test checks that tapped settings are saved, the other that the lower rows open their
 * screens.
 */
package com.ixvezo.ledmania_lite;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import display.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void soundAndLanguageRowsFlipAndAreSavedOnPause() {
		ActivityController<OptionActivity> controller = Robolectric.buildActivity(OptionActivity.class).setup();
		View view = Device.content(controller.get());
		int w = view.getWidth(), h = view.getHeight();
		Touch.tap(view, w / 17 + 5, h * 5 / 14 + 5);
		Touch.tap(view, w / 17 + 5, h / 2 + 5);
		// The flipped settings reach the preferences only on pause, so they are read after it.
		controller.pause();
		assertFalse(Touch.prefs().getBoolean("soundSetting", true));
		assertFalse(Touch.prefs().getBoolean("languageSetting", true));
	}

	@Test
	public void hiscoresRowAndStoreLinkOpenTheirScreens() {
		OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
		View view = Device.content(activity);
		int w = view.getWidth(), h = view.getHeight();
		Touch.tap(view, w / 17 + 5, h * 9 / 14 + 5);
		assertEquals(HiscoresActivity.class.getName(), Touch.startedClass(activity));
		Touch.tap(view, w / 17 + 5, h * 11 / 14 + 5);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Only the scheme is checked, which is enough to show that the intent is meant for the
		// market.
		assertEquals("market", store.getData().getScheme());
	}
}
