/*
 * Tracks books whose downloads were interrupted, keeping a database table and an in-memory list of
 * the same records. Writes go to the database first and then to the list. Lookups check the list
 * first, and a record found only in the database is added to the list. Records match by id alone,
 * and the list never holds two entries with the same id through saveTo.
 */
package com.melmevex.android.common;

import com.melmevex.android.dao.BooksBreakpointDao;
import com.melmevex.android.dao.entity.BooksBreakpointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书断点管理类(单例)
 */
public class BooksBreakpointMng {

    private static BooksBreakpointMng instance;
    private BooksBreakpointDao dao;
    /**
     * The empty list is only a placeholder; init replaces it with whatever the dao returns for all
     * rows.
     */
    private List<BooksBreakpointBean> booksDownloading = new ArrayList<BooksBreakpointBean>();

    public BooksBreakpointMng() {

    }

    public static BooksBreakpointMng getInstance() {
        if (instance == null) {
            instance = new BooksBreakpointMng();
            instance.init();
        }
        return instance;
    }

    void init() {
        dao = new BooksBreakpointDao();
        booksDownloading = queryAll();
    }

    /**
     * 查询数据库
     */
    List<BooksBreakpointBean> queryAll() {
        return dao.queryAll();
    }

    /**
     * 只删除数据库
     */
    public boolean removeDb(String id) {
        return dao.deleteById(id);
    }

    /**
     * 先删除数据库，再删除缓存
     */
    public boolean remove(String id) {
        // The cached entry is dropped only when the database delete reports success, so a failed
        // delete leaves both copies in place.
        if (dao.deleteById(id)) {
            removeCache(id);
            return true;
        }
        return false;
    }

    public int getDownloadPercent(String id) {
        BooksBreakpointBean books = queryById(id);
        int percent = 0;
        if (books != null) {
            // Both values are stored as strings and parsed as doubles. For example, downloaded
            // "512" and total "2048" give 0.25, which becomes 25 after multiplying by 100 and
            // truncating to int. An empty string in either value leaves the result at 0.
            if (!books.getBookDownloaded().equals("") && !books.getBookTotal().equals("")) {
                double downloaded = Double.parseDouble(books.getBookDownloaded());
                double total = Double.parseDouble(books.getBookTotal());
                float tmp = (float) (downloaded / total);
                percent = (int) (tmp * 100);
            }
        }
        return percent;
    }

    /**
     * 只删除缓存
     */
    public void removeCache(String id) {
        // Removes only the first entry with a matching id, then stops.
        for (int i = 0; i < booksDownloading.size(); i++) {
            BooksBreakpointBean tmp = booksDownloading.get(i);
            if (tmp.getId().equals(id)) {
                booksDownloading.remove(i);
                break;
            }
        }

    }

    /**
     * 图书下载时中断时，标记下载的最后位置
     */
    public void save(BooksBreakpointBean bean) {
        // 先保存数据库
        dao.storeBook(bean);
        // 再保存缓存
        saveTo(bean);
    }

    /**
     * 更新已下载数据到数据库和缓存中
     */
    public boolean updateDownloaded(String id, String downloaded, String totalSize) {
        // 更新数据完成
        boolean result = dao.updateDownloaded(id, downloaded, totalSize);
        // 更新缓存中的值
        updateCacheDownloaded(id, downloaded, totalSize);
        // The returned value reflects only the database update; the cache is updated whether or
        // not that update succeeded.
        return result;
    }

    /**
     * 更新缓存中的下载完成的大小
     */
    private void updateCacheDownloaded(String id, String downloaded, String totalSize) {
        for (int i = 0; i < booksDownloading.size(); i++) {
            BooksBreakpointBean tmp = booksDownloading.get(i);
            // Mutating the cached bean in place also changes any object a caller got earlier from
            // queryById, since queryById returns the cached instance.
            if (tmp.getId().equals(id)) {
                tmp.setBookTotal(totalSize);
                tmp.setBookDownloaded(downloaded);
                break;
            }
        }
    }

    /**
     * 缓存不存在时，后添加的放在前面
     */
    public void saveTo(BooksBreakpointBean bean) {
        // New entries go to index 0, so the most recently added record is listed first; an id
        // already in the list is ignored even if the bean's fields differ.
        boolean findBoolean = false;
        for (int i = 0; i < booksDownloading.size(); i++) {
            BooksBreakpointBean tmp = booksDownloading.get(i);
            if (tmp.getId().equals(bean.getId())) {
                findBoolean = true;
                break;
            }
        }
        if (!findBoolean) {
            booksDownloading.add(0, bean);
        }
    }

    /**
     * 判断图书是否存在下载断点
     *
     * @param id
     *            图书ID
     * @return true表示已存在
     */
    public boolean haveInBooksBreakpoint(String id) {
        boolean findBoolean = false;
        int size = booksDownloading.size();
        // 先判断缓存
        for (int position = 0; position < size; position++) {

            if (booksDownloading.get(position).getId().equals(id)) {
                findBoolean = true;
                return findBoolean;

            }
        }
        // 查询数据库
        BooksBreakpointBean tmp = dao.queryById(id);
        if (tmp != null) {
            // 添加缓存，已存在的
            saveTo(tmp);
            findBoolean = true;
        }
        return findBoolean;
    }

    /**
     * 获取图书ID对应下载中的实体
     */
    public BooksBreakpointBean queryById(String bookId) {
        // 先从下载的缓存中查找
        for (BooksBreakpointBean book : booksDownloading) {
            if (book.getId().equals(bookId)) {
                return book;
            }
        }
        // 再查询数据库
        BooksBreakpointBean tmp = dao.queryById(bookId);
        if (tmp != null) {
            // 添加缓存
            saveTo(tmp);
        }
        return tmp;
    }
}
