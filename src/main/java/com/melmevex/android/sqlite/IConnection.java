/*
 * Contract for handing out readable and writable SQLiteDatabase handles and closing them.
 */
package com.melmevex.android.sqlite;

import android.database.sqlite.SQLiteDatabase;

public interface IConnection {

	public SQLiteDatabase getReadableDb();
	
	public SQLiteDatabase getWritableDb();
	
	public void close ();
}
