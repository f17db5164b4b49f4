/*
 * Stand-in back end (see StandInServer): an account's schedules with their tags, reminders and
 * progress notes, and the tags it has used.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

class ScheduleApi {

	static void register(final StandInServer s) {
		s.on("schedule/addSchedule", r -> {
			if (s.account(r.get("accountid")) == null || r.get("detail").trim().isEmpty()) {
				return StandInServer.result("0", "创建失败");
			}
			JSONObject schedule = new JSONObject();
			schedule.put("schedule_id", s.nextId("schedules"));
			schedule.put("accountid", r.get("accountid"));
			schedule.put("flag", "0");
			schedule.put("progresses", new JSONArray());
			fill(schedule, r);
			s.add("schedules", schedule);
			JSONObject answer = StandInServer.result("1", "创建成功");
			answer.put("scheduleid", schedule.get("schedule_id"));
			return answer;
		});
		s.on("schedule/getAccountAllSchedule", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject schedule : s.list("schedules")) {
				if (schedule.getString("accountid").equals(r.get("accountid"))) {
					JSONObject agenda = new JSONObject();
					for (String key : new String[] { "schedule_id", "detail", "begintime", "notification", "repeat1", "flag" }) {
						agenda.put(key, schedule.get(key));
					}
					agenda.put("tag", schedule.getJSONArray("tags").toJSONString());
					agenda.put("type", 1);
					list.add(agenda);
				}
			}
			return NewsApi.listOf(list);
		});
		s.on("schedule/getScheduleDetails", r -> {
			JSONObject schedule = mine(s, r);
			JSONObject answer = new JSONObject();
			answer.put("info", schedule);
			return answer;
		});
		s.on("schedule/modifySchedule", r -> {
			JSONObject schedule = mine(s, r);
			if (schedule == null) {
				return StandInServer.result("0", "修改失败");
			}
			fill(schedule, r);
			return StandInServer.result("1", "修改成功");
		});
		s.on("schedule/cancelSchedule", r -> {
			JSONObject schedule = mine(s, r);
			if (schedule == null) {
				return StandInServer.result("0", "删除失败");
			}
			s.data.getJSONArray("schedules").remove(schedule);
			return StandInServer.result("1", "删除成功");
		});
		s.on("schedule/getAccountAllTag", r -> {
			JSONArray tags = new JSONArray();
			JSONObject account = s.account(r.get("accountid"));
			if (account != null && account.getJSONArray("tags") != null) {
				tags.addAll(account.getJSONArray("tags"));
			}
			return NewsApi.listOf(tags);
		});
		s.on("schedule/addTag", r -> {
			JSONObject account = s.account(r.get("accountid"));
			if (account == null) {
				return StandInServer.result("0", "添加失败");
			}
			if (account.getJSONArray("tags") == null) {
				account.put("tags", new JSONArray());
			}
			for (Object tag : JSON.parseArray(r.get("newtags"))) {
				if (!account.getJSONArray("tags").contains(tag)) {
					account.getJSONArray("tags").add(tag);
				}
			}
			return StandInServer.result("1", "添加成功");
		});
		s.on("schedule/addScheduleProgress", r -> {
			JSONObject schedule = mine(s, r);
			if (schedule == null) {
				return StandInServer.result("0", "上传失败");
			}
			JSONObject progress = new JSONObject();
			progress.put("content", r.get("content"));
			progress.put("addtime", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
			JSONArray pictures = new JSONArray();
			for (String path : s.upload(r, r.contentType).getOrDefault("picture", Arrays.<String>asList())) {
				JSONObject picture = new JSONObject();
				picture.put("picture", path);
				picture.put("compresspicture", path);
				pictures.add(picture);
			}
			progress.put("pictures", pictures);
			schedule.getJSONArray("progresses").add(progress);
			return StandInServer.result("1", "上传成功");
		});
	}

	private static JSONObject mine(StandInServer s, StandInServer.Request r) {
		JSONObject schedule = s.find("schedules", "schedule_id", r.get("scheduleid"));
		return schedule != null && schedule.getString("accountid").equals(r.get("accountid")) ? schedule : null;
	}

	/** The fields that creating and editing send. */
	private static void fill(JSONObject schedule, StandInServer.Request r) {
		schedule.put("detail", r.get("detail"));
		schedule.put("begintime", r.get("begintime"));
		schedule.put("endtime", r.get("endtime"));
		schedule.put("notification", r.getInt("notification"));
		schedule.put("repeat1", r.getInt("repeat"));
		schedule.put("tags", r.get("tag").isEmpty() ? new JSONArray() : JSON.parseArray(r.get("tag")));
	}
}
