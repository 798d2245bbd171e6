/*
 * Supplies the DAOs with database handles, and with helpers that end a transaction or close a
 * cursor while discarding any exception.
 */
package com.melmevex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmevex.android.sqlite.MelmeVexDBFactory;

/**
 * Both connections come from the shared MelmeVexDBFactory instance.
 */
public class MelmeVexBaseDao {

	public SQLiteDatabase getWritableDb() {
		return MelmeVexDBFactory.getInstance().getConn().getWritableDb();
	}

	public SQLiteDatabase getReadableDb() {
		return MelmeVexDBFactory.getInstance().getConn().getReadableDb();
	}

	/**
	 * Keeps an error here from replacing one already leaving a caller's try block.
	 */
	void endTransaction(SQLiteDatabase conn) {
		try {
			conn.endTransaction();
		} catch (Exception e) {
		}
	}

	final void close(Cursor rs) {
		try {
			rs.close();
		} catch (Exception ex) {
		}
	}
}
