package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TimePicker;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyleren.hong.javabean.TopGridItem;
import com.cyleren.hong.javabean.TopItemManage;
import com.cyleren.hong.main.LoginActivity;
import com.cyleren.hong.main.MainActivity;
import com.cyleren.hong.tool.ValuesH;
import com.example.cyleren.R;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** Runs the app under test against a fresh stand-in back end on this machine. */
public class AppRunner {
	public final StandInServer server;
	private ActivityController<MainActivity> main;

	public AppRunner() throws IOException {
		server = new StandInServer().start();
		ValuesH.ZHRLURL = server.hostPort();
		clearSingletons();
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

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view that opens the date-time picker stand-in and sets it to the given time. */
	public static void pick(FragmentActivity activity, int tap, Calendar time) throws Exception {
		activity.findViewById(tap).performClick();
		pick(activity, time);
	}

	/** Sets the date-time picker stand-in that the screen shows now to the given time. */
	public static void pick(FragmentActivity activity, Calendar time) throws Exception {
		final android.support.v4.app.FragmentManager fragments = activity.getSupportFragmentManager();
		waitFor(() -> fragments.findFragmentByTag(SlideDateTimePicker.TAG) != null
				&& ((DialogFragment) fragments.findFragmentByTag(SlideDateTimePicker.TAG)).getDialog() != null);
		final DialogFragment open = (DialogFragment) fragments.findFragmentByTag(SlideDateTimePicker.TAG);
		AlertDialog dialog = (AlertDialog) open.getDialog();
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		TimePicker clock = find(dialog.getWindow().getDecorView(), TimePicker.class);
		clock.setHour(time.get(Calendar.HOUR_OF_DAY));
		clock.setMinute(time.get(Calendar.MINUTE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> fragments.findFragmentByTag(SlideDateTimePicker.TAG) != open);
	}

	/** The list of the pager's fragment at this tab once the list shows this many entries, header and footer included. */
	public static ListView rows(FragmentActivity screen, int tab, final int entries) throws Exception {
		final ListView rows = (ListView) screen.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == entries);
		return rows;
	}

	/** Logs in, opens the main screen and taps the home grid item with this name; returns the screen it asks for. */
	public Intent openFromHome(String mobile, String password, String name) throws Exception {
		GridView home = home(mobile, password);
		for (int i = 0; i < home.getCount(); i++) {
			if (name.equals(((TopGridItem) home.getAdapter().getItem(i)).getGridName())) {
				home.performItemClick(home.getChildAt(i), i, i);
			}
		}
		return shadowOf(main.get()).getNextStartedActivity();
	}

	/** Logs in and opens the main screen in place of any that is open; returns its home grid. */
	public GridView home(String mobile, String password) throws Exception {
		closeMain();
		login(mobile, password);
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		return (GridView) main.get().findViewById(R.id.gv_item_list_gridview);
	}

	private void closeMain() {
		if (main != null) {
			main.pause().stop().destroy();
			main = null;
		}
	}

	/** Closes the main screen that openFromHome opened and stops the back end. */
	public void stop() {
		closeMain();
		server.stop();
		clearSingletons();
		cancelRequests();
	}

	/** Volley's queue is process-wide: a request still on its way would answer a screen of the next test. */
	private static void cancelRequests() {
		try {
			java.lang.reflect.Field queue = com.cyleren.hong.network.network.NetworkRequestManager.class.getDeclaredField("mQueue");
			queue.setAccessible(true);
			((com.android.volley.RequestQueue) queue.get(com.cyleren.hong.network.network.NetworkRequestManager.getInstance())).cancelAll(request -> true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The home grid's manager and its database access, the home fragment and the home grid's
	 * default items are process-wide: each test starts from its own database, a home fragment that
	 * no earlier main screen holds, and the defaults as the app first builds them.
	 */
	private static void clearSingletons() {
		try {
			for (String name : new String[] { "itemManage" }) {
				java.lang.reflect.Field field = TopItemManage.class.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, null);
			}
			java.lang.reflect.Field home = com.cyleren.hong.main.TopFragment.class.getDeclaredField("instance");
			home.setAccessible(true);
			home.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		restoreHomeDefaults();
	}

	/** The home grid's default items (the first 11 items and 更多); the app hands that static list out and edits it in place. */
	private static void restoreHomeDefaults() {
		TopItemManage.defaultUserItems.clear();
		for (int i : new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20 }) {
			TopGridItem item = new TopGridItem();
			item.setGridId(i + 1);
			item.setGridName(TopItemManage.getItems()[i]);
			item.setGridOrderId(i + 1);
			item.setGridSelected("1");
			item.setGridPicAd(String.valueOf(i));
			TopItemManage.defaultUserItems.add(item);
		}
	}

	/** The device's position from now on, as the network provider reports it. */
	public static void locate(double lat, double lon) {
		android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lon);
		here.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	/** Pulls the list down far enough to refresh it, as a finger would. */
	public static void pull(ListView list) {
		long now = android.os.SystemClock.uptimeMillis();
		for (int[] step : new int[][] { { android.view.MotionEvent.ACTION_DOWN, 10 }, { android.view.MotionEvent.ACTION_MOVE, 410 }, { android.view.MotionEvent.ACTION_UP, 410 } }) {
			android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, step[0], 100, step[1], 0);
			list.onTouchEvent(event);
			event.recycle();
		}
	}

	/** A small picture file in the app's cache, as the camera or the album would leave one. */
	public static java.io.File photo(String name) throws IOException {
		java.io.File photo = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
		java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return photo;
	}

	/** The phone's picture store (MediaStore), holding these photos in one album. */
	public static void album(final java.io.File... photos) {
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new android.content.ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
				android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
				for (int i = 0; i < photos.length; i++) {
					Object[] row = new Object[projection.length];
					for (int c = 0; c < projection.length; c++) {
						row[c] = projection[c].equals(android.provider.MediaStore.Images.Media.DATA) ? photos[i].getPath()
								: projection[c].equals(android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera" : String.valueOf(i + 1);
					}
					rows.addRow(row);
				}
				return rows;
			}

			@Override
			public String getType(android.net.Uri uri) {
				return "image/png";
			}

			@Override
			public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
				return null;
			}

			@Override
			public int delete(android.net.Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/** Holds this path's answers until the latch is counted down; then its handler answers them as before. */
	public CountDownLatch hold(String path) {
		final CountDownLatch held = new CountDownLatch(1);
		final StandInServer.Handler answer = server.handler(path);
		server.on(path, r -> {
			try {
				held.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return answer == null ? null : answer.handle(r);
		});
		return held;
	}

	/**
	 * Holds this path's answers while the action opens a screen and leaves it, then lets them come
	 * back as failures and waits until the app has taken them. The path keeps failing.
	 */
	public void leaveBeforeFailure(String path, Callable<?> leave) throws Exception {
		server.on(path, r -> null);
		CountDownLatch held = hold(path);
		leave.call();
		held.countDown();
		waitForTasks();
	}

	/** Waits until every AsyncTask started so far has handed its result to the main thread. */
	public static void waitForTasks() throws Exception {
		final boolean[] done = { false };
		new android.os.AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				return null;
			}

			@Override
			protected void onPostExecute(Void none) {
				done[0] = true;
			}
		}.execute();
		waitFor(() -> done[0]);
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
