/*
 * Checks WelcomeActivity's start-up. With the back end's version record as it is, the splash moves
 * on to MainActivity, finishes itself and starts XGMusicService. Once the record is raised, it
 * first offers an update dialog and goes on only after the negative button. The version check
 * answers asynchronously, so each step waits with AppRunner.waitFor before asserting.
 */
package com.cyleren.hong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyleren.hong.service.XGMusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void splashGoesToTheMainScreenWhenNoNewerVersionAndStartsTheRing() throws Exception {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
		// still reads the same one.
		AppRunner.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);

		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// The service is read from the application's shadow, because it is started through the
		// application rather than through an activity.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(XGMusicService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void aNewerVersionIsOfferedAndLaterStillGoesOn() throws Exception {
		// Raising versionCode and versionName in the back end's version record makes the update
		// dialog appear, and its title carries versionName.
		app.server.data.getJSONObject("version").put("versionCode", 2);
		app.server.data.getJSONObject("version").put("versionName", "2.0");
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
		// While the dialog is open, no screen may have been started yet.
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		// The negative button declines the update, after which the splash must still go on to the
		// main screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRunner.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
