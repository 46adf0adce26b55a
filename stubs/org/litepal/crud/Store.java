// Stand-in for LitePal 1.x (org.litepal): not the real library.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The SQLite side of the stand-in: one database file "litepal.db", one table per model class
 * (named by the class's simple name) with an "id INTEGER PRIMARY KEY AUTOINCREMENT" column and one
 * column per non-static, non-transient field of a supported type (column = lower-cased field name).
 */
public final class Store {

    /**
     * The file name is fixed here, while LitePal takes the database name from the dbname entry in
     * litepal.xml.
     */
    static final String DB_NAME = "litepal.db";

    private static SQLiteDatabase database;
    private static final Set<String> readyTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> columnCache = new HashMap<>();
    private static final Map<Class<?>, Field> idCache = new HashMap<>();

    private Store() {
    }

    /** Forgets the open database, so the next use opens it for the newly initialized context. */
    public static synchronized void reset() {
        database = null;
        readyTables.clear();
    }

    static synchronized SQLiteDatabase db() {
        if (database == null) {
            Context context = LitePalApplication.getContext();
            // The version is fixed at 1 and both callbacks are empty, so tables are only made
            // lazily by ready; LitePal instead creates the tables mapped in litepal.xml when the
            // database opens and upgrades them when that version is raised.
            database = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return database;
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** Creates the model's table, or adds the columns that a newer model has, once per run. */
    static synchronized SQLiteDatabase ready(Class<?> modelClass) {
        SQLiteDatabase db = db();
        String table = table(modelClass);
        if (readyTables.contains(table)) return db;
        List<Field> fields = columns(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(column(field)).append(' ').append(sqlType(field.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        // Only missing columns are added, on first use and with no version change; LitePal changes
        // a schema only when the litepal.xml version goes up, and then also drops columns a model
        // no longer has.
        for (Field field : fields) {
            if (!existing.contains(column(field))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column(field) + " " + sqlType(field.getType()));
            }
        }
        readyTables.add(table);
        return db;
    }

    static String column(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    /**
     * java.util.Date is missing from this list, so fields of that type are silently left unstored
     * here, while LitePal stores them.
     */
    static boolean supported(Class<?> type) {
        return type == String.class
                || type == int.class || type == Integer.class
                || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class
                || type == float.class || type == Float.class
                || type == double.class || type == Double.class;
    }

    static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        return "INTEGER";
    }

    /** The stored fields of a model, from the class up to (not including) DataSupport. */
    static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> cached = columnCache.get(modelClass);
        if (cached != null) return cached;
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                if (!supported(field.getType())) continue;
                String column = column(field);
                if (column.equals("id") || !names.add(column)) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        columnCache.put(modelClass, fields);
        return fields;
    }

    /** The model's own "id" field (long or int), if it has one. */
    static synchronized Field idField(Class<?> modelClass) {
        if (idCache.containsKey(modelClass)) return idCache.get(modelClass);
        Field found = null;
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class && found == null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Class<?> t = field.getType();
                if (field.getName().equalsIgnoreCase("id")
                        && (t == long.class || t == Long.class || t == int.class || t == Integer.class)) {
                    field.setAccessible(true);
                    found = field;
                    break;
                }
            }
        }
        idCache.put(modelClass, found);
        return found;
    }

    static void setId(Object model, long id) {
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = id;
        }
        Field field = idField(model.getClass());
        if (field == null) return;
        try {
            Class<?> t = field.getType();
            if (t == long.class || t == Long.class) field.set(model, id);
            else field.set(model, (int) id);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String column = column(field);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Short) {
                    values.put(column, (Short) value);
                } else if (value instanceof Float) {
                    values.put(column, (Float) value);
                } else if (value instanceof Double) {
                    values.put(column, (Double) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** The same values with lower-cased keys, as the columns are named. */
    static ContentValues lowerKeys(ContentValues values) {
        ContentValues lower = new ContentValues();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            String key = entry.getKey().toLowerCase(Locale.US);
            Object value = entry.getValue();
            if (value == null) lower.putNull(key);
            else if (value instanceof String) lower.put(key, (String) value);
            else if (value instanceof Boolean) lower.put(key, (Boolean) value ? 1 : 0);
            else if (value instanceof Integer) lower.put(key, (Integer) value);
            else if (value instanceof Long) lower.put(key, (Long) value);
            else if (value instanceof Short) lower.put(key, (Short) value);
            else if (value instanceof Byte) lower.put(key, (Byte) value);
            else if (value instanceof Float) lower.put(key, (Float) value);
            else if (value instanceof Double) lower.put(key, (Double) value);
            else if (value instanceof byte[]) lower.put(key, (byte[]) value);
            else lower.put(key, value.toString());
        }
        return lower;
    }

    static <T> List<T> query(Class<T> modelClass, String selection, String[] args, String orderBy, String limit) {
        SQLiteDatabase db = ready(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(table(modelClass), null, selection, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor, modelClass));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(column(field));
                if (index < 0) continue;
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) field.set(model, null);
                    continue;
                }
                if (t == String.class) field.set(model, cursor.getString(index));
                else if (t == int.class || t == Integer.class) field.set(model, cursor.getInt(index));
                else if (t == long.class || t == Long.class) field.set(model, cursor.getLong(index));
                else if (t == short.class || t == Short.class) field.set(model, cursor.getShort(index));
                else if (t == boolean.class || t == Boolean.class) field.set(model, cursor.getInt(index) != 0);
                else if (t == float.class || t == Float.class) field.set(model, cursor.getFloat(index));
                else if (t == double.class || t == Double.class) field.set(model, cursor.getDouble(index));
            }
            setId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot build " + modelClass.getName() + " from the database", e);
        }
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }
}
