/*
 * Covers account tasks that start from the login or main screen: a phone without login right
 * asking a leader for approval, switching between an account's two companies, and the settings
 * screen's reminder, password check, update check and logout. Tests log in through AppRunner and
 * edit the server's account and "changemobile" records directly. They then read back the
 * "userInfo", "json" and "config" SharedPreferences files to see what each step stored.
 */
package com.cyleren.hong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyleren.hong.holidaycheck.HolidayCheckActivity;
import com.cyleren.hong.main.activity.CheckActivity;
import com.cyleren.hong.main.activity.SettingActivity;
import com.cyleren.hong.personality.EditPasswordActivity;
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
public class AccountJobsTest {
	private AppRunner app;
	/**
	 * Set only by the company-switch test; tearDown destroys it when set.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		if (main != null) {
			main.pause().stop().destroy();
		}
		app.stop();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Waits until the latest dialog is showing and contains the given view id, so an earlier or
	 * progress dialog is not taken for the one wanted.
	 */
	private static Dialog dialogWith(final int id) throws Exception {
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aPhoneWithoutLoginRightAppliesToItsLeaderWhoApprovesIt() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_edittext)).setText("13800000005");
		((EditText) login.findViewById(R.id.password_edittext)).setText("222222");
		// The phone account's first superior is removed before login, so the leader spinner offers
		// only "无" and applying is refused with nothing stored. The entry is added back before the
		// second login.
		JSONArray superiors = app.server.account("a3000000-0000-0000-0000-000000000005").getJSONArray("superiors");
		Object superior = superiors.remove(0);
		login.findViewById(R.id.login_btn).performClick();
		final Dialog leaderless = dialogWith(R.id.s_nologin_leader_spinner);
		final Spinner none = (Spinner) leaderless.findViewById(R.id.s_nologin_leader_spinner);
		AppRunner.waitFor(() -> none.getSelectedView() != null
				&& "无".equals(((TextView) none.getSelectedView().findViewById(R.id.tv_companyName_nologin_textview)).getText().toString()));
		leaderless.findViewById(R.id.btn_apply_ok_button).performClick();
		assertEquals("请选择领导后，进行申请！", ShadowToast.getTextOfLatestToast());
		assertTrue(app.server.list("changemobile").isEmpty());
		leaderless.findViewById(R.id.btn_apply_cancel_button).performClick();
		superiors.add(superior);
		login.findViewById(R.id.login_btn).performClick();
		final Dialog apply = dialogWith(R.id.s_nologin_leader_spinner);
		final Spinner leader = (Spinner) apply.findViewById(R.id.s_nologin_leader_spinner);
		AppRunner.waitFor(() -> leader.getAdapter() != null && leader.getAdapter().getCount() > 0
				&& "王芳".equals(((TextView) leader.getSelectedView().findViewById(R.id.tv_companyName_nologin_textview)).getText().toString()));
		assertEquals("综合部", ((TextView) ((Spinner) apply.findViewById(R.id.s_nologin_group_spinner)).getSelectedView()
				.findViewById(R.id.tv_companyName_nologin_textview)).getText().toString());
		((EditText) apply.findViewById(R.id.tv_note_textview)).setText("换了新手机");
		apply.findViewById(R.id.btn_apply_ok_button).performClick();
		AppRunner.waitFor(() -> !app.server.list("changemobile").isEmpty() && "申请成功".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject request = app.server.list("changemobile").get(0);
		assertEquals("13800000005", request.getString("mobile"));
		// The stored reviewer is the chosen leader's account id, and the request type "1" is sent
		// as a string.
		assertEquals("a2000000-0000-0000-0000-000000000004", request.getString("reviewer"));
		assertEquals("换了新手机", request.getString("reason"));
		assertEquals("1", request.getString("mType"));

		// The third argument 1 logs the leader into the second company, whose account id is the
		// reviewer stored above.
		app.login("13800000003", "111111", 1);
		ActivityController<HolidayCheckActivity> inbox = Robolectric.buildActivity(HolidayCheckActivity.class).setup().visible();
		// The request row is read at position 1.
		ListView rows = AppRunner.rows(inbox.get(), 0, 1 + 1);
		assertEquals("赵强", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.applyname)).getText().toString());
		rows.performItemClick(null, 1, 1);
		CheckActivity review = Robolectric.buildActivity(CheckActivity.class, shadowOf(inbox.get()).getNextStartedActivity()).setup().visible().get();
		assertEquals("换了新手机", ((TextView) review.findViewById(R.id.tv_applywhy_textview)).getText().toString());
		review.findViewById(R.id.btn_agreement_button).performClick();
		AppRunner.waitFor(() -> "已批准申请".equals(ShadowToast.getTextOfLatestToast()));
		// Approval sets the request's state to 1, after which the phone logs in and its account id
		// is stored.
		assertEquals(1, request.getIntValue("state"));
		app.login("13800000005", "222222");
		assertEquals("a3000000-0000-0000-0000-000000000005", prefs("userInfo").getString("accountid", ""));
	}

	@Test
	public void switchingCompanyNeedsASavedPasswordAndThenChangesAccount() throws Exception {
		// Only company index 0 has been logged into, so choosing the second company fails the
		// saved-password check. The app toasts and opens LoginActivity with "exchange" "0" and the
		// phone prefilled.
		app.login("13800000003", "111111", 0);
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		main.get().findViewById(R.id.ll_topbar_title_right_linearlayout).performClick();
		Dialog choose = dialogWith(R.id.companyname);
		((LinearLayout) choose.findViewById(R.id.content)).getChildAt(1).performClick();
		choose.findViewById(R.id.sure).performClick();
		assertEquals("华东工程二公司 密码不对，请重新输入密码！", ShadowToast.getTextOfLatestToast());
		Intent relogin = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
		assertEquals("0", relogin.getStringExtra("exchange"));
		assertEquals("13800000003", ((EditText) Robolectric.buildActivity(LoginActivity.class, relogin).setup().get().findViewById(R.id.user_edittext)).getText().toString());
		main.pause().stop().destroy();

		// Logging into company 1 and then back into 0 saves a password for both, so the same
		// switch now succeeds.
		app.login("13800000003", "111111", 1);
		app.login("13800000003", "111111", 0);
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		assertEquals("a2000000-0000-0000-0000-000000000003", prefs("userInfo").getString("accountid", ""));
		main.get().findViewById(R.id.ll_topbar_title_right_linearlayout).performClick();
		choose = dialogWith(R.id.companyname);
		((LinearLayout) choose.findViewById(R.id.content)).getChildAt(1).performClick();
		choose.findViewById(R.id.sure).performClick();
		// The switch is done once comp_id is "2" and the stored roster holds the new company's
		// department. The old company's "安全科" must then be gone from it.
		AppRunner.waitFor(() -> "2".equals(prefs("userInfo").getString("comp_id", "")) && prefs("json").getString("roster", "").contains("综合部"));

		assertEquals("a2000000-0000-0000-0000-000000000004", prefs("userInfo").getString("accountid", ""));
		assertEquals(2, prefs("userInfo").getInt("companyid", 0));
		assertEquals("华东工程二公司", ((TextView) main.get().findViewById(R.id.tv_company_name_textview)).getText().toString());
		assertFalse(prefs("json").getString("roster", "").contains("安全科"));
	}

	@Test
	public void settingsChangeTheReminderCheckThePasswordAndLogOut() throws Exception {
		app.login("13800000002", "654321");
		final ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup().visible();
		// Settings is ready once the add-place button is visible.
		final View addPlace = settings.get().findViewById(R.id.add_checkplace_btn);
		AppRunner.waitFor(() -> addPlace.getVisibility() == View.VISIBLE);

		// The server's checkremind becomes "1" while the local "check" value becomes 0.
		settings.get().findViewById(R.id.check).performClick();
		AppRunner.waitFor(() -> "1".equals(app.server.account("a1000000-0000-0000-0000-000000000002").getString("checkremind")));
		assertEquals(0, prefs("userInfo").getInt("check", 1));

		settings.get().findViewById(R.id.editpassword_btn).performClick();
		Dialog password = dialogWith(R.id.edit);
		((EditText) password.findViewById(R.id.edit)).setText("000000");
		password.findViewById(R.id.sure).performClick();
		AppRunner.waitFor(() -> app.server.answered.containsKey("person/checkpassword"));
		final long answered = System.currentTimeMillis();
		AppRunner.waitFor(() -> System.currentTimeMillis() - answered > 300);
		assertNull(shadowOf(settings.get()).peekNextStartedActivity());
		settings.get().findViewById(R.id.editpassword_btn).performClick();
		password = dialogWith(R.id.edit);
		((EditText) password.findViewById(R.id.edit)).setText("654321");
		password.findViewById(R.id.sure).performClick();
		AppRunner.waitFor(() -> shadowOf(settings.get()).peekNextStartedActivity() != null);
		assertEquals(EditPasswordActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());

		settings.get().findViewById(R.id.feedback_btn).performClick();
		AppRunner.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// Logout must clear the IM login user, set isLogin false, start MainActivity and finish
		// settings.
		settings.get().findViewById(R.id.tv_loginout_textview).performClick();
		AppRunner.waitFor(() -> LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId() == null);
		assertFalse(prefs("config").getBoolean("isLogin", true));
		assertEquals(MainActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.get().isFinishing());
	}
}
