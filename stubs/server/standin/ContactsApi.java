/*
 * Stand-in back end (see StandInServer): the company's people and departments as the contacts
 * screens see them, each account's personal group, virtual teams with their members and the
 * requests to join them, client-side (Party A) people, and what a chat group (tribe) belongs to.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class ContactsApi {
	private static final String[] MEMBERS = { "leaders", "companyleaders", "peoples" };

	static void register(final StandInServer s) {
		s.on("person/searchStaffByNameOrMobile", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject account : colleagues(s, r.get("accountid"), r.get("para"))) {
				JSONObject row = new JSONObject();
				row.put("staff_id", account.getString("accountid"));
				row.put("name", account.getString("name"));
				row.put("mobile", account.getString("mobile"));
				row.put("icon", account.getString("icon") == null ? "" : account.getString("icon"));
				list.add(row);
			}
			return NewsApi.listOf(NewsApi.page(list, r.get("pn")));
		});
		s.on("person/getStaffAndXuniGroupByPara", r -> {
			JSONArray users = new JSONArray(), groups = new JSONArray();
			for (JSONObject account : colleagues(s, r.get("accountid"), r.get("para"))) {
				users.add(SystemApi.people(account));
			}
			for (JSONObject team : teams(s, r.get("accountid"), r.get("para"))) {
				JSONObject row = new JSONObject();
				row.put("id", team.getString("groupid"));
				row.put("name", team.getString("groupname"));
				row.put("group_type", 2);
				groups.add(row);
			}
			JSONObject answer = new JSONObject();
			answer.put("user", users);
			answer.put("group", groups);
			return answer;
		});
		s.on("Group/searchXuniGroupByXuniGroupname", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject team : teams(s, r.get("accountid"), r.get("para"))) {
				JSONObject row = new JSONObject();
				row.put("group_id", team.getString("groupid"));
				row.put("group_name", team.getString("groupname"));
				row.put("group_type", 2);
				list.add(row);
			}
			return NewsApi.listOf(NewsApi.page(list, r.get("pn")));
		});
		s.on("Group/getOneGroupStafflistAndGroupinfo", r -> {
			JSONObject group = s.find("groups", "groupid", r.get("groupid"));
			JSONObject me = s.account(r.get("accountid"));
			JSONObject info = new JSONObject();
			info.put("groupname", group.getString("groupname"));
			info.put("groupphone", group.getString("groupphone"));
			info.put("groupinfo", group.getString("groupinfo") == null ? "" : group.getString("groupinfo"));
			info.put("isin", me != null && group.getString("groupid").equals(me.getString("groupid")) ? 1 : 0);
			JSONArray staffs = new JSONArray();
			for (JSONObject member : s.list("accounts")) {
				if (group.getString("groupid").equals(member.getString("groupid"))) {
					JSONObject row = SystemApi.people(member);
					row.put("isadmin", AttendanceApi.juniors(s, member.getString("accountid"), group.getString("groupid")).isEmpty() ? 0 : 1);
					staffs.add(row);
				}
			}
			JSONObject answer = new JSONObject();
			answer.put("groupinfo", info);
			answer.put("groupstaffs", staffs);
			return answer;
		});
		s.on("Group/getGroupInfo", r -> {
			JSONObject team = s.find("teams", "groupid", r.get("groupid"));
			JSONObject info = new JSONObject();
			if (team != null) {
				info.put("groupname", team.getString("groupname"));
				info.put("name", name(s, team.getString("creatorid")));
				info.put("detail", team.getString("detail"));
				info.put("iscreator", team.getString("creatorid").equals(r.get("accountid")) ? "1" : "0");
				info.put("isin", member(team, r.get("accountid")) ? "1" : "0");
				for (String kind : MEMBERS) {
					JSONArray people = new JSONArray();
					for (Object id : team.getJSONArray(kind)) {
						JSONObject person = new JSONObject();
						person.put("userid", id);
						person.put("name", name(s, (String) id));
						people.add(person);
					}
					info.put(kind, people);
				}
			}
			JSONObject answer = new JSONObject();
			answer.put("info", info);
			return answer;
		});
		s.on("Group/addGroup", r -> {
			JSONObject me = s.account(r.get("accountid"));
			JSONObject team = new JSONObject();
			int id = s.nextId("teams");
			team.put("groupid", "v-" + id);
			team.put("compid", me.getIntValue("compid"));
			team.put("creatorid", me.getString("accountid"));
			team.put("tribeid", 9000L + id);
			s.add("teams", team);
			members(team, r);
			return StandInServer.result("1", "创建成功");
		});
		s.on("Group/updateGroup", r -> {
			JSONObject team = s.find("teams", "groupid", r.get("groupid"));
			if (team == null || !team.getString("creatorid").equals(r.get("accountid"))) {
				return StandInServer.result("0", "只有创建者可以修改");
			}
			members(team, r);
			return StandInServer.result("1", "修改成功");
		});
		s.on("Group/deleteXuniGroup", r -> {
			JSONObject team = s.find("teams", "groupid", r.get("groupid"));
			if (team == null || !team.getString("creatorid").equals(r.get("accountid"))) {
				return StandInServer.result("0", "只有创建者可以解散");
			}
			s.data.getJSONArray("teams").remove(team);
			return StandInServer.result("1", "解散成功");
		});
		s.on("person/applyInGroup", r -> {
			JSONObject team = s.find("teams", "groupid", r.get("groupid"));
			if (team == null) {
				return StandInServer.result("0", "此群组不存在");
			}
			JSONObject apply = new JSONObject();
			apply.put("virtualgroupApplyid", s.nextId("applies"));
			apply.put("applyuserid", r.get("accountid"));
			apply.put("applyusername", name(s, r.get("accountid")));
			apply.put("applytime", StandInServer.now("yyyy-MM-dd HH:mm"));
			apply.put("applyinfo", r.get("reason"));
			apply.put("virtualgroupid", team.getString("groupid"));
			apply.put("checkresult", 0);
			apply.put("checkinfo", "");
			s.add("applies", apply);
			s.notify(team.getString("creatorid"), 9, apply.get("virtualgroupApplyid"), "虚拟团队加入申请", apply.getString("applyusername") + "申请加入" + team.getString("groupname"));
			return StandInServer.result("1", "申请已发送");
		});
		s.on("person/getApplyInGroupInfo", r -> {
			JSONObject apply = s.find("applies", "virtualgroupApplyid", r.get("virtualgroupApplyid"));
			if (apply == null) {
				return new JSONObject();
			}
			JSONObject team = s.find("teams", "groupid", apply.get("virtualgroupid"));
			JSONObject answer = new JSONObject(apply);
			answer.put("virtualgroupname", team == null ? "此群组不存在" : team.getString("groupname"));
			return answer;
		});
		s.on("person/checkApplyInGroup", r -> {
			JSONObject apply = s.find("applies", "virtualgroupApplyid", r.get("groupapplyid"));
			JSONObject team = apply == null ? null : s.find("teams", "groupid", apply.get("virtualgroupid"));
			if (team == null || !team.getString("creatorid").equals(r.get("accountid"))) {
				return StandInServer.result("0", "此群组不存在");
			}
			apply.put("checkresult", r.getInt("result"));
			apply.put("checkinfo", r.get("reason"));
			if (r.getInt("result") == 1 && !member(team, apply.getString("applyuserid"))) {
				team.getJSONArray("peoples").add(apply.getString("applyuserid"));
			}
			s.notify(apply.getString("applyuserid"), r.getInt("result") == 1 ? 10 : 11, apply.get("virtualgroupApplyid"), "虚拟团队加入申请",
					team.getString("groupname") + (r.getInt("result") == 1 ? "同意了您的加入申请" : "拒绝了您的加入申请"));
			return StandInServer.result("1", "已处理");
		});
		s.on("Group/getGroupInfoFromTribe", r -> {
			JSONObject answer = new JSONObject();
			JSONObject team = s.find("teams", "tribeid", r.get("tribeid"));
			JSONObject task = s.find("tasks", "tribe_id", r.get("tribeid"));
			if (team == null && task == null) {
				return null;
			}
			answer.put("type", team != null ? "2" : "3");
			answer.put("groupid", team != null ? team.getString("groupid") : task.getString("taskid"));
			return answer;
		});
		s.on("person/getPartyAUser", r -> {
			JSONObject person = s.find("partyausers", "mobile", r.get("mobile"));
			JSONObject answer = StandInServer.result(person == null ? "0" : "1", person == null ? "该甲方人员不存在" : "");
			if (person != null) {
				answer.put("name", person.getString("name"));
				answer.put("userid", person.getString("userid"));
			}
			return answer;
		});
		s.on("person/addPartyAUser", r -> {
			if (r.get("name").isEmpty() || r.get("mobile").length() != 11) {
				return StandInServer.result("0", "请填写姓名和11位手机号");
			}
			if (s.find("partyausers", "mobile", r.get("mobile")) != null) {
				return StandInServer.result("0", "该手机号已存在");
			}
			JSONObject person = new JSONObject();
			person.put("userid", "p-" + (s.list("partyausers").size() + 1));
			for (String key : new String[] { "name", "mobile", "companyname", "companyposition" }) {
				person.put(key, r.get(key));
			}
			s.add("partyausers", person);
			return StandInServer.result("1", "创建成功");
		});
		s.on("person/getUserInfo", r -> {
			JSONObject account = s.account(r.get("userid"));
			JSONObject person = account == null ? s.find("partyausers", "userid", r.get("userid")) : null;
			JSONObject answer = new JSONObject();
			if (account != null) {
				answer.put("name", account.getString("name"));
				answer.put("nickname", account.containsKey("nickname") ? account.getString("nickname") : account.getString("name"));
				answer.put("mobile", account.getString("mobile"));
				answer.put("picture", account.getString("icon") == null ? "" : account.getString("icon"));
				answer.put("stafftype", 0);
			} else if (person != null) {
				answer.putAll(person);
				answer.put("picture", "");
				answer.put("stafftype", 1);
			}
			answer.put("isInmygroup", entry(s.account(r.get("accountid")), r.get("userid")) == null ? 0 : 1);
			return answer;
		});
		s.on("person/addUserToPersonalGroup", r -> {
			JSONObject me = s.account(r.get("accountid"));
			JSONObject other = s.account(r.get("userid"));
			if (me == null || other == null || entry(me, r.get("userid")) != null) {
				return StandInServer.result("0", "已在个人群组中");
			}
			group(me).add(SystemApi.people(other));
			return StandInServer.result("1", "添加成功");
		});
		s.on("person/deleteUserFromPersonalGroup", r -> {
			JSONObject me = s.account(r.get("accountid"));
			JSONObject entry = me == null ? null : entry(me, r.get("userid"));
			if (entry == null) {
				return StandInServer.result("0", "不在个人群组中");
			}
			group(me).remove(entry);
			return StandInServer.result("1", "移出成功");
		});
		s.on("Group/getMygroup", r -> {
			JSONObject me = s.account(r.get("accountid"));
			JSONObject answer = new JSONObject();
			answer.put("returnCode", me == null ? 1 : 0);
			answer.put("resultStaffs", me == null ? new JSONArray() : group(me));
			return answer;
		});
		s.on("Group/setUserIntoMygroupByMobile", r -> {
			JSONObject me = s.account(r.get("accountid"));
			String[] mobiles = r.get("mobile").split("\\|"), names = r.get("name").split("\\|");
			for (int i = 0; me != null && i < mobiles.length; i++) {
				boolean kept = false;
				for (Object e : group(me)) {
					kept |= mobiles[i].equals(((JSONObject) e).getString("mobile"));
				}
				if (!kept && !mobiles[i].isEmpty()) {
					JSONObject entry = new JSONObject();
					entry.put("id", String.valueOf(s.list("contacts").size() + 1));
					entry.put("name", i < names.length ? names[i] : mobiles[i]);
					entry.put("mobile", mobiles[i]);
					entry.put("picture", "");
					s.add("contacts", entry);
					group(me).add(entry);
				}
			}
			JSONObject answer = new JSONObject();
			answer.put("returnCode", me == null ? 1 : 0);
			return answer;
		});
		s.on("Group/removeGroupContact", r -> {
			JSONObject answer = new JSONObject();
			answer.put("returnCode", 1);
			for (JSONObject account : s.list("accounts")) {
				JSONObject entry = entry(account, r.get("id"));
				if (entry != null && s.list("contacts").contains(entry)) {
					group(account).remove(entry);
					answer.put("returnCode", 0);
				}
			}
			return answer;
		});
	}

	/** The account's personal group: people of the company and phone contacts, each {id, name, mobile, picture}. */
	static JSONArray group(JSONObject account) {
		if (account.getJSONArray("personalgroup") == null) {
			account.put("personalgroup", new JSONArray());
		}
		return account.getJSONArray("personalgroup");
	}

	private static JSONObject entry(JSONObject account, String id) {
		for (Object e : account == null ? new JSONArray() : group(account)) {
			if (((JSONObject) e).getString("id").equals(id)) {
				return (JSONObject) e;
			}
		}
		return null;
	}

	/** The account's colleagues whose name or mobile holds the text. */
	private static List<JSONObject> colleagues(StandInServer s, String accountid, String para) {
		JSONObject me = s.account(accountid);
		List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		for (JSONObject account : s.list("accounts")) {
			if (me != null && account.getIntValue("compid") == me.getIntValue("compid") && !para.isEmpty()
					&& (account.getString("name").contains(para) || account.getString("mobile").contains(para))) {
				found.add(account);
			}
		}
		return found;
	}

	/** The virtual teams of the account's company whose name holds the text. */
	private static List<JSONObject> teams(StandInServer s, String accountid, String para) {
		JSONObject me = s.account(accountid);
		List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		for (JSONObject team : s.list("teams")) {
			if (me != null && team.getIntValue("compid") == me.getIntValue("compid") && !para.isEmpty() && team.getString("groupname").contains(para)) {
				found.add(team);
			}
		}
		return found;
	}

	/** The teams that an account created or belongs to. */
	static List<JSONObject> teamsOf(StandInServer s, String accountid) {
		List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		for (JSONObject team : s.list("teams")) {
			if (team.getString("creatorid").equals(accountid) || member(team, accountid)) {
				found.add(team);
			}
		}
		return found;
	}

	private static boolean member(JSONObject team, String accountid) {
		for (String kind : MEMBERS) {
			if (team.getJSONArray(kind).contains(accountid)) {
				return true;
			}
		}
		return false;
	}

	/** A team's name, description and members from the form, whose lists come as [{'userid':'…'}]. */
	private static void members(JSONObject team, StandInServer.Request r) {
		team.put("groupname", r.get("groupname"));
		team.put("detail", r.get("detail"));
		String[] params = { "leader", "companyleader", "people" };
		for (int i = 0; i < MEMBERS.length; i++) {
			JSONArray ids = new JSONArray();
			for (Object p : JSON.parseArray(r.get(params[i]).isEmpty() ? "[]" : r.get(params[i]))) {
				ids.add(((JSONObject) p).getString("userid"));
			}
			team.put(MEMBERS[i], ids);
		}
	}

	/** The name of an account or a client-side person, or "" for an unknown id. */
	static String name(StandInServer s, String userid) {
		JSONObject account = s.account(userid);
		JSONObject person = s.find("partyausers", "userid", userid);
		return account != null ? account.getString("name") : person != null ? person.getString("name") : "";
	}
}
