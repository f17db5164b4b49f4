/*
 * Keeps the home grid and the more grid in two database tables, gridtable and gridothertable. Both
 * are seeded from static default lists whenever the home table returns no rows with selected = 1.
 * One shared instance, handed out by getItemManage, wraps a TopItemDao built from the SQLHelper's
 * context. Reads turn each row map into a TopGridItem and normalise two server names through
 * setDataName. Writes either clear a table and insert a whole list, or add or delete single items,
 * and addItemViewDao sets the selected flag from the target table.
 */
package com.cyleren.hong.javabean;

import android.util.Log;

import com.cyleren.hong.dao.SQLHelper;
import com.cyleren.hong.dao.TopItemDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * gridview管理类
 */
public class TopItemManage {
	private static final String TAG = TopItemManage.class.getSimpleName();
	private SQLHelper mSqlHelper;
	private TopItemDao itemDao;
	/**
	 * Created on the first getItemManage call; later calls return this instance even when given a
	 * different SQLHelper.
	 */
	private static TopItemManage itemManage;
	/**
	 * Index order matters: indexes 0–10 seed the home grid, 11–19 seed the more grid, and index 20
	 * (更多) is appended to the home grid.
	 */
	static String[] items = new String[] { "我的考勤", "外勤登记", "工资条", "公司公告", "我的任务",
			"我的日程", "我的休假", "我的下属", "工作圈", "政策法规", "审批管理", "问卷调查", "会议管理",
			"考试管理", "现场管理", "事故报告", "工会之家", "党建家园", "员工福利",
			"建议投诉","更多" };
	
	/** 默认显示在首页的grid */
	public static List<TopGridItem> defaultUserItems = new ArrayList<TopGridItem>();
	static{
		// Ids and order run 1–11 for indexes 0–10, and the image key is the index as text; for
		// example index 3 gets id 4, order 4 and picAd "3".
		for(int i=0;i<11;i++)
		{
			TopGridItem item =new TopGridItem();
			item.setGridId(i+1);
			item.setGridName(getItems()[i]);
			item.setGridOrderId(i+1);
			item.setGridSelected("1");
			item.setGridPicAd(String.valueOf(i));
			defaultUserItems.add(item);
		}
	}
	/** 默认显示在更多中的grid */
	private static List<TopGridItem> defaultDetailUserItems = new ArrayList<TopGridItem>();
	static{
		// items.length - 1 is 20, so this loop covers indexes 11–19 (ids 12–20), all flagged "0".
		for(int i=11;i<items.length-1;i++)
		{
			TopGridItem item =new TopGridItem();
			item.setGridId(i+1);
			item.setGridName(getItems()[i]);
			item.setGridOrderId(i+1);
			item.setGridSelected("0");
			item.setGridPicAd(String.valueOf(i));
			defaultDetailUserItems.add(item);
		}
		// "更多"始终显示在首页末尾
		TopGridItem item =new TopGridItem();
		// Appended last, giving defaultUserItems 12 entries; this relies on Java running static
		// initialisers in textual order, after the first block.
		item.setGridId(21);
		item.setGridName(getItems()[20]);
		item.setGridOrderId(21);
		item.setGridSelected("1");
		item.setGridPicAd(String.valueOf(20));
		defaultUserItems.add(item);
	}
	
	public TopItemManage(SQLHelper mSqlHelper) {
		this.mSqlHelper = mSqlHelper;
		if (itemDao == null) {
			itemDao = new TopItemDao(mSqlHelper.getContext());
		}
	}
	public static String[] getItems() {
		return items;
	}
	public static TopItemManage getItemManage(SQLHelper mSqlHelper) {
		if (itemManage == null) {
			itemManage = new TopItemManage(mSqlHelper);
		}
		return itemManage;
	}
	
	/**
	 * 清空一张表
	 *
	 * @param tableName 数据表名称
	 */
	public void deleteAllItem(String tableName) {
		itemDao.clearFeedTable(tableName);
	}

	/**
	 * 获取首页显示的grid列表，没有缓存时写入默认数据
	 * @return List<TopGridItem>
	 */
	public List<TopGridItem> getUserItem() {
		// Reads only home rows with selected = 1. A null or empty result counts as first run: both
		// tables are rewritten with defaults and the static defaultUserItems list itself is
		// returned, so a caller that changes it changes the defaults.
		List<Map<String, String>> listCache = itemDao.ListCache("gridtable",  "selected =?", new String[] { "1" });
		List<TopGridItem> list = null;
		if (listCache == null|| listCache.isEmpty()) {
			initDefaultItem("gridtable", defaultUserItems);
			initDefaultItem("gridothertable", defaultDetailUserItems);
			return defaultUserItems;
		}
		int count = listCache.size();
		list = new ArrayList<TopGridItem>();
		for (int i = 0; i < count; i++) {
			TopGridItem item = new TopGridItem();
			String id = listCache.get(i).get("id");
			String dataName = listCache.get(i).get("name");
			String name = setDataName(dataName);
			// Taken together, the two checks give 我的考勤 id 1, give 外勤登记 id 2 (after its id column
			// is parsed anyway), and parse the id column for every other name; a non-numeric id
			// throws NumberFormatException.
			if(name.equals("我的考勤")){
				item.setGridId(1);
			}else{
				item.setGridId(Integer.valueOf(listCache.get(i).get("id")));
			}

			if(name.equals("外勤登记")){
				item.setGridId(2);
			}else if(!name.equals("我的考勤")){
				item.setGridId(Integer.valueOf(listCache.get(i).get("id")));
			}
			item.setGridName(setDataName(dataName));
			// orderId must be numeric text, while selected and imagead are copied unchanged.
			item.setGridOrderId(Integer.valueOf(listCache.get(i).get("orderId")));
			item.setGridSelected(listCache.get(i).get("selected"));
			item.setGridPicAd(listCache.get(i).get("imagead"));
			list.add(item);
		}
		return list;
	}
	
	/**
	 * 获取更多中显示的grid列表
	 * @return List<TopGridItem>，没有缓存时返回null
	 */
	public List<TopGridItem> getOtherUserItem() {
		// Unlike getUserItem, this does not seed defaults: it returns null when the more table has
		// no selected = 0 rows, so callers must handle null.
		List<Map<String, String>> listCache = itemDao.ListCache("gridothertable", "selected =?", new String[] { "0" });
		List<TopGridItem> list = null;
		if (listCache == null|| listCache.isEmpty()) {
			return null;
		}
		int count = listCache.size();
		list = new ArrayList<TopGridItem>();
		for (int i = 0; i < count; i++) {
			TopGridItem item = new TopGridItem();
			String dataName = listCache.get(i).get("name");
			String name = setDataName(dataName);
			if(name.equals("我的考勤")){
				item.setGridId(1);
			}else{
				item.setGridId(Integer.valueOf(listCache.get(i).get("id")));
			}
			
			if(name.equals("外勤登记")){
				item.setGridId(2);
			}else if(!name.equals("我的考勤")){
				item.setGridId(Integer.valueOf(listCache.get(i).get("id")));
			}
			item.setGridName(setDataName(dataName));
			item.setGridOrderId(Integer.valueOf(listCache.get(i).get("orderId")));
			item.setGridSelected(listCache.get(i).get("selected"));
			item.setGridPicAd(listCache.get(i).get("imagead"));
			list.add(item);
		}
		return list;
	}
	
	/**
	 * 默认的Grid
	 * @param tableName 表名称
	 * @param mList list集合
	 */
	private void initDefaultItem(String tableName, List<TopGridItem> mList) {
		// Clears the table before inserting, so rows already there are not kept next to mList.
		deleteAllItem(tableName);
		saveUserItem(tableName, mList);
	}

	/**
	 * 清空数据表后将List<TopGridItem>存储到数据库中
	 *
	 * @param tableName
	 * @param mList
	 */
	public void saveGridItemList(String tableName, List<TopGridItem> mList) {
		deleteAllItem(tableName);
		saveUserItem(tableName, mList);
	}

	/**
	 * 将list集合写入数据库
	 *
	 * @param tableName 要放入的数据表
	 * @param loginUserItems 要放入数据表的数据列表
	 */
	public void saveUserItem(String tableName, List<TopGridItem> loginUserItems) {
		// Inserts one row per item in list order; an empty list writes nothing and a null list
		// throws NullPointerException.
		for (int i = 0; i < loginUserItems.size(); i++) {
			TopGridItem item = (TopGridItem) loginUserItems.get(i);
			itemDao.addCache(tableName, item);
		}
	}
	/**
	 * Matches rows by gridId alone; the item's other fields play no part in the delete.
	 */
	public void deleteItemViewDao(String tableName,TopGridItem item) {
		itemDao.deleteCache(tableName, "id=?",
				new String[] { String.valueOf(item.getGridId()) });
	}
	public void addItemViewDao(String tableName,TopGridItem item) {
		// Any name other than gridtable, including gridothertable, marks the item "0"; the
		// caller's item is changed before it is stored.
		if (tableName.equals("gridtable")) {
			Log.d(TAG, "改为显示在首页");
			item.setGridSelected("1");
		} else {
			Log.d(TAG, "改为显示在更多");
			item.setGridSelected("0");
		}
		itemDao.addCache(tableName, item);
	}

    /**
     *  对服务端的一些数据名称进行处理
     */
    public String setDataName(String str) {
        String name = str;
        switch (str) {
            case "休假审批":
                name = "审批管理";
                break;
            case "问卷调差":
                name = "问卷调查";
                break;
        }
        return name;
    }
}
