/*
 * Integer state codes for leave requests in two overlapping groups, where one number carries
 * different meanings, e.g. 3 is both FINISHED and BACK, so a code must be read against its group.
 */
package com.cyleren.hong.holiday;

/**
 * 类文件  休假管理状态参数
 */
public class HolidayType {


  public static final int APPLYING = 0;        // 未审批
  public static final int AGREE = 1;             //  审批通过
  public static final int REJECTED = 2;        //   审批未通过
  public static final int FINISHED = 3;

	public static final int CANCEL = 4;    //取消请假
	public static final int BACK = 3;    //已销假
	public static final int NOTSTART = 0;  //未开始
  public static final int HOLIDAYING = 2;    // 请假中
  public static final int HOLIDAYCANCEL = 1;
  public static final int FINISHED2 = 4;
  public static final int GIVEUP = 5;
}
