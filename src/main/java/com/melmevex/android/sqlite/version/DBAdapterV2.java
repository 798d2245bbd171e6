/*
 * Extends the first-version schema with the action-status table, which is added both on fresh
 * creation after the parent's four tables and on upgrade after the parent's upgrade step.
 */
package com.melmevex.android.sqlite.version;

import android.database.sqlite.SQLiteDatabase;

import com.melmevex.android.sqlite.MelmeVexDBFactory;
import com.melmevex.android.sqlite.Tables;

public class DBAdapterV2 extends DBAdapterV1 {
	public static final int VERSION = 2;
	private MelmeVexDBFactory mng;

	public DBAdapterV2(MelmeVexDBFactory mng) {
		super(mng);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		createTable(db);
		System.out.println(" DBAdapterV2 finish create table");
	}

	/**
	 * Shared by onCreate and onUpgrade so both paths issue the same create statement.
	 */
	void createTable(SQLiteDatabase db) {
		db.execSQL(Tables.ActionStatusTable.getCreateSQL());
	}

	@Override
	public void onDestroy(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		createTable(db);

	}
}
