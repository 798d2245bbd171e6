/*
 * Persists download progress for books in the books_breakpoint table, keeping the downloaded
 * amount, total and file path per book id, all as strings. storeBook inserts or replaces a whole
 * row, and updateDownloaded changes only the two progress columns of an existing row. The query
 * methods map rows back to BooksBreakpointBean.
 */
package com.melmevex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmevex.android.dao.entity.BooksBreakpointBean;

import java.util.ArrayList;
import java.util.List;

public class BooksBreakpointDao extends MelmeVexBaseDao {
    public static final String DB_BOOKBREAKPOINT_DEL_BYID = "DELETE FROM books_breakpoint WHERE id=?";
    public static final String DB_BOOKBREAKPOINT_STORE = "INSERT OR REPLACE INTO books_breakpoint (id, book_downloaded, book_total, path ) VALUES (?, ?, ?)";
    public static final String DB_BOOKBREAKPOINT_UPDATE_PERCENT = "UPDATE  books_breakpoint set book_downloaded=?, book_total=? where  id=?";

    public void storeBook(BooksBreakpointBean breakpointBean) {
        // Binds id, downloaded, total and path, in that order, to the four placeholders;
        // exceptions are not caught here and reach the caller.
        final String DB_BOOKBREAKPOINT_STORE = "INSERT OR REPLACE INTO books_breakpoint (id, book_downloaded, book_total, path ) VALUES (?, ?, ?,?)";
        SQLiteDatabase db = getWritableDb();
        db.execSQL(DB_BOOKBREAKPOINT_STORE, new Object[]{breakpointBean.getId(), breakpointBean.getBookDownloaded(), breakpointBean.getBookTotal(), breakpointBean.getPath()});
    }

    /**
     * Assumes the cursor is already on a row; callers position it.
     */
    BooksBreakpointBean createBookBreakpoint(Cursor cursor) {
        BooksBreakpointBean bookbreakpoint = new BooksBreakpointBean();
        bookbreakpoint.setId(cursor.getString(cursor.getColumnIndex("id")));
        bookbreakpoint.setBookDownloaded(cursor.getString(cursor.getColumnIndex("book_downloaded")));
        bookbreakpoint.setBookTotal(cursor.getString(cursor.getColumnIndex("book_total")));
        bookbreakpoint.setPath(cursor.getString(cursor.getColumnIndex("path")));
        return bookbreakpoint;
    }

    /**
     * Returns the first matching row, or null when none matches or any Throwable occurs, including
     * one from getReadableDb.
     */
    public BooksBreakpointBean queryById(String id) {
        final String DB_BOOK_GET_BYID = "SELECT * FROM books_breakpoint WHERE id=?";
        BooksBreakpointBean bookbreakpointBean = null;
        try {
            SQLiteDatabase db = getReadableDb();
            Cursor c = db.rawQuery(DB_BOOK_GET_BYID, new String[]{id});
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        bookbreakpointBean = createBookBreakpoint(c);
                    }
                } finally {
                    close(c);
                }
            }
        } catch (Throwable t) {
        }
        return bookbreakpointBean;
    }

    public List<BooksBreakpointBean> queryAll() {
        List<BooksBreakpointBean> lists = new ArrayList<BooksBreakpointBean>();
        final String DB_BOOK_GET_ALL = "SELECT * FROM books_breakpoint";
        try {
            SQLiteDatabase db = getReadableDb();
            Cursor c = db.rawQuery(DB_BOOK_GET_ALL, null);
            if (c != null) {
                try {
                    // If mapping fails partway, the outer catch returns the rows gathered so far
                    // rather than an empty list.
                    for (boolean has = c.moveToFirst(); has; has = c.moveToNext()) {
                        BooksBreakpointBean bookbreakpointBean = createBookBreakpoint(c);
                        lists.add(bookbreakpointBean);
                    }
                } finally {
                    close(c);
                }
            }
        } catch (Throwable t) {
        }
        return lists;
    }

    public boolean deleteById(String id) {
        boolean flag = true;
        try {
            SQLiteDatabase db = getWritableDb();
            db.execSQL(DB_BOOKBREAKPOINT_DEL_BYID, new Object[]{id});
        } catch (Throwable t) {
            flag = false;
        }
        // Returns true even when no row had this id, since execSQL reports no affected-row count;
        // it returns false only when an exception was thrown.
        return flag;
    }

    public boolean updateDownloaded(String id, String downloaded, String total) {
        boolean flag = true;
        try {
            SQLiteDatabase db = getWritableDb();
            // Arguments follow the SQL order: the two SET values first, then id for the WHERE
            // clause. No row is created if the id is absent.
            db.execSQL(DB_BOOKBREAKPOINT_UPDATE_PERCENT, new Object[]{downloaded, total, id});
        } catch (Throwable t) {
            flag = false;
        }
        return flag;
    }
}
