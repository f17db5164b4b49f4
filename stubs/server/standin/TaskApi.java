/*
 * Stand-in back end (see StandInServer): tasks with their creator, leaders, members and
 * cooperators, sub-tasks, notices, progress reports and the ratings given when a task is closed,
 * and the requests to bring a cooperator in. Also serves the task page the detail screen shows.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

class TaskApi {
	/** The page the task screen shows: init() lists the task's people, a tap opens a profile. */
	private static final String PAGE = "<html><head><meta charset='utf-8'><script>"
			+ "function init(accountid, taskid) {"
			+ " var r = new XMLHttpRequest(); r.open('GET', '/zhrl/task/getTaskDetail?accountid=' + accountid + '&taskid=' + taskid);"
			+ " r.onload = function() { var t = JSON.parse(r.responseText).info, all = [t.creator].concat(t.leader, t.people, t.coordination), html = '';"
			+ "  for (var i = 0; i < all.length; i++) html += '<p onclick=\"window.obj.clickphoto(\\'' + all[i].id + '\\')\">' + all[i].name + '</p>';"
			+ "  document.body.innerHTML = html; }; r.send(); }"
			+ "</script></head><body></body></html>";

	static void register(final StandInServer s) {
		s.files.put("zhrl/css/task/zong.html", PAGE.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		s.on("task/getTaskList", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject task : s.list("tasks")) {
				int identity = identity(s, task, r.get("accountid"));
				if (identity < 5) {
					int state = identity == 4 ? 0 : task.getIntValue("state") != 0 ? 2 : task.getString("begintime").compareTo(StandInServer.now("yyyy-MM-dd HH:mm:ss")) > 0 ? 3 : 1;
					if (state == r.getInt("type") && task.getIntValue("state") != 2) {
						JSONObject row = new JSONObject();
						row.put("id", task.getIntValue("taskid"));
						row.put("tasktitle", task.getString("tasktitle"));
						row.put("endtime", task.getString("endtime"));
						row.put("level", task.getString("level"));
						list.add(0, row);
					}
				}
			}
			return NewsApi.listOf(NewsApi.page(list, r.get("pn")));
		});
		s.on("task/addTask", r -> {
			Map<String, List<String>> files = s.upload(r, r.contentType);
			JSONObject task = new JSONObject();
			task.put("taskid", s.list("tasks").size() + 1);
			task.put("creatorid", r.get("accountid"));
			for (String key : new String[] { "tasktitle", "begintime", "endtime", "location", "level" }) {
				task.put(key, r.get(key));
			}
			task.put("contenttype", r.getInt("contenttype"));
			task.put("contenttext", r.get("taskcontent"));
			task.put("contentaudio", r.getInt("contenttype") == 1 && files.containsKey("audiocontent") ? files.get("audiocontent").get(0) : "");
			task.put("leader", ids(r.get("leader")));
			task.put("people", ids(r.get("people")));
			task.put("coordination", new JSONArray());
			task.put("fathertaskid", r.get("supertaskid").isEmpty() ? "0" : r.get("supertaskid"));
			task.put("tribe_id", 8000L + task.getIntValue("taskid"));
			task.put("state", 0);
			task.put("is_marking", 0);
			task.put("progress", 0f);
			for (String key : new String[] { "notices", "schedules", "comments" }) {
				task.put(key, new JSONArray());
			}
			s.add("tasks", task);
			for (Object id : staff(task)) {
				s.notify((String) id, 3, task.getIntValue("taskid"), "任务", ContactsApi.name(s, task.getString("creatorid")) + "给您分配了任务：" + task.getString("tasktitle"));
			}
			JSONObject answer = new JSONObject();
			answer.put("taskid", task.getIntValue("taskid"));
			return answer;
		});
		s.on("task/getTaskDetail", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			JSONObject info = new JSONObject();
			if (task != null && task.getIntValue("state") != 2) {
				String me = r.get("accountid");
				for (String key : new String[] { "tasktitle", "fathertaskid", "begintime", "endtime", "contenttype", "contenttext", "contentaudio", "location", "progress", "level", "is_marking", "state" }) {
					info.put(key, task.get(key));
				}
				info.put("creator", person(s, task.getString("creatorid")));
				for (String kind : new String[] { "leader", "people", "coordination" }) {
					JSONArray people = new JSONArray();
					for (Object id : task.getJSONArray(kind)) {
						people.add(person(s, (String) id));
					}
					info.put(kind, people);
				}
				int identity = identity(s, task, me);
				info.put("isin", identity < 4 ? 1 : 0);
				info.put("iscoordination", identity == 3 ? 1 : 0);
				info.put("isprecoordination", identity == 4 ? 1 : 0);
				info.put("tribe_id", task.getLongValue("tribe_id"));
				JSONArray children = new JSONArray();
				for (JSONObject child : s.list("tasks")) {
					if (child.getString("fathertaskid").equals(task.getString("taskid")) && child.getIntValue("state") != 2) {
						JSONObject row = new JSONObject();
						row.put("taskid", child.getString("taskid"));
						row.put("tasktitle", child.getString("tasktitle"));
						row.put("level", child.getString("level"));
						row.put("state", child.getIntValue("state"));
						children.add(row);
					}
				}
				info.put("children", children);
			}
			JSONObject answer = new JSONObject();
			answer.put("info", info);
			return answer;
		});
		s.on("task/setTaskSchedule", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			if (task == null || !task.getString("creatorid").equals(r.get("accountid"))) {
				return StandInServer.result("0", "设置失败");
			}
			task.put("progress", Float.parseFloat(r.get("percent")));
			return StandInServer.result("1", "设置成功");
		});
		s.on("task/deleteTask", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			if (task == null || !task.getString("creatorid").equals(r.get("accountid"))) {
				return StandInServer.result("0", "取消失败");
			}
			task.put("state", 2);
			return StandInServer.result("1", "取消成功");
		});
		s.on("person/getCoordinationPeople", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			JSONObject me = s.account(r.get("accountid"));
			JSONArray list = new JSONArray();
			for (JSONObject account : s.list("accounts")) {
				if (task != null && account.getIntValue("compid") == me.getIntValue("compid") && identity(s, task, account.getString("accountid")) >= 4) {
					JSONObject row = SystemApi.people(account);
					list.add(row);
				}
			}
			return NewsApi.listOf(list);
		});
		s.on("task/addTaskCoordination", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			if (task == null || identity(s, task, r.get("accountid")) >= 4) {
				return StandInServer.result("0", "发送失败");
			}
			boolean creator = task.getString("creatorid").equals(r.get("accountid"));
			for (Object id : ids(r.get("coordination"))) {
				if (identity(s, task, (String) id) < 4 || s.account((String) id) == null) {
					continue;
				}
				JSONObject request = new JSONObject();
				request.put("coordinationid", s.list("coordinations").size() + 1);
				request.put("taskid", task.getIntValue("taskid"));
				request.put("requesterid", r.get("accountid"));
				request.put("userid", id);
				request.put("state", 0);
				request.put("approved", creator);
				request.put("remark", "");
				s.add("coordinations", request);
				if (creator) {
					s.notify((String) id, 3, task.getIntValue("taskid"), "任务", ContactsApi.name(s, r.get("accountid")) + "邀请您协同任务：" + task.getString("tasktitle"));
				} else {
					s.notify(task.getString("creatorid"), 4, request.getIntValue("coordinationid"), "协同申请", ContactsApi.name(s, r.get("accountid")) + "申请" + ContactsApi.name(s, (String) id) + "协同任务：" + task.getString("tasktitle"));
				}
			}
			return StandInServer.result("1", "发送成功");
		});
		s.on("task/handleTaskCoordination", r -> {
			JSONObject request = s.find("coordinations", "coordinationid", r.get("coordinationid"));
			JSONObject task = request == null ? null : s.find("tasks", "taskid", request.get("taskid"));
			if (task == null || !task.getString("creatorid").equals(r.get("accountid")) || request.getIntValue("state") != 0) {
				return StandInServer.result("0", "处理失败");
			}
			// An approved request stays open (state 0) until the invited person answers it.
			request.put("remark", r.get("remark"));
			request.put("answer", r.getInt("state"));
			if (r.getInt("state") == 1) {
				request.put("approved", true);
				s.notify(request.getString("userid"), 3, task.getIntValue("taskid"), "任务", ContactsApi.name(s, request.getString("requesterid")) + "邀请您协同任务：" + task.getString("tasktitle"));
			} else {
				request.put("state", r.getInt("state"));
			}
			s.notify(request.getString("requesterid"), 21, request.getIntValue("coordinationid"), "协同申请", ContactsApi.name(s, r.get("accountid")) + (r.getInt("state") == 1 ? "已同意你的请求" : "已拒绝你的请求"));
			return StandInServer.result("1", "");
		});
		s.on("task/handleTaskCoordination1", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			JSONObject request = task == null ? null : invitation(s, task, r.get("accountid"));
			if (request == null) {
				return StandInServer.result("0", "处理失败");
			}
			request.put("state", r.getInt("state"));
			request.put("remark", r.get("remark"));
			if (r.getInt("state") == 1) {
				task.getJSONArray("coordination").add(r.get("accountid"));
			}
			return StandInServer.result("1", "");
		});
		s.on("task/checkTaskCoordination", r -> {
			JSONObject request = s.find("coordinations", "coordinationid", r.get("coordinationid"));
			JSONObject info = new JSONObject();
			if (request != null) {
				JSONObject task = s.find("tasks", "taskid", request.get("taskid"));
				info.put("tasktitle", task.getString("tasktitle"));
				JSONObject user = new JSONObject();
				user.put("username", ContactsApi.name(s, request.getString("requesterid")) + "申请" + ContactsApi.name(s, request.getString("userid")));
				info.put("user", user);
				info.put("username", ContactsApi.name(s, task.getString("creatorid")));
				info.put("state", request.containsKey("answer") ? request.getIntValue("answer") : 0);
				info.put("remark", request.getString("remark"));
			}
			JSONObject answer = new JSONObject();
			answer.put("info", info);
			return answer;
		});
		s.on("task/getTaskNoticeList", r -> rows(s.find("tasks", "taskid", r.get("taskid")), "notices", null));
		s.on("task/addTaskNotice", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			int identity = task == null ? 5 : identity(s, task, r.get("accountid"));
			if (identity > 1) {
				return StandInServer.result("0", "只有创建者和负责人可以发布公告");
			}
			task.getJSONArray("notices").add(0, entry(s, r));
			return StandInServer.result("1", "创建成功");
		});
		s.on("task/getTaskScheduleList", r -> rows(s.find("tasks", "taskid", r.get("taskid")), "schedules", r.get("userid")));
		s.on("task/addTaskSchedule", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			if (task == null || identity(s, task, r.get("accountid")) >= 4) {
				return StandInServer.result("0", "创建失败");
			}
			JSONObject report = entry(s, r);
			report.put("percent", Float.parseFloat(r.get("percent")));
			task.getJSONArray("schedules").add(0, report);
			return StandInServer.result("1", "创建成功");
		});
		s.on("task/getTaskStaffList", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			JSONArray list = new JSONArray();
			for (Object id : staff(task)) {
				JSONObject row = new JSONObject();
				row.put("userid", id);
				row.put("name", ContactsApi.name(s, (String) id));
				list.add(row);
			}
			return NewsApi.listOf(list);
		});
		s.on("task/markTaskFinished", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			if (task == null || !task.getString("creatorid").equals(r.get("accountid"))) {
				return StandInServer.result("0", "提交失败");
			}
			JSONArray comments = new JSONArray();
			for (Object c : JSON.parseArray(r.get("comment").isEmpty() ? "[]" : r.get("comment"))) {
				JSONObject comment = (JSONObject) c;
				comment.put("name", ContactsApi.name(s, comment.getString("userid")));
				comments.add(comment);
			}
			task.put("comments", comments);
			task.put("is_marking", 1);
			task.put("state", 1);
			task.put("progress", 1f);
			return StandInServer.result("1", "提交成功");
		});
		s.on("task/getTaskFinishedList", r -> {
			JSONObject task = s.find("tasks", "taskid", r.get("taskid"));
			return NewsApi.listOf(task == null ? new JSONArray() : task.getJSONArray("comments"));
		});
	}

	/** The open tasks that the account takes part in, as the start-up's reminder list. */
	static JSONArray reminders(StandInServer s, String accountid) {
		JSONArray list = new JSONArray();
		for (JSONObject task : s.list("tasks")) {
			if (task.getIntValue("state") == 0 && identity(s, task, accountid) < 4) {
				JSONObject item = new JSONObject();
				item.put("id", task.getIntValue("taskid"));
				item.put("tasktitle", task.getString("tasktitle"));
				item.put("begintime", task.getString("begintime"));
				item.put("endtime", task.getString("endtime"));
				list.add(item);
			}
		}
		return list;
	}

	/** The account's relation to the task: 0 creator, 1 leader, 2 member, 3 cooperator, 4 invited cooperator, 5 visitor. */
	private static int identity(StandInServer s, JSONObject task, String accountid) {
		return task.getString("creatorid").equals(accountid) ? 0 : task.getJSONArray("leader").contains(accountid) ? 1
				: task.getJSONArray("people").contains(accountid) ? 2 : task.getJSONArray("coordination").contains(accountid) ? 3
						: invitation(s, task, accountid) != null ? 4 : 5;
	}

	/** An approved invitation to cooperate on the task that the account has not answered yet. */
	private static JSONObject invitation(StandInServer s, JSONObject task, String accountid) {
		for (JSONObject request : s.list("coordinations")) {
			if (request.getIntValue("taskid") == task.getIntValue("taskid") && request.getString("userid").equals(accountid)
					&& request.getBooleanValue("approved") && request.getIntValue("state") == 0) {
				return request;
			}
		}
		return null;
	}

	/** A notice or progress report from the upload: who, when, what, and its pictures. */
	private static JSONObject entry(StandInServer s, StandInServer.Request r) {
		Map<String, List<String>> files = s.upload(r, r.contentType);
		JSONObject entry = new JSONObject();
		entry.put("userid", r.get("accountid"));
		entry.put("name", ContactsApi.name(s, r.get("accountid")));
		entry.put("addtime", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
		entry.put("content", r.get("content"));
		entry.put("picture", StandInServer.pictures(files.get("picture")));
		return entry;
	}

	private static JSONObject rows(JSONObject task, String kind, String userid) {
		JSONArray list = new JSONArray();
		for (Object e : task == null ? new JSONArray() : task.getJSONArray(kind)) {
			if (userid == null || userid.equals(((JSONObject) e).getString("userid"))) {
				list.add(e);
			}
		}
		return NewsApi.listOf(list);
	}

	/** The task's leaders and members. */
	private static JSONArray staff(JSONObject task) {
		JSONArray staff = new JSONArray();
		staff.addAll(task.getJSONArray("leader"));
		staff.addAll(task.getJSONArray("people"));
		return staff;
	}

	private static JSONArray ids(String joined) {
		JSONArray ids = new JSONArray();
		for (String id : joined == null ? new String[0] : joined.split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private static JSONObject person(StandInServer s, String id) {
		JSONObject person = new JSONObject();
		person.put("id", id);
		person.put("name", ContactsApi.name(s, id));
		return person;
	}
}
