package com.valtavo.mobprinter.iap.cloudsystem;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests of a newly installed app with the product server's stand-in serving stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected Process server;

	@Before
	public void startApp() throws Exception {
		AppTestSupport.resetApp();
		server = AppTestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.destroy();
	}

	/**
	 * Runs the main looper for the app's time given.
	 */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
