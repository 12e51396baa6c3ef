/*
 * Supplies Room with the schema for version 1 of the database. That covers creating and dropping
 * the DataSources table, checking an existing file against the expected columns on open, and
 * handing out the single DAO. The DDL in createAllTables, the column map in onValidateSchema and
 * IDENTITY_HASH describe the same table. Changing one without the others makes opening the
 * database fail validation.
 */
package com.video.library.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hand-written in the shape Room's annotation processor generates (Room.databaseBuilder finds it by
 * the _Impl suffix); the processor is not run, since it would generate DataSourceDao_Impl again.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Written into room_master_table when the tables are created. It is compared with the stored
     * value when the database is opened, so a mismatch means the file was built from a different
     * schema.
     */
    private static final String IDENTITY_HASH = "3c9d2f0e5a7b41d8b6e2a9c4f1d7e053";
    private volatile DataSourceDao _dataSourceDao;

    @Override
    @NonNull
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 1 is used, and the same hash serves as both the identity hash and the legacy
        // hash.
        return new RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            @Override
            public void createAllTables(@NonNull SQLiteConnection connection) {
                // group is wrapped in backticks because GROUP is an SQL keyword. No column is NOT
                // NULL, which matches the false notNull flags in onValidateSchema.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DataSources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `api` TEXT, `download` TEXT, `group` TEXT, `jiexiUrl` TEXT, `name` TEXT)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so creating the tables
                // again overwrites it rather than adding a second row.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DataSources`");
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection connection) {
                // Starts tracking changes to DataSources on every open, so observers of the table
                // are told when it changes.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull SQLiteConnection connection) {
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
                final Map<String, TableInfo.Column> _columnsDataSources = new HashMap<>(6);
                // Arguments: column name, type, notNull, primary-key position, default value. Only
                // id has position 1, since it is the sole primary key column.
                _columnsDataSources.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataSources.put("api", new TableInfo.Column("api", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataSources.put("download", new TableInfo.Column("download", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataSources.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataSources.put("jiexiUrl", new TableInfo.Column("jiexiUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataSources.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The two empty sets declare no foreign keys and no indices. An index added to the
                // table in SQL without being added here would make validation fail.
                final TableInfo _infoDataSources = new TableInfo("DataSources", _columnsDataSources, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existingDataSources = TableInfo.read(connection, "DataSources");
                // If the table on disk differs in any column, type, nullability or key, opening
                // fails with the message below, which shows the expected and found schemas side by
                // side.
                if (!_infoDataSources.equals(_existingDataSources)) {
                    return new RoomOpenDelegate.ValidationResult(false,
                            "DataSources(com.video.library.db.DataSources).\n Expected:\n" + _infoDataSources + "\n Found:\n" + _existingDataSources);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "DataSources");
    }

    @Override
    public void clearAllTables() {
        // false says the table has no foreign keys, matching the empty set declared above.
        performClear(false, "DataSources");
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Registers the converters the DAO implementation reports it needs.
        _typeConvertersMap.put(DataSourceDao.class, DataSourceDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public DataSourceDao dataSourceDao() {
        // Lazily creates a single DAO per database. The lock and the second null check stop
        // concurrent first calls from creating two DAOs.
        if (_dataSourceDao != null) {
            return _dataSourceDao;
        }
        synchronized (this) {
            if (_dataSourceDao == null) {
                _dataSourceDao = new DataSourceDao_Impl(this);
            }
            return _dataSourceDao;
        }
    }
}
