// Replacement for LitePal's org.litepal.crud.ClusterQuery: the chained query that DataSupport.where,
// order and limit return, run by find(Class) on the row class's table.
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.LitePalApplication;
import org.litepal.exceptions.DataSupportException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    // The first condition is the text after WHERE, the rest are the values of its "?"s.
    String[] conditions;
    String orderBy;
    String limit;

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(DataSupport.tableOf(modelClass));
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            sql.append(" WHERE ").append(conditions[0]);
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        List<Field> fields = DataSupport.fieldsOf(modelClass);
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = LitePalApplication.getDatabase().rawQuery(sql.toString(), args);
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(row, cursor.getString(i));
                    } else if (t == int.class) {
                        f.setInt(row, cursor.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(row, cursor.getLong(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(row, cursor.getInt(i) != 0);
                    } else if (t == float.class) {
                        f.setFloat(row, cursor.getFloat(i));
                    } else if (t == double.class) {
                        f.setDouble(row, cursor.getDouble(i));
                    }
                }
                result.add(row);
            }
        } catch (Exception e) {
            throw new DataSupportException(e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
