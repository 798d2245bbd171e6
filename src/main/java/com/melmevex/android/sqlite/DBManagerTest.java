/*
 * Keeps a static registry of Connection objects keyed by database name. The first request creates
 * a connection and later requests reuse it; releasing a key closes and removes it. Every
 * getConnection overload funnels into openConnection.
 */
package com.melmevex.android.sqlite;

import android.content.Context;

import java.util.HashMap;

public class DBManagerTest {
	
	private static HashMap<String, Connection> daoMap = new HashMap<String, Connection>();
	
	/**
	 * Returns the map itself, not a copy.
	 */
	public static HashMap<String, Connection> getConnections () {
		return daoMap;
	}
	
	public synchronized static void addConnection (String key, Connection conn) {
		daoMap.put(key, conn);
	}
	
	/**
	 * Unknown keys are ignored.
	 */
	public synchronized static void realeaseConnection (String key) {
		Connection conn = daoMap.get(key);
		if(null != conn) {
			conn.close();
			daoMap.remove(key);
		}
	}
	
	/**
	 * Keyed only by getDbName(), so a second config with the same name gets the existing
	 * connection, and its version and listener are not used.
	 */
	private synchronized static Connection openConnection(DaoConfig daoConfig) {
		Connection dao = daoMap.get(daoConfig.getDbName());
		if (dao == null) {
			dao = new Connection(daoConfig);
			daoMap.put(daoConfig.getDbName(), dao);
		}
		return dao;
	}
	
	public static Connection getConnection (Context context, String dbName, DbUpdateListener dbUpdateListener) {
		DaoConfig config = new DaoConfig();
		config.setContext(context);
		config.setDbName(dbName);
		config.setDbUpdateListener(dbUpdateListener);
		
		return openConnection(config);
	}
	
	public static Connection getConnection (Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener dbUpdateListener) {
		DaoConfig config = new DaoConfig();
		config.setContext(context);
		config.setDbName(dbName);
		config.setDebug(isDebug);
		config.setDbVersion(dbVersion);
		config.setDbUpdateListener(dbUpdateListener);
		
		return openConnection(config);
	}
	
	public static Connection getConnection (DaoConfig daoConfig) {
		return openConnection(daoConfig);
	}
}
