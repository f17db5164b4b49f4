/*
 * Stand-in back end (see StandInServer): accident and security-scene reports, sent to the people
 * that the reporter picks and forwarded to more, and the people a reporter, a meeting's caller or
 * a leader may pick.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

class ReportApi {

	static void register(final StandInServer s) {
		StandInServer.Handler colleagues = r -> {
			JSONObject me = s.account(r.get("accountid"));
			JSONArray list = new JSONArray();
			// relative=0 asks for the account's subordinates only, otherwise all of its company.
			List<JSONObject> juniors = AttendanceApi.juniors(s, r.get("accountid"), null);
			for (JSONObject other : s.list("accounts")) {
				if (me != null && other != me && other.getIntValue("compid") == me.getIntValue("compid") && (!"0".equals(r.get("relative")) || juniors.contains(other))) {
					JSONObject person = new JSONObject();
					person.put("id", other.getString("accountid"));
					person.put("name", other.getString("name"));
					person.put("mobile", other.getString("mobile"));
					person.put("picture", other.getString("icon") == null ? "" : other.getString("icon"));
					list.add(person);
				}
			}
			return NewsApi.listOf(list);
		};
		s.on("person/getJuniorsAndSuperiorsAndPeers", colleagues);
		s.on("person/getVisibleStaffList", colleagues);
		s.on("accident/addAccidentReport", r -> {
			JSONObject report = add(s, r, "accidents", "accidentid", "事故报告");
			for (String key : new String[] { "accidentlevel", "accidenttype", "happentime", "accidentproduct", "thirdlose" }) {
				report.put(key, r.get(key));
			}
			report.put("propertylost", r.get("propertylose"));
			report.put("hurt", JSON.parseArray(r.get("hurt").isEmpty() ? "[]" : r.get("hurt")));
			return StandInServer.result("1", "提交成功");
		});
		s.on("accident/getAccidentReportList", r -> list(s, r, "accidents", report -> {
			JSONObject row = new JSONObject();
			for (String key : new String[] { "accidentid", "accidentlevel", "address", "happentime" }) {
				row.put(key, report.get(key));
			}
			row.put("contenttype", report.getString("accidenttype"));
			row.put("hurtcount", report.getJSONArray("hurt").size());
			return row;
		}));
		s.on("accident/getAccidentReportInfo", r -> detail(s, s.find("accidents", "accidentid", r.get("accidentid"))));
		s.on("accident/sendAccident", r -> send(s, r, s.find("accidents", "accidentid", r.get("accidentid")), "accidentid", "事故报告"));
		s.on("security/addSecurity", r -> {
			JSONObject report = add(s, r, "securities", "secureid", "安全情景");
			for (Object picture : report.getJSONArray("picture")) {
				String file = ((JSONObject) picture).getString("pic");
				((JSONObject) picture).put("intro", r.get(file.substring(file.indexOf('_') + 1)));
			}
			return StandInServer.result("1", "提交成功");
		});
		s.on("security/getSecurityList", r -> list(s, r, "securities", report -> {
			JSONObject row = new JSONObject();
			row.put("secureid", report.getString("secureid"));
			row.put("picturecount", report.getJSONArray("picture").size());
			row.put("address", report.getString("address"));
			row.put("time", report.getString("time"));
			return row;
		}));
		s.on("security/getSecurityDetail", r -> detail(s, s.find("securities", "secureid", r.get("secureid"))));
		s.on("security/sendSecurity", r -> send(s, r, s.find("securities", "secureid", r.get("secureid")), "secureid", "安全情景"));
	}

	/** A new report from the upload: its text or voice, place, pictures, and the people it goes to. */
	private static JSONObject add(StandInServer s, StandInServer.Request r, String kind, String id, String title) {
		Map<String, List<String>> files = s.upload(r, r.contentType);
		JSONObject report = new JSONObject();
		report.put(id, kind.equals("securities") ? String.valueOf(s.list(kind).size() + 1) : (Object) (s.list(kind).size() + 1));
		report.put("createrid", r.get("accountid"));
		report.put("contenttype", r.getInt("contenttype"));
		report.put("content", r.get("content"));
		report.put("audiocontent", files.containsKey("audiocontent") ? files.get("audiocontent").get(0) : "");
		report.put("address", r.get("address"));
		report.put("latitude", r.get("latitude"));
		report.put("longitude", r.get("longitude"));
		report.put("time", StandInServer.now("yyyy-MM-dd HH:mm"));
		report.put("picture", StandInServer.pictures(files.get("picture")));
		report.put("receivers", new JSONArray());
		s.add(kind, report);
		deliver(s, report, r.get("leader"), id, title, r.get("accountid"));
		return report;
	}

	/** Received reports (type 0) or the account's own (type 1), newest first, one page. */
	private static JSONObject list(StandInServer s, StandInServer.Request r, String kind, java.util.function.Function<JSONObject, JSONObject> row) {
		JSONArray all = new JSONArray();
		for (JSONObject report : s.list(kind)) {
			boolean mine = report.getString("createrid").equals(r.get("accountid"));
			if (r.getInt("type") == 1 ? mine : report.getJSONArray("receivers").contains(r.get("accountid"))) {
				all.add(0, row.apply(report));
			}
		}
		return NewsApi.listOf(NewsApi.page(all, r.get("pn")));
	}

	private static JSONObject detail(StandInServer s, JSONObject report) {
		if (report == null) {
			return new JSONObject();
		}
		JSONObject view = new JSONObject(new java.util.LinkedHashMap<String, Object>(report));
		JSONObject creater = person(s.account(report.getString("createrid")));
		view.put("creater", creater);
		view.put("sender", creater);
		return view;
	}

	private static JSONObject person(JSONObject account) {
		JSONObject person = new JSONObject();
		person.put("name", account.getString("name"));
		person.put("icon", account.getString("icon") == null ? "" : account.getString("icon"));
		return person;
	}

	private static Object send(StandInServer s, StandInServer.Request r, JSONObject report, String id, String title) {
		if (report == null || !(report.getString("createrid").equals(r.get("accountid")) || report.getJSONArray("receivers").contains(r.get("accountid")))) {
			return StandInServer.result("0", "转发失败");
		}
		deliver(s, report, r.get("resend"), id, title, r.get("accountid"));
		return StandInServer.result("1", "转发成功");
	}

	/** Adds the comma-separated people to the report's receivers, with a message to each new one. */
	private static void deliver(StandInServer s, JSONObject report, String ids, String id, String title, String from) {
		JSONObject sender = s.account(from);
		for (String receiver : ids.split(",")) {
			if (s.account(receiver) != null && !report.getJSONArray("receivers").contains(receiver)) {
				report.getJSONArray("receivers").add(receiver);
				s.notify(receiver, "accidentid".equals(id) ? 1 : 2, report.get(id), title, sender.getString("name") + "的" + title);
			}
		}
	}
}
