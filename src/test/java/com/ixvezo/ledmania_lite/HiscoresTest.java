/*
 * Checks that the high-score screen draws a saved slot. The test stores level, score and time for
 * slot 0, then renders the activity's content view into an off-screen bitmap. The Canvas it draws
 * on records every string passed to drawText, and the test looks for the saved values among those
 * strings.
 */
package com.ixvezo.ledmania_lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import display.Device;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HiscoresTest {

	@Test
	public void showsTheSavedSlots() {
		Touch.prefs().edit().putInt("hiScore_level_0", 7).putInt("hiScore_score_0", 4321)
				.putLong("hiScore_time_0", 1234567890000L).commit();
		View view = Device.content(Robolectric.buildActivity(HiscoresActivity.class).setup().get());
		final List<String> texts = new ArrayList<>();
		// Drawing into a bitmap needs no display, and overriding drawText catches each string
		// before it becomes pixels.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		assertTrue(texts.toString(), texts.contains("7") && texts.contains("4321") && texts.contains("------"));
		// Only the ending is matched, so the check holds whatever day and month format the screen
		// puts in front of the year.
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("/2009")));
	}
}
