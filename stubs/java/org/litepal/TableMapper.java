/* Stand-in for LitePal (org.litepal), which no registry serves: the database named in assets/litepal.xml and the
   mapping of a bean class to its table. Public only because LitePalSupport sits in org.litepal.crud; app code
   does not use it. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Maps a bean class to a table of the database named in assets/litepal.xml, creates that table
 * when first used, and converts between bean fields and ContentValues or Cursor rows by
 * reflection. Unlike LitePal, fields of types other than String, the numeric wrappers and
 * primitives, boolean and Date (char, for example) are not stored at all.
 */
public final class TableMapper {
    private static final Map<Class<?>, TableMapper> CACHE = new HashMap<>();
    private static final Set<Class<?>> created = new HashSet<>();
    private static SQLiteOpenHelper helper;
    private static SQLiteDatabase createdIn;

    private final Class<?> type;
    private final String table;
    private final List<Field> fields = new ArrayList<>();
    private Field idField;

    /** Reads dbname, version and the mapped classes from assets/litepal.xml and opens that database lazily. */
    static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String dbName;
        int version;
        final List<Class<?>> mapped = new ArrayList<>();
        try (InputStream in = app.getAssets().open("litepal.xml")) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            dbName = value(doc, "dbname");
            String v = value(doc, "version");
            version = v == null ? 1 : Integer.parseInt(v.trim());
            NodeList list = doc.getElementsByTagName("mapping");
            for (int i = 0; i < list.getLength(); i++) {
                mapped.add(Class.forName(((Element) list.item(i)).getAttribute("class").trim()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (dbName == null || dbName.trim().isEmpty()) {
            throw new IllegalStateException("assets/litepal.xml has no dbname");
        }
        dbName = dbName.trim();
        if (!dbName.endsWith(".db")) dbName += ".db";
        if (helper != null) helper.close();
        created.clear();
        createdIn = null;
        helper = new SQLiteOpenHelper(app, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> c : mapped) db.execSQL(of(c).createSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Unlike LitePal, which changes the columns of existing tables when the version
                // goes up, this only adds tables that are missing (CREATE TABLE IF NOT EXISTS), so
                // a field added to a bean already stored gets no column and is silently left
                // unread and unwritten by load.
                onCreate(db); // adds tables of newly mapped classes
            }
        };
    }

    public static synchronized TableMapper of(Class<?> type) {
        TableMapper m = CACHE.get(type);
        if (m == null) {
            m = new TableMapper(type);
            CACHE.put(type, m);
        }
        return m;
    }

    private TableMapper(Class<?> type) {
        this.type = type;
        table = type.getSimpleName();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                Class<?> t = f.getType();
                if ("id".equalsIgnoreCase(f.getName()) && (t == int.class || t == long.class
                        || t == Integer.class || t == Long.class)) {
                    if (idField == null) {
                        f.setAccessible(true);
                        idField = f;
                    }
                } else if (sqlType(t) != null && !hasColumn(f.getName())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
    }

    /** The open database, with this class's table created if it does not exist yet. */
    public SQLiteDatabase database() {
        synchronized (TableMapper.class) {
            if (helper == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != createdIn) {
                created.clear();
                createdIn = db;
            }
            if (created.add(type)) db.execSQL(createSql());
            return db;
        }
    }

    public String quotedTable() {
        return quote(table);
    }

    /** Every column but id, keyed by quoted column name (the framework puts keys into SQL as they are). */
    public ContentValues values(Object bean) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields) {
                String col = quote(f.getName());
                Object v = f.get(bean);
                if (v == null) cv.putNull(col);
                else if (v instanceof String) cv.put(col, (String) v);
                else if (v instanceof Date) cv.put(col, ((Date) v).getTime());
                else if (v instanceof Boolean) cv.put(col, ((Boolean) v) ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) cv.put(col, ((Number) v).doubleValue());
                else cv.put(col, ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** Sets the row id as the bean's base object id and in its own id field, if it has one. */
    public void setId(Object bean, long id) {
        try {
            if (bean instanceof LitePalSupport) {
                Field base = LitePalSupport.class.getDeclaredField("baseObjId");
                base.setAccessible(true);
                base.setLong(bean, id);
            }
            if (idField != null) {
                Class<?> t = idField.getType();
                if (t == int.class || t == Integer.class) idField.set(bean, (int) id);
                else idField.set(bean, id);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    <T> ArrayList<T> load(Cursor c) {
        ArrayList<T> list = new ArrayList<>();
        try {
            int idIndex = c.getColumnIndexOrThrow("id");
            int[] idx = new int[fields.size()];
            for (int i = 0; i < idx.length; i++) idx[i] = c.getColumnIndex(fields.get(i).getName());
            while (c.moveToNext()) {
                Object bean = type.getDeclaredConstructor().newInstance();
                setId(bean, c.getLong(idIndex));
                for (int i = 0; i < idx.length; i++) {
                    if (idx[i] >= 0) read(c, idx[i], fields.get(i), bean);
                }
                @SuppressWarnings("unchecked") T t = (T) bean;
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        } finally {
            c.close();
        }
        return list;
    }

    private String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                .append(" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) sb.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
        return sb.append(")").toString();
    }

    private boolean hasColumn(String name) {
        for (Field f : fields) if (f.getName().equalsIgnoreCase(name)) return true;
        return false;
    }

    private static void read(Cursor c, int i, Field f, Object bean) throws IllegalAccessException {
        Class<?> t = f.getType();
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
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String value(Document doc, String tag) {
        NodeList list = doc.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : ((Element) list.item(0)).getAttribute("value");
    }
}
