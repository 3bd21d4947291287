/*
 * Replacement for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served here): the base
 * of the app's models. save() inserts the model as a row of its table (or writes the row again once
 * saved) and gives the row id to the model; update and updateAll write the fields that differ from
 * a new model's to the row with that id or to the rows the conditions pick; delete() removes the
 * saved row; clearSavedState() forgets it, so that save() inserts the model again.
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

    public int update(long id) {
        synchronized (LitePalSupport.class) {
            ContentValues values = Mapper.updateValues(this);
            if (values.size() == 0) {
                return 0;
            }
            return Connector.getDatabase().update(Mapper.tableName(getClass()), values, "id = ?",
                    new String[]{String.valueOf(id)});
        }
    }

    public int updateAll(String... conditions) {
        synchronized (LitePalSupport.class) {
            ContentValues values = Mapper.updateValues(this);
            if (values.size() == 0) {
                return 0;
            }
            String where = conditions == null || conditions.length == 0 ? null : conditions[0];
            String[] args = conditions == null || conditions.length < 2 ? null
                    : java.util.Arrays.copyOfRange(conditions, 1, conditions.length);
            return Connector.getDatabase().update(Mapper.tableName(getClass()), values, where, args);
        }
    }

    public void clearSavedState() {
        baseObjId = 0;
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
