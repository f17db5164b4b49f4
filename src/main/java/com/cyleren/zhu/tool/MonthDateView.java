/*
 * Draws one month as a 6 by 7 grid, Sunday first, and lets a tap choose a day. The selection is
 * mSelYear, mSelMonth (0 to 11) and mSelDay. Every change goes through setSelected, which clamps
 * the day, refreshes the labels and redraws. onDraw and onTouchEvent share the same cell
 * arithmetic, so drawing and hit-testing agree.
 */
package com.cyleren.zhu.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：6行7列，点击选中一天；有日程的日子下面画红点。月份从0开始
 */
public class MonthDateView extends View {
	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mSelYear, mSelMonth, mSelDay;
	/**
	 * Not cleared on a month change, so the caller supplies a list for the newly shown month.
	 */
	private List<Integer> daysHasThing = new ArrayList<Integer>();
	private TextView dateText, weekText;
	private DateClick dateClick;
	private float downX, downY;

	public interface DateClick {
		void onClickOnDate();
	}

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(15 * context.getResources().getDisplayMetrics().scaledDensity);
		setTodayToView();
	}

	public int getmSelYear() {
		return mSelYear;
	}

	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	public void setTextView(TextView date, TextView week) {
		dateText = date;
		weekText = week;
		showDate();
	}

	public void setDateClick(DateClick dateClick) {
		this.dateClick = dateClick;
	}

	public void setDaysHasThingList(List<Integer> days) {
		daysHasThing = days;
		invalidate();
	}

	public void setTodayToView() {
		Calendar today = Calendar.getInstance();
		setSelected(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	/** 上个月 */
	public void onLeftClick() {
		// Month 0 steps back to month 11 of the previous year, since (0 + 11) % 12 = 11.
		setSelected(mSelMonth == 0 ? mSelYear - 1 : mSelYear, (mSelMonth + 11) % 12, mSelDay);
	}

	/** 下个月 */
	public void onRightClick() {
		// Month 11 wraps to month 0 of the next year.
		setSelected(mSelMonth == 11 ? mSelYear + 1 : mSelYear, (mSelMonth + 1) % 12, mSelDay);
	}

	private Calendar firstOfMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mSelYear, mSelMonth, 1);
		return calendar;
	}

	private void setSelected(int year, int month, int day) {
		mSelYear = year;
		mSelMonth = month;
		// The kept day is clamped when the new month is shorter: day 31 moved into a 30-day month
		// becomes 30.
		mSelDay = Math.min(day, firstOfMonth().getActualMaximum(Calendar.DAY_OF_MONTH));
		showDate();
		invalidate();
	}

	private void showDate() {
		// Labels stay blank until setTextView supplies them; weekText is assumed to be set
		// together with dateText.
		if (dateText != null) {
			dateText.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
			Calendar selected = firstOfMonth();
			selected.set(Calendar.DAY_OF_MONTH, mSelDay);
			// Calendar.SUNDAY is 1, so DAY_OF_WEEK - 1 indexes WEEKS from Sunday.
			weekText.setText(WEEKS[selected.get(Calendar.DAY_OF_WEEK) - 1]);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f, cellH = getHeight() / 6f;
		int offset = firstOfMonth().get(Calendar.DAY_OF_WEEK) - 1;
		int days = firstOfMonth().getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			// If the first of the month is a Wednesday, offset is 3: day 1 goes in row 0, column
			// 3, and day 5 goes in cell 7, which is row 1, column 0. The largest possible cell is
			// 6 + 31 - 1 = 36, so six rows always suffice.
			int cell = offset + day - 1;
			float x = (cell % 7 + 0.5f) * cellW, y = (cell / 7 + 0.5f) * cellH;
			if (day == mSelDay) {
				paint.setColor(0xff3a8ee6);
				canvas.drawCircle(x, y, Math.min(cellW, cellH) / 2.4f, paint);
			}
			paint.setColor(day == mSelDay ? Color.WHITE : Color.BLACK);
			canvas.drawText(String.valueOf(day), x, y + paint.getTextSize() / 3, paint);
			if (daysHasThing.contains(day)) {
				paint.setColor(Color.RED);
				canvas.drawCircle(x, y + cellH / 3, 4, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Uses the press-down point, so the cell where the finger went down is chosen; a tap
			// on a blank cell gives a day outside the month and is ignored.
			int cell = (int) (downY / (getHeight() / 6f)) * 7 + (int) (downX / (getWidth() / 7f));
			int day = cell - (firstOfMonth().get(Calendar.DAY_OF_WEEK) - 1) + 1;
			if (day >= 1 && day <= firstOfMonth().getActualMaximum(Calendar.DAY_OF_MONTH)) {
				setSelected(mSelYear, mSelMonth, day);
				if (dateClick != null) {
					dateClick.onClickOnDate();
				}
			}
		}
		return true;
	}
}
