/* Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: one table per bean class on Android's SQLite,
   written from the calls in com.video.library.db.DBHelper. */
package com.litesuits.orm;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LiteOrm {
    private final SQLiteOpenHelper helper;
    private final Set<String> createdTables = new HashSet<>();
    private SQLiteDatabase createdIn;

    private LiteOrm(final DataBaseConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, Math.max(1, config.dbVersion)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created when a bean class is first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.onUpdateListener != null) {
                    config.onUpdateListener.onUpdate(db, oldVersion, newVersion);
                }
            }
        };
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    /** Inserts the bean, replacing the row with the same primary key. Returns the row id, or -1 on failure. */
    public long save(Object bean) {
        EntityTable t = EntityTable.of(bean.getClass());
        boolean generated = t.needsGeneratedKey(bean);
        long rowId = db(t).insertWithOnConflict(EntityTable.quote(t.name), null,
                t.toValues(bean, generated), SQLiteDatabase.CONFLICT_REPLACE);
        if (generated && rowId != -1) t.setKey(bean, rowId);
        return rowId;
    }

    /** Deletes the row with the bean's primary key; returns the number of rows deleted. */
    public int delete(Object bean) {
        EntityTable t = keyed(bean.getClass());
        return db(t).delete(EntityTable.quote(t.name), EntityTable.quote(t.keyColumn) + " = ?",
                new String[]{t.keyArg(bean)});
    }

    public <T> int delete(Collection<T> beans) {
        int n = 0;
        for (T bean : beans) n += delete(bean);
        return n;
    }

    public <T> int deleteAll(Class<T> type) {
        EntityTable t = EntityTable.of(type);
        return db(t).delete(EntityTable.quote(t.name), "1", null);
    }

    public long queryCount(Class<?> type) {
        EntityTable t = EntityTable.of(type);
        return DatabaseUtils.queryNumEntries(db(t), EntityTable.quote(t.name));
    }

    public <T> ArrayList<T> query(Class<T> type) {
        return query(new QueryBuilder<>(type));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        EntityTable t = EntityTable.of(qb.getQueryClass());
        return t.load(db(t).query(EntityTable.quote(t.name), null, qb.getWhere(), qb.getWhereArgs(),
                null, null, qb.getOrderBy(), qb.getLimit()));
    }

    public <T> T queryById(long id, Class<T> type) {
        return queryById(String.valueOf(id), type);
    }

    /** The row whose primary key equals id, or null. */
    public <T> T queryById(String id, Class<T> type) {
        EntityTable t = keyed(type);
        ArrayList<T> list = t.load(db(t).query(EntityTable.quote(t.name), null,
                EntityTable.quote(t.keyColumn) + " = ?", new String[]{id}, null, null, null, "1"));
        return list.isEmpty() ? null : list.get(0);
    }

    private static EntityTable keyed(Class<?> type) {
        EntityTable t = EntityTable.of(type);
        if (t.key == null) throw new IllegalArgumentException(type.getName() + " has no @PrimaryKey field");
        return t;
    }

    /** The open database, with the bean's table created if this database does not have it yet. */
    private synchronized SQLiteDatabase db(EntityTable t) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != createdIn) {
            createdTables.clear();
            createdIn = db;
        }
        if (!createdTables.contains(t.name)) {
            // Only a missing table is created here. LiteOrm itself also adds columns for new bean
            // fields, but here an existing table keeps its old columns.
            db.execSQL(t.createSql());
            createdTables.add(t.name);
        }
        return db;
    }
}
