/*
 * Stand-in back end (see StandInServer): the messages that the other APIs create for an account
 * (StandInServer.notify), listed newest first, marked read when opened, and deleted.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MessageApi {

	static void register(final StandInServer s) {
		s.on("message/getMessageList", r -> {
			JSONArray mine = new JSONArray();
			for (JSONObject message : s.list("messages")) {
				if (message.getString("accountid").equals(r.get("accountid"))) {
					mine.add(0, message);
				}
			}
			return NewsApi.listOf(NewsApi.page(mine, r.get("pn")));
		});
		s.on("message/getMessageUnReadNum", r -> {
			JSONObject answer = new JSONObject();
			answer.put("unreadnum", unread(s, r.get("accountid")));
			return answer;
		});
		s.on("message/getMessageInfo", r -> {
			JSONObject message = s.find("messages", "newsid", r.get("newsid"));
			if (message == null || !message.getString("accountid").equals(r.get("accountid"))) {
				return new JSONObject();
			}
			message.put("hasread", 1);
			return message;
		});
		s.on("message/deleteMessage", r -> {
			JSONObject message = s.find("messages", "newsid", r.get("messageid"));
			if (message == null || !message.getString("accountid").equals(r.get("accountid"))) {
				return StandInServer.result("0", "删除失败");
			}
			s.data.getJSONArray("messages").remove(message);
			return StandInServer.result("1", "删除成功");
		});
	}

	static int unread(StandInServer s, String accountid) {
		int unread = 0;
		for (JSONObject message : s.list("messages")) {
			if (message.getString("accountid").equals(accountid) && message.getIntValue("hasread") == 0) {
				unread++;
			}
		}
		return unread;
	}
}
