/*
 * Stores saved logins in the userpwd table, which has no unique key on phone or company. Rows are
 * looked up by phone plus company id, or by phone plus company name. saveUserPwd always inserts a
 * new row, and lookups return the newest match, so if duplicate rows exist, the latest insert
 * wins.
 */
package com.cyleren.hong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyleren.hong.javabean.UserPwdBean;

/**
 * 每个手机号在每个公司保存的登录（公司id、公司名、密码、帐号），切换公司时用来重新登录
 */
public class UserPwdManager {
	private final SQLHelper helper;

	public UserPwdManager(Context context) {
		helper = new SQLHelper(context);
	}

	public void saveUserPwd(UserPwdBean bean) {
		helper.getWritableDatabase().insert("userpwd", null, values(bean));
	}

	/** 按手机号和公司名更新 */
	public void updateUserPwd(UserPwdBean bean) {
		// Matches on phone and company name rather than id, and rewrites every column of each
		// matching row, compid included, from the bean.
		helper.getWritableDatabase().update("userpwd", values(bean), "phone=? AND compname=?",
				new String[] { bean.getPhoneNum(), bean.getCompNameString() });
	}

	/** 按手机号和公司id */
	public boolean isContainItem(UserPwdBean bean) {
		// This overload matches on company id; the two-string overload matches on company name.
		return getUserPwdItem(bean.getPhoneNum(), bean.getCompIdString()) != null;
	}

	public boolean isContainItem(String phone, String companyName) {
		return getUserPwdItemByName(phone, companyName) != null;
	}

	public UserPwdBean getUserPwdItemByName(String phone, String companyName) {
		return find("phone=? AND compname=?", phone, companyName);
	}

	public UserPwdBean getUserPwdItem(String phone, String compId) {
		return find("phone=? AND compid=?", phone, compId);
	}

	private UserPwdBean find(String where, String phone, String company) {
		Cursor cursor = helper.getReadableDatabase().query("userpwd",
				new String[] { "phone", "compid", "compname", "pwd", "accountid" }, where,
				new String[] { phone, company }, null, null, "_id DESC", "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			UserPwdBean bean = new UserPwdBean();
			// Column indexes follow the projection order: phone, compid, compname, pwd, accountid.
			bean.setPhoneNum(cursor.getString(0));
			bean.setCompIdString(cursor.getString(1));
			bean.setCompNameString(cursor.getString(2));
			bean.setPwd(cursor.getString(3));
			bean.setAccountId(cursor.getString(4));
			return bean;
		} finally {
			cursor.close();
		}
	}

	private static ContentValues values(UserPwdBean bean) {
		ContentValues values = new ContentValues();
		values.put("phone", bean.getPhoneNum());
		values.put("compid", bean.getCompIdString());
		values.put("compname", bean.getCompNameString());
		values.put("pwd", bean.getPwd());
		values.put("accountid", bean.getAccountId());
		return values;
	}
}
