/*
 * Logs in through the real path: a logged-out MainActivity is set up before each test, tapping its
 * header photo starts LoginActivity, and the helper types a phone and password and presses login.
 * The tests check a single-company login (stored preferences, saved password, IM login and the
 * company shown on a new main screen) and the chooser shown for an account in two companies. They
 * also check three failures, a wrong password, an empty server reply and a stopped server, each of
 * which must close the progress dialog.
 */
package com.cyleren.hong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleren.hong.dao.UserPwdManager;
import com.cyleren.zhu.view.LoginSampleHelper;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private AppRunner app;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
		// Set up without visible() and destroyed in tearDown; one test replaces it midway.
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		main.pause().stop().destroy();
		app.stop();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Taps the header of the logged-out main screen and types into the login screen it opens. */
	private LoginActivity login(String mobile, String password) {
		main.get().findViewById(R.id.hpv_head_photo_headphotoview).performClick();
		// Fails at once if the header tap started anything other than LoginActivity.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.user_edittext)).setText(mobile);
		((EditText) login.findViewById(R.id.password_edittext)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	private void waitForMainScreen(final LoginActivity login) throws Exception {
		// Waits until the login screen starts some activity, then requires it to be MainActivity.
		AppRunner.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAccountLogsInAndTheMainScreenShowsItsCompany() throws Exception {
		waitForMainScreen(login("13800000001", "123456"));
		AppRunner.waitFor(() -> LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId() != null);

		String accountid = "a1000000-0000-0000-0000-000000000001";
		assertEquals(accountid, prefs("userInfo").getString("accountid", ""));
		assertEquals("张明", prefs("userInfo").getString("name", ""));
		assertTrue(prefs("config").getBoolean("isLogin", false));
		assertTrue(prefs("json").getString("roster", "").contains("安全科"));
		// A successful login saves its password for that phone and company id "1".
		assertEquals("123456", new UserPwdManager(RuntimeEnvironment.getApplication()).getUserPwdItem("13800000001", "1").getPwd());
		// The IM user id is the account id with its hyphens removed.
		assertEquals(accountid.replace("-", ""), LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId());

		main.pause().stop().destroy();
		// A new main screen is built after the old one is destroyed, so the company name comes
		// from the stored login.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("华东工程一公司", ((TextView) main.get().findViewById(R.id.tv_company_name_textview)).getText().toString());
	}

	@Test
	public void anAccountInTwoCompaniesChoosesOne() throws Exception {
		LoginActivity login = login("13800000003", "111111");
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.content) instanceof LinearLayout);
		Dialog choose = ShadowDialog.getLatestDialog();
		LinearLayout rows = (LinearLayout) choose.findViewById(R.id.content);
		// One row per company; picking the second stores its account id, company name and comp_id
		// "2".
		assertEquals(2, rows.getChildCount());
		assertEquals("华东工程二公司", ((TextView) rows.getChildAt(1).findViewById(R.id.companyname)).getText().toString());
		rows.getChildAt(1).performClick();
		choose.findViewById(R.id.sure).performClick();

		waitForMainScreen(login);
		assertEquals("a2000000-0000-0000-0000-000000000004", prefs("userInfo").getString("accountid", ""));
		assertEquals("华东工程二公司", prefs("userInfo").getString("companyname", ""));
		assertEquals("2", prefs("userInfo").getString("comp_id", ""));
	}

	@Test
	public void aWrongPasswordOrNoServerShowsWhyAndClosesTheProgress() throws Exception {
		login("13800000001", "000000");
		AppRunner.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(prefs("config").getBoolean("isLogin", false));

		// An empty reply from the login endpoint yields the connection-error toast, and stopping
		// the server yields "网络连接失败". After every failure the latest dialog must be closed.
		app.server.on("system/login", r -> "");
		login("13800000001", "123456");
		AppRunner.waitFor(() -> "与服务器的连接异常".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		app.server.stop();
		login("13800000001", "123456");
		AppRunner.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
