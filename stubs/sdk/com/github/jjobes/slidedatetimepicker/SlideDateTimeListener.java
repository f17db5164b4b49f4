/* Stand-in for com.github.jjobes:slidedatetimepicker (not served by any registry): a small dialog that picks a date and a time. */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
	public abstract void onDateTimeSet(Date date);

	/** Called when the user cancels; nothing to do by default. */
	public void onDateTimeCancel() {
	}
}
