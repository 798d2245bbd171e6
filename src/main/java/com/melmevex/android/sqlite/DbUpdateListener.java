/*
 * Callbacks kept in a DaoConfig to create or upgrade an SQLiteDatabase schema.
 */
package com.melmevex.android.sqlite;

import android.database.sqlite.SQLiteDatabase;

public interface DbUpdateListener {

	public void onCreate (SQLiteDatabase db);
	
	public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion);
}
