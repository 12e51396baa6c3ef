/* Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: where and at which version the database is opened. */
package com.litesuits.orm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseConfig {
    public Context context;
    public String dbName;
    public int dbVersion = 1;
    /** Called when dbVersion is above the version of the file on disk; null means nothing runs. */
    public OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}
