// Stand-in for LitePal 1.x (org.litepal): not the real library.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.List;

/**
 * Base class of the stored models. Each model is a row of the table named by its class; saving
 * inserts (or, once saved, updates) the row and sets the model's id. Conditions are a where
 * clause followed by the values for its '?' placeholders, which are bound as arguments.
 */
public class DataSupport {

    /** Row id of this object, 0 while it has not been saved. */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public synchronized boolean save() {
        SQLiteDatabase db = Store.ready(getClass());
        ContentValues values = Store.values(this);
        String table = Store.table(getClass());
        if (isSaved()) {
            int rows = db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            if (rows > 0) return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) return false;
        Store.setId(this, id);
        return true;
    }

    /**
     * As with the static delete, associated rows in other tables are left in place here, unlike
     * LitePal, which removes them together with this row.
     */
    public synchronized int delete() {
        if (!isSaved()) return 0;
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return;
        SQLiteDatabase db = Store.ready(collection.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return Store.query(modelClass, null, null, "id", null);
        }
        StringBuilder where = new StringBuilder("id in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        where.append(')');
        return Store.query(modelClass, where.toString(), args, "id", null);
    }

    public static synchronized <T> T find(Class<T> modelClass, long id) {
        List<T> list = Store.query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> T findFirst(Class<T> modelClass) {
        List<T> list = Store.query(modelClass, null, null, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> T findLast(Class<T> modelClass) {
        List<T> list = Store.query(modelClass, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.orderBy = column;
        return query;
    }

    public static synchronized int count(Class<?> modelClass) {
        SQLiteDatabase db = Store.ready(modelClass);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + Store.table(modelClass), null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * This stub removes only the row in this model's own table, unlike LitePal, which also deletes
     * the rows of associated tables that refer to it.
     */
    public static synchronized int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = Store.ready(modelClass);
        return db.delete(Store.table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Store.ready(modelClass);
        return db.delete(Store.table(modelClass), Store.selection(conditions), Store.args(conditions));
    }

    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        SQLiteDatabase db = Store.ready(modelClass);
        return db.update(Store.table(modelClass), Store.lowerKeys(values), "id = ?", new String[]{String.valueOf(id)});
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = Store.ready(modelClass);
        return db.update(Store.table(modelClass), Store.lowerKeys(values), Store.selection(conditions), Store.args(conditions));
    }
}
