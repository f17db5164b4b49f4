/*
 * Stand-in back end (see StandInServer): start-up, login, the user's own data and the home banners.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class SystemApi {

	static void register(final StandInServer s) {
		s.on("system/getInitInfo", r -> {
			JSONObject answer = new JSONObject();
			answer.put("version", s.data.getJSONObject("version"));
			answer.put("unreadnum", MessageApi.unread(s, r.get("accountid")));
			answer.put("checknum", VacationApi.pending(s, r.get("accountid")));
			answer.put("tasklist", TaskApi.reminders(s, r.get("accountid")));
			return answer;
		});
		s.on("system/login", r -> login(s, r, null));
		s.on("system/loginbycompid", r -> login(s, r, r.get("compid")));
		s.on("person/getUserMoreInfo", r -> userMoreInfo(s, s.account(r.get("accountid"))));
		s.on("system/nologin", r -> {
			JSONObject request = new JSONObject();
			request.put("id", String.valueOf(s.list("changemobile").size() + 1));
			request.put("mobile", r.get("newPhone"));
			request.put("reviewer", r.get("reviewer"));
			request.put("mType", r.get("mType"));
			request.put("uuid", r.get("uuid"));
			request.put("reason", r.get("reason"));
			request.put("state", 0);
			s.add("changemobile", request);
			JSONObject answer = new JSONObject();
			answer.put("returnCode", 0);
			return answer;
		});
		s.on("company/getOneStaffCompList", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject account : s.list("accounts")) {
				if (account.getString("mobile").equals(r.get("mobile"))) {
					list.add(company(s, account));
				}
			}
			JSONObject answer = new JSONObject();
			answer.put("list", list);
			return answer;
		});
		s.on("notice/banner/bannerList", r -> {
			JSONObject answer = new JSONObject();
			JSONArray banners = new JSONArray();
			for (JSONObject banner : s.list("banners")) {
				if (banner.getString("compid").equals(r.get("cop_id"))) {
					banners.add(banner);
				}
			}
			answer.put("returnCode", 0);
			answer.put("banners", banners);
			return answer;
		});
	}

	/** The accounts of this mobile with this password, in the given company when compid is set. */
	private static Object login(StandInServer s, StandInServer.Request r, String compid) {
		List<JSONObject> accounts = new ArrayList<JSONObject>();
		boolean known = false;
		for (JSONObject account : s.list("accounts")) {
			if (account.getString("mobile").equals(r.get("usermobile")) && (compid == null || account.getString("compid").equals(compid))) {
				known = true;
				if (account.getString("password").equals(r.get("password"))) {
					accounts.add(account);
				}
			}
		}
		if (accounts.isEmpty()) {
			return StandInServer.result("0", known ? "密码错误" : "该用户不存在");
		}
		if (accounts.size() > 1) {
			JSONObject answer = StandInServer.result("2", "请选择公司");
			JSONArray list = new JSONArray();
			for (JSONObject account : accounts) {
				list.add(company(s, account));
			}
			answer.put("list", list);
			return answer;
		}
		JSONObject account = accounts.get(0);
		if (r.params.containsKey("uuid") && Boolean.FALSE.equals(account.getBoolean("loginright"))) {
			return StandInServer.result("3", "该手机没有登录权限");
		}
		JSONObject answer = company(s, account);
		answer.putAll(StandInServer.result("1", "登录成功"));
		return answer;
	}

	private static JSONObject company(StandInServer s, JSONObject account) {
		JSONObject company = new JSONObject();
		company.put("compid", account.getIntValue("compid"));
		company.put("companyname", s.find("companies", "compid", account.get("compid")).getString("companyname"));
		company.put("accountid", account.getString("accountid"));
		return company;
	}

	static JSONObject people(JSONObject account) {
		JSONObject people = new JSONObject();
		people.put("id", account.getString("accountid"));
		people.put("userid", account.getString("accountid"));
		people.put("name", account.getString("name"));
		people.put("mobile", account.getString("mobile"));
		people.put("picture", account.getString("icon") == null ? "" : account.getString("icon"));
		return people;
	}

	/** The user's profile, the company's department tree with its people, the personal group and the user's virtual teams. */
	private static Object userMoreInfo(StandInServer s, JSONObject account) {
		if (account == null) {
			return null;
		}
		JSONObject info = new JSONObject();
		info.put("staff_id", account.getString("accountid"));
		info.put("name", account.getString("name"));
		info.put("nickname", account.containsKey("nickname") ? account.getString("nickname") : account.getString("name"));
		info.put("mobile", account.getString("mobile"));
		info.put("comp_id", account.getString("compid"));
		info.put("icon", account.getString("icon") == null ? "" : account.getString("icon"));
		info.put("gender", account.getIntValue("gender"));
		JSONArray roster = new JSONArray();
		JSONObject personal = new JSONObject();
		personal.put("id", "01");
		personal.put("name", "个人群组");
		personal.put("type", 0);
		personal.put("superid", "0");
		personal.put("resultstaffs", ContactsApi.group(account));
		roster.add(personal);
		for (JSONObject team : ContactsApi.teamsOf(s, account.getString("accountid"))) {
			JSONObject item = new JSONObject();
			item.put("id", team.getString("groupid"));
			item.put("name", team.getString("groupname"));
			item.put("type", 2);
			item.put("superid", "0");
			item.put("tribeid", team.getLongValue("tribeid"));
			item.put("num", team.getJSONArray("companyleaders").size() + team.getJSONArray("peoples").size() + team.getJSONArray("leaders").size());
			roster.add(item);
		}
		JSONArray companyGroups = new JSONArray();
		for (JSONObject group : s.list("groups")) {
			if (!group.getString("compid").equals(account.getString("compid"))) {
				continue;
			}
			JSONObject item = new JSONObject();
			item.put("id", group.getString("groupid"));
			item.put("name", group.getString("groupname"));
			item.put("type", 1);
			item.put("superid", group.getString("superid"));
			item.put("mobile", group.getString("groupphone"));
			item.put("permit", 1);
			item.put("isownchild", s.find("groups", "superid", group.getString("groupid")) != null ? 1 : 0);
			JSONArray staffs = new JSONArray();
			for (JSONObject member : s.list("accounts")) {
				if (group.getString("groupid").equals(member.getString("groupid"))) {
					staffs.add(people(member));
				}
			}
			item.put("num", staffs.size());
			item.put("resultstaffs", staffs);
			roster.add(item);
			JSONObject company = new JSONObject();
			company.put("group_id", group.getString("groupid"));
			company.put("group_name", group.getString("groupname"));
			company.put("group_type", 1);
			companyGroups.add(company);
		}
		JSONObject answer = new JSONObject();
		answer.put("userinfo", info);
		answer.put("roster", roster);
		answer.put("company", companyGroups);
		return answer;
	}
}
