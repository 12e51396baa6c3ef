/* Stand-in for LitePal (org.litepal), which no registry serves: static entry points used by the app, on Android's
   SQLite. Tables are named after the bean's simple class name, with an auto "id" column. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import java.util.Arrays;

public class LitePal {
    private LitePal() {
    }

    /** Reads assets/litepal.xml (dbname, version, mapped classes); call before any other member. */
    public static void initialize(Context context) {
        // Reads litepal.xml now, unlike LitePal, which only keeps the context here.
        TableMapper.initialize(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static int delete(Class<?> type, long id) {
        TableMapper m = TableMapper.of(type);
        return m.database().delete(m.quotedTable(), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Writes values (keyed by column name) into every row matching conditions; returns the rows changed. */
    public static int updateAll(Class<?> type, ContentValues values, String... conditions) {
        TableMapper m = TableMapper.of(type);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
        return m.database().update(m.quotedTable(), values, where, args);
    }
}
