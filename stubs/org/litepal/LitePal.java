/*
 * Replacement for LitePal's org.litepal.LitePal (LitePal is not served here): a small ORM over
 * Android's SQLite. initialize keeps the context; the database, its version and its tables come
 * from assets/litepal.xml (see Connector). Conditions are a where clause with ? marks followed by
 * its values; ids are the tables' row ids.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Mapper;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != LitePal.context) {
            // another application (a new process, or the next test's) opens its own database
            Connector.close();
        }
        LitePal.context = app;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        return context;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = where("id = ?", String.valueOf(id)).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = order("id asc").limit(1).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().order("id asc").find(modelClass);
    }

    public static int delete(Class<?> modelClass, long id) {
        synchronized (LitePalSupport.class) {
            return Connector.getDatabase().delete(Mapper.tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (LitePalSupport.class) {
            return Connector.getDatabase().delete(Mapper.tableName(modelClass), whereClause(conditions), whereArgs(conditions));
        }
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        synchronized (LitePalSupport.class) {
            return Connector.getDatabase().update(Mapper.tableName(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (LitePalSupport.class) {
            return Connector.getDatabase().update(Mapper.tableName(modelClass), values, whereClause(conditions), whereArgs(conditions));
        }
    }

    /** Saves every model in one transaction; false, with nothing saved, when one of them fails. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        synchronized (LitePalSupport.class) {
            SQLiteDatabase db = Connector.getDatabase();
            db.beginTransaction();
            try {
                for (T model : collection) {
                    if (!model.save()) {
                        return false;
                    }
                }
                db.setTransactionSuccessful();
                return true;
            } finally {
                db.endTransaction();
            }
        }
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> readAll(Class<T> modelClass, Cursor cursor) {
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                list.add(Mapper.read(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
