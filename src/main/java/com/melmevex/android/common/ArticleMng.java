/*
 * Toggles favourite entries, keyed by an id and a favourite type, in the database while mirroring
 * them in an in-memory list. The list is loaded once, when the singleton is first built, and
 * membership checks scan only that list. handleArticle deletes both the row and the list entry
 * when the pair is already present. Otherwise it saves the row and puts the entry at the front of
 * the list, so the return value tells the caller which of the two happened.
 */
package com.melmevex.android.common;

import com.melmevex.android.dao.FavoriteDao;
import com.melmevex.android.dao.entity.FavoriteBean;

import java.util.List;

/**
 * 文章收藏管理类
 */
public class ArticleMng {
    private static ArticleMng instance;
    private FavoriteDao dao;
    private List<FavoriteBean> listFavorites;

    public ArticleMng() {

    }

    public static ArticleMng getInstance() {
        if (instance == null) {
            instance = new ArticleMng();
            instance.init();
        }
        return instance;
    }

    /**
     * The dao must be assigned before cacheFavorites runs, since loading the list goes through it.
     */
    void init() {
        dao = new FavoriteDao();
        cacheFavorites();
    }


    /**
     * 取收藏列表
     */
    void cacheFavorites(){
        listFavorites = dao.getFavorites();
    }

    private void saveFavorite(FavoriteBean item) {
        // Unlike haveInFavorites and removeFavorite, this does not check listFavorites for null,
        // so it relies on getFavorites having returned a list.
        listFavorites.add(0, item);
    }

    /**
     * 文章收藏和取消操作的管理
     *
     * @return true:收藏成功  false:取消收藏
     */
    public boolean handleArticle(FavoriteBean articles) {
        // 已收藏的文章
        if (haveInFavorites(articles.getId() + "", articles.getFavType())) {
            // 删除数据库及缓存的文章
            dao.deleteByIdType(articles.getId() + "", articles.getFavType());
            removeFavorite(articles.getId() + "", articles.getFavType());
            return false;
        }
        // 未收藏的文章，进行收藏
        else {
            dao.save(articles);
            saveFavorite(articles);
            return true;
        }
    }

    public boolean haveInFavorites(String articleId, int type) {
        if (listFavorites != null) {

            for (int i = 0; i < listFavorites.size(); i++) {
                FavoriteBean tmp = listFavorites.get(i);
                if (tmp.getId().equals(articleId) && tmp.getFavType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeFavorite(String docId, int type) {
        if (listFavorites != null) {

            for (int i = 0; i < listFavorites.size(); i++) {
                FavoriteBean tmp = listFavorites.get(i);
                if (tmp.getId().equals(docId) && tmp.getFavType() == type) {
                    // Only the first matching entry is removed; breaking right after remove also
                    // avoids stepping over the element that shifts into index i.
                    listFavorites.remove(i);
                    break;
                }
            }
        }
    }
}
