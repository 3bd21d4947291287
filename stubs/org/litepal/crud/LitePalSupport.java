/*
 * Replacement for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served here): the base
 * of the app's models. save() inserts the model as a row of its table (or writes the row again once
 * saved) and gives the row id to the model; delete() removes the saved row.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

public class LitePalSupport {

    /** The row id once saved, 0 before. */
    long baseObjId;

    public boolean save() {
        try {
            synchronized (LitePalSupport.class) {
                SQLiteDatabase db = Connector.getDatabase();
                String table = Mapper.tableName(getClass());
                ContentValues values = Mapper.values(this);
                if (baseObjId > 0) {
                    db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                } else {
                    long id = db.insertOrThrow(table, null, values);
                    baseObjId = id;
                    Mapper.giveId(this, id);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int delete() {
        synchronized (LitePalSupport.class) {
            if (baseObjId <= 0) {
                return 0;
            }
            int rows = Connector.getDatabase().delete(Mapper.tableName(getClass()), "id = ?",
                    new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            return rows;
        }
    }
}
