/*
 * Expandable list adapter for pay slips: each group is one month and each child is one pay item.
 * Groups and children are parallel lists, with the children at index g belonging to group g. Group
 * and child rows share one layout that has a type text and an amount text. Ids are positions and
 * child rows are not selectable.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.OneSalary;
import com.cyleren.zhu.bean.SalaryDetail;

import java.util.List;

/**
 * 工资条：每月一组（月份、实发），展开为各项及金额
 */
public class IncomeAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<OneSalary> groups;
	/**
	 * Needs one inner list per group, or getChildrenCount fails for that group.
	 */
	private final List<List<SalaryDetail>> children;

	public IncomeAdapter(Context context, List<OneSalary> groups, List<List<SalaryDetail>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not stable when the data changes.
		return false;
	}

	private View row(View convertView, ViewGroup parent, String type, String account) {
		// Group and child rows both use zzhu_income_item, so a recycled view of either kind can be
		// reused for the other.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.zzhu_income_item, parent, false);
		((TextView) view.findViewById(R.id.type)).setText(type);
		((TextView) view.findViewById(R.id.account)).setText(account);
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		OneSalary salary = groups.get(groupPosition);
		// Group row: the time text, and getWage2 after the 实发 label.
		return row(convertView, parent, salary.getTime(), "实发 " + salary.getWage2());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		SalaryDetail detail = children.get(groupPosition).get(childPosition);
		// Four leading spaces indent each item under its month.
		return row(convertView, parent, "    " + detail.getType(), detail.getAccount());
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are display only, so taps on them are not reported as child clicks.
		return false;
	}
}
