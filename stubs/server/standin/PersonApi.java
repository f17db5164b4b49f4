/*
 * Stand-in back end (see StandInServer): a person's settings and password, their departments and
 * superiors, and the feedback they send: to the boss, leader or manager (types 0 to 2) it reaches
 * the sender's superiors; to the software maker (type 3) it reaches no one here.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class PersonApi {
	/** changeUserOneKindInfo's types: 1 nickname, 7 gender, 9 attendance reminder (0 on, 1 off). */
	private static final String[] KINDS = { null, "nickname", null, null, null, null, null, "gender", null, "checkremind" };

	static void register(final StandInServer s) {
		s.on("person/changeUserOneKindInfo", r -> {
			JSONObject account = s.account(r.get("accountid"));
			int type = r.getInt("type");
			if (account == null || type <= 0 || type >= KINDS.length || KINDS[type] == null) {
				return StandInServer.result("0", "修改失败");
			}
			account.put(KINDS[type], r.get("newvalue"));
			return StandInServer.result("1", "修改成功");
		});
		s.on("person/checkpassword", r -> {
			JSONObject account = s.account(r.get("accountid"));
			return account != null && account.getString("password").equals(r.get("oldPassword"))
					? StandInServer.result("1", "验证成功") : StandInServer.result("0", "原密码错误");
		});
		s.on("person/changepassword", r -> {
			JSONObject account = s.account(r.get("accountid"));
			if (account == null || r.get("newpassword").isEmpty()) {
				return StandInServer.result("0", "修改失败");
			}
			account.put("password", r.get("newpassword"));
			return StandInServer.result("1", "修改成功");
		});
		s.on("person/changeIcon", r -> {
			JSONObject account = s.account(r.get("accountid"));
			java.util.List<String> files = s.upload(r, r.contentType).get("picture");
			if (account == null || files == null) {
				return StandInServer.result("0", "上传失败");
			}
			account.put("icon", files.get(0));
			JSONObject answer = StandInServer.result("1", "上传成功");
			answer.put("icon", files.get(0));
			return answer;
		});
		s.on("advice/addadvice", r -> {
			JSONObject adviser = s.account(r.get("adviser"));
			if (adviser == null || r.get("content").trim().isEmpty()) {
				return StandInServer.result("0", "提交失败");
			}
			JSONObject advice = new JSONObject();
			advice.put("type", r.getInt("type"));
			advice.put("adviser", adviser.getString("accountid"));
			advice.put("advisername", adviser.getString("name"));
			advice.put("content", r.get("content"));
			advice.put("time", StandInServer.now("yyyy-MM-dd HH:mm"));
			s.add("advices", advice);
			return StandInServer.result("1", "反馈已提交");
		});
		s.on("advice/SuperiorViewAdvice", r -> {
			JSONArray mine = new JSONArray();
			for (JSONObject advice : s.list("advices")) {
				if (advice.getIntValue("type") != 3 && s.account(advice.getString("adviser")).getJSONArray("superiors").contains(r.get("accountid"))) {
					mine.add(0, advice);
				}
			}
			return NewsApi.listOf(NewsApi.page(mine, r.get("pn")));
		});
		s.on("person/getStaffPlacePermission", r -> {
			JSONObject account = s.account(r.get("staff_id"));
			JSONObject answer = new JSONObject();
			answer.put("returnCode", account == null ? 1 : 0);
			answer.put("permission", account != null && account.getBooleanValue("placeadmin") ? "1" : "-1");
			return answer;
		});
		s.on("Group/getOneStaffGroupsAndXuniGroups", r -> {
			JSONObject account = s.account(r.get("accountid"));
			JSONArray list = new JSONArray();
			if (account != null) {
				for (JSONObject group : s.list("groups")) {
					if (group.getString("groupid").equals(account.getString("groupid")) || members(group).contains(account.getString("accountid"))) {
						JSONObject item = new JSONObject();
						item.put("groupid", group.getString("groupid"));
						item.put("groupname", group.getString("groupname"));
						list.add(item);
					}
				}
				for (JSONObject team : ContactsApi.teamsOf(s, account.getString("accountid"))) {
					JSONObject item = new JSONObject();
					item.put("groupid", team.getString("groupid"));
					item.put("groupname", team.getString("groupname"));
					list.add(item);
				}
			}
			JSONObject answer = new JSONObject();
			answer.put("list", list);
			return answer;
		});
		s.on("person/getSuperiorsInOneGroup", r -> {
			JSONObject account = s.account(r.get("accountid"));
			JSONArray list = new JSONArray();
			if (account != null) {
				for (Object id : account.getJSONArray("superiors")) {
					JSONObject superior = s.account(String.valueOf(id));
					if (superior != null && (r.get("group_id").equals(superior.getString("groupid"))
							|| r.get("group_id").equals(account.getString("groupid")))) {
						JSONObject item = new JSONObject();
						item.put("id", superior.getString("accountid"));
						item.put("name", superior.getString("name"));
						list.add(item);
					}
				}
			}
			return list;
		});
	}

	/** The members of a virtual team; a department's members are the accounts in it. */
	static JSONArray members(JSONObject group) {
		return group.getJSONArray("members") == null ? new JSONArray() : group.getJSONArray("members");
	}
}
