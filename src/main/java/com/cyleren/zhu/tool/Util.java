/*
 * Static helpers for URL-encoding, converting a Chinese-format date-time, unwrapping quoted JSON,
 * checking numeric text and setting a view's width.
 */
package com.cyleren.zhu.tool;

import android.view.View;
import android.view.ViewGroup;

import com.cyleren.hong.tool.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {

	/** 按UTF-8编码查询参数的值 */
	public static String getutf(String value) {
		return Utils.URLEncode(value);
	}

	/** "yyyy年MM月dd日 HH:mm" 转成编码后的 "yyyy-MM-dd HH:mm:ss"，无法解析时为空串 */
	public static String getCalendarByInintData(String text) {
		try {
			// A minute-precision input gains ":00" seconds, so "…日 09:30" becomes "… 09:30:00"
			// before encoding.
			return getutf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
					.format(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).parse(text)));
		} catch (ParseException e) {
			return "";
		}
	}

	/** 服务器把JSON作为字符串返回时，去掉两边的引号和转义的反斜杠 */
	public static String deSlash1(String text) {
		String s = text.trim();
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			s = s.substring(1, s.length() - 1);
		}
		// Escaped quotes are restored before escaped backslashes.
		return s.replace("\\\"", "\"").replace("\\\\", "\\");
	}

	/** 整数或小数 */
	public static boolean isNumber(String text) {
		// Null gives false, and no sign, exponent or leading dot is accepted: "3.50" passes, ".5"
		// does not.
		return text != null && text.matches("\\d+(\\.\\d+)?");
	}

	public static void setLayoutWidth(View view, int width) {
		// The view must already have layout params, because the width is set on that existing
		// object.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);
	}
}
