/*
 * Replacement for LitePal's org.litepal.tablemanager.Connector (LitePal is not served here): opens
 * the app's database as assets/litepal.xml describes it (<dbname>, <version>, <list><mapping>) and
 * makes a table for each mapped model, adding missing tables and columns when the version rises.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePal;
import org.litepal.crud.Mapper;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Connector {

    private static SQLiteOpenHelper helper;

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = open(LitePal.getContext());
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private static SQLiteOpenHelper open(Context context) {
        String dbName = null;
        int version = 1;
        final List<String> mappings = new ArrayList<String>();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String value = parser.getAttributeValue(null, "value");
                    if ("dbname".equals(parser.getName())) {
                        dbName = value;
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(value.trim());
                    } else if ("mapping".equals(parser.getName())) {
                        mappings.add(parser.getAttributeValue(null, "class").trim());
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml could not be read", e);
        }
        if (dbName == null || dbName.trim().isEmpty()) {
            throw new IllegalStateException("litepal.xml names no dbname");
        }
        dbName = dbName.trim();
        if (!dbName.endsWith(".db")) {
            dbName = dbName + ".db";
        }
        return new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createOrUpgrade(db, mappings);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createOrUpgrade(db, mappings);
            }
        };
    }

    /** Creates each mapped model's table, or adds the columns it lacks. */
    private static void createOrUpgrade(SQLiteDatabase db, List<String> mappings) {
        for (String className : mappings) {
            Class<?> modelClass;
            try {
                modelClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a class that does not exist: " + className, e);
            }
            String table = Mapper.tableName(modelClass);
            Set<String> existing = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("create table " + table + " (id integer primary key autoincrement");
                for (Field field : Mapper.columnFields(modelClass)) {
                    sql.append(", ").append(field.getName()).append(' ').append(Mapper.columnType(field));
                }
                db.execSQL(sql.append(')').toString());
            } else {
                for (Field field : Mapper.columnFields(modelClass)) {
                    if (!existing.contains(field.getName().toLowerCase())) {
                        db.execSQL("alter table " + table + " add column " + field.getName() + " " + Mapper.columnType(field));
                    }
                }
            }
        }
    }
}
