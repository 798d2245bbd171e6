package com.melmevex.android.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of one DaoConfig. Tables are created and upgraded by the config's DbUpdateListener
 * when the database is first opened.
 */
public class Connection implements IConnection {

	private final SQLiteOpenHelper helper;

	public Connection(final DaoConfig config) {
		helper = new SQLiteOpenHelper(config.getContext(), config.getDbName(), null, config.getDbVersion()) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				config.getDbUpdateListener().onCreate(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				config.getDbUpdateListener().onUpgrade(db, oldVersion, newVersion);
			}
		};
	}

	@Override
	public SQLiteDatabase getReadableDb() {
		return helper.getReadableDatabase();
	}

	@Override
	public SQLiteDatabase getWritableDb() {
		return helper.getWritableDatabase();
	}

	@Override
	public void close() {
		helper.close();
	}
}
