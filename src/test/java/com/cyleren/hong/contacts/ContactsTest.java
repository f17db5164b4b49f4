/*
 * Runs the contacts features under Robolectric against the data held in app.server. These cover
 * the contacts-tab tree, staff and team search and department details. They also cover a virtual
 * team's creation, joining by approval, editing and dissolving, client-side people, the personal
 * group, phone-contact import and the people picker. Each test gets a fresh AppRunner and logs in
 * as one or two accounts in turn, checking both the screens and the server records. team() seeds a
 * team, contacts() finds the tab's view and row() maps an outline title to its list position.
 */
package com.cyleren.hong.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyleren.hong.main.ContactsFragment;
import com.cyleren.hong.main.DataOutput;
import com.cyleren.hong.main.MainActivity;
import com.cyleren.zhu.message.VirtualGroupApplyJoinActivity;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/**
	 * ZHANG is the account behind 13800000001 and LI is 李华 at 13800000002, as the personal-group
	 * and dialling checks below show.
	 */
	private static final String ZHANG = "a1000000-0000-0000-0000-000000000001";
	private static final String LI = "a1000000-0000-0000-0000-000000000002";
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Adds team v-1, named 巡查队, created by LI and with LI as its only company leader, with no
	 * leaders and the given ids as members. The members are written with fastjson, so any number
	 * of ids fit.
	 */
	private void team(String... peoples) {
		app.server.add("teams", JSONObject.parseObject("{groupid:'v-1',compid:1,creatorid:'" + LI + "',tribeid:9001,groupname:'巡查队',detail:'每周巡查',"
				+ "leaders:[],companyleaders:['" + LI + "'],peoples:" + com.alibaba.fastjson.JSON.toJSONString(peoples) + "}"));
	}

	/**
	 * The tab is clicked first so the fragment is attached; the view of the first ContactsFragment
	 * is returned, or null if none is found.
	 */
	private static View contacts(MainActivity main) {
		main.findViewById(R.id.tab_contacts).performClick();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ContactsFragment) {
				return f.getView();
			}
		}
		return null;
	}

	/**
	 * Returns the first position whose DataOutput outline title matches, or -1. Only rows
	 * currently in the adapter are searched, which is why the tests click a parent row before
	 * looking up its children.
	 */
	private static int row(ListView tree, String title) {
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			if (title.equals(((DataOutput) tree.getAdapter().getItem(i)).getOutlineTitle())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void theContactsTabShowsTeamsSearchesStaffAndRefreshesThePersonalGroup() throws Exception {
		team(ZHANG);
		app.login("13800000001", "123456");
		final ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup().visible();
		MainActivity main = shown.get();
		final View tab = contacts(main);
		final ListView tree = (ListView) tab.findViewById(R.id.listview);
		// Clicking 虚拟团队 opens it, and clicking the seeded team then starts VTeamActivity with the
		// team's groupid.
		tree.performItemClick(null, row(tree, "虚拟团队"), 0);
		tree.performItemClick(null, row(tree, "巡查队"), 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(VTeamActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("v-1", opened.getStringExtra("groupid"));

		((EditText) tab.findViewById(R.id.title_search)).setText("李");
		final ListView found = (ListView) tab.findViewById(R.id.search_listview);
		// The search runs as the text changes, with no button. Its three rows are one head row,
		// the single match 李华 at position 1, and one last row.
		AppRunner.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 3);
		assertEquals("李华", ((TextView) found.getAdapter().getView(1, null, found).findViewById(R.id.name)).getText().toString());
		((EditText) tab.findViewById(R.id.title_search)).setText("");

		// The two entries are written into ZHANG's personalgroup on the server only, so the tab
		// shows them only after a refresh.
		app.server.account(ZHANG).put("personalgroup", com.alibaba.fastjson.JSON.parseArray("[{id:'" + LI + "',name:'李华',mobile:'13800000002',picture:''},"
				+ "{id:'a2000000-0000-0000-0000-000000000003',name:'王芳',mobile:'13800000003',picture:''}]"));
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab.findViewById(R.id.refresh);
		// SwipeRefreshLayout keeps its listener in the private mListener field; calling onRefresh
		// directly runs the reload without simulating a pull gesture.
		java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
		// The group row is clicked on each poll until 李华 is listed under it, so the check does not
		// depend on when the refreshed tree arrives.
		AppRunner.waitFor(() -> {
			tree.performItemClick(null, row(tree, "个人群组"), 0);
			return row(tree, "李华") >= 0;
		});
		// getNumber is the count shown on the group row, here the two seeded entries.
		assertEquals(2, ((DataOutput) tree.getAdapter().getItem(row(tree, "个人群组"))).getNumber());

		for (int i = 0; i < 10; i++) {
			// Ten more staff named 李0 to 李9 are added to the same company, each with an
			// eleven-digit mobile.
			app.server.add("accounts", JSONObject.parseObject("{accountid:'l-" + i + "',mobile:'1370000000" + i + "',name:'李" + i + "',compid:1}"));
		}
		((EditText) tab.findViewById(R.id.title_search)).setText("李");
		// Eleven staff now match 李 but ten are listed at first, giving a head row, ten people and
		// a last row at position 11. Clicking that last row loads the remaining person, which
		// makes 1 + 11 + 1 rows.
		AppRunner.waitFor(() -> found.getCount() == 1 + 10 + 1);
		found.getAdapter().getView(11, null, found).performClick();
		AppRunner.waitFor(() -> found.getCount() == 1 + 11 + 1);

		// A search whose answer fails after the main screen has closed shows nothing.
		app.leaveBeforeFailure("person/searchStaffByNameOrMobile", () -> {
			((EditText) tab.findViewById(R.id.title_search)).setText("王");
			// The lambda types 王 and then closes the main screen through its controller, handing
			// the closed controller back.
			return shown.pause().stop().destroy();
		});
	}

	@Test
	public void quickSearchOpensTheFoundPersonAndTeam() throws Exception {
		team(ZHANG);
		app.login("13800000001", "123456");
		final ContactsSearchListActivity search = Robolectric.buildActivity(ContactsSearchListActivity.class).setup().visible().get();
		((EditText) search.findViewById(R.id.search)).setText("李");
		// title_right runs the quick search; 李 finds one user here and 巡 later finds one team.
		search.findViewById(R.id.title_right).performClick();
		final ListView users = (ListView) search.findViewById(R.id.list_user);
		AppRunner.waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
		users.performItemClick(null, 0, 0);
		final ContactsDetailActivity person = Robolectric.buildActivity(ContactsDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().visible().get();
		AppRunner.waitFor(() -> "李华".equals(((TextView) person.findViewById(R.id.name)).getText().toString()));

		// check_user_detail opens the full user list for the same query, which shows three rows.
		search.findViewById(R.id.check_user_detail).performClick();
		ContactsUserListActivity all = Robolectric.buildActivity(ContactsUserListActivity.class, shadowOf(search).getNextStartedActivity()).setup().visible().get();
		final ListView allUsers = (ListView) all.findViewById(R.id.listview);
		AppRunner.waitFor(() -> allUsers.getAdapter() != null && allUsers.getAdapter().getCount() == 3);

		((EditText) search.findViewById(R.id.search)).setText("巡");
		search.findViewById(R.id.title_right).performClick();
		final ListView teams = (ListView) search.findViewById(R.id.list_team);
		AppRunner.waitFor(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 1);
		teams.performItemClick(null, 0, 0);
		final VTeamActivity team = Robolectric.buildActivity(VTeamActivity.class, shadowOf(search).getNextStartedActivity()).setup().visible().get();
		AppRunner.waitFor(() -> "巡查队".equals(((TextView) team.findViewById(R.id.name)).getText().toString()));
		search.findViewById(R.id.check_team_detail).performClick();
		ContactsTeamListActivity allTeams = Robolectric.buildActivity(ContactsTeamListActivity.class, shadowOf(search).getNextStartedActivity()).setup().visible().get();
		final ListView teamRows = (ListView) allTeams.findViewById(R.id.listview);
		AppRunner.waitFor(() -> teamRows.getAdapter() != null && teamRows.getAdapter().getCount() == 3);
	}

	@Test
	public void aDepartmentShowsItsInfoAndPeople() throws Exception {
		app.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView tree = (ListView) contacts(main).findViewById(R.id.listview);
		// Department rows open level by level, 公司部门 then 工程部; clicking 安全科 starts
		// DepartmentDetailActivity for it.
		tree.performItemClick(null, row(tree, "公司部门"), 0);
		tree.performItemClick(null, row(tree, "工程部"), 0);
		tree.performItemClick(null, row(tree, "安全科"), 0);
		DepartmentDetailActivity department = Robolectric.buildActivity(DepartmentDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
		final ListView people = (ListView) department.findViewById(R.id.listview);
		AppRunner.waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
		assertEquals("安全科", ((TextView) department.findViewById(R.id.name)).getText().toString());
		assertEquals("0571-1002", ((TextView) department.findViewById(R.id.phone)).getText().toString());
	}

	@Test
	public void aTeamIsCreatedJoinedOnApprovalEditedAndDissolved() throws Exception {
		// Client-side person p-1 is seeded so that searching for its mobile finds it.
		app.server.add("partyausers", JSONObject.parseObject("{userid:'p-1',name:'陈工',mobile:'13900000009',companyname:'甲方公司',companyposition:'项目经理'}"));
		app.login("13800000002", "654321");
		final CreateVTeamAvtivity create = Robolectric.buildActivity(CreateVTeamAvtivity.class).setup().visible().get();
		((EditText) create.findViewById(R.id.name)).setText("夜班巡查队");
		((EditText) create.findViewById(R.id.description)).setText("夜间巡查");
		// add3 asks for a client-side leader. The search screen's result code and intent are
		// passed back to the create screen by hand.
		create.findViewById(R.id.add3).performClick();
		Intent asked = shadowOf(create).getNextStartedActivity();
		SearchExtraTeamateActivity client = Robolectric.buildActivity(SearchExtraTeamateActivity.class, asked).setup().visible().get();
		((EditText) client.findViewById(R.id.phone)).setText("13900000009");
		client.findViewById(R.id.sure_btn).performClick();
		AppRunner.waitFor(() -> client.isFinishing());
		shadowOf(create).receiveResult(asked, shadowOf(client).getResultCode(), shadowOf(client).getResultIntent());
		create.findViewById(R.id.create).performClick();
		AppRunner.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
		final JSONObject team = app.server.find("teams", "groupname", "夜班巡查队");
		// The picked client person p-1 becomes the team's only leader.
		assertEquals("[\"p-1\"]", team.getJSONArray("leaders").toJSONString());

		// As ZHANG, who is not a member, the test applies to join with a reason entered in the
		// dialog.
		app.login("13800000001", "123456");
		final VTeamActivity view = Robolectric.buildActivity(VTeamActivity.class, new Intent().putExtra("groupid", team.getString("groupid"))).setup().visible().get();
		AppRunner.waitFor(() -> "夜班巡查队".equals(((TextView) view.findViewById(R.id.name)).getText().toString()));
		view.findViewById(R.id.apply).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		((EditText) reason.findViewById(R.id.edit)).setText("想参加夜班巡查");
		reason.findViewById(R.id.sure).performClick();
		AppRunner.waitFor(() -> "申请已发送".equals(ShadowToast.getTextOfLatestToast()));

		app.login("13800000002", "654321");
		// Back as LI, the test finds the apply message addressed to LI by accountid; its newsid
		// and proid open the review screen.
		JSONObject message = app.server.find("messages", "accountid", LI);
		final VirtualGroupApplyJoinActivity review = Robolectric.buildActivity(VirtualGroupApplyJoinActivity.class,
				new Intent().putExtra("messageid", message.getIntValue("newsid")).putExtra("proid", message.getIntValue("proid"))).setup().visible().get();
		AppRunner.waitFor(() -> "想参加夜班巡查".equals(((TextView) review.findViewById(R.id.message)).getText().toString()));
		review.findViewById(R.id.title_right).performClick();
		// title_right then agree approves the request, after which ZHANG appears in the team's
		// peoples.
		review.findViewById(R.id.agree).performClick();
		AppRunner.waitFor(() -> team.getJSONArray("peoples").contains(ZHANG));

		final VTeamActivity mine = Robolectric.buildActivity(VTeamActivity.class, new Intent().putExtra("groupid", team.getString("groupid"))).setup().visible().get();
		// title_right_img becomes visible once the team has loaded for its creator. Its menu then
		// offers edit and, in the later part, dissolve.
		AppRunner.waitFor(() -> mine.findViewById(R.id.title_right_img).getVisibility() == View.VISIBLE);
		mine.findViewById(R.id.title_right_img).performClick();
		mine.findViewById(R.id.edit).performClick();
		// Advancing the main looper by one second lets delayed work from the menu click run before
		// the started activity is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		EditVTeamActivity edit = Robolectric.buildActivity(EditVTeamActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
		LinearLayout members = (LinearLayout) edit.findViewById(R.id.content2);
		// ZHANG is the one member; a long click and confirm remove it, and save writes an empty
		// peoples list.
		assertEquals(1, members.getChildCount());
		members.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		edit.findViewById(R.id.save).performClick();
		AppRunner.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(team.getJSONArray("peoples").isEmpty());

		final VTeamActivity again = Robolectric.buildActivity(VTeamActivity.class, new Intent().putExtra("groupid", team.getString("groupid"))).setup().visible().get();
		AppRunner.waitFor(() -> again.findViewById(R.id.title_right_img).getVisibility() == View.VISIBLE);
		again.findViewById(R.id.title_right_img).performClick();
		again.findViewById(R.id.disolve).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// Dissolving asks for confirmation in a dialog, and the team then leaves the server's
		// teams list.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		AppRunner.waitFor(() -> "解散成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app.server.list("teams").contains(team));
	}

	@Test
	public void aClientSidePersonNotFoundIsCreatedAndThenFound() throws Exception {
		app.login("13800000002", "654321");
		final SearchExtraTeamateActivity search = Robolectric.buildActivity(SearchExtraTeamateActivity.class).setup().visible().get();
		((EditText) search.findViewById(R.id.phone)).setText("1390000");
		search.findViewById(R.id.sure_btn).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.phone)).setText("13900000008");
		search.findViewById(R.id.sure_btn).performClick();
		// An unknown eleven-digit number brings up a dialog offering to create the person.
		// Confirming opens the create screen with the number already filled in.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		CreateExtraTeamateActivity create = Robolectric.buildActivity(CreateExtraTeamateActivity.class, shadowOf(search).getNextStartedActivity()).setup().visible().get();
		assertEquals("13900000008", ((EditText) create.findViewById(R.id.phone)).getText().toString());
		((EditText) create.findViewById(R.id.name)).setText("周工");
		((EditText) create.findViewById(R.id.company)).setText("甲方公司");
		create.findViewById(R.id.create_btn).performClick();
		AppRunner.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("甲方公司", app.server.find("partyausers", "mobile", "13900000008").getString("companyname"));
		// Searching the same number again finds the new person, and the screen finishes with that
		// person's name in its result.
		search.findViewById(R.id.sure_btn).performClick();
		AppRunner.waitFor(() -> search.isFinishing());
		assertEquals("周工", shadowOf(search).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void aContactIsAddedToThePersonalGroupRemovedAndSavedToThePhone() throws Exception {
		app.login("13800000001", "123456");
		final ContactsDetailActivity person = Robolectric.buildActivity(ContactsDetailActivity.class, new Intent().putExtra("userid", LI)).setup().visible().get();
		AppRunner.waitFor(() -> "李华".equals(((TextView) person.findViewById(R.id.name)).getText().toString()));
		// btn toggles the person: the first click adds LI to ZHANG's personal group and the second
		// click removes LI.
		person.findViewById(R.id.btn).performClick();
		AppRunner.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LI, app.server.account(ZHANG).getJSONArray("personalgroup").getJSONObject(0).getString("id"));
		person.findViewById(R.id.btn).performClick();
		AppRunner.waitFor(() -> "移出成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(app.server.account(ZHANG).getJSONArray("personalgroup").isEmpty());

		// call starts ACTION_CALL to LI's number, and message starts an smsto intent to the same
		// number.
		person.findViewById(R.id.call).performClick();
		Intent call = shadowOf(person).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
		person.findViewById(R.id.message).performClick();
		assertEquals("smsto:13800000002", shadowOf(person).getNextStartedActivity().getDataString());
		person.findViewById(R.id.tv_downloadcontact_textview).performClick();
		assertEquals("已添加至手机联系人", ShadowToast.getTextOfLatestToast());
		// Saving to the phone applies three content-provider operations under the contacts
		// authority.
		assertEquals(3, shadowOf(person.getContentResolver()).getContentProviderOperations(android.provider.ContactsContract.AUTHORITY).size());
		// Leaving through title_left sets RESULT_OK for the screen that opened the detail.
		person.findViewById(R.id.title_left).performClick();
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(person).getResultCode());
	}

	@Test
	public void thePeoplePickerHandsThePickedPeopleToTheScreenThatAsked() throws Exception {
		app.login("13800000001", "123456");
		com.cyleren.hong.accident.AccidentReportCreateActivity form = Robolectric.buildActivity(com.cyleren.hong.accident.AccidentReportCreateActivity.class).setup().visible().get();
		// add opens the people picker. It lists two people, typing 王 narrows the list to one, and
		// clicking that row then title_right returns the pick.
		form.findViewById(R.id.add).performClick();
		Intent asked = shadowOf(form).getNextStartedActivity();
		final com.cyleren.hong.peopleselect.PeopleSelectActivity picker = Robolectric.buildActivity(com.cyleren.hong.peopleselect.PeopleSelectActivity.class, asked).setup().visible().get();
		final ListView people = (ListView) picker.findViewById(R.id.listview);
		AppRunner.waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2);
		((EditText) picker.findViewById(R.id.search)).setText("王");
		AppRunner.waitFor(() -> people.getAdapter().getCount() == 1);
		people.performItemClick(null, 0, 0);
		picker.findViewById(R.id.title_right).performClick();
		// The picker's result is handed back by hand; the form then shows a single chip, 王芳.
		shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		LinearLayout chips = (LinearLayout) form.findViewById(R.id.content1);
		assertEquals(1, chips.getChildCount());
		assertEquals("王芳", ((TextView) chips.getChildAt(0)).getText().toString());
	}

	@Test
	public void aPhoneContactIsImportedIntoThePersonalGroupAndRemoved() throws Exception {
		// READ_CONTACTS is granted and a fake phone-number cursor is registered, so the address
		// book lists exactly these two entries.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
		org.robolectric.fakes.RoboCursor phone = new org.robolectric.fakes.RoboCursor();
		phone.setColumnNames(java.util.Arrays.asList(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
		phone.setResults(new Object[][] { { "老王", "139 0000 0001" }, { "Alice", "139-0000-0002" } });
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()).setCursor(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
		app.login("13800000001", "123456");
		final com.cyleren.hong.main.activity.AddBookActivity book = Robolectric.buildActivity(com.cyleren.hong.main.activity.AddBookActivity.class).setup().visible().get();
		final ListView rows = (ListView) book.findViewById(R.id.lv_contacts_listview);
		AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Row order is not assumed; the row for 老王 is found by name.
		int wang = ((com.cyleren.hong.main.javabean.ContactsItemBean) rows.getAdapter().getItem(0)).getName().equals("老王") ? 0 : 1;
		rows.getAdapter().getView(wang, null, rows).findViewById(R.id.tv_add_personInfo_textview).performClick();
		AppRunner.waitFor(() -> "导入成功".equals(ShadowToast.getTextOfLatestToast()));
		// The imported mobile has its spaces removed, so 139 0000 0001 is stored as 13900000001.
		assertEquals("13900000001", app.server.account(ZHANG).getJSONArray("personalgroup").getJSONObject(0).getString("mobile"));

		final int row = wang;
		// Waits for the row to be marked as added before opening it, so the detail screen opens
		// for a contact already in the personal group.
		AppRunner.waitFor(() -> ((com.cyleren.hong.main.javabean.ContactsItemBean) rows.getAdapter().getItem(row)).isAdd());
		rows.performItemClick(null, wang, wang);
		final ContactsDetailActivity contact = Robolectric.buildActivity(ContactsDetailActivity.class, shadowOf(book).getNextStartedActivity()).setup().visible().get();
		contact.findViewById(R.id.btn).performClick();
		AppRunner.waitFor(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(app.server.account(ZHANG).getJSONArray("personalgroup").isEmpty());

		// The first screen is switched into bulk mode and a second screen is then opened. One
		// click there shows 完成, which holds only if the new screen did not also start in bulk
		// mode.
		book.findViewById(R.id.title_right).performClick();
		TextView bulk = (TextView) Robolectric.buildActivity(com.cyleren.hong.main.activity.AddBookActivity.class).setup().visible().get().findViewById(R.id.title_right);
		bulk.performClick();
		assertEquals("a screen opened again starts out of bulk mode", "完成", bulk.getText().toString());
	}
}
