package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyleren.hong.javabean.TopItemManage;
import com.cyleren.hong.main.LoginActivity;
import com.cyleren.hong.tool.ValuesH;
import com.example.cyleren.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.Callable;

/** Runs the app under test against a fresh stand-in back end on this machine. */
public class AppRunner {
	public final StandInServer server;

	public AppRunner() throws IOException {
		server = new StandInServer().start();
		ValuesH.ZHRLURL = server.hostPort();
		// The home grid's manager is a process-wide singleton: each test starts from its own database.
		try {
			java.lang.reflect.Field manage = TopItemManage.class.getDeclaredField("itemManage");
			manage.setAccessible(true);
			manage.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs in through the login screen as the app does, and waits until it opens the main screen. */
	public void login(String mobile, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_edittext)).setText(mobile);
		((EditText) login.findViewById(R.id.password_edittext)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		shadowOf(login).getNextStartedActivity();
	}

	/** Logs in with a mobile that has several companies, choosing the company in the given row. */
	public void login(String mobile, String password, int row) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_edittext)).setText(mobile);
		((EditText) login.findViewById(R.id.password_edittext)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.companyname) != null);
		Dialog choose = ShadowDialog.getLatestDialog();
		((LinearLayout) choose.findViewById(R.id.content)).getChildAt(row).performClick();
		choose.findViewById(R.id.sure).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		shadowOf(login).getNextStartedActivity();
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
