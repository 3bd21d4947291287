/*
 * Replacement for LitePal's older base class org.litepal.crud.DataSupport (LitePal is not served
 * here): a LitePalSupport whose static queries hand on to org.litepal.LitePal.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.FluentQuery;
import org.litepal.LitePal;

import java.util.Collection;
import java.util.List;

public class DataSupport extends LitePalSupport {

    public static FluentQuery where(String... conditions) {
        return LitePal.where(conditions);
    }

    public static FluentQuery order(String column) {
        return LitePal.order(column);
    }

    public static FluentQuery limit(int value) {
        return LitePal.limit(value);
    }

    public static int count(Class<?> modelClass) {
        return LitePal.count(modelClass);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return LitePal.find(modelClass, id);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return LitePal.findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePal.findAll(modelClass);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePal.delete(modelClass, id);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.deleteAll(modelClass, conditions);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return LitePal.update(modelClass, values, id);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.updateAll(modelClass, values, conditions);
    }

    /** The same update with the where clause and its values given apart. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String where, String[] whereArgs) {
        String[] conditions = new String[whereArgs.length + 1];
        conditions[0] = where;
        System.arraycopy(whereArgs, 0, conditions, 1, whereArgs.length);
        return LitePal.updateAll(modelClass, values, conditions);
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        return LitePal.saveAll(collection);
    }
}
