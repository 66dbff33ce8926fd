/*
 * Keeps a per-token table of message and create_time rows in a local SQLite database. The
 * constructor derives the table name, opens the database through the helper and makes sure the
 * table exists before any other call runs. All methods share that one database handle.
 */
package com.app.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvefen.bean.SystemInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoCache {
	private String tableName;
	private SQLiteDatabase database;
	private SystemInfoDbHelper dbHelper;

	public SystemInfoCache(Context context, String token) {
		// Every token gets its own table in the same database file, so token abc uses table
		// token_abc.
		this.tableName = "token_" + token;
		this.dbHelper = new SystemInfoDbHelper(context, this.tableName);
		openDatabase();
	}

	private void openDatabase() {
		this.database = this.dbHelper.getReadableDatabase();
		// The helper's onCreate runs only when the database file is first made, using the table
		// name of that first helper. Tables for later tokens are therefore created here.
		createTableIfMissing();
	}

	// Inserts the beans in reverse order, then returns every row of the table
	public List saveSystemInfos(SystemInfoBean[] systemInfoBeans) {
		Log.i("DatabaseService", "333333");
		try {
			// An exception stops the remaining inserts, but the read below still runs and returns
			// whatever rows were stored.
			for (int i = systemInfoBeans.length - 1; i >= 0; i--) {
				ContentValues values = new ContentValues();
				values.put("message", systemInfoBeans[i].getMessage());
				values.put("create_time", systemInfoBeans[i].getCreateTime());
				this.database.insert(this.tableName, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Log.i("DatabaseService", "getSystemInfoBean-->cursor");
			String sql = "select * from " + this.tableName;
			Cursor cursor = this.database.rawQuery(sql, null);
			List list = new ArrayList();
			while (cursor.moveToNext()) {
				SystemInfoBean systemInfoBean = new SystemInfoBean();
				// Columns 1 and 2 are message and create_time, because column 0 is the id in the
				// table definition.
				systemInfoBean.setMessage(cursor.getString(1));
				systemInfoBean.setCreateTime(cursor.getString(2));
				list.add(systemInfoBean);
			}
			cursor.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Probes the table; creates it when the probe fails
	public void createTableIfMissing() {
		try {
			String sql = "select * from " + this.tableName;
			this.database.execSQL(sql);
		} catch (Exception e) {
			String sql = " create table if not exists " + this.tableName + "("
					+ "id integer primary key autoincrement,"
					+ "message text(128)," + "create_time varchar(30) )";
			this.database.execSQL(sql);
		}
	}

	public boolean deleteByCreateTime(String createTime) {
		Log.i("DatabaseService", "createTime-->" + createTime);
		// Stays true when no row has that create_time. When several rows share the value, all of
		// them are deleted.
		boolean success = true;
		try {
			this.database.delete(this.tableName, " create_time=? ",
					new String[] { createTime });
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
}
