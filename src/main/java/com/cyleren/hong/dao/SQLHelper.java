/*
 * SQLite helper for the local database file. onCreate makes two grid tables with the same columns,
 * plus the saved login table.
 */
package com.cyleren.hong.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：首页九宫格（gridtable）、更多里的项（gridothertable）和各公司保存的登录（userpwd）
 */
public class SQLHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "cyleren.db";
	private static final int VERSION = 1;
	private final Context context;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both grid tables share one schema, so TopItemDao can read or write either one by table
		// name.
		for (String table : new String[] { "gridtable", "gridothertable" }) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, orderId TEXT, selected TEXT, imagead TEXT)");
		}
		db.execSQL("CREATE TABLE userpwd (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone TEXT, compid TEXT, compname TEXT, pwd TEXT, accountid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS gridtable");
		db.execSQL("DROP TABLE IF EXISTS gridothertable");
		db.execSQL("DROP TABLE IF EXISTS userpwd");
		onCreate(db);
	}
}
