package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyleren.hong.tool.ValuesH;


import java.io.IOException;
import java.util.concurrent.Callable;

/** Runs the app under test against a fresh stand-in back end on this machine. */
public class AppRunner {
	public final StandInServer server;

	public AppRunner() throws IOException {
		server = new StandInServer().start();
		ValuesH.ZHRLURL = server.hostPort();
	}

	/** Lets background tasks and the main looper run until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
