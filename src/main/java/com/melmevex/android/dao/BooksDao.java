/*
 * Stores and reads book records in the books table, mapping each row to a BooksBean whose fields
 * are all strings. storeBook writes a full row with insert-or-replace, and updatePage changes only
 * doc_page for one id. The query methods return null or an empty list rather than throwing.
 */
package com.melmevex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmevex.android.dao.entity.BooksBean;

import java.util.ArrayList;
import java.util.List;

public class BooksDao extends MelmeVexBaseDao {
    public static final String DB_BOOK_GET_BYID = "SELECT * FROM books WHERE id=?";
    public static final String DB_BOOK_GET_ALL = "SELECT * FROM books";
    public static final String DB_BOOK_DEL_BYID = "DELETE FROM books WHERE id=?";

    public boolean deleteById(String id) {
        boolean flag = true;
        // getWritableDb is outside the try, so a failure to open the database propagates; only
        // execSQL errors turn into false.
        SQLiteDatabase db = getWritableDb();
        try {
            db.execSQL(DB_BOOK_DEL_BYID, new Object[]{id});
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    BooksBean createBook(Cursor cursor) {
        BooksBean book = new BooksBean();
        book.setId(cursor.getString(cursor.getColumnIndex("id")));
        book.setBookName(cursor.getString(cursor.getColumnIndex("book_name")));
        book.setBookTitle(cursor.getString(cursor.getColumnIndex("book_title")));
        book.setBookBgUrl(cursor.getString(cursor.getColumnIndex("book_bg_url")));
        book.setBookUrl(cursor.getString(cursor.getColumnIndex("book_url")));
        book.setFrontUrl(cursor.getString(cursor.getColumnIndex("front_url")));
        book.setPath(cursor.getString(cursor.getColumnIndex("path")));
        book.setDocPage(cursor.getString(cursor.getColumnIndex("doc_page")));
        // create_at is read here, but storeBook does not bind it, so its value comes from the
        // table, not from the bean.
        book.setCreateAt(cursor.getString(cursor.getColumnIndex("create_at")));
        return book;
    }

    public BooksBean queryById(String id) {
        try {
            SQLiteDatabase db = getReadableDb();
            Cursor c = db.rawQuery(DB_BOOK_GET_BYID, new String[]{id});
            if (c != null) {
                try {
                    // A fresh cursor sits before the first row, so moveToNext lands on the first
                    // row just as moveToFirst would. The finally closes the cursor before the
                    // return completes.
                    if (c.moveToNext()) {
                        return createBook(c);
                    }
                } finally {
                    close(c);
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public List<BooksBean> queryAll() {
        List<BooksBean> lists = new ArrayList<BooksBean>();
        try {
            SQLiteDatabase db = getReadableDb();
            Cursor c = db.rawQuery(DB_BOOK_GET_ALL, null);
            if (c != null) {
                try {
                    for (boolean next = c.moveToFirst(); next; next = c.moveToNext()) {
                        BooksBean book = createBook(c);
                        lists.add(book);
                    }
                } finally {
                    close(c);
                }
            }
        } catch (Throwable t) {
        }
        return lists;
    }

    public void updatePage(String id, String page) {
        final String sql = "update books set doc_page=? where id=?";
        try {
            SQLiteDatabase db = getWritableDb();
            // page is bound before id to match the SET-then-WHERE order. Errors are printed and
            // otherwise ignored, so callers get no signal.
            db.execSQL(sql, new Object[]{page, id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void storeBook(BooksBean book) {
        final String sql = "INSERT OR REPLACE INTO books (id, book_name, book_url, book_bg_url, front_url, book_title, doc_page, path) VALUES (?, ?, ?, ?, ?, ?,?,?)";
        try {
            SQLiteDatabase db = getWritableDb();
            // The bound values follow the column list, not the bean field order: book_url comes
            // before book_bg_url, and book_title is sixth.
            db.execSQL(sql, new Object[]{book.getId(), book.getBookName(), book.getBookUrl(), book.getBookBgUrl(), book.getFrontUrl(), book.getBookTitle(), book.getDocPage(), book.getPath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
