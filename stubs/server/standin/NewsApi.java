/*
 * Stand-in back end (see StandInServer): news sections and articles (each article's page at its
 * url), company notices and their likes per account.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class NewsApi {

	static void register(final StandInServer s) {
		s.on("news/getTypeList", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject type : s.list("newstypes")) {
				if (type.getString("section").equals(r.get("type")) && type.getString("compid").equals(r.get("comp_id"))) {
					JSONObject item = new JSONObject();
					item.put("typeid", type.getIntValue("typeid"));
					item.put("typename", type.getString("typename"));
					list.add(item);
				}
			}
			return listOf(list);
		});
		s.on("news/getNewsList", r -> {
			JSONArray all = new JSONArray();
			for (JSONObject news : s.list("news")) {
				if (news.getString("typeid").equals(r.get("type"))) {
					JSONObject item = new JSONObject();
					item.put("title", news.getString("title"));
					item.put("abstr", news.getString("abstr"));
					item.put("picture", news.getString("picture"));
					item.put("url", "http://" + s.hostPort() + "/" + news.getString("url"));
					all.add(item);
				}
			}
			return listOf(page(all, r.get("pn")));
		});
		for (JSONObject news : s.list("news")) {
			s.on(news.getString("url").replaceAll("^zhrl/|\\?.*$", ""), r -> "<html><head><meta charset=\"UTF-8\"><title>" + news.getString("title")
					+ "</title></head><body><h1>" + news.getString("title") + "</h1><p>" + news.getString("abstr") + "</p></body></html>");
		}
		s.on("notice/getNoticeList", r -> {
			JSONObject account = s.account(r.get("accountid"));
			JSONArray all = new JSONArray();
			for (JSONObject notice : s.list("notices")) {
				if (account != null && notice.getString("compid").equals(account.getString("compid"))) {
					JSONObject item = new JSONObject();
					item.put("id", notice.getIntValue("id"));
					item.put("title", notice.getString("title"));
					item.put("addtime", notice.getString("addtime"));
					item.put("num", notice.getJSONArray("likes").size());
					item.put("state", liked(notice, r.get("accountid")) ? 0 : 1);
					all.add(0, item);
				}
			}
			return listOf(page(all, r.get("pn")));
		});
		s.on("notice/getNoticeInfo", r -> {
			JSONObject notice = s.find("notices", "id", r.get("noticeid"));
			if (notice == null) {
				return StandInServer.result("0", "该公告已被删除");
			}
			JSONObject answer = StandInServer.result("1", "");
			answer.put("state", liked(notice, r.get("accountid")) ? 0 : 1);
			answer.put("num", notice.getJSONArray("likes").size());
			answer.put("url", notice.getString("url"));
			answer.put("content", notice.getString("content"));
			answer.put("title", notice.getString("title"));
			answer.put("sendtime", notice.getString("addtime"));
			return answer;
		});
		s.on("notice/addPraise", r -> praise(s, r, true));
		s.on("notice/deletePraise", r -> praise(s, r, false));
	}

	private static boolean liked(JSONObject notice, String accountid) {
		return notice.getJSONArray("likes").contains(accountid);
	}

	private static Object praise(StandInServer s, StandInServer.Request r, boolean like) {
		JSONObject notice = s.find("notices", "id", r.get("noticeid"));
		if (notice == null) {
			return StandInServer.result("0", "该公告已被删除");
		}
		JSONArray likes = notice.getJSONArray("likes");
		likes.remove(r.get("accountid"));
		if (like) {
			likes.add(r.get("accountid"));
		}
		return StandInServer.result("1", "");
	}

	static JSONObject listOf(List<?> list) {
		JSONObject answer = new JSONObject();
		answer.put("list", list);
		return answer;
	}

	/**
	 * pn is "<first>_<count>" ("11_10") or "<first>_<last>" ("11_20"), counted from 1; a second
	 * number below the first is a count.
	 */
	static JSONArray page(JSONArray all, String pn) {
		String[] parts = pn.split("_");
		int first = 1, last = all.size();
		try {
			first = Integer.parseInt(parts[0]);
			int second = Integer.parseInt(parts[1]);
			last = second >= first ? second : first + second - 1;
		} catch (RuntimeException e) {
			// no paging asked: the whole list
		}
		JSONArray page = new JSONArray();
		for (int i = Math.max(first, 1); i <= last && i <= all.size(); i++) {
			page.add(all.get(i - 1));
		}
		return page;
	}
}
