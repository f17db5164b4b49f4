/*
 * Stand-in back end (see StandInServer): security meetings with their check-in windows and point,
 * the people and departments invited to them, and each invited person's check-ins.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

class MeetingApi {

	static void register(final StandInServer s) {
		s.on("securitymeeting/addSecurityMeeting", r -> {
			JSONObject me = s.account(r.get("accountid"));
			JSONObject meeting = new JSONObject();
			meeting.put("securemeettingid", String.valueOf(s.list("meetings").size() + 1));
			meeting.put("createrid", r.get("accountid"));
			meeting.put("compid", me.getIntValue("compid"));
			for (String key : new String[] { "topic", "sponsor", "room", "begintime", "endtime" }) {
				meeting.put(key, r.get(key));
			}
			for (String key : new String[] { "radius", "latitude", "longitude" }) {
				meeting.put(key, Double.parseDouble(r.get(key)));
			}
			for (String key : new String[] { "device", "speaker", "group", "people" }) {
				meeting.put(key, JSON.parseArray(r.get(key)));
			}
			JSONArray windows = JSON.parseArray(r.get("attendance"));
			for (int i = 0; i < windows.size(); i++) {
				windows.getJSONObject(i).put("attendancetimeid", meeting.getString("securemeettingid") + "-" + (i + 1));
			}
			meeting.put("attendancepoint", windows);
			meeting.put("signins", new JSONObject());
			s.add("meetings", meeting);
			for (JSONObject account : s.list("accounts")) {
				if (invited(s, meeting, account)) {
					s.notify(account.getString("accountid"), 18, meeting.getString("securemeettingid"), "安全会议", me.getString("name") + "邀请您参加会议：" + meeting.getString("topic"));
				}
			}
			return StandInServer.result("1", "提交成功");
		});
		s.on("securitymeeting/getSecurityMeetingList", r -> {
			JSONObject me = s.account(r.get("accountid"));
			JSONArray all = new JSONArray();
			for (JSONObject meeting : s.list("meetings")) {
				boolean mine = meeting.getString("createrid").equals(r.get("accountid")) || invited(s, meeting, me);
				if (r.getInt("type") == 1 ? mine : meeting.getIntValue("compid") == me.getIntValue("compid")) {
					JSONObject row = new JSONObject();
					for (String key : new String[] { "securemeettingid", "topic", "begintime", "endtime", "room", "sponsor" }) {
						row.put(key, meeting.getString(key));
					}
					all.add(0, row);
				}
			}
			return NewsApi.listOf(NewsApi.page(all, r.get("pn")));
		});
		s.on("securitymeeting/getSecurityMeetingDetail", r -> {
			JSONObject meeting = s.find("meetings", "securemeettingid", r.get("securemeetingid"));
			if (meeting == null) {
				return new JSONObject();
			}
			JSONObject detail = new JSONObject();
			for (String key : new String[] { "topic", "begintime", "endtime", "room", "sponsor", "speaker" }) {
				detail.put(key, meeting.get(key));
			}
			boolean invited = invited(s, meeting, s.account(r.get("accountid")));
			JSONObject signins = meeting.getJSONObject("signins").getJSONObject(r.get("accountid"));
			JSONArray points = new JSONArray();
			for (Object w : meeting.getJSONArray("attendancepoint")) {
				JSONObject point = new JSONObject((JSONObject) w);
				int status = !invited ? 5 : signins == null ? 0 : signins.getIntValue(point.getString("attendancetimeid"));
				point.put("attendancestatus", status);
				point.put("cancheck", status == 0 && StandInServer.now("yyyy-MM-dd HH:mm:ss").compareTo(point.getString("endtime")) <= 0 ? 1 : 0);
				points.add(point);
			}
			detail.put("attendancepoint", points);
			return detail;
		});
		s.on("securitymeeting/signinSecurityMeeting", r -> {
			Map<String, List<String>> files = s.upload(r, r.contentType);
			String window = r.get("attendancetimeid");
			JSONObject meeting = s.find("meetings", "securemeettingid", window.substring(0, window.lastIndexOf('-')));
			if (meeting == null || !invited(s, meeting, s.account(r.get("accountid")))) {
				return StandInServer.result("0", "无需签到");
			}
			JSONObject point = null;
			for (Object w : meeting.getJSONArray("attendancepoint")) {
				if (((JSONObject) w).getString("attendancetimeid").equals(window)) {
					point = (JSONObject) w;
				}
			}
			String now = StandInServer.now("yyyy-MM-dd HH:mm:ss");
			boolean onTime = now.compareTo(point.getString("begintime")) >= 0 && now.compareTo(point.getString("endtime")) <= 0;
			boolean inPlace = distance(meeting.getDoubleValue("latitude"), meeting.getDoubleValue("longitude"),
					Double.parseDouble(r.get("latitude")), Double.parseDouble(r.get("longitude"))) <= meeting.getDoubleValue("radius");
			int status = onTime && inPlace ? 1 : onTime ? 2 : inPlace ? 3 : 4;
			JSONObject signins = meeting.getJSONObject("signins");
			if (signins.getJSONObject(r.get("accountid")) == null) {
				signins.put(r.get("accountid"), new JSONObject());
			}
			signins.getJSONObject(r.get("accountid")).put(window, status);
			signins.getJSONObject(r.get("accountid")).put(window + "-pic", files.containsKey("pic") ? files.get("pic").get(0) : "");
			return StandInServer.result("1", status == 1 ? "签到成功" : "签到错误");
		});
	}

	/** Invited by name or through a department or team the account belongs to. */
	private static boolean invited(StandInServer s, JSONObject meeting, JSONObject account) {
		for (Object p : meeting.getJSONArray("people")) {
			if (((JSONObject) p).getString("userid").equals(account.getString("accountid"))) {
				return true;
			}
		}
		for (Object g : meeting.getJSONArray("group")) {
			JSONObject group = s.find("groups", "groupid", ((JSONObject) g).getString("groupid"));
			if (group != null && (group.getString("groupid").equals(account.getString("groupid")) || PersonApi.members(group).contains(account.getString("accountid")))) {
				return true;
			}
		}
		return false;
	}

	/** Metres between two points on the earth. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
