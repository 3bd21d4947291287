/*
 * Replacement for LitePal's org.litepal.FluentQuery (LitePal is not served here): a query built
 * with where/order/limit/offset and run by find or count against the model's table.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.Mapper;
import org.litepal.tablemanager.Connector;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    String[] conditions;
    String orderBy;
    String limit;
    String offset;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = String.valueOf(value);
        return this;
    }

    String selection() {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    String[] selectionArgs() {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limitClause = limit;
        if (limit != null && offset != null) {
            limitClause = offset + "," + limit;
        }
        synchronized (org.litepal.crud.LitePalSupport.class) {
            Cursor cursor = Connector.getDatabase().query(Mapper.tableName(modelClass), null, selection(),
                    selectionArgs(), null, null, orderBy, limitClause);
            return LitePal.readAll(modelClass, cursor);
        }
    }

    public int count(Class<?> modelClass) {
        synchronized (org.litepal.crud.LitePalSupport.class) {
            Cursor cursor = Connector.getDatabase().query(Mapper.tableName(modelClass), new String[]{"count(1)"},
                    selection(), selectionArgs(), null, null, null);
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        }
    }
}
