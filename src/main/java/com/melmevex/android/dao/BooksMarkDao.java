/*
 * Manages bookmarks in the book_mark table, where one book id can have several marks told apart by
 * mark_page. Marks can be saved, listed per book, or deleted either singly by id and page or all
 * at once by id.
 */
package com.melmevex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmevex.android.dao.entity.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

public class BooksMarkDao extends MelmeVexBaseDao {
    public static final String DB_BOOKMARK_STORE = "INSERT OR REPLACE INTO book_mark (id, mark_summary, mark_page) VALUES (?, ?, ?)";
    public static final String DB_BOOKMARK_GET_BYID = "SELECT * FROM book_mark WHERE id=?";
    public static final String DB_BOOKMARK_DEL_BY_ID_PAGE = "DELETE FROM book_mark WHERE id=? and mark_page=?";

    public void deleteByIdPage(String id, String page) {
        // As in deleteById, the database is fetched outside the try, so errors opening it
        // propagate while execSQL errors are only printed.
        SQLiteDatabase db = getWritableDb();
        try {
            db.execSQL(DB_BOOKMARK_DEL_BY_ID_PAGE, new Object[]{id, page});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteById(String id) {
        SQLiteDatabase db = getWritableDb();
        String DB_BOOK_DEL_BYID = "DELETE FROM book_mark WHERE id=? ";
        try {
            db.execSQL(DB_BOOK_DEL_BYID, new Object[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BookMarkBean createBookMark(Cursor cursor) {
        BookMarkBean bookmark = new BookMarkBean();
        bookmark.setId(cursor.getString(cursor.getColumnIndex("id")));
        bookmark.setMarkPage(cursor.getString(cursor.getColumnIndex("mark_page")));
        bookmark.setMarkSummary(cursor.getString(cursor.getColumnIndex("mark_summary")));
        bookmark.setCreateAt(cursor.getString(cursor.getColumnIndex("create_at")));
        return bookmark;
    }


    /**
     * Returns every mark for the book id in the order the query yields them, or an empty list when
     * there are no rows or an error occurs.
     */
    public List<BookMarkBean> queryById(String id) {
        List<BookMarkBean> bookMarkBeans = new ArrayList<BookMarkBean>();
        try {
            SQLiteDatabase db = getReadableDb();
            Cursor c = db.rawQuery(DB_BOOKMARK_GET_BYID, new String[]{id});
            if (c != null) {
                try {
                    for (boolean next = c.moveToFirst(); next; next = c.moveToNext())
                        bookMarkBeans.add(createBookMark(c));
                } finally {
                    close(c);
                }
            }
        } catch (Throwable t) {
        }
        return bookMarkBeans;
    }

    public boolean save(BookMarkBean bookMark) {
        boolean result = true;
        SQLiteDatabase db = getWritableDb();
        try {
            Object[] args = new Object[]{bookMark.getId(), bookMark.getMarkSummary(), bookMark.getMarkPage()};
            // If execSQL throws, setTransactionSuccessful is skipped, so the transaction is not
            // marked successful when endTransaction(db) runs in the finally.
            db.beginTransaction();
            db.execSQL(DB_BOOKMARK_STORE, args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            endTransaction(db);
        }
        // Returns false only when an exception was caught. create_at is not bound, so its value
        // comes from the table.
        return result;
    }
}
