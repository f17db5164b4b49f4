/*
 * Stand-in back end (see StandInServer): a company's shifts, attendance places and Wi-Fi, each
 * account's sign-ins and sign-outs per day and shift graded by time and distance, field punches,
 * and the attendance and punches of a leader's subordinates.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

class AttendanceApi {

	static void register(final StandInServer s) {
		s.on("attendance/wifissid", r -> {
			JSONObject company = s.find("companies", "compid", r.get("compid"));
			JSONObject answer = new JSONObject();
			answer.put("returnCode", 0);
			answer.put("WIFISSID", company == null || company.getJSONArray("wifissid") == null ? new JSONArray() : company.getJSONArray("wifissid"));
			return answer;
		});
		s.on("QYattendance/qyGetTodayWorkshiftInfo", r -> {
			JSONObject me = s.account(r.get("accountid"));
			JSONObject answer = new JSONObject();
			JSONArray list = new JSONArray();
			for (JSONObject shift : s.list("workshifts")) {
				if (me != null && shift.getIntValue("compid") == me.getIntValue("compid")) {
					JSONObject day = day(s, me.getString("accountid"), StandInServer.now("yyyy-MM-dd"), shift);
					JSONObject point = s.find("checkpoints", "checkpointid", shift.get("checkpointid"));
					JSONObject row = new JSONObject(new java.util.LinkedHashMap<String, Object>(shift));
					row.put("attendanceid", day.getIntValue("attendanceid"));
					row.put("checkon", day.getIntValue("checkon"));
					row.put("checkoff", day.getIntValue("checkoff"));
					row.put("cancheckon", day.getIntValue("checkon") == 0 ? 1 : 0);
					row.put("cancheckoff", day.getIntValue("checkoff") == 0 ? 1 : 0);
					row.put("checkradius", point.getIntValue("radius"));
					row.put("checklatitude", point.getString("latitude"));
					row.put("checklongitude", point.getString("longitude"));
					row.put("checkpointaddress", point.getString("address"));
					list.add(row);
				}
			}
			answer.put("returnCode", list.isEmpty() ? 1 : 0);
			answer.put("returnMsg", list.isEmpty() ? "今日无班次" : "");
			answer.put("wifi", me == null ? "0" : s.find("companies", "compid", me.get("compid")).getString("wifi"));
			answer.put("now", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
			answer.put("workshiftList", list);
			return answer;
		});
		s.on("attendance/check", r -> {
			Map<String, List<String>> files = s.upload(r, r.contentType);
			JSONObject day = s.find("attendances", "attendanceid", r.get("attendanceid"));
			if (day == null || !day.getString("accountid").equals(r.get("accountid"))) {
				return StandInServer.result("0", "无此班次");
			}
			JSONObject shift = s.find("workshifts", "bcid", day.get("bcid"));
			JSONObject point = s.find("checkpoints", "checkpointid", shift.get("checkpointid"));
			String on = r.getInt("checktype") == 1 ? "checkon" : "checkoff";
			String time = StandInServer.now("HH:mm:ss");
			boolean inPlace = MeetingApi.distance(point.getDoubleValue("latitude"), point.getDoubleValue("longitude"),
					Double.parseDouble(r.get("latitude")), Double.parseDouble(r.get("longitude"))) <= point.getDoubleValue("radius");
			boolean onTime = on.equals("checkon") ? time.compareTo(shift.getString("ontime")) <= 0 : time.compareTo(shift.getString("offtime")) >= 0;
			String picture = files.containsKey("picture") ? files.get("picture").get(0) : "";
			day.put(on, 1);
			day.put(on + "state", onTime && inPlace ? 1 : onTime ? 2 : inPlace ? 3 : 4);
			day.put(on + "time", time);
			day.put(on + "lat", r.get("latitude"));
			day.put(on + "lng", r.get("longitude"));
			day.put(on + "detail", !picture.isEmpty() && !inPlace ? "拍照签到" : "null".equals(r.get("address")) ? "" : r.get("address"));
			day.put(on + "info", r.get("info"));
			day.put(on + "pic", picture);
			day.put(on + "compresspic", picture);
			return StandInServer.result("1", on.equals("checkon") ? "签到成功" : "签退成功");
		});
		s.on("attendance/getAttendanceList", r -> {
			JSONObject me = s.account(r.get("accountid"));
			String month = String.format("%04d-%02d", r.getInt("year"), r.getInt("month"));
			JSONArray days = new JSONArray();
			for (JSONObject day : s.list("attendances")) {
				if (day.getString("accountid").equals(r.get("accountid")) && day.getString("date").startsWith(month)) {
					JSONObject entry = null;
					for (Object d : days) {
						entry = ((JSONObject) d).getString("date").equals(day.getString("date")) ? (JSONObject) d : entry;
					}
					if (entry == null) {
						entry = new JSONObject();
						entry.put("date", day.getString("date"));
						entry.put("checkinfo", new JSONArray());
						days.add(0, entry);
					}
					entry.getJSONArray("checkinfo").add(checkinfo(s, me, day));
				}
			}
			JSONObject answer = new JSONObject();
			answer.put("checkpoints", points(s, me));
			answer.put("list", days);
			return answer;
		});
		s.on("attendance/clock", r -> {
			Map<String, List<String>> files = s.upload(r, r.contentType);
			JSONObject punch = new JSONObject();
			punch.put("accountid", r.get("accountid"));
			punch.put("groupid", r.get("groupid"));
			punch.put("date", StandInServer.now("yyyy-MM-dd"));
			punch.put("time", StandInServer.now("HH:mm:ss"));
			punch.put("info", r.get("info"));
			punch.put("lat", r.get("latitude"));
			punch.put("lng", r.get("longitude"));
			punch.put("detail", "null".equals(r.get("address")) ? "" : r.get("address"));
			punch.put("picture", files.containsKey("picture") ? files.get("picture").get(0) : "");
			s.add("punches", punch);
			return StandInServer.result("1", "打卡成功");
		});
		s.on("attendance/getClockListInfo", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject punch : s.list("punches")) {
				if (punch.getString("accountid").equals(r.get("accountid")) && punch.getString("date").equals(r.get("date"))) {
					list.add(punch);
				}
			}
			return NewsApi.listOf(list);
		});
		s.on("attendance/setCheckPlace", r -> {
			JSONObject me = s.account(r.get("accountid"));
			JSONObject answer = new JSONObject();
			for (JSONObject point : s.list("checkpoints")) {
				if (point.getIntValue("compid") == me.getIntValue("compid") && point.getString("name").equals(r.get("name"))) {
					answer.put("returnCode", 1);
					answer.put("returnMsg", "该地址名称已经被使用");
					return answer;
				}
			}
			JSONObject point = new JSONObject();
			point.put("checkpointid", s.list("checkpoints").size() + 1);
			point.put("compid", me.getIntValue("compid"));
			point.put("name", r.get("name"));
			point.put("address", r.get("address"));
			point.put("latitude", r.get("latitude"));
			point.put("longitude", r.get("longitude"));
			point.put("radius", r.getInt("radius"));
			s.add("checkpoints", point);
			answer.put("returnCode", 0);
			answer.put("returnMsg", "上传成功");
			return answer;
		});
		s.on("Group/getOneStaffGroupsAndXuniGroupsAsAdmin", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject group : s.list("groups")) {
				if (!juniors(s, r.get("accountid"), group.getString("groupid")).isEmpty()) {
					JSONObject row = new JSONObject();
					row.put("groupid", group.getString("groupid"));
					row.put("groupname", group.getString("groupname"));
					row.put("issecondgroup", "0".equals(group.getString("superid")) ? 0 : 1);
					list.add(row);
				}
			}
			return NewsApi.listOf(list);
		});
		s.on("attendance/getJuniorAttendanceList2", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject junior : juniors(s, r.get("accountid"), r.get("groupid"))) {
				JSONObject row = new JSONObject();
				JSONArray infos = new JSONArray();
				int normal = 0, absence = 0;
				for (JSONObject shift : s.list("workshifts")) {
					if (shift.getIntValue("compid") == junior.getIntValue("compid")) {
						JSONObject info = checkinfo(s, junior, day(s, junior.getString("accountid"), r.get("date"), shift));
						normal += info.getIntValue("checkonstate") == 1 && info.getIntValue("checkoffstate") == 1 ? 1 : 0;
						absence += info.getIntValue("checkonstate") == 0 && info.getIntValue("checkoffstate") == 0 ? 1 : 0;
						infos.add(info);
					}
				}
				row.put("name", junior.getString("name"));
				row.put("normal", normal);
				row.put("absence", absence);
				row.put("total", infos.size());
				row.put("checkinfo", infos);
				list.add(row);
			}
			JSONObject answer = new JSONObject();
			answer.put("checkpoints", points(s, s.account(r.get("accountid"))));
			if (!list.isEmpty()) {
				answer.put("list", list);
			}
			return answer;
		});
	}

	/** An account's record of one shift on one day, made when first asked for. */
	private static JSONObject day(StandInServer s, String accountid, String date, JSONObject shift) {
		for (JSONObject day : s.list("attendances")) {
			if (day.getString("accountid").equals(accountid) && day.getString("date").equals(date) && day.getIntValue("bcid") == shift.getIntValue("bcid")) {
				return day;
			}
		}
		JSONObject day = new JSONObject();
		day.put("attendanceid", s.list("attendances").size() + 1);
		day.put("accountid", accountid);
		day.put("date", date);
		day.put("bcid", shift.getIntValue("bcid"));
		s.add("attendances", day);
		return day;
	}

	/** A day's shift as the history lists show it; the sign fields are empty until signed. */
	private static JSONObject checkinfo(StandInServer s, JSONObject account, JSONObject day) {
		JSONObject shift = s.find("workshifts", "bcid", day.get("bcid"));
		JSONObject info = new JSONObject();
		info.put("name", account.getString("name"));
		info.put("date", day.getString("date"));
		info.put("description", shift.getString("description"));
		for (String on : new String[] { "checkon", "checkoff" }) {
			info.put(on + "state", day.getIntValue(on + "state"));
			for (String key : new String[] { "time", "lat", "lng", "detail", "info", "pic", "compresspic" }) {
				info.put(on + key, day.getString(on + key) == null ? "" : day.getString(on + key));
			}
		}
		return info;
	}

	private static JSONArray points(StandInServer s, JSONObject account) {
		JSONArray points = new JSONArray();
		for (JSONObject point : s.list("checkpoints")) {
			if (account != null && point.getIntValue("compid") == account.getIntValue("compid")) {
				JSONObject row = new JSONObject();
				row.put("latitude", point.getString("latitude"));
				row.put("longitude", point.getString("longitude"));
				row.put("radius", point.getIntValue("radius"));
				points.add(row);
			}
		}
		return points;
	}

	/** The accounts in a department that have this account among their superiors. */
	static List<JSONObject> juniors(StandInServer s, String accountid, String groupid) {
		List<JSONObject> juniors = new java.util.ArrayList<JSONObject>();
		for (JSONObject account : s.list("accounts")) {
			if (account.getJSONArray("superiors").contains(accountid) && (groupid == null || groupid.equals(account.getString("groupid")))) {
				juniors.add(account);
			}
		}
		return juniors;
	}
}
