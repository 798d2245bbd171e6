/*
 * Records and looks up rows of the action_status table, keyed by an id together with an action
 * type, and maps each row to an ActionStatusBean.
 */
package com.melmevex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmevex.android.dao.entity.ActionStatusBean;

public class ActionTableStatusDao extends MelmeVexBaseDao {
    /**
     * Only the id and action_type columns are copied. A missing column gives index -1, getString
     * then throws, and queryById swallows the error.
     */
    ActionStatusBean createAction(Cursor cursor) {
        ActionStatusBean action = new ActionStatusBean();
        action.setId(cursor.getString(cursor.getColumnIndex("id")));
        action.setActionType(cursor.getString(cursor.getColumnIndex("action_type")));
        return action;
    }

    public ActionStatusBean queryById(String id, String actionType) {
        final String DB_ACTION_STATUS = "SELECT * FROM action_status WHERE id=? and action_type=?";
        ActionStatusBean actionStatusBean = null;
        try {
            SQLiteDatabase db = getReadableDb();
            Cursor c = db.rawQuery(DB_ACTION_STATUS, new String[] { id, actionType });
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                       actionStatusBean = createAction(c);

                    }
                } finally {
                    close(c);
                }
            }
        } catch (Throwable t) {
        }
        // Null means either that no row matched or that an error occurred; callers cannot tell
        // these apart.
        return actionStatusBean;
    }

    public void storeActionStatus(ActionStatusBean action) {
        // INSERT OR REPLACE replaces an existing row that conflicts on a uniqueness constraint
        // instead of failing. Unlike queryById, errors here reach the caller.
        final String DB_ACTION_STATUS = "INSERT OR REPLACE INTO action_status (id, action_type) VALUES (?, ?)";
        SQLiteDatabase db = getWritableDb();
        db.execSQL(DB_ACTION_STATUS, new Object[] { action.getId(), action.getActionType() });
    }
}
