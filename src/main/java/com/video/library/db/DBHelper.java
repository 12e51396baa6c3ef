/*
 * Wraps a single LiteOrm database over the file "player_db.db" as a lazily created, process-wide
 * helper. get() builds the helper on its first call, which takes the application context from
 * BaseApp and opens the database at version 1 with no upgrade listener. Every other method
 * forwards to that LiteOrm object: ordered and paged queries, an equality filter, counts, lookups
 * by id, saves and deletes. Most of them first check db for null and return 0, an empty list or
 * null instead. The four QueryBuilder-based queries do not make this check.
 */
package com.video.library.db;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.video.library.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {
    /**
     * 数据库
     */
    private static LiteOrm db;
    private Context context;// 上下文

    private final String DB_NAME = "player_db.db";// 数据库名称
    private final int DB_VERSION = 1;// 数据库版本

    /**
     * Created once by get() and returned by every later call.
     */
    private static DBHelper instance;

    private DBHelper() {
        context = BaseApp.getContext();
        initDB(context);
    }

    /**
     * The outer check skips the lock once the helper exists. The inner check, made under the lock,
     * stops two threads that both saw null from each building a helper.
     */
    public static DBHelper get() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null)
                    instance = new DBHelper();
            }
        }
        return instance;
    }

    public LiteOrm getDb() {
        return db;
    }

    /**
     * 数据初始化
     */
    private void initDB(Context context) {
        // Because db is static, a second construction reuses the database that is already open
        // instead of opening another.
        if (db == null) {
            DataBaseConfig config = new DataBaseConfig(context, DB_NAME);
            config.dbVersion = DB_VERSION;
            // No upgrade callback is registered, so nothing here reacts to a change of DB_VERSION.
            config.onUpdateListener = null;
            // newSingleInstance selects LiteOrm's single (non-cascade) mode for all operations of
            // this helper.
            db = LiteOrm.newSingleInstance(config);

        }
    }


    /**
     * 分页查询数据，按照时间字段正序排序
     *
     * @param cla       查询的表(model)
     * @param start     分页查询开始位置
     * @param length    分页查询数量
     * @param timeField 时间字段
     * @return
     */
    public <T> List<T> getQueryByDateAscLimit(Class<T> cla, String timeField, int start, int length) throws Exception {
        // limit(start, length) pages after sorting. For example, start 20 and length 10 returns
        // the 21st to 30th rows, oldest timeField first.
        return db.query(new QueryBuilder<>(cla).appendOrderAscBy(timeField).limit(start, length));
    }

    /**
     * 分页查询数据，按照时间字段倒序排序
     *
     * @param cla       查询的表(model)
     * @param start     分页查询开始位置
     * @param length    分页查询数量
     * @param timeField 时间字段
     * @return
     */
    public <T> List<T> getQueryByDateDescLimit(Class<T> cla, String timeField, int start, int length) throws Exception {
        // Same paging as the ascending variant, but newest timeField first. With start 0 and
        // length 10 it returns the ten newest rows.
        return db.query(new QueryBuilder<>(cla).appendOrderDescBy(timeField).limit(start, length));
    }

    /**
     * 查询数据，按照时间字段倒序排序
     *
     * @param cla       查询的表(model)
     * @param timeField 时间字段
     * @return
     */
    public <T> List<T> getQueryByDateDesc(Class<T> cla, String timeField) throws Exception {
        // Returns every row with no limit, so the list grows with the table.
        return db.query(new QueryBuilder<>(cla).appendOrderDescBy(timeField));
    }

    /**
     * 条件查询，字段等于给定值
     *
     * @param cla
     * @param field
     * @param value
     * @param <T>
     * @return
     */
    public <T> List<T> queryWhere(Class<T> cla, String field, Object value) {
        // Unlike the null-checked methods below, this calls db directly.
        return db.query(new QueryBuilder<>(cla).whereEquals(field, value));
    }


    /**
     * Calls the same save as insertOrUpdate and insertServiceBean. It returns LiteOrm's result, or
     * 0 when db is null.
     */
    public long update(Object object) {
        long flag = 0;
        if (db != null) {
            flag = db.save(object);
        }
        return flag;
    }

    /**
     * 根据Model 新增或更新
     *
     * @param object
     * @return
     */
    public long insertOrUpdate(Object object) {
        long flag = 0;
        if (db != null) {
            flag = db.save(object);
        }
        return flag;
    }

    /**
     * 根据Model (删除)
     *
     * @param object
     * @return
     */
    public int delete(Object object) {
        int flag = 0;
        if (db != null) {
            // Returns LiteOrm's delete count, or 0 when there is no database.
            flag = db.delete(object);
        }
        return flag;
    }

    /**
     * 批量删除
     *
     * @param list
     * @param <T>
     * @return
     */
    public <T> int deleteList(List<T> list) {
        int flag = 0;
        if (db != null) {
            // The whole list goes to LiteOrm in one call.
            flag = db.delete(list);
        }
        return flag;
    }

    /**
     * 获取表中数据的数量
     *
     * @param cla
     * @param <T>
     * @return
     */
    public <T> long queryCount(Class<T> cla) {
        long flag = 0;
        if (db != null) {
            // Returns 0 when db is null.
            flag = db.queryCount(cla);
        }
        return flag;
    }

    /**
     * 查询表中全部数据
     *
     * @param cls
     * @return
     */
    public <T> ArrayList<T> query(Class<T> cls) {
        // Starts with an empty list, so callers get an empty list rather than null when db is
        // null.
        ArrayList<T> list = new ArrayList<T>();
        if (db != null) {
            list = db.query(cls);
        }
        return list;
    }


    /**
     * 根据ID查询表模型内容
     *
     * @param cls
     */
    public <T> T queryById(long id, Class<T> cls) {
        // Stays null when db is null, and otherwise holds whatever LiteOrm's lookup returns.
        T result = null;
        if (db != null) {
            result = db.queryById(id, cls);
        }
        return result;
    }

    /**
     * 根据ID查询表模型内容
     *
     * @param cls
     */
    public <T> T queryById(String id, Class<T> cls) {
        // The String-key overload for tables whose primary key is text.
        T result = null;
        if (db != null) {
            result = db.queryById(id, cls);
        }
        return result;
    }


    /**
     * Removes every row of the table mapped to tClass.
     */
    public void deleteAll(Class tClass) {
        if (db != null) {
            db.deleteAll(tClass);
        }
    }

    /**
     * 根据Model 新增或更新
     *
     * @param object
     * @return
     */
    public long insertServiceBean(Object object) {
        long flag = 0;
        if (db != null) {
            flag = db.save(object);
        }
        return flag;
    }
}
