/* Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: maps one bean class to its table (package-private helper). */
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EntityTable {
    private static final Map<Class<?>, EntityTable> CACHE = new HashMap<>();

    final Class<?> type;
    final String name;
    final List<Field> fields = new ArrayList<>();
    final List<String> columns = new ArrayList<>();
    Field key;
    String keyColumn;
    AssignType keyAssign;

    static synchronized EntityTable of(Class<?> type) {
        EntityTable t = CACHE.get(type);
        if (t == null) {
            t = new EntityTable(type);
            CACHE.put(type, t);
        }
        return t;
    }

    private EntityTable(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.value() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of other types are left out here, whereas LiteOrm itself also stores
                // byte[] and Serializable fields as BLOBs.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                Column col = f.getAnnotation(Column.class);
                String column = col != null ? col.value() : f.getName();
                if (columns.contains(column)) continue; // a subclass field hides the same column
                f.setAccessible(true);
                fields.add(f);
                columns.add(column);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && key == null) {
                    key = f;
                    keyColumn = column;
                    keyAssign = pk.value();
                }
            }
        }
    }

    String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (i > 0) sb.append(", ");
            sb.append(quote(columns.get(i))).append(' ').append(sqlType(f.getType()));
            if (f == key) {
                sb.append(keyAssign == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sb.append(")").toString();
    }

    /** True when an AUTO_INCREMENT key has no value yet (null or 0), so SQLite must assign it. */
    boolean needsGeneratedKey(Object bean) {
        if (key == null || keyAssign != AssignType.AUTO_INCREMENT) return false;
        Object v = get(key, bean);
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
    }

    void setKey(Object bean, long id) {
        Class<?> t = key.getType();
        try {
            if (t == int.class || t == Integer.class) key.set(bean, (int) id);
            else if (t == long.class || t == Long.class) key.set(bean, id);
            else if (t == String.class) key.set(bean, String.valueOf(id));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    String keyArg(Object bean) {
        return toArg(get(key, bean));
    }

    /** Column values keyed by quoted column name (the framework puts keys into SQL as they are). */
    ContentValues toValues(Object bean, boolean skipKey) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (skipKey && f == key) continue;
            put(cv, quote(columns.get(i)), get(f, bean));
        }
        return cv;
    }

    <T> ArrayList<T> load(Cursor c) {
        ArrayList<T> list = new ArrayList<>();
        try {
            int[] idx = new int[fields.size()];
            for (int i = 0; i < idx.length; i++) idx[i] = c.getColumnIndex(columns.get(i));
            while (c.moveToNext()) {
                Object bean = newInstance();
                for (int i = 0; i < idx.length; i++) {
                    if (idx[i] >= 0) read(c, idx[i], fields.get(i), bean);
                }
                @SuppressWarnings("unchecked") T t = (T) bean;
                list.add(t);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** No-arg constructor if there is one, else the declared constructors in turn with zero/false/null arguments. */
    private Object newInstance() {
        Constructor<?>[] all = type.getDeclaredConstructors();
        List<Constructor<?>> order = new ArrayList<>();
        for (Constructor<?> k : all) if (k.getParameterTypes().length == 0) order.add(k);
        for (Constructor<?> k : all) if (k.getParameterTypes().length > 0) order.add(k);
        Exception last = null;
        for (Constructor<?> k : order) {
            Class<?>[] p = k.getParameterTypes();
            Object[] args = new Object[p.length];
            for (int i = 0; i < p.length; i++) args[i] = defaultValue(p[i]);
            try {
                k.setAccessible(true);
                return k.newInstance(args);
            } catch (Exception e) {
                last = e;
            }
        }
        throw new IllegalStateException("cannot create " + type.getName(), last);
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    static String toArg(Object v) {
        if (v instanceof Date) return String.valueOf(((Date) v).getTime());
        if (v instanceof Boolean) return ((Boolean) v) ? "1" : "0";
        return String.valueOf(v);
    }

    private static Object get(Field f, Object bean) {
        try {
            return f.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues cv, String col, Object v) {
        if (v == null) cv.putNull(col);
        else if (v instanceof String) cv.put(col, (String) v);
        else if (v instanceof Date) cv.put(col, ((Date) v).getTime());
        else if (v instanceof Boolean) cv.put(col, ((Boolean) v) ? 1 : 0);
        else if (v instanceof Double || v instanceof Float) cv.put(col, ((Number) v).doubleValue());
        else cv.put(col, ((Number) v).longValue());
    }

    private static void read(Cursor c, int i, Field f, Object bean) {
        Class<?> t = f.getType();
        try {
            if (c.isNull(i)) {
                if (!t.isPrimitive()) f.set(bean, null);
            } else if (t == String.class) f.set(bean, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(bean, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(bean, c.getLong(i));
            else if (t == short.class || t == Short.class) f.set(bean, c.getShort(i));
            else if (t == byte.class || t == Byte.class) f.set(bean, (byte) c.getInt(i));
            else if (t == boolean.class || t == Boolean.class) f.set(bean, c.getInt(i) != 0);
            else if (t == double.class || t == Double.class) f.set(bean, c.getDouble(i));
            else if (t == float.class || t == Float.class) f.set(bean, c.getFloat(i));
            else if (t == Date.class) f.set(bean, new Date(c.getLong(i)));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        return 0d;
    }
}
