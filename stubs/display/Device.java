/*
 * Only FLAG_ACTIVITY_REORDER_TO_FRONT is honoured here; other flags and launch modes, such as
 * FLAG_ACTIVITY_CLEAR_TOP, do nothing, unlike on Android.
 */
package display;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's part in running the app, not part of the app. Robolectric only records
 * the activities that the app starts: this starts each one from its intent, lets the one it covers
 * pause and stop, brings the one below back when the front one finishes, and drops those that
 * finish. It delivers a user's steps (taps, drags, BACK, waits) and shows what is on the screen.
 */
public class Device {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	/** Starts the app as its launcher does. */
	public Device(Class<? extends Activity> launcher) {
		open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), launcher));
	}

	public Activity front() {
		return stack.isEmpty() ? null : top().get();
	}

	public void tap(int x, int y) {
		View decor = front().getWindow().getDecorView();
		event(decor, MotionEvent.ACTION_DOWN, x, y);
		event(decor, MotionEvent.ACTION_UP, x, y);
		settle();
	}

	public void drag(int x1, int y1, int x2, int y2) {
		View decor = front().getWindow().getDecorView();
		event(decor, MotionEvent.ACTION_DOWN, x1, y1);
		event(decor, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		event(decor, MotionEvent.ACTION_MOVE, x2, y2);
		event(decor, MotionEvent.ACTION_UP, x2, y2);
		settle();
	}

	public void back() {
		// BACK goes straight to onBackPressed, skipping the key event that Android first offers to
		// dispatchKeyEvent and onKeyDown.
		front().onBackPressed();
		settle();
	}

	/** Lets the app run for so many milliseconds, starting what it starts as it goes. */
	public void waitFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			settle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
		} while (System.currentTimeMillis() < end);
		settle();
	}

	/** The screen: a SurfaceView's last posted frame, any other content view drawn. */
	public Bitmap screen() {
		View view = content(front());
		if (view instanceof SurfaceView)
			return ((DisplaySurface) Shadow.extract(view)).getScreen();
		View decor = front().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The view that an activity set as its content. */
	public static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Delivers one touch event to a view, as the screen does. */
	public static void event(View view, int action, float x, float y) {
		// Every event gets a fresh down time, unlike Android, where each event of a gesture keeps
		// the down time of its ACTION_DOWN.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Runs what is due on the main thread, then starts the activities asked for until now. */
	private void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> asked = new ArrayList<>();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			asked.add(intent);
		for (Intent intent : asked)
			open(intent);
		dropFinished();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		// Implicit intents are dropped unresolved, whereas Android matches them against installed
		// apps and throws ActivityNotFoundException if none fits.
		if (intent.getComponent() == null) {
			// No app on this device handles it, as with a store link.
			System.out.println("no activity for " + intent);
			return;
		}
		ActivityController<? extends Activity> covered = stack.isEmpty() ? null : top();
		if (covered != null)
			covered.pause();
		ActivityController<? extends Activity> next = null;
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0)
			for (ActivityController<? extends Activity> c : stack)
				if (c != covered && c.get().getClass().getName().equals(intent.getComponent().getClassName()))
					next = c;
		if (next != null) {
			stack.remove(next);
			stack.add(next);
			next.restart().resume();
		} else {
			try {
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				next = Robolectric.buildActivity(type, intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			stack.add(next);
			next.setup();
		}
		if (covered != null) {
			covered.stop();
			if (covered.get().isFinishing()) {
				covered.destroy();
				stack.remove(covered);
			}
		}
	}

	/**
	 * A finished front activity goes, and the one below comes back to the front, unless the one it
	 * started is yet to cover it.
	 */
	private void dropFinished() {
		if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null)
			return;
		while (!stack.isEmpty() && top().get().isFinishing()) {
			ActivityController<? extends Activity> gone = top();
			gone.pause();
			stack.remove(gone);
			if (!stack.isEmpty())
				top().restart().resume();
			gone.stop().destroy();
		}
	}
}
