/*
 * Exercises two local stores against Robolectric's application context: UserPwdManager, which
 * keeps saved logins per phone number and company, and TopItemManage over SQLHelper, which keeps
 * the home grid's items in "gridtable" and "gridothertable". The tests save items, read them back
 * through a second reader, and check that updates and moves land in the right table and position.
 */
package com.cyleren.hong.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyleren.hong.javabean.TopGridItem;
import com.cyleren.hong.javabean.TopItemManage;
import com.cyleren.hong.javabean.UserPwdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/**
	 * The account id is derived from the company id, so company "2" gives "acc-2", which tells the
	 * two saved records apart later.
	 */
	private static UserPwdBean login(String phone, String compId, String compName, String pwd) {
		UserPwdBean bean = new UserPwdBean();
		bean.setPhoneNum(phone);
		bean.setCompIdString(compId);
		bean.setCompNameString(compName);
		bean.setPwd(pwd);
		bean.setAccountId("acc-" + compId);
		return bean;
	}

	@Test
	public void userPwdManagerKeepsOneLoginPerPhoneAndCompany() {
		UserPwdManager manager = new UserPwdManager(RuntimeEnvironment.getApplication());
		// Saved with a null password so the later update shows as a change from null to "pw1".
		manager.saveUserPwd(login("13800000001", "1", "甲公司", null));
		manager.saveUserPwd(login("13800000001", "2", "乙公司", "pw2"));

		// A probe carrying only phone and company id, with no name or password, still matches.
		assertTrue(manager.isContainItem(login("13800000001", "1", null, null)));
		assertFalse(manager.isContainItem(login("13800000009", "1", null, null)));
		assertTrue(manager.isContainItem("13800000001", "乙公司"));

		UserPwdBean first = manager.getUserPwdItemByName("13800000001", "甲公司");
		assertNull(first.getPwd());
		first.setPwd("pw1");
		// Only company "1" must change here; company "2" keeps "pw2".
		manager.updateUserPwd(first);

		assertEquals("pw1", manager.getUserPwdItem("13800000001", "1").getPwd());
		assertEquals("pw2", manager.getUserPwdItem("13800000001", "2").getPwd());
		assertEquals("acc-2", manager.getUserPwdItem("13800000001", "2").getAccountId());
		assertNull(manager.getUserPwdItem("13800000001", "3"));
	}

	@Test
	public void homeGridDefaultsThenKeepsTheSavedOrderAndMoves() {
		TopItemManage manage = new TopItemManage(new SQLHelper(RuntimeEnvironment.getApplication()));
		List<TopGridItem> home = manage.getUserItem();
		assertEquals(12, home.size());
		assertEquals("我的考勤", home.get(0).getGridName());

		List<TopGridItem> reordered = new ArrayList<TopGridItem>(home);
		// Removing index 2 and inserting it at 0 moves that item to the front and pushes "我的考勤"
		// from index 0 to 1.
		TopGridItem salary = reordered.remove(2);
		reordered.add(0, salary);
		manage.saveGridItemList("gridtable", reordered);

		// A fresh manager over a new SQLHelper shows the order was read back from the database.
		TopItemManage reopened = new TopItemManage(new SQLHelper(RuntimeEnvironment.getApplication()));
		List<TopGridItem> loaded = reopened.getUserItem();
		assertEquals("工资条", loaded.get(0).getGridName());
		assertEquals("我的考勤", loaded.get(1).getGridName());

		reopened.deleteItemViewDao("gridtable", loaded.get(0));
		reopened.addItemViewDao("gridothertable", loaded.get(0));
		// One item moved out leaves 12 - 1 = 11 on the home grid, and the moved item is read back
		// as the last entry of the other list.
		assertEquals(11, reopened.getUserItem().size());
		List<TopGridItem> more = reopened.getOtherUserItem();
		assertEquals("工资条", more.get(more.size() - 1).getGridName());
	}
}
