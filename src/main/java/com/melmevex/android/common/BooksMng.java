/*
 * Keeps the user's downloaded books in a database table and in an in-memory list that is loaded
 * when the singleton is created. Lookups by id check the list first and fall back to the database,
 * adding any database hit to the front of the list. Saving writes to the database and then the
 * list, while removal clears the list entry only after the database delete succeeds. The stored
 * reading page is 1-based and is turned into a 0-based page for loading.
 */
package com.melmevex.android.common;

import com.melmevex.android.dao.BooksDao;
import com.melmevex.android.dao.entity.BooksBean;
import com.melmevex.android.data.in.InMagazinesList;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书管理类(单例)
 */
public class BooksMng {
    private static BooksMng instance;
    private BooksDao dao;
    private List<BooksBean> booksDownloaded = new ArrayList<BooksBean>();

    public BooksMng() {

    }

    public static BooksMng getInstance() {
        if (instance == null) {
            instance = new BooksMng();
            instance.dao = new BooksDao();
            // The list is filled from every database row at creation, after dao has been assigned,
            // because queryBooks reads through dao.
            instance.booksDownloaded = instance.queryBooks();
        }
        return instance;
    }

    /**
     * 图书列表初始化
     */
    List<BooksBean> queryBooks() {
        return dao.queryAll();
    }

    /**
     * 获取图书ID对应实体
     */
    public BooksBean queryId(String booksId) {
        // 查询缓存中的图书中是否存在
        for (int position = 0; position < booksDownloaded.size(); position++) {
            BooksBean tmp = booksDownloaded.get(position);
            if (tmp.getId().equals(booksId)) {
                return tmp;
            }
        }
        // 未找到继续查询数据库中的图书
        BooksBean tmp = dao.queryById(booksId);
        if (tmp != null) {
            // 添加缓存
            saveTo(tmp);
        }
        return tmp;
    }

    /**
     * 更新阅读的进度
     *
     * @param page
     *            阅读的页码
     */
    public void updateReadingPage(String bookId, int page) {
        // 更新到数据库
        dao.updatePage(bookId, page + "");
        // 再更新到缓存
        BooksBean tmp = queryId(bookId);
        tmp.setDocPage(page + "");
    }

    /**
     * 获取阅读的进度
     */
    public int getReadingPage(String bookId) {
        // 获取阅读的进度
        BooksBean tmp = queryId(bookId);
        if (tmp != null) {
            // 获取已阅读的页数
            int page = Integer.parseInt(tmp.getDocPage());
            // 加载时均从0页开始
            return page - 1;
        }
        // 查询不到时，从0页开始阅读
        return 0;

    }

    /**
     * 判断图书是否已下载（图书列表初始化）
     *
     * @param bookId
     *            图书ID
     * @return true表示已存在
     */
    public boolean haveInBooks(String bookId) {
        // The result starts as true and becomes false only when the database has no row for the id
        // either.
        boolean findBoolean = true;
        // 先判断缓存
        if (booksDownloaded != null) {

            for (int position = 0; position < booksDownloaded.size(); position++) {
                BooksBean booksBean = booksDownloaded.get(position);
                if (booksBean.getId().equals(bookId)) {
                    return findBoolean;

                }
            }
        }
        // 查询数据库
        BooksBean tmp = dao.queryById(bookId);

        if (tmp != null) {
            // 添加缓存，已存在的
            saveTo(tmp);

        } else {
            findBoolean = false;
        }

        return findBoolean;
    }

    /**
     * 初始化已下载的图书缓存（列表为空时不处理）
     *
     */
    public void initDownloaded(List<BooksBean> allBooks) {
        // An empty list leaves the cache untouched; otherwise the existing list object is cleared
        // and refilled in the given order, with no check for duplicate ids.
        if (allBooks.size() > 0) {
            booksDownloaded.clear();
            for (BooksBean item : allBooks) {
                booksDownloaded.add(item);
            }
        }

    }

    /**
     * 获取图书对应实体
     */
    public BooksBean getBooksDownloadedById(String bookId) {
        // Searches the cache only, with no database fallback, so null means only that the id is
        // not currently cached.
        for (BooksBean book : booksDownloaded) {
            if (book.getId().equals(bookId)) {
                return book;
            }
        }
        return null;
    }

    /**
     * 先从数据库中删除，删除缓存中的
     */
    public boolean remove(String bookId) {
        // 从数据库中删除，再删除缓存中的图书
        if (dao.deleteById(bookId)) {
            // Cache removal follows a successful database delete; a failed delete returns false
            // and leaves the cached book in place.
            removeBook(bookId);
            return true;
        }
        return false;
    }

    private void removeBook(String bookId) {
        for (int i = 0; i < booksDownloaded.size(); i++) {
            BooksBean tmp = booksDownloaded.get(i);
            if (tmp.getId().equals(bookId)) {
                booksDownloaded.remove(i);
                break;
            }
        }
    }

    /**
     * 缓存不存在时，后添加的放在前面
     */
    public void saveTo(BooksBean userBook) {
        // Prepends the book only if no cached entry has the same id, so a second save of a known
        // id leaves the older cached bean in the list.
        boolean findBoolean = false;
        // 先判断缓存
        for (int position = 0; position < booksDownloaded.size(); position++) {
            BooksBean tmp = booksDownloaded.get(position);
            if (tmp.getId().equals(userBook.getId())) {
                findBoolean = true;
                break;
            }
        }

        if (!findBoolean) {
            booksDownloaded.add(0,userBook);
        }
    }

    /**
     * 保存杂志到我的图书
     */
    public void save(InMagazinesList.MagazinesList book, String pdfPath) {
        // Builds a book record from magazine data: the magazine id becomes the book id and the
        // file name, so id "m12" gives the name "m12.pdf", and the reading page starts at "1".
        BooksBean tmpBook = new BooksBean();
        tmpBook.setBookBgUrl(book.getMagazineBgUrl());
        tmpBook.setFrontUrl(book.getFrontUrl());
        tmpBook.setPath(pdfPath);
        tmpBook.setBookTitle(book.getTitle());
        // 均默认从第一页开始
        tmpBook.setDocPage("1");
        // 杂志ID
        tmpBook.setId(book.getId());
        tmpBook.setBookUrl(book.getMagazineUrl());
        tmpBook.setBookName(book.getId() + ".pdf");

        save(tmpBook);
    }
    /**
     * 保存杂志到我的图书
     */
    public void save(BooksBean download) {
        // A null argument is ignored; otherwise the database write comes before the cache insert.
        if (download != null) {
            // 先保存数据库
            dao.storeBook(download);
            // 再保存缓存
            saveTo(download);
        }

    }

}
