/*
 * Drives three profile screens end to end under Robolectric against the server held by an
 * AppRunner that is created before each test and stopped after it. Each test logs in through the
 * runner, builds the activity, clicks its views, and waits on toasts or on the activity finishing
 * with AppRunner.waitFor. It then checks both the screen and the account record the server keeps.
 * A screen that a click starts is not launched by itself: the test takes the next started intent
 * from the shadow, builds the target from it, and feeds any result back with receiveResult.
 */
package com.cyleren.hong.personality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * A new runner for each test, so no server state or login carries over between tests.
	 */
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
	public void aNewPasswordMustHaveSixToTwelveCharactersTypedTwiceAndIsNeededAtTheNextLogin() throws Exception {
		app.login("13800000001", "123456");
		EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class).setup().visible().get();
		EditText password = (EditText) edit.findViewById(R.id.password);
		EditText again = (EditText) edit.findViewById(R.id.password_again);
		// Five characters fails the length rule, so the save click must raise the length toast
		// before any match check happens.
		password.setText("12345");
		again.setText("12345");
		edit.findViewById(R.id.title_right).performClick();
		assertEquals("密码位数不正确", ShadowToast.getTextOfLatestToast());
		// Eight characters pass the length check, and the second field differs only in its last
		// digit, so the mismatch toast is expected instead.
		password.setText("abc12345");
		again.setText("abc12346");
		edit.findViewById(R.id.title_right).performClick();
		assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
		again.setText("abc12345");
		edit.findViewById(R.id.title_right).performClick();
		// The save reaches the server in the background, so the test polls for the success toast
		// before it reads the stored password.
		AppRunner.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("abc12345", app.server.account("a1000000-0000-0000-0000-000000000001").getString("password"));

		// Clearing the userInfo preferences drops the saved login, so the next login must really
		// authenticate with the new password; the accountid read back shows that it did.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
		app.login("13800000001", "abc12345");
		assertEquals("a1000000-0000-0000-0000-000000000001",
				RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", ""));
	}

	@Test
	public void feedbackToTheLeaderReachesTheSuperior() throws Exception {
		app.login("13800000001", "123456");
		AppFeedBackActivity feedback = Robolectric.buildActivity(AppFeedBackActivity.class).setup().visible().get();
		// feed2 is clicked before the text is typed and sent, and the second account later sees
		// the text.
		feedback.findViewById(R.id.feed2).performClick();
		((EditText) feedback.findViewById(R.id.edittext)).setText("食堂太挤");
		feedback.findViewById(R.id.btn).performClick();
		AppRunner.waitFor(() -> "反馈已提交".equals(ShadowToast.getTextOfLatestToast()));

		// Logging in as the second account switches the session, and the screen is rebuilt for
		// that user so its title image opens that user's advice list.
		app.login("13800000002", "654321");
		feedback = Robolectric.buildActivity(AppFeedBackActivity.class).setup().get();
		feedback.findViewById(R.id.title_right_img).performClick();
		Intent look = shadowOf(feedback).getNextStartedActivity();
		LookAdviceListActivity advices = Robolectric.buildActivity(LookAdviceListActivity.class, look).setup().visible().get();
		final ListView rows = (ListView) advices.findViewById(R.id.listview);
		// The list fills in the background, and the entry is read at position 1, so the wait needs
		// at least two rows, not one.
		AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 1 + 1);
		android.view.View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("食堂太挤", ((TextView) row.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void myProfileEditsTheNicknameAndUploadsANewAvatar() throws Exception {
		app.login("13800000001", "123456");
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().visible().get();
		info.findViewById(R.id.nickname_btn).performClick();
		// The nickname button starts the editor for a result, and the editor is built from that
		// same intent so receiveResult can match the request.
		Intent editing = shadowOf(info).getNextStartedActivity();
		final EditPersonalInfoActivity edit = Robolectric.buildActivity(EditPersonalInfoActivity.class, editing).setup().visible().get();
		((EditText) edit.findViewById(R.id.edit)).setText("小明");
		edit.getRightTextView().performClick();
		AppRunner.waitFor(() -> edit.isFinishing());
		assertEquals("小明", app.server.account("a1000000-0000-0000-0000-000000000001").getString("nickname"));
		// Handing the editor's result intent back to the info screen is what updates the visible
		// nickname; without it only the server record would change.
		shadowOf(info).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("小明", ((TextView) info.findViewById(R.id.nickname)).getText().toString());

		info.findViewById(R.id.photo_btn).performClick();
		// row1 of the photo dialog starts a picker, and a one-byte file in the cache directory is
		// returned to it as the picked picture's file Uri.
		ShadowDialog.getLatestDialog().findViewById(R.id.row1).performClick();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
		Files.write(picture.toPath(), new byte[] { 1 });
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The screen answers a picked picture by starting a crop on the same Uri, and the test
		// checks this before it returns the crop result.
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals(Uri.fromFile(picture), crop.getData());
		// The crop result carries a 360 by 360 bitmap under the data extra, and the screen then
		// uploads it.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888)));
		AppRunner.waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String icon = app.server.account("a1000000-0000-0000-0000-000000000001").getString("icon");
		// The icon key the server stored must name an uploaded file, and the saved bigicon must be
		// that key under the server's host and port.
		assertTrue(app.server.files.containsKey(icon));
		assertEquals("http://" + app.server.hostPort() + "/" + icon,
				RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("bigicon", ""));
	}
}
