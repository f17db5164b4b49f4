/*
 * Reads and writes grid items in either grid table through one SQLHelper per instance. Values are
 * stored as text, so ListCache returns every field as a string, with rows in insertion order by
 * _id. Because rows always come back by _id, a new order is kept only by deleting the rows and
 * inserting them again in that order.
 */
package com.cyleren.hong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyleren.hong.javabean.TopGridItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 九宫格表的读写；行按写入的顺序读出，拖动后保存的顺序因此保留
 */
public class TopItemDao {
	private final SQLHelper helper;

	public TopItemDao(Context context) {
		helper = new SQLHelper(context);
	}

	public void clearFeedTable(String table) {
		// A null where clause deletes every row. AUTOINCREMENT keeps _id rising, so rows inserted
		// later still sort after earlier ones.
		helper.getWritableDatabase().delete(table, null, null);
	}

	/** 每行一个Map，键为id、name、orderId、selected、imagead */
	public List<Map<String, String>> ListCache(String table, String selection, String[] args) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = helper.getReadableDatabase().query(table,
				new String[] { "id", "name", "orderId", "selected", "imagead" }, selection, args, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				// Keys are the cursor's column names (id, name, orderId, selected, imagead); a
				// null column is stored as a null value.
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void addCache(String table, TopGridItem item) {
		ContentValues values = new ContentValues();
		// String.valueOf turns these values into text; for example, an order id of 3 is stored as
		// "3".
		values.put("id", String.valueOf(item.getGridId()));
		values.put("name", item.getGridName());
		values.put("orderId", String.valueOf(item.getGridOrderId()));
		values.put("selected", item.getGridSelected());
		values.put("imagead", item.getGridPicAd());
		helper.getWritableDatabase().insert(table, null, values);
	}

	public void deleteCache(String table, String whereClause, String[] args) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(table, whereClause, args);
	}
}
