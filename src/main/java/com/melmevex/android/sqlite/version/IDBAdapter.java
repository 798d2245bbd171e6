/*
 * Lifecycle contract for one schema version: create, drop and upgrade tables on a given database.
 */
package com.melmevex.android.sqlite.version;

import android.database.sqlite.SQLiteDatabase;

public interface IDBAdapter {

	public void onCreate(SQLiteDatabase db);

	public void onDestroy(SQLiteDatabase db);

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
