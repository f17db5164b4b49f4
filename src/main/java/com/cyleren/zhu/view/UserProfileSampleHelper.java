/*
 * Registers a profile callback with the IM kit, or does nothing when no kit exists yet. For each
 * requested user id, the callback re-reads the stored roster and parses it into groups of staff.
 * It returns a contact for the first person whose id, with every "-" removed, equals that id. The
 * name comes from the roster and the app key from LoginSampleHelper.
 */
package com.cyleren.zhu.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.cyleren.hong.application.AppCache;
import com.cyleren.hong.javabean.ContactsItem;
import com.cyleren.hong.javabean.People;

import java.util.List;

/**
 * 聊天界面显示的联系人资料：IM的用户id是帐号去掉"-"，姓名和头像取自保存的通讯录（json/roster）
 */
public class UserProfileSampleHelper {

	public static void initProfileCallback() {
		YWIMKit kit = LoginSampleHelper.getInstance().getIMKit();
		if (kit == null) {
			return;
		}
		kit.setUserProfileCallback(new IYWContactProfileCallback() {
			@Override
			public IYWContact onFetchContactInfo(final String userId) {
				String roster = AppCache.getContext().getSharedPreferences("json", Context.MODE_PRIVATE).getString("roster", "");
				List<ContactsItem> groups = JSON.parseArray(roster, ContactsItem.class);
				// When parsing yields no list, the lookup returns no contact.
				if (groups == null) {
					return null;
				}
				for (ContactsItem group : groups) {
					if (group.getResultstaffs() == null) {
						continue;
					}
					for (final People people : group.getResultstaffs()) {
						// Roster id "ab-12" matches IM user id "ab12"; people without an id are
						// skipped.
						if (people.getId() != null && people.getId().replace("-", "").equals(userId)) {
							return new IYWContact() {
								@Override
								public String getShowName() {
									return people.getName();
								}

								@Override
								public String getUserId() {
									return userId;
								}

								@Override
								public String getAppKey() {
									return LoginSampleHelper.APP_KEY;
								}
							};
						}
					}
				}
				// Also null when no staff entry matches.
				return null;
			}
		});
	}
}
