/*
 * Helpers for Robolectric tests of the levels. startLevel turns sound off and sets MainActivity's
 * static level and score before building the activity. It then waits in real time, idling the main
 * looper, for a first frame on the DisplaySurface shadow. Each call to started consumes one
 * recorded intent.
 */
package com.ixvezo.ledmania_lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import display.Device;
import display.DisplaySurface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app's preferences and touches on the screen. */
final class Touch {
	private Touch() {}

	static SharedPreferences prefs() {
		// The name and MODE_PRIVATE must match the file the app reads, or the soundSetting written
		// in startLevel would not reach it.
		return RuntimeEnvironment.getApplication().getSharedPreferences("LEDMania_Lite_Settings", Context.MODE_PRIVATE);
	}

	static void tap(View view, float x, float y) {
		// DOWN then UP at one point with no MOVE, so the view sees a tap rather than a drag;
		// idling afterwards runs what it posted to the main thread.
		Device.event(view, MotionEvent.ACTION_DOWN, x, y);
		Device.event(view, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's threads run, and the main thread with them, until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time because the condition depends on the app's own threads;
		// fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 90000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("waited 90 s for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The middle of a cell of a level's board, whose corner fields start with grid ("grid" or "board"). */
	static int[] cell(View view, String grid, int col, int row) {
		int left = ReflectionHelpers.getField(view, grid + "Left"), top = ReflectionHelpers.getField(view, grid + "Top");
		int w = ReflectionHelpers.getField(view, "cellWidth"), h = ReflectionHelpers.getField(view, "cellHeight");
		// With left 10, cell width 40 and col 2 this gives 10 + 80 + 20 = 110; an odd width rounds
		// the half down, so 41 gives 20.
		return new int[] {left + col * w + w / 2, top + row * h + h / 2};
	}

	/** The frame last posted to a SurfaceView's display. */
	static Bitmap frame(View view) {
		return ((DisplaySurface) Shadow.extract(view)).getScreen();
	}

	/** The device changes the surface once more, as on a rotation and back: surfaceChanged at the same size. */
	static void changeSurface(SurfaceView view) {
		((SurfaceHolder.Callback) view).surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
	}

	/** Changes a level's surface once its clock (the view's field of that name) runs: the clock runs on, not wound back to the full time. */
	static void changeSurfaceOnTheClock(SurfaceView view, String clock) {
		long start = ReflectionHelpers.getField(view, clock);
		// It waits for a strictly lower reading, so the change lands while the clock runs, not
		// before it starts.
		waitFor("the clock to run", () -> (long) ReflectionHelpers.getField(view, clock) < start);
		long left = ReflectionHelpers.getField(view, clock);
		changeSurface(view);
		// Equal or lower passes: with start 60000 and a reading of 59980, a value of 59960 after
		// the change is fine, while 60000 means the change reset the clock.
		assertTrue(clock + " wound back", (long) ReflectionHelpers.getField(view, clock) <= left);
	}

	/** The next activity that the app starts, waiting for it to be asked for. */
	static Intent started(Activity activity) {
		// Peeking first means the wait takes nothing; getNext then removes the intent, so the next
		// call sees the following one.
		waitFor("an activity to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts a level's activity with that progress and sound off, once its surface shows. */
	static <T extends Activity> ActivityController<T> startLevel(Class<T> type, int curLevel, int curScore) {
		prefs().edit().putBoolean("soundSetting", false).commit();
		MainActivity.curLevel = curLevel;
		MainActivity.curScore = curScore;
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		View view = Device.content(controller.get());
		// setup returns before a frame exists: DisplaySurface creates the surface only on a layout
		// after resume, and getScreen stays null until a frame is posted.
		waitFor("the first frame", () -> frame(view) != null);
		return controller;
	}

	/** The LevelEnd that a level opens, with its extras. */
	static Intent levelEnd(Activity level) {
		Intent end = started(level);
		assertEquals(LevelEnd.class.getName(), end.getComponent().getClassName());
		return end;
	}

	static String startedClass(Activity activity) {
		return started(activity).getComponent().getClassName();
	}
}
