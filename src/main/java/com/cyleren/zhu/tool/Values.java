/*
 * Holds process-wide mutable static state that screens and helpers read and write directly. For
 * example, Location_Gaode fills location_status, place, lat and lon. There is no locking, so
 * values written on one thread are simply overwritten by the next writer.
 */
package com.cyleren.zhu.tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Values {

	/**
	 * Milliseconds; StringAsyncTask uses it as the connection timeout.
	 */
	public static final int READING_TIMEOUT = 40000;
	public static ArrayList<String> members = new ArrayList<String>();
    public static ArrayList<String> managers = new ArrayList<String>();
    public static ArrayList<String> workers = new ArrayList<String>();
    public static Date selectedDate = null;
    /**
     * 0 until Location_Gaode receives a successful fix, then 1.
     */
    public static int location_status = 0;
    public static String place;
    /**
     * Degrees from the last good fix; both stay 0.0 until one arrives.
     */
    public static double lon,lat;
    public static int time = 0;
    public static double hangzhou_lon = 120.0;
    public static double hangzhou_lat = 30.2;
    public static String FileName = "";
    public static int done = 0;
    public static int checkin = 0,checkout = 0;
    public static String selectedDate2 = null,begintime,endtime;
    public static int selectedDate3 = 0;
    public static String filenamepic= "";
    public static String picUrl = "";
    public static int unreadnum = 0;
    public static int index =1;
    public static int TASKTYPE = 2;
    public static int SCHEDULETYPE = 1;
	
	/**
	 * Builds a new list of ten maps, each holding the same fixed "title" and "time" entries.
	 */
	public static ArrayList<HashMap<String, Object>> getData(){
		ArrayList<HashMap<String, Object>> item = new ArrayList<HashMap<String, Object>>();
		for(int i = 0;i<10;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "效果图修改");
			map.put("time","2014年12月10日");
			item.add(map);
		}
		return item;
	}
}
