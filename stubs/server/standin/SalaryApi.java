/*
 * Stand-in back end (see StandInServer): salary slips by month with their total, and the feedback
 * that an employee sends on them.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

class SalaryApi {

	static void register(final StandInServer s) {
		s.on("salary/salarylist", r -> {
			JSONArray mine = new JSONArray();
			BigDecimal total = BigDecimal.ZERO;
			String from = month(r.get("begintime")), to = month(r.get("endtime"));
			for (JSONObject slip : s.list("salaries")) {
				String month = slip.getString("time");
				if (slip.getString("accountid").equals(r.get("accountid")) && month.compareTo(from) >= 0 && month.compareTo(to) <= 0) {
					mine.add(0, slip);
					total = total.add(new BigDecimal(slip.getString("wage2")));
				}
			}
			JSONObject answer = NewsApi.listOf(NewsApi.page(mine, r.get("pn")));
			answer.put("total", String.valueOf(total.doubleValue()));
			return answer;
		});
		s.on("salary/addSalaryFeedback", r -> {
			if (s.account(r.get("accountid")) == null || r.get("content").trim().isEmpty()) {
				return StandInServer.result("0", "反馈失败");
			}
			JSONObject feedback = new JSONObject();
			feedback.put("accountid", r.get("accountid"));
			feedback.put("salaryid", r.getInt("salaryid"));
			feedback.put("content", r.get("content"));
			feedback.put("time", StandInServer.now("yyyy-MM-dd HH:mm"));
			s.add("salaryfeedback", feedback);
			return StandInServer.result("1", "反馈成功");
		});
		s.on("salary/getSalaryFeedbackInfoList", r -> {
			JSONArray mine = new JSONArray();
			for (JSONObject feedback : s.list("salaryfeedback")) {
				if (feedback.getString("accountid").equals(r.get("accountid"))
						&& (r.getInt("salaryid") == -1 || feedback.getIntValue("salaryid") == r.getInt("salaryid"))) {
					mine.add(0, feedback);
				}
			}
			return NewsApi.listOf(NewsApi.page(mine, r.get("pn")));
		});
		s.on("salary/getSalaryFeedbackInfo", r -> {
			for (JSONObject feedback : s.list("salaryfeedback")) {
				if (feedback.getString("accountid").equals(r.get("accountid")) && feedback.getIntValue("salaryid") == r.getInt("salaryid")) {
					return feedback;
				}
			}
			return new JSONObject();
		});
	}

	/** The month of a yyyy-MM-dd date, as the slips name theirs. */
	private static String month(String date) {
		return date.length() >= 7 ? date.substring(0, 7) : date;
	}
}
