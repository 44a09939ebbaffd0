package display;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.Semaphore;

/**
 * Stand-in for the device's display surface, not part of the app: a Robolectric shadow of
 * SurfaceView. As a device does, it creates the surface (surfaceCreated, then surfaceChanged with
 * the view's size) once the view's activity has resumed and its window shows, again each time the
 * activity comes back to the front, and destroys it (surfaceDestroyed) when the activity stops.
 * Its holder hands out one canvas at a time over a bitmap of the surface's size, and the frame
 * last posted is the screen: one bitmap of that size, which each posted frame is drawn onto.
 */
@Implements(SurfaceView.class)
public class DisplaySurface extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private final Holder holder = new Holder();
	private Activity activity;
	private boolean front;

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		if (activity != null)
			return;
		// The window of a view is attached once its activity has resumed.
		activity = (Activity) view.getContext();
		front = true;
		activity.registerActivityLifecycleCallbacks(new Lifecycle());
		view.getViewTreeObserver().addOnGlobalLayoutListener(this::show);
	}

	/** The last frame posted to the surface, or null before the first. */
	public Bitmap getScreen() {
		return holder.screen;
	}

	private void show() {
		int w = view.getWidth(), h = view.getHeight();
		if (!front || holder.frame != null || w == 0)
			return;
		holder.frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
		}
	}

	private class Lifecycle implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPostResumed(Activity a) {
			if (a != activity)
				return;
			front = true;
			show();
		}

		@Override
		public void onActivityStopped(Activity a) {
			if (a != activity || holder.frame == null)
				return;
			front = false;
			for (SurfaceHolder.Callback callback : holder.getCallbacks())
				callback.surfaceDestroyed(holder);
			holder.frame = null;
		}

		@Override
		public void onActivityDestroyed(Activity a) {
			if (a == activity)
				activity.unregisterActivityLifecycleCallbacks(this);
		}

		@Override public void onActivityCreated(Activity a, Bundle state) {}
		@Override public void onActivityStarted(Activity a) {}
		@Override public void onActivityResumed(Activity a) {}
		@Override public void onActivityPaused(Activity a) {}
		@Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
	}

	/** The surface: a bitmap that one drawer at a time locks, draws on and posts. */
	private static class Holder extends FakeSurfaceHolder {
		private final Semaphore drawer = new Semaphore(1);
		private volatile Bitmap frame;
		private volatile Bitmap screen;
		private Canvas screenCanvas;
		private final Paint copy = new Paint();

		Holder() {
			copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}

		@Override
		public Canvas lockCanvas() {
			drawer.acquireUninterruptibly();
			Bitmap bitmap = frame;
			if (bitmap == null) {
				drawer.release();
				return null;
			}
			// The canvas draws on the same bitmap every time, so it starts out holding the
			// previous frame; Android keeps nothing between a post and the next lock, so every
			// pixel must be drawn again there.
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored and the canvas spans the whole frame, unlike Android,
			// which clips the canvas to that rectangle.
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			Bitmap bitmap = frame;
			if (bitmap != null) {
				if (screen == null || screen.getWidth() != bitmap.getWidth() || screen.getHeight() != bitmap.getHeight()) {
					screen = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
					screenCanvas = new Canvas(screen);
				}
				screenCanvas.drawBitmap(bitmap, 0, 0, copy);
			}
			drawer.release();
		}

		@Override
		public Rect getSurfaceFrame() {
			Bitmap bitmap = frame;
			return bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}
}
