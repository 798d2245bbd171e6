/*
 * Saves, finds and deletes rows of the favorite table, turning each row into a FavoriteBean in
 * createFavorite; lookups and deletion match id together with fav_type. Writes end their
 * transaction in a finally block, and reads close their cursor there. Errors are swallowed, so
 * lookups give null or a partial list, and only save reports failure, by returning false.
 */
package com.melmevex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmevex.android.dao.entity.FavoriteBean;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao extends MelmeVexBaseDao {

	/**
	 * INSERT OR REPLACE makes a save that hits a uniqueness constraint of the table overwrite the
	 * old row instead of failing.
	 */
	public static final String DB_FAVORITE_STORE = "INSERT OR REPLACE INTO favorite (id, fav_name, fav_type ,fav_url) VALUES (?, ?, ?,?)";
	public static final String DB_FAVORITE_GET_BY_TYPE = "SELECT * FROM favorite WHERE fav_type=?";
	public static final String DB_FAVORITE_GET_BY_ID_TYPE = "SELECT * FROM favorite WHERE id=? AND fav_type=?";
	public static final String DB_FAVORITE_DEL_BY_ID_TYPE = "DELETE FROM favorite WHERE id=? AND fav_type=?";
	public static final String DB_FAVORITE_GET_ALL = "SELECT * FROM favorite";

	/**
	 * The cursor must already sit on a row that holds these four columns, as the SELECT * queries
	 * give.
	 */
	FavoriteBean createFavorite(Cursor rs) {
		FavoriteBean bean = new FavoriteBean();
		bean.setId(rs.getString(rs.getColumnIndex("id")));
		bean.setFavName(rs.getString(rs.getColumnIndex("fav_name")));
		bean.setFavType(rs.getInt(rs.getColumnIndex("fav_type")));
		bean.setFavUrl(rs.getString(rs.getColumnIndex("fav_url")));
		return bean;
	}

	public void deleteByIdType(String id, int type) {
		try {
			SQLiteDatabase conn = getWritableDb();
			try {
				conn.beginTransaction();
				conn.execSQL(FavoriteDao.DB_FAVORITE_DEL_BY_ID_TYPE, new Object[] { id, type });
				conn.setTransactionSuccessful();
			} finally {
				endTransaction(conn);
			}
		} catch (Throwable ex) {
		}
	}

	public FavoriteBean getFavorite(String id, int type) {
		try {
			SQLiteDatabase conn = getReadableDb();
			// Both arguments are bound as text; a null id becomes the string "null" through the
			// concatenation.
			Cursor rs = conn.rawQuery(FavoriteDao.DB_FAVORITE_GET_BY_ID_TYPE, new String[] { id + "", type + "" });
			if (rs != null)
				try {
					// The loop returns on its first row, so at most one match comes back, after
					// the finally has closed the cursor.
					while (rs.moveToNext()) {
						return createFavorite(rs);
					}
					return null;
				} finally {
					close(rs);
				}
		} catch (Throwable ex) {
		}
		return null;
	}

	public List<FavoriteBean> getFavorites() {
		List<FavoriteBean> favorites = new ArrayList<FavoriteBean>();
		try {
			SQLiteDatabase conn = getReadableDb();
			Cursor rs = conn.rawQuery(FavoriteDao.DB_FAVORITE_GET_ALL, null);
			if (rs != null)
				try {
					for (boolean more = rs.moveToFirst(); more; more = rs.moveToNext()) {
						FavoriteBean favorite = createFavorite(rs);
						favorites.add(favorite);
					}
				} finally {
					close(rs);
				}
		} catch (Throwable ex) {
			// Reached if mapping fails partway; the cursor is already closed and the rows added so
			// far are returned.
			return favorites;
		}
		return favorites;
	}

	public List<FavoriteBean> getFavorites(int type) {
		List<FavoriteBean> favorites = new ArrayList<FavoriteBean>();
		try {
			SQLiteDatabase conn = getReadableDb();
			Cursor rs = conn.rawQuery(FavoriteDao.DB_FAVORITE_GET_BY_TYPE, new String[] { type + "" });
			if (rs != null)
				try {
					for (boolean more = rs.moveToFirst(); more; more = rs.moveToNext()) {
						FavoriteBean favorite = createFavorite(rs);
						favorites.add(favorite);
					}
				} finally {
					close(rs);
				}
		} catch (Throwable ex) {
			return favorites;
		}
		return favorites;
	}

	/**
	 * getWritableDb sits outside the try, so an error while opening propagates to the caller
	 * instead of giving false.
	 */
	public boolean save(FavoriteBean bean) {
		SQLiteDatabase conn = getWritableDb();
		try {
			// The order must match the column list of DB_FAVORITE_STORE.
			Object[] queryArgs = new Object[] { bean.getId(), bean.getFavName(), bean.getFavType(), bean.getFavUrl() };
			conn.beginTransaction();
			conn.execSQL(FavoriteDao.DB_FAVORITE_STORE, queryArgs);
			conn.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			endTransaction(conn);
		}
		return true;
	}
}
