/* Stand-in for com.github.jjobes:slidedatetimepicker (not served by any registry): a small dialog that picks a date and a time. */
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {
	public static final String TAG = "slideDateTimePicker";
	private final Builder builder;

	private SlideDateTimePicker(Builder builder) {
		this.builder = builder;
	}

	public void show() {
		PickerFragment fragment = new PickerFragment();
		fragment.builder = builder;
		builder.fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
	}

	public static class Builder {
		final FragmentManager fragmentManager;
		SlideDateTimeListener listener;
		Date initialDate = new Date();
		int selectItem;
		boolean is24HourTime = true;
		boolean clientSpecified24HourTime;

		public Builder(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			this.initialDate = initialDate;
			return this;
		}

		/** 0 puts the date first, 1 the time. */
		public Builder setSelectItem(int selectItem) {
			this.selectItem = selectItem;
			return this;
		}

		public Builder setIs24HourTime(boolean is24HourTime) {
			this.is24HourTime = is24HourTime;
			this.clientSpecified24HourTime = true;
			return this;
		}

		public Builder setisClientSpecified24HourTime(boolean specified) {
			this.clientSpecified24HourTime = specified;
			return this;
		}

		public SlideDateTimePicker build() {
			return new SlideDateTimePicker(this);
		}
	}

	/** The dialog: a date picker and a time picker, "确定" hands the Date to the listener. */
	public static class PickerFragment extends DialogFragment {
		Builder builder;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(builder.initialDate);
			final DatePicker datePicker = new DatePicker(getActivity());
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
			final TimePicker timePicker = new TimePicker(getActivity());
			// With no setIs24HourTime call, this stub shows a 24-hour clock, whereas the library
			// then follows the device's 24-hour setting.
			timePicker.setIs24HourView(!builder.clientSpecified24HourTime || builder.is24HourTime);
			timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setMinute(calendar.get(Calendar.MINUTE));
			// The library shows the date and the time on two sliding tabs; here both pickers sit
			// in one column.
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			if (builder.selectItem == 1) {
				layout.addView(timePicker);
				layout.addView(datePicker);
			} else {
				layout.addView(datePicker);
				layout.addView(timePicker);
			}
			return new AlertDialog.Builder(getActivity()).setView(layout)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
									timePicker.getHour(), timePicker.getMinute(), 0);
							builder.listener.onDateTimeSet(calendar.getTime());
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only this button calls onDateTimeCancel here; the library also calls
							// it when the dialog is cancelled another way.
							builder.listener.onDateTimeCancel();
						}
					}).create();
		}
	}
}
