/*
 * Keeps the local agenda table in agenda.db. The constructor creates the table through an
 * anonymous SQLiteOpenHelper and holds one writable database until closeDB. Every write goes
 * through values(). The type column separates synced schedules (Values.SCHEDULETYPE) from local
 * tasks (Values.TASKTYPE): deleteOldAgenda, removeAgenda and updateAgenda touch only schedule
 * rows, and removeTask touches only task rows.
 */
package com.cyleren.zhu.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyleren.hong.main.javabean.TaskListItem;
import com.cyleren.zhu.schedule.Agenda;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地日程库：服务器上的日程（type 1）和自己建的任务（type 2），按开始时间查询
 */
public class DBManager {
	private final SQLiteDatabase db;

	public DBManager(Context context) {
		db = new SQLiteOpenHelper(context, "agenda.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE agenda (_id INTEGER PRIMARY KEY AUTOINCREMENT, schedule_id INTEGER, detail TEXT,"
						+ " begintime TEXT, tag TEXT, notification INTEGER, repeat1 INTEGER, flag TEXT, type INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// A schema version change drops the table and every stored row instead of
				// migrating them.
				db.execSQL("DROP TABLE IF EXISTS agenda");
				onCreate(db);
			}
		}.getWritableDatabase();
	}

	/**
	 * Each agenda is a separate insert, and schedule_id has no unique constraint, so adding the
	 * same schedule twice stores two rows unless deleteOldAgenda runs first.
	 */
	public void add(List<Agenda> agendas) {
		for (Agenda agenda : agendas) {
			db.insert("agenda", null, values(agenda));
		}
	}

	/** 删掉从服务器同步来的日程，重新同步前调用 */
	public void deleteOldAgenda() {
		db.delete("agenda", "type=?", new String[] { String.valueOf(Values.SCHEDULETYPE) });
	}

	/** 开始时间以prefix（yyyy-MM或yyyy-MM-dd）开头的日程 */
	public List<Agenda> query(String prefix) {
		List<Agenda> list = new ArrayList<Agenda>();
		// Matches begintime as text: a "yyyy-MM" prefix matches every entry of that month, and
		// rows are sorted by the begintime string.
		Cursor c = db.query("agenda", new String[] { "schedule_id", "detail", "begintime", "tag", "notification", "repeat1", "flag", "type" },
				"begintime LIKE ?", new String[] { prefix + "%" }, null, null, "begintime");
		try {
			while (c.moveToNext()) {
				Agenda agenda = new Agenda();
				// Column indexes follow the projection order above; changing one requires changing
				// the other.
				agenda.setSchedule_id(c.getInt(0));
				agenda.setDetail(c.getString(1));
				agenda.setBegintime(c.getString(2));
				agenda.setTag(c.getString(3));
				agenda.setNotification(c.getInt(4));
				agenda.setRepeat1(c.getInt(5));
				agenda.setFlag(c.getString(6));
				agenda.setType(c.getInt(7));
				list.add(agenda);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void removeAgenda(Agenda agenda) {
		db.delete("agenda", "schedule_id=? AND type=?",
				new String[] { String.valueOf(agenda.getSchedule_id()), String.valueOf(Values.SCHEDULETYPE) });
	}

	public void updateAgenda(Agenda agenda) {
		// values() writes every column, so fields left unset on the passed agenda overwrite the
		// row with 0 or null.
		db.update("agenda", values(agenda), "schedule_id=? AND type=?",
				new String[] { String.valueOf(agenda.getSchedule_id()), String.valueOf(Values.SCHEDULETYPE) });
	}

	/** 新建的任务也记在日程里 */
	public void addTask(TaskListItem task) {
		Agenda agenda = new Agenda();
		agenda.setSchedule_id(task.getId());
		agenda.setDetail(task.getTasktitle());
		agenda.setBegintime(task.getBegintime());
		// Tasks get tag "[]" and flag "0"; notification and repeat1 stay at the int default of 0.
		agenda.setTag("[]");
		agenda.setFlag("0");
		agenda.setType(Values.TASKTYPE);
		db.insert("agenda", null, values(agenda));
	}

	public void removeTask(String taskId) {
		db.delete("agenda", "schedule_id=? AND type=?", new String[] { taskId, String.valueOf(Values.TASKTYPE) });
	}

	/**
	 * The manager is unusable afterwards because its single database handle is closed.
	 */
	public void closeDB() {
		db.close();
	}

	private static ContentValues values(Agenda agenda) {
		ContentValues values = new ContentValues();
		values.put("schedule_id", agenda.getSchedule_id());
		values.put("detail", agenda.getDetail());
		values.put("begintime", agenda.getBegintime());
		values.put("tag", agenda.getTag());
		values.put("notification", agenda.getNotification());
		values.put("repeat1", agenda.getRepeat1());
		values.put("flag", agenda.getFlag());
		values.put("type", agenda.getType());
		return values;
	}
}
