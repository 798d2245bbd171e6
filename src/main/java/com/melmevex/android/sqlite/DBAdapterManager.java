/*
 * Maps a schema version number to its IDBAdapter, built on the MelmeVexDBFactory singleton.
 */
package com.melmevex.android.sqlite;

import com.melmevex.android.sqlite.version.DBAdapterV1;
import com.melmevex.android.sqlite.version.DBAdapterV2;
import com.melmevex.android.sqlite.version.IDBAdapter;

public class DBAdapterManager {
	
	public static IDBAdapter createAdapter(int dbVersion) {
		IDBAdapter adapter = null;
		
		switch(dbVersion) {
			case DBAdapterV1.VERSION:
				adapter = new DBAdapterV1(MelmeVexDBFactory.getInstance());
				break;
			case DBAdapterV2.VERSION:
				adapter = new DBAdapterV2(MelmeVexDBFactory.getInstance());
				break;
			// An unmatched version leaves adapter null, and null is returned.
			default:
				break;
		}
		return adapter;
	}
}
