/*
 * Implements DataSourceDao on a RoomDatabase. The constructor builds two statement adapters that
 * bind a DataSources object's fields into an INSERT OR IGNORE and a DELETE-by-id statement. Each
 * write method runs its adapter inside a transaction. Each read acquires a RoomSQLiteQuery, runs
 * it through DBUtil, resolves the column indexes by name once, and then copies each row into a new
 * DataSources, keeping SQL NULL as Java null. The LiveData read instead hands a Callable to the
 * invalidation tracker, which reruns it while observed whenever the datasources table changes.
 */
package com.video.library.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataSourceDao_Impl implements DataSourceDao {
  // Used by both adapters and by every query method for transactions and cursors.
  private final RoomDatabase database;

  // Holds one INSERT statement that is rebound and reused for every insert through this DAO.
  private final EntityInsertionAdapter<DataSources> insertionAdapter;

  // Holds one DELETE statement that is rebound for each entity handled.
  private final EntityDeletionOrUpdateAdapter<DataSources> deletionAdapter;

  public DataSourceDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DataSources>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a constraint, such as an existing id,
        // instead of failing. The column order here fixes the bind positions 1 to 6 used in bind.
        // `group` is backquoted because GROUP is an SQL keyword.
        return "INSERT OR IGNORE INTO `DataSources` (`id`,`api`,`download`,`group`,`jiexiUrl`,`name`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataSources value) {
        // Binding NULL to the integer primary key lets SQLite assign the next rowid, which is how
        // a new DataSources gets its id.
        if (value._id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value._id);
        }
        // Each text column binds SQL NULL for a null field, because bindString does not take null.
        if (value.api == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.api);
        }
        if (value.download == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.download);
        }
        if (value.group == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.group);
        }
        if (value.jiexiUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.jiexiUrl);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DataSources>(database) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the passed object do not affect what is
        // deleted.
        return "DELETE FROM `DataSources` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataSources value) {
        // A null id binds NULL, and `id = NULL` matches no row, so nothing is deleted.
        if (value._id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value._id);
        }
      }
    };
  }

  @Override
  public void insertAll(final DataSources... dataSources) {
    // Refuses calls made from inside a suspending Room transaction before opening a blocking one.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If any insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls back, so either all rows from this call that were not ignored are stored or none
      // are.
      insertionAdapter.insert(dataSources);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Long insertDataSource(final DataSources dataSource) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the row.
      final Long _result = insertionAdapter.insertAndReturnId(dataSource);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both return and exception, which commits only when setTransactionSuccessful was
      // reached.
      database.endTransaction();
    }
  }

  @Override
  public void delete(final DataSources dataSource) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Binds the object's id and runs the delete. The count of affected rows is discarded.
      deletionAdapter.handle(dataSource);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<DataSources> getAll() {
    // SQLite matches identifiers without regard to case, so `datasources` and `ID` refer to the
    // DataSources table and its id column. Rows come highest id first.
    final String _sql = "SELECT * FROM datasources  ORDER BY ID DESC";
    // Takes a pooled statement with zero arguments. It must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // Passing false reads the cursor directly instead of copying it first.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Throws at once if a column is missing, so a schema mismatch fails before any row is
      // mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfApi = CursorUtil.getColumnIndexOrThrow(_cursor, "api");
      final int _cursorIndexOfDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfJiexiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jiexiUrl");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Presizes the list to the row count, which is 0 for an empty table, giving an empty list.
      final List<DataSources> _result = new ArrayList<DataSources>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataSources _item;
        _item = new DataSources();
        final Long _tmpId;
        // Checking isNull first keeps a NULL id distinct from 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item._id = _tmpId;
        final String _tmpApi;
        if (_cursor.isNull(_cursorIndexOfApi)) {
          _tmpApi = null;
        } else {
          _tmpApi = _cursor.getString(_cursorIndexOfApi);
        }
        _item.api = _tmpApi;
        final String _tmpDownload;
        if (_cursor.isNull(_cursorIndexOfDownload)) {
          _tmpDownload = null;
        } else {
          _tmpDownload = _cursor.getString(_cursorIndexOfDownload);
        }
        _item.download = _tmpDownload;
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        _item.group = _tmpGroup;
        final String _tmpJiexiUrl;
        if (_cursor.isNull(_cursorIndexOfJiexiUrl)) {
          _tmpJiexiUrl = null;
        } else {
          _tmpJiexiUrl = _cursor.getString(_cursorIndexOfJiexiUrl);
        }
        _item.jiexiUrl = _tmpJiexiUrl;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.name = _tmpName;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<DataSources>> getDataSourceLiveData() {
    // There is no ORDER BY, so rows arrive in SQLite's order, unlike the descending order of
    // getAll.
    final String _sql = "SELECT * FROM datasources";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // "datasources" is the table whose changes trigger a rerun. false runs the query outside a
    // transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"datasources"}, false, new Callable<List<DataSources>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DataSources> call() throws Exception {
        // Reuses the same bound statement on each invalidation. That is why the finally below
        // closes only the cursor.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfApi = CursorUtil.getColumnIndexOrThrow(_cursor, "api");
          final int _cursorIndexOfDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfJiexiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jiexiUrl");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<DataSources> _result = new ArrayList<DataSources>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DataSources _item;
            _item = new DataSources();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item._id = _tmpId;
            final String _tmpApi;
            if (_cursor.isNull(_cursorIndexOfApi)) {
              _tmpApi = null;
            } else {
              _tmpApi = _cursor.getString(_cursorIndexOfApi);
            }
            _item.api = _tmpApi;
            final String _tmpDownload;
            if (_cursor.isNull(_cursorIndexOfDownload)) {
              _tmpDownload = null;
            } else {
              _tmpDownload = _cursor.getString(_cursorIndexOfDownload);
            }
            _item.download = _tmpDownload;
            final String _tmpGroup;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmpGroup = null;
            } else {
              _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
            }
            _item.group = _tmpGroup;
            final String _tmpJiexiUrl;
            if (_cursor.isNull(_cursorIndexOfJiexiUrl)) {
              _tmpJiexiUrl = null;
            } else {
              _tmpJiexiUrl = _cursor.getString(_cursorIndexOfJiexiUrl);
            }
            _item.jiexiUrl = _tmpJiexiUrl;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.name = _tmpName;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public DataSources getFromId(final Long id) {
    final String _sql = "SELECT * FROM datasources where id = ?";
    // One placeholder, filled at position 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which no row equals, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfApi = CursorUtil.getColumnIndexOrThrow(_cursor, "api");
      final int _cursorIndexOfDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfJiexiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jiexiUrl");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final DataSources _result;
      // Only the first row is read. With id as the primary key there is at most one, and an empty
      // cursor yields null.
      if(_cursor.moveToFirst()) {
        _result = new DataSources();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result._id = _tmpId;
        final String _tmpApi;
        if (_cursor.isNull(_cursorIndexOfApi)) {
          _tmpApi = null;
        } else {
          _tmpApi = _cursor.getString(_cursorIndexOfApi);
        }
        _result.api = _tmpApi;
        final String _tmpDownload;
        if (_cursor.isNull(_cursorIndexOfDownload)) {
          _tmpDownload = null;
        } else {
          _tmpDownload = _cursor.getString(_cursorIndexOfDownload);
        }
        _result.download = _tmpDownload;
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        _result.group = _tmpGroup;
        final String _tmpJiexiUrl;
        if (_cursor.isNull(_cursorIndexOfJiexiUrl)) {
          _tmpJiexiUrl = null;
        } else {
          _tmpJiexiUrl = _cursor.getString(_cursorIndexOfJiexiUrl);
        }
        _result.jiexiUrl = _tmpJiexiUrl;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.name = _tmpName;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement returns to its pool here whether or not a row was found.
      _statement.release();
    }
  }

  // Reports that no type converters are needed, since every mapped field is a Long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
