/*
 * Records and checks operation markers keyed by an id plus an operation type. It is a lazily
 * created singleton that hands every read and write straight to ActionTableStatusDao and keeps
 * nothing in memory. Obtain it through getInstance, because the public constructor leaves dao
 * unset.
 */
package com.melmevex.android.common;

import com.melmevex.android.dao.ActionTableStatusDao;
import com.melmevex.android.dao.entity.ActionStatusBean;

/**
 * 操作状态管理类
 */
public class ActionTableStatusMng {
    private static ActionTableStatusMng instance;
    private ActionTableStatusDao dao;

    public ActionTableStatusMng() {

    }

    public static ActionTableStatusMng getInstance() {
        if (instance == null) {
            instance = new ActionTableStatusMng();
            instance.dao = new ActionTableStatusDao();
        }
        return instance;
    }

    /**
     * 缓存操作
     */
    public void storeActionStatus(String id, String operateType){
        ActionStatusBean bean = new ActionStatusBean(id, operateType);
        dao.storeActionStatus(bean);
    }

    /**
     * 判断是否缓存了
     */
    public boolean handleActionStatus(String id, String operateType){
        // Any non-null row for this id and type counts as already stored, so the result is true
        // even if the row holds other data.
        ActionStatusBean tmp = dao.queryById(id, operateType);
        if (tmp != null) {
            return true;
        }
        return false;
    }
}
