// Replacement for LitePal's org.litepal.crud.DataSupport, the base class of the app's rows, on
// android.database.sqlite. A row class has a table named after its simple name, with a column per
// non-static, non-transient field (those of its superclasses below DataSupport too) and its "id"
// field as the INTEGER PRIMARY KEY; the table is made on first use.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;
import org.litepal.exceptions.DataSupportException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DataSupport {

    /**
     * Inserts the row, or updates it when its id is already set; a new row gets its id back.
     */
    public boolean save() {
        try {
            Class<?> cls = getClass();
            String table = tableOf(cls);
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : fieldsOf(cls)) {
                if (f.getName().equals("id")) {
                    idField = f;
                    continue;
                }
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof String) {
                    values.put(f.getName(), (String) v);
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else {
                    values.put(f.getName(), ((Number) v).longValue());
                }
            }
            SQLiteDatabase db = LitePalApplication.getDatabase();
            long id = idField == null ? 0 : ((Number) idField.get(this)).longValue();
            if (id > 0) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(id)});
                return true;
            }
            id = db.insertOrThrow(table, null, values);
            if (idField != null) {
                if (idField.getType() == int.class) {
                    idField.setInt(this, (int) id);
                } else {
                    idField.setLong(this, id);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = LitePalApplication.getDatabase();
        db.beginTransaction();
        try {
            for (T row : collection) {
                if (!row.save()) {
                    throw new DataSupportException("saveAll failed on " + row, null);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * conditions[0] is the text after WHERE, given as it is; the others are the values bound to its
     * "?"s.
     */
    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    /**
     * Deletes the rows matching the conditions (every row when there are none); returns how many.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = tableOf(modelClass);
        if (conditions == null || conditions.length == 0) {
            return LitePalApplication.getDatabase().delete(table, "1", null);
        }
        return LitePalApplication.getDatabase().delete(table, conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePalApplication.getDatabase().delete(tableOf(modelClass), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * The stored fields of a row class, accessible, including those of its superclasses below
     * DataSupport.
     */
    static List<Field> fieldsOf(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || columnType(f) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String columnType(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) {
            return "TEXT";
        } else if (t == float.class || t == double.class) {
            return "REAL";
        } else if (t == int.class || t == long.class || t == boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    /**
     * The table name of a row class, creating the table when it does not exist yet.
     */
    static String tableOf(Class<?> cls) {
        String table = cls.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fieldsOf(cls)) {
            if (!f.getName().equals("id")) {
                sql.append(", ").append(f.getName()).append(' ').append(columnType(f));
            }
        }
        LitePalApplication.getDatabase().execSQL(sql.append(')').toString());
        return table;
    }
}
