/*
 * Creates and drops the app's first-version SQLite schema. onCreate issues the create statement of
 * four tables from Tables, onDestroy drops the same four, and onUpgrade runs the create path again
 * instead of altering existing tables.
 */
package com.melmevex.android.sqlite.version;

import android.database.sqlite.SQLiteDatabase;

import com.melmevex.android.sqlite.MelmeVexDBFactory;
import com.melmevex.android.sqlite.Tables;

public class DBAdapterV1 implements IDBAdapter {
	public static final int VERSION = 1;
	protected MelmeVexDBFactory mng;

	public DBAdapterV1(MelmeVexDBFactory mng) {
		this.mng = mng;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Tables.BooksTable.getCreateSQL());
		db.execSQL(Tables.BookMarkTable.getCreateSQL());
		db.execSQL(Tables.FavoriteTable.getCreateSQL());
		db.execSQL(Tables.BooksBreakpointTable.getCreateSQL());
		System.out.println("create db succuess");
	}

	@Override
	public void onDestroy(SQLiteDatabase db) {
		db.execSQL(Tables.BooksTable.getDropSQL());
		db.execSQL(Tables.BookMarkTable.getDropSQL());
		db.execSQL(Tables.BooksBreakpointTable.getDropSQL());
		db.execSQL(Tables.FavoriteTable.getDropSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade from any old version reuses the create statements, and this call dispatches
		// to a subclass override when there is one.
		onCreate(db);
	}

}
