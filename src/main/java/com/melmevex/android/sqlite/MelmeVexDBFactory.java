/*
 * Lazily created singleton that, once init is given a Context, opens the app database at version 2
 * through a Connection. Schema creation and upgrades are forwarded to the IDBAdapter that
 * DBAdapterManager picks for that version. getConn returns null until init has run.
 */
package com.melmevex.android.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmevex.android.sqlite.version.IDBAdapter;

public class MelmeVexDBFactory {
	
	private static String DATABASE_NAME = "melmevex.db";
	private static final int DATABASE_VERSION = 2;
	
	private IDBAdapter adapter;
	
	
	// 单例模式
	private static MelmeVexDBFactory instance = null;
	
	public static MelmeVexDBFactory getInstance() {
		 if(instance == null) {
			 instance = new MelmeVexDBFactory();
		 }
		 
		 return instance;
    }

	
	 private Connection conn = null;
	 

	    public Connection getConn() {
	        return conn;
	    }
	
	
	public void init(Context context) {
		DaoConfig config = new DaoConfig();
		config.setContext(context);
		config.setDbName(DATABASE_NAME);
		config.setDbVersion(DATABASE_VERSION);
		
		// DBAdapterManager passes getInstance(), that is this singleton, to the adapter's
		// constructor.
		adapter = DBAdapterManager.createAdapter(DATABASE_VERSION);
		DbUpdateListener listener = new DbUpdateListener() {

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				// The adapter field is read at callback time, so a later init changes which
				// adapter handles the callbacks.
				adapter.onUpgrade(db, oldVersion, newVersion);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				adapter.onCreate(db);
			}
		};
		
		config.setDbUpdateListener(listener);
		conn = new Connection(config);
	}
	
}
