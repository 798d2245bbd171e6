/*
 * Manages bookmarks for one book at a time. loadBookMark fills the cache with that book's
 * bookmarks from the database, and handleBookMark toggles a bookmark on the id and page pair.
 * Before loadBookMark has run, the cache is null, so haveInMarks answers false and handleBookMark
 * always saves; the new bookmark then reaches only the database, because save only logs a message.
 */
package com.melmevex.android.common;

import com.melmevex.android.dao.BooksMarkDao;
import com.melmevex.android.dao.entity.BookMarkBean;
import com.melmevex.android.utils.XLog;

import java.util.List;

/**
 * 书签管理类
 *
 */
public class BooksMarkMng {
    private static BooksMarkMng instance;
    private BooksMarkDao dao;
    private List<BookMarkBean> cacheBookMark;

    public BooksMarkMng() {

    }

    public static BooksMarkMng getInstance() {
        if (instance == null) {
            instance = new BooksMarkMng();
            instance.dao = new BooksMarkDao();
        }
        return instance;
    }

    /**
     * 初始化书签数据
     */
    public void loadBookMark(String id) {
        // Replaces the whole cache, so bookmarks cached for a previously loaded book are no longer
        // held.
        cacheBookMark = dao.queryById(id);
    }

    public List<BookMarkBean> getCacheBookMark() {
        return cacheBookMark;
    }

    /**
     * 数据缓存
     */
    void save(BookMarkBean item) {
        if (cacheBookMark != null) {
            cacheBookMark.add(0,item);
        } else {
            XLog.println("cacheBookMark is null");
        }
    }

    /**
     * 书签操作的管理
     *
     * @return true:添加成功  false:取消书签
     */
    public boolean handleBookMark(BookMarkBean bookMarkBean) {
        // 已存在的书签
        if (haveInMarks(bookMarkBean.getId(), bookMarkBean.getMarkPage())) {
            // 删除数据库及缓存的书签
            dao.deleteByIdPage(bookMarkBean.getId(), bookMarkBean.getMarkPage());
            removeMark(bookMarkBean.getId(), bookMarkBean.getMarkPage());
            return false;
        }
        // 不存在的书签，进行添加
        else {
            dao.save(bookMarkBean);
            save(bookMarkBean);
            return true;
        }
    }

    /**
     * 删除所有书签
     */
    public void removeBook(String bookId) {
        // Deletes every bookmark row for the book from the database only; the in-memory list is
        // left as it is.
        dao.deleteById(bookId);
    }

    /**
     * 删除单个书签
     */
    public void removeBookMark(BookMarkBean bean) {
        dao.deleteByIdPage(bean.getId(), bean.getMarkPage());
        removeMark(bean.getId(), bean.getMarkPage());
    }

    /**
     * 判断书签是否已存在
     *
     * @param docId
     *            图书ID
     * @param page
     *            页码
     * @return true表示已存在
     */
    public boolean haveInMarks(String docId, String page) {
        if (cacheBookMark != null) {

            for (int i = 0; i < cacheBookMark.size(); i++) {
                BookMarkBean tmp = cacheBookMark.get(i);
                // A bookmark matches only when both the book id and the page string are equal.
                if (tmp.getId().equals(docId) && tmp.getMarkPage().equals(page + "")) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * Removes only the first cached entry matching both id and page; the database delete is done
     * separately by the callers.
     */
    private void removeMark(String docId, String page) {
        if (cacheBookMark != null) {

            for (int i = 0; i < cacheBookMark.size(); i++) {
                BookMarkBean tmp = cacheBookMark.get(i);
                if (tmp.getId().equals(docId) && tmp.getMarkPage().equals(page + "")) {
                    cacheBookMark.remove(i);
                    break;
                }
            }
        }

    }
}
