/*
 * Stand-in back end (see StandInServer): leave applications and their review, and the phone-change
 * requests that NoLoginRightDialog sends.
 *
 * A leave's state: 0 under review, 1 agreed, 2 refused, 3 returned, 4 withdrawn; vstate (when
 * agreed): 0 not begun, 1 asked to end, 2 on leave, 3 ended, 5 given up.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class VacationApi {

	static void register(final StandInServer s) {
		s.on("vacation/addVacation", r -> {
			JSONObject applicant = s.account(r.get("accountid"));
			JSONObject checker = s.account(r.get("check_id"));
			if (applicant == null || checker == null) {
				return StandInServer.result("0", "审核人不存在");
			}
			JSONObject leave = new JSONObject();
			leave.put("vacationid", s.list("vacations").size() + 1);
			leave.put("applymanid", applicant.getString("accountid"));
			leave.put("groupid", r.get("group_id"));
			leave.put("addtime", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
			fill(leave, r, checker);
			leave.put("picture", StandInServer.pictures(s.upload(r, r.contentType).get("picture")));
			s.add("vacations", leave);
			s.notify(checker.getString("accountid"), 17, leave.get("vacationid"), "请假审批", applicant.getString("name") + "的请假申请");
			return StandInServer.result("1", "假条上传成功");
		});
		s.on("vacation/getVacationList", r -> {
			JSONArray list = new JSONArray();
			String who = "1".equals(r.get("persontype")) ? "checkid" : "applymanid";
			for (JSONObject leave : s.list("vacations")) {
				if (leave.getString(who).equals(r.get("accountid")) && inTab(leave, r.getInt("state"))) {
					list.add(0, view(s, leave));
				}
			}
			return NewsApi.listOf(list);
		});
		s.on("vacation/getVacation", r -> {
			JSONObject leave = s.find("vacations", "vacationid", r.get("vacation_id"));
			return leave == null ? new JSONObject() : view(s, leave);
		});
		s.on("vacation/revokevacation", r -> change(s, r, "applymanid", 0, 4, -1, "撤销成功"));
		s.on("vacation/giveupvacation", r -> change(s, r, "applymanid", 1, 1, 5, "放弃成功"));
		s.on("vacation/applyendvacation", r -> change(s, r, "applymanid", 1, 1, 1, "申请发送成功"));
		s.on("vacation/ensureapplyendvacation", r -> change(s, r, "checkid", 1, 1, 3, "处理成功"));
		s.on("vacation/agreevacation", r -> change(s, r, "checkid", 0, 1, 0, "处理成功"));
		s.on("vacation/disagreevacation", r -> change(s, r, "checkid", 0, 2, -1, "处理成功"));
		s.on("vacation/backvacation", r -> change(s, r, "checkid", 0, 3, -1, "退回成功"));
		s.on("vacation/updatevacation", r -> {
			JSONObject leave = s.find("vacations", "vacationid", r.get("vacationid"));
			JSONObject checker = s.account(r.get("checkid"));
			if (leave == null || checker == null || !leave.getString("applymanid").equals(r.get("accountid")) || leave.getIntValue("state") < 3) {
				return StandInServer.result("0", "申请失败");
			}
			leave.put("groupid", r.get("groupid"));
			fill(leave, r, checker);
			s.notify(checker.getString("accountid"), 17, leave.get("vacationid"), "请假审批", "请假申请已重新提交");
			return StandInServer.result("1", "申请发送成功");
		});
		s.on("vacation/forwardapprove", r -> {
			JSONObject leave = s.find("vacations", "vacationid", r.get("vacationid"));
			JSONObject checker = s.account(r.get("checkid"));
			if (leave == null || checker == null || !leave.getString("checkid").equals(r.get("accountid"))) {
				return StandInServer.result("0", "转发失败");
			}
			leave.put("checkid", checker.getString("accountid"));
			s.notify(checker.getString("accountid"), 17, leave.get("vacationid"), "请假审批", "转发的请假申请");
			return StandInServer.result("1", "转发成功");
		});
		s.on("system/applyChangeMobileList", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject request : s.list("changemobile")) {
				if (request.getString("reviewer").equals(r.get("accountid")) && request.getString("state").equals(r.get("state"))) {
					list.add(changeView(s, request));
				}
			}
			JSONObject answer = new JSONObject();
			answer.put("returnCode", 0);
			answer.put("reviewList", list);
			return answer;
		});
		s.on("system/getChangeMobileById", r -> {
			JSONObject request = s.find("changemobile", "id", r.get("id"));
			JSONObject answer = new JSONObject();
			answer.put("returnCode", request == null ? 1 : 0);
			answer.put("changeMobile", request == null ? null : changeView(s, request));
			return answer;
		});
		s.on("system/reviewChangeMobile", r -> {
			JSONObject request = s.find("changemobile", "id", r.get("id"));
			JSONObject answer = new JSONObject();
			answer.put("returnCode", request == null ? 1 : 0);
			if (request != null) {
				request.put("state", r.getInt("state"));
				request.put("note", r.get("reason"));
				JSONObject applicant = s.find("accounts", "mobile", request.getString("mobile"));
				if (applicant != null && "1".equals(r.get("state"))) {
					applicant.put("loginright", true);
				}
			}
			return answer;
		});
	}

	/** What waits for this account's review: leaves under review or asked to end, and phone changes. */
	static int pending(StandInServer s, String accountid) {
		int count = 0;
		for (JSONObject leave : s.list("vacations")) {
			int state = leave.getIntValue("state");
			if (leave.getString("checkid").equals(accountid) && (state == 0 || state == 1 && leave.getIntValue("vstate") == 1)) {
				count++;
			}
		}
		for (JSONObject request : s.list("changemobile")) {
			if (request.getString("reviewer").equals(accountid) && request.getIntValue("state") == 0) {
				count++;
			}
		}
		return count;
	}

	/** The application's fields as the form sends them, back under review by the chosen superior. */
	private static void fill(JSONObject leave, StandInServer.Request r, JSONObject checker) {
		leave.put("checkid", checker.getString("accountid"));
		leave.put("type", r.getInt("type"));
		leave.put("content", r.get("content"));
		leave.put("starttime", r.get("start_time"));
		leave.put("endtime", r.get("end_time"));
		leave.put("state", 0);
		leave.put("vstate", 0);
		leave.put("note", "");
	}

	/** Tab 0 under review, 1 agreed, 2 refused, 3 returned (withdrawn leaves show in none). */
	private static boolean inTab(JSONObject leave, int tab) {
		return leave.getIntValue("state") == tab;
	}

	private static JSONObject view(StandInServer s, JSONObject leave) {
		JSONObject view = new JSONObject(new java.util.LinkedHashMap<String, Object>(leave));
		JSONObject applicant = s.account(leave.getString("applymanid"));
		JSONObject checker = s.account(leave.getString("checkid"));
		view.put("applymanname", applicant.getString("name"));
		view.put("applymanicon", applicant.getString("icon") == null ? "" : applicant.getString("icon"));
		view.put("checkmanname", checker.getString("name"));
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long hours = (format.parse(leave.getString("endtime")).getTime() - format.parse(leave.getString("starttime")).getTime()) / 3600000;
			view.put("days", (int) (hours / 24 + (hours % 24 >= 8 ? 1 : 0)));
		} catch (ParseException e) {
			view.put("days", 0);
		}
		return view;
	}

	/**
	 * One person's action on a leave: allowed only to that person (the applicant or the checker) and
	 * only from the given state; it sets the new state and, when not -1, the new vstate.
	 */
	private static Object change(StandInServer s, StandInServer.Request r, String who, int from, int state, int vstate, String done) {
		JSONObject leave = s.find("vacations", "vacationid", r.get("vacationid"));
		if (leave == null || !leave.getString(who).equals(r.get("accountid")) || leave.getIntValue("state") != from) {
			return StandInServer.result("0", "操作失败");
		}
		leave.put("state", state);
		if (vstate >= 0) {
			leave.put("vstate", vstate);
		}
		if (!r.get("reason").isEmpty()) {
			leave.put("note", r.get("reason"));
		}
		if ("checkid".equals(who)) {
			s.notify(leave.getString("applymanid"), 5, leave.get("vacationid"), "请假结果", done);
		}
		return StandInServer.result("1", done);
	}

	private static JSONObject changeView(StandInServer s, JSONObject request) {
		JSONObject view = new JSONObject();
		view.put("id", request.getString("id"));
		view.put("mType", request.getString("mType"));
		view.put("reason", request.getString("reason"));
		view.put("mobile", request.getString("mobile"));
		view.put("state", request.getIntValue("state"));
		JSONObject applicant = s.find("accounts", "mobile", request.getString("mobile"));
		view.put("username", applicant == null ? request.getString("mobile") : applicant.getString("name"));
		view.put("icon", "");
		return view;
	}
}
