/*
 * Formats today's date using the current clock and default time zone.
 */
package com.cyleren.zhu.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 今天的日期 */
public class DataString {

	/** yyyy-MM-dd */
	public static String StringData1() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static int StringDataYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 1到12 */
	public static int StringDataMonth() {
		// Calendar.MONTH counts from 0, hence the +1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}
}
