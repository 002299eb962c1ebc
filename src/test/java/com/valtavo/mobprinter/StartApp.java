package com.valtavo.mobprinter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the Android system would: the launcher activity, its looper, and each activity
 * it starts in turn, saving a picture of every screen shown in target/screens. Nothing is clicked.
 * Run it alone: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		File screens = new File("target/screens");
		screens.mkdirs();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screen = 1; intent != null; screen++) {
			Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
			// Five seconds of the app's time, with real time for its background threads.
			Intent next = null;
			for (int step = 0; step < 250 && next == null; step++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				next = shadowOf(activity).getNextStartedActivity();
			}
			View root = activity.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			File file = new File(screens, screen + "-" + activityClass.getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen " + screen + ": " + activityClass.getSimpleName() + " saved in " + file);
			intent = next;
		}
	}
}
