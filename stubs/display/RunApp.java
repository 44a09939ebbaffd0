package display;

import android.graphics.Bitmap;

import com.ixvezo.ledmania_lite.MainActivity;
import com.ixvezo.ledmania_lite.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The run command, not part of the app nor of the plain test run: starts the app in Robolectric
 * as its launcher does, delivers the steps given in the system property "steps" (tap:X,Y
 * drag:X1,Y1,X2,Y2 back wait:MS) with the Device stand-in, and after each prints the activity in
 * front and writes the screen to target/run/. With no steps the title plays to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws IOException {
		Device device = new Device(MainActivity.class);
		String steps = System.getProperty("steps", "").trim();
		if (steps.isEmpty()) {
			TitleView title = (TitleView) Device.content(device.front());
			long end = System.currentTimeMillis() + 30000;
			while (title.getDrawStage() <= 5 && System.currentTimeMillis() < end)
				device.waitFor(100);
			show(device, 0, "title");
			return;
		}
		int n = 0;
		for (String step : steps.split("\\s+")) {
			String[] words = step.split("[:,]");
			switch (words[0]) {
			case "tap":
				device.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
				break;
			case "drag":
				device.drag(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
				break;
			case "back":
				device.back();
				break;
			case "wait":
				device.waitFor(Long.parseLong(words[1]));
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
			}
			show(device, ++n, step);
		}
	}

	private static void show(Device device, int n, String step) throws IOException {
		if (device.front() == null) {
			System.out.println(step + ": no activity");
			return;
		}
		String name = device.front().getClass().getSimpleName();
		File file = new File("target/run", String.format("%02d-%s.png", n, name));
		file.getParentFile().mkdirs();
		Bitmap screen = device.screen();
		if (screen != null)
			try (FileOutputStream out = new FileOutputStream(file)) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		System.out.println(step + ": " + name + (screen != null ? " -> " + file : ""));
	}
}
