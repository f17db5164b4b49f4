/*
 * Stand-in back end (see StandInServer): the company's practice question bank by kind with each
 * account's practice counts, its exams with their questions, each account's exam score, fill-in
 * answers and wrong answers, and questionnaires with each account's answers.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ExamApi {
	private static final int KINDS = 3;

	static void register(final StandInServer s) {
		s.on("examination/getTikuList", r -> {
			JSONArray list = new JSONArray();
			for (int kind = 1; kind <= KINDS; kind++) {
				JSONObject practice = practice(s, r.get("username"), kind);
				JSONObject row = new JSONObject();
				row.put("kind", kind);
				row.put("all", practice.getIntValue("all"));
				row.put("wrong", practice.getIntValue("wrong"));
				row.put("finish", bank(s, company(s, r), kind).isEmpty() ? "Y" : "N");
				list.add(row);
			}
			return NewsApi.listOf(list);
		});
		s.on("examination/getQuestionRandom", r -> {
			// The request names only the kind, so the question is drawn from that kind in every bank.
			List<JSONObject> bank = new ArrayList<JSONObject>();
			for (JSONObject question : s.list("questions")) {
				if (question.getIntValue("kind") == r.getInt("test_id")) {
					bank.add(question);
				}
			}
			return bank.isEmpty() ? new JSONObject() : bank.get(new java.util.Random().nextInt(bank.size()));
		});
		s.on("examination/answerRight", r -> count(s, r, false));
		s.on("examination/answerWrong", r -> count(s, r, true));
		s.on("examination/getTestKindNums", r -> {
			JSONArray all = new JSONArray(), unfinish = new JSONArray();
			for (int kind = 1; kind <= KINDS; kind++) {
				int total = 0, open = 0;
				for (JSONObject exam : exams(s, company(s, r), kind)) {
					total++;
					open += result(s, r.get("username"), exam) == null ? 1 : 0;
				}
				all.add(total);
				unfinish.add(open);
			}
			JSONObject answer = new JSONObject();
			answer.put("alltest", all);
			answer.put("unfinish", unfinish);
			return answer;
		});
		s.on("examination/getTestListByKind", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject exam : exams(s, company(s, r), r.getInt("kind"))) {
				JSONObject result = result(s, r.get("username"), exam);
				if ((result != null) == (r.getInt("type") == 1)) {
					JSONObject row = new JSONObject();
					row.put("test_id", exam.getIntValue("test_id"));
					row.put("test_name", exam.getString("test_name"));
					row.put("time", exam.getIntValue("time"));
					row.put("finish", result == null ? 0 : 1);
					int points = 0;
					for (Object q : exam.getJSONArray("questions")) {
						points += ((JSONObject) q).getIntValue("score");
					}
					row.put("all", points);
					row.put("score", result == null ? 0 : result.getIntValue("score"));
					row.put("zhuguan", result != null && !result.getJSONArray("fill").isEmpty() ? 0 : 1);
					list.add(row);
				}
			}
			return NewsApi.listOf(NewsApi.page(list, r.get("pn")));
		});
		s.on("examination/getQuestionRandomTenByTestId", r -> {
			JSONObject exam = s.find("exams", "test_id", r.get("test_id"));
			JSONArray list = new JSONArray();
			if (exam != null) {
				list.addAll(exam.getJSONArray("questions").subList(0, Math.min(10, exam.getJSONArray("questions").size())));
			}
			JSONObject answer = NewsApi.listOf(list);
			answer.put("result", list.isEmpty() ? "0" : "1");
			return answer;
		});
		s.on("examination/answertestquestion", r -> {
			kept(s, "examresults", answers(s, r.get("username"), r.get("test_id"))).put("fill", JSON.parseArray(r.get("list")));
			return StandInServer.result("1", "提交成功");
		});
		s.on("examination/addwronganswer", r -> {
			kept(s, "examresults", answers(s, r.get("userId"), r.get("testId"))).put("wrong", JSON.parseArray(r.get("wrong")));
			return StandInServer.result("1", "提交成功");
		});
		s.on("examination/addscorekeguan", r -> {
			JSONObject answers = kept(s, "examresults", answers(s, r.get("username"), r.get("test_id")));
			answers.put("score", r.getInt("score"));
			answers.put("finished", true);
			return StandInServer.result("1", "提交成功");
		});
		s.on("examination/getWrongQuestion", r -> {
			JSONObject exam = s.find("exams", "test_id", r.get("test_id"));
			JSONObject answers = exam == null ? null : result(s, r.get("userId"), exam);
			if (answers == null) {
				return new JSONObject();
			}
			JSONArray list = new JSONArray();
			for (Object w : answers.getJSONArray("wrong")) {
				for (Object q : exam.getJSONArray("questions")) {
					if (((JSONObject) q).getIntValue("id") == ((JSONObject) w).getIntValue("questionId")) {
						JSONObject question = new JSONObject((JSONObject) q);
						question.put("answer", ((JSONObject) w).getString("answer"));
						list.add(question);
					}
				}
			}
			return NewsApi.listOf(list);
		});

		s.on("questionaire/getAllQuestionaire", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject questionaire : s.list("questionaires")) {
				if (questionaire.getIntValue("compid") == company(s, r)) {
					JSONObject next = next(s, questionaire, r.get("username"));
					JSONObject row = new JSONObject();
					row.put("questionaire_id", questionaire.getIntValue("questionaire_id"));
					row.put("questionaire_name", questionaire.getString("questionaire_name"));
					row.put("endTime", questionaire.getString("endTime"));
					row.put("question_id", next == null ? 0 : next.getIntValue("question_id"));
					row.put("finish", next == null ? "Y" : "N");
					list.add(row);
				}
			}
			return NewsApi.listOf(list);
		});
		s.on("questionaire/getDescription", r -> {
			JSONObject questionaire = s.find("questionaires", "questionaire_id", r.get("questionaire_id"));
			JSONObject answer = new JSONObject();
			answer.put("description", questionaire == null ? "" : questionaire.getString("description"));
			return answer;
		});
		s.on("questionaire/getQuestionById", r -> {
			JSONObject questionaire = s.find("questionaires", "questionaire_id", r.get("questionaire_id"));
			for (Object q : questionaire.getJSONArray("questions")) {
				if (((JSONObject) q).getIntValue("question_id") == r.getInt("question_id")) {
					return shown((JSONObject) q);
				}
			}
			return shown(next(s, questionaire, r.get("username")));
		});
		s.on("questionaire/saveAnswer", r -> {
			JSONObject questionaire = s.find("questionaires", "questionaire_id", r.get("questionaire_id"));
			JSONObject answer = new JSONObject();
			answer.put("questionaire_id", questionaire.getIntValue("questionaire_id"));
			answer.put("question_id", r.getInt("question_id"));
			answer.put("username", r.get("username"));
			answer.put("answer", r.get("answer"));
			answer.put("other", r.get("other"));
			s.add("questionaireanswers", answer);
			return shown(next(s, questionaire, r.get("username")));
		});
	}

	/** The company the request names, or the account's own when it names none. */
	private static int company(StandInServer s, StandInServer.Request r) {
		JSONObject account = s.account(r.get("username"));
		return r.getInt("comp_id") != 0 || account == null ? r.getInt("comp_id") : account.getIntValue("compid");
	}

	private static List<JSONObject> bank(StandInServer s, int compid, int kind) {
		List<JSONObject> bank = new ArrayList<JSONObject>();
		for (JSONObject question : s.list("questions")) {
			if (question.getIntValue("compid") == compid && question.getIntValue("kind") == kind) {
				bank.add(question);
			}
		}
		return bank;
	}

	/** An account's practice counts in one kind (questions answered and answered wrong), or a new empty record. */
	private static JSONObject practice(StandInServer s, String username, int kind) {
		for (JSONObject practice : s.list("practice")) {
			if (practice.getString("username").equals(username) && practice.getIntValue("kind") == kind) {
				return practice;
			}
		}
		JSONObject practice = new JSONObject();
		practice.put("username", username);
		practice.put("kind", kind);
		return practice;
	}

	private static JSONObject count(StandInServer s, StandInServer.Request r, boolean wrong) {
		JSONObject practice = kept(s, "practice", practice(s, r.get("username"), r.getInt("test_id")));
		practice.put("all", practice.getIntValue("all") + 1);
		practice.put("wrong", practice.getIntValue("wrong") + (wrong ? 1 : 0));
		return StandInServer.result("1", "");
	}

	private static List<JSONObject> exams(StandInServer s, int compid, int kind) {
		List<JSONObject> exams = new ArrayList<JSONObject>();
		for (JSONObject exam : s.list("exams")) {
			if (exam.getIntValue("compid") == compid && exam.getIntValue("kind") == kind) {
				exams.add(exam);
			}
		}
		return exams;
	}

	/** What an account handed in for an exam, or a new empty record. */
	private static JSONObject answers(StandInServer s, String username, String testId) {
		for (JSONObject answers : s.list("examresults")) {
			if (answers.getString("username").equals(username) && answers.getString("test_id").equals(testId)) {
				return answers;
			}
		}
		JSONObject answers = new JSONObject();
		answers.put("username", username);
		answers.put("test_id", testId);
		answers.put("fill", new JSONArray());
		answers.put("wrong", new JSONArray());
		return answers;
	}

	/** The item, added to the named list unless it is there already. */
	private static JSONObject kept(StandInServer s, String name, JSONObject item) {
		if (!s.list(name).contains(item)) {
			s.add(name, item);
		}
		return item;
	}

	/** The account's handed-in exam, or null while the exam is still to be taken. */
	private static JSONObject result(StandInServer s, String username, JSONObject exam) {
		JSONObject answers = answers(s, username, exam.getString("test_id"));
		return answers.getBooleanValue("finished") ? answers : null;
	}

	/** The questionnaire's first question that the account has not answered, or null. */
	private static JSONObject next(StandInServer s, JSONObject questionaire, String username) {
		for (Object q : questionaire.getJSONArray("questions")) {
			boolean answered = false;
			for (JSONObject answer : s.list("questionaireanswers")) {
				answered |= answer.getString("username").equals(username) && answer.getIntValue("questionaire_id") == questionaire.getIntValue("questionaire_id")
						&& answer.getIntValue("question_id") == ((JSONObject) q).getIntValue("question_id");
			}
			if (!answered) {
				return (JSONObject) q;
			}
		}
		return null;
	}

	/** A questionnaire question as the app shows it, or the end marker. */
	private static JSONObject shown(JSONObject question) {
		JSONObject answer = question == null ? new JSONObject() : new JSONObject(question);
		answer.put("result", question == null ? "0" : "1");
		answer.put("right_option", "");
		return answer;
	}
}
