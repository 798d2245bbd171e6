package com.melmevex.android.sqlite;

import android.content.Context;

/**
 * Settings of one database: where it lives, its version and who creates or upgrades its tables.
 */
public class DaoConfig {

	private Context context;
	private String dbName;
	/**
	 * 1 unless set, as for DBManagerTest's shortest getConnection.
	 */
	private int dbVersion = 1;
	/**
	 * Stored only; nothing reads it yet.
	 */
	private boolean debug;
	private DbUpdateListener dbUpdateListener;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public void setDbVersion(int dbVersion) {
		this.dbVersion = dbVersion;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public DbUpdateListener getDbUpdateListener() {
		return dbUpdateListener;
	}

	public void setDbUpdateListener(DbUpdateListener dbUpdateListener) {
		this.dbUpdateListener = dbUpdateListener;
	}
}
