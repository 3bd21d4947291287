/*
 * Part of the LitePal replacement (LitePal is not served here): maps a model class to its table.
 * The table is named after the class; each non-static field of a basic type, String or Date
 * (declared in the class or a superclass below LitePalSupport) is a column of the same name,
 * unless it is marked @Column(ignore = true). A field named id or _id stands for the row id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Mapper {

    private Mapper() {
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    static boolean isIdName(String name) {
        return "id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name);
    }

    private static boolean isBasic(Class<?> type) {
        return type.isPrimitive() || type == Integer.class || type == Long.class || type == Short.class
                || type == Float.class || type == Double.class || type == Boolean.class
                || type == Character.class || type == String.class || type == Date.class || type == byte[].class;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<Field>();
        Set<String> names = new HashSet<String>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // a field that a subclass declares again is one column, the subclass's
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !isBasic(field.getType())
                        || !names.add(field.getName().toLowerCase())) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    /** The fields that have columns of their own, the id fields left out. */
    public static List<Field> columnFields(Class<?> modelClass) {
        List<Field> result = new ArrayList<Field>();
        for (Field field : fields(modelClass)) {
            if (!isIdName(field.getName())) {
                result.add(field);
            }
        }
        return result;
    }

    public static String columnType(Field field) {
        Class<?> type = field.getType();
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        if (type == byte[].class) {
            return "blob";
        }
        return "integer";
    }

    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Character) {
                    values.put(name, value.toString());
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else if (value instanceof Number) {
                    if (value instanceof Float || value instanceof Double) {
                        values.put(name, ((Number) value).doubleValue());
                    } else {
                        values.put(name, ((Number) value).longValue());
                    }
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * The values an update writes: only the fields whose value differs from the one a newly made
     * model holds, so a field left at its default keeps the stored value.
     */
    public static ContentValues updateValues(Object model) {
        ContentValues all = values(model);
        ContentValues changed = new ContentValues();
        try {
            Object empty = newModel(model.getClass());
            for (Field field : columnFields(model.getClass())) {
                Object value = field.get(model);
                Object defaultValue = field.get(empty);
                if (value == null ? defaultValue != null : !value.equals(defaultValue)) {
                    changed.putAll(subset(all, field.getName()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return changed;
    }

    private static ContentValues subset(ContentValues all, String key) {
        ContentValues one = new ContentValues();
        Object value = all.get(key);
        if (value == null) {
            one.putNull(key);
        } else if (value instanceof Long) {
            one.put(key, (Long) value);
        } else if (value instanceof Integer) {
            one.put(key, (Integer) value);
        } else if (value instanceof Double) {
            one.put(key, (Double) value);
        } else if (value instanceof byte[]) {
            one.put(key, (byte[]) value);
        } else {
            one.put(key, value.toString());
        }
        return one;
    }

    /** Gives the row id to the model's id field, where it has a numeric one. */
    public static void giveId(Object model, long id) {
        try {
            for (Field field : fields(model.getClass())) {
                if (!isIdName(field.getName())) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(model, (int) id);
                } else if (type == long.class || type == Long.class) {
                    field.set(model, id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T newModel(Class<T> modelClass) throws Exception {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                best = constructor;
            }
        }
        best.setAccessible(true);
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
        }
        return modelClass.cast(best.newInstance(args));
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        return null;
    }

    /** Builds a model from the cursor's current row. */
    public static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            T model = newModel(modelClass);
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            if (model instanceof LitePalSupport) {
                ((LitePalSupport) model).baseObjId = id;
            }
            giveId(model, id);
            for (Field field : columnFields(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                Object value;
                if (type == int.class || type == Integer.class) {
                    value = cursor.getInt(index);
                } else if (type == long.class || type == Long.class) {
                    value = cursor.getLong(index);
                } else if (type == short.class || type == Short.class) {
                    value = cursor.getShort(index);
                } else if (type == float.class || type == Float.class) {
                    value = cursor.getFloat(index);
                } else if (type == double.class || type == Double.class) {
                    value = cursor.getDouble(index);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    value = s.isEmpty() ? null : s.charAt(0);
                } else if (type == Date.class) {
                    value = new Date(cursor.getLong(index));
                } else if (type == byte[].class) {
                    value = cursor.getBlob(index);
                } else {
                    value = cursor.getString(index);
                }
                if (value != null) {
                    field.set(model, value);
                }
            }
            return model;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
    }
}
