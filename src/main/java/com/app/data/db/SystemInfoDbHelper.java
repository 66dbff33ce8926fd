/*
 * Opens the shared systemInfo.db file at schema version 2 and, on first creation, makes the one
 * table it was given. An upgrade from an older version runs no statements.
 */
package com.app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SystemInfoDbHelper extends SQLiteOpenHelper {
	private String tableName;

	public SystemInfoDbHelper(Context context, String tableName) {
		super(context, "systemInfo.db", null, 2);
		this.tableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = " create table if not exists " + tableName + "("
				+ "id integer primary key autoincrement,"
				+ "message text(128)," + "create_time varchar(30) )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
