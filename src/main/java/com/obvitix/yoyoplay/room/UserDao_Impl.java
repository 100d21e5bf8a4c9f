/*
 * Implements UserDao over the users_table table of a Room database: one insert, a delete of all
 * rows, two single-row lookups as LiveData, a list of all rows and a paged source. Every read maps
 * a cursor row the same way, building a UserEntity from eight columns with the constructor and
 * then setting local_id. The LiveData lookups run their query again when the invalidation tracker
 * reports users_table changed, so an insert or deleteAll through this class pushes a new value to
 * observers. Writes run in a transaction that commits only if the statement finishes without
 * throwing.
 */
package com.obvitix.yoyoplay.room;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.DataSource.Factory;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Supplies transactions, the invalidation tracker and thread checks for every statement here.
  private final RoomDatabase __db;

  // Created once in the constructor and reused for every insert. It compiles the INSERT text and
  // binds one entity's fields to it.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Compiled once and reused; deleteAll acquires it and hands it back around each run.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips, without error, a row that would break a uniqueness or key constraint,
        // leaving the existing row as it was. nullif(?, 0) binds a local_id of 0 as NULL instead
        // of 0: an entity with local_id 0 sends NULL, and one with local_id 5 sends 5.
        return "INSERT OR IGNORE INTO `users_table` (`local_id`,`id`,`sprite`,`profile_photo`,`verified`,`username`,`dob`,`status`,`priority`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Parameter indexes follow the column list of the INSERT, from 1 for local_id to 9 for
        // priority.
        stmt.bindLong(1, value.getLocal_id());
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        if (value.getSprite() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSprite());
        }
        if (value.getProfile_photo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfile_photo());
        }
        final Integer _tmp;
        // The nullable Boolean is stored as an integer: true as 1, false as 0 and null as SQL
        // NULL.
        _tmp = value.getVerified() == null ? null : (value.getVerified() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUsername());
        }
        if (value.getDob() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDob());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        // priority is a primitive long, so it needs no null branch.
        stmt.bindLong(9, value.getPriority());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UserEntity user) {
    __db.assertNotSuspendingTransaction();
    // beginTransaction also runs Room's main-thread check, so insert must be called off the main
    // thread unless the database allows main-thread queries.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(user);
      // Without this call endTransaction rolls back, so an exception from the insert leaves the
      // table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and handed back in finally, so it is returned
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deleting every row marks users_table changed, so an active getUser or getLastUser LiveData
      // runs again and emits null.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns a LiveData that reruns the lookup on each table change. Nothing runs until the
  // LiveData has an active observer.
  @Override
  public LiveData<UserEntity> getUser(final String id) {
    // IS instead of = lets a null id match rows whose id is NULL, since = never matches NULL. With
    // id "u1", both forms match the same rows.
    final String _sql = "SELECT * FROM users_table WHERE id IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // false means the callable is not wrapped in a transaction. The callable runs on Room's query
    // executor each time the LiveData becomes active or users_table is marked changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users_table"}, false, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name on each run, so the mapping does not rely on the column
          // order of SELECT *, and a missing column throws.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSprite = CursorUtil.getColumnIndexOrThrow(_cursor, "sprite");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final UserEntity _result;
          // Only the first matching row is mapped; with no match the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final String _tmpUser_id;
            _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpSprite;
            _tmpSprite = _cursor.getString(_cursorIndexOfSprite);
            final String _tmpProfile_photo;
            _tmpProfile_photo = _cursor.getString(_cursorIndexOfProfilePhoto);
            final Boolean _tmpVerified;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfVerified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfVerified);
            }
            // A NULL verified column gives null, 0 gives false and any other number gives true.
            _tmpVerified = _tmp == null ? null : _tmp != 0;
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpDob;
            _tmpDob = _cursor.getString(_cursorIndexOfDob);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpPriority;
            _tmpPriority = _cursor.getLong(_cursorIndexOfPriority);
            // local_id is not a constructor argument, so it is set after construction.
            _result = new UserEntity(_tmpUser_id,_tmpSprite,_tmpProfile_photo,_tmpVerified,_tmpUsername,_tmpDob,_tmpStatus,_tmpPriority);
            final int _tmpLocal_id;
            _tmpLocal_id = _cursor.getInt(_cursorIndexOfLocalId);
            _result.setLocal_id(_tmpLocal_id);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays alive because the LiveData runs it
          // again on later changes.
          _cursor.close();
        }
      }

      // The statement is released only when the callable itself is collected, since any rerun
      // still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs at once on the calling thread and returns a plain list that does not follow later
  // changes.
  @Override
  public List<UserEntity> getAllUsers() {
    final String _sql = "SELECT * FROM users_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the LiveData lookups, this query runs on the caller's thread, so the caller must be
    // off the main thread unless main-thread queries are allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSprite = CursorUtil.getColumnIndexOrThrow(_cursor, "sprite");
      final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
      final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      // Sized from the row count. An empty table gives an empty list, never null.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpSprite;
        _tmpSprite = _cursor.getString(_cursorIndexOfSprite);
        final String _tmpProfile_photo;
        _tmpProfile_photo = _cursor.getString(_cursorIndexOfProfilePhoto);
        final Boolean _tmpVerified;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfVerified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfVerified);
        }
        _tmpVerified = _tmp == null ? null : _tmp != 0;
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final long _tmpPriority;
        _tmpPriority = _cursor.getLong(_cursorIndexOfPriority);
        _item = new UserEntity(_tmpUser_id,_tmpSprite,_tmpProfile_photo,_tmpVerified,_tmpUsername,_tmpDob,_tmpStatus,_tmpPriority);
        final int _tmpLocal_id;
        _tmpLocal_id = _cursor.getInt(_cursorIndexOfLocalId);
        _item.setLocal_id(_tmpLocal_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released as soon as the list is built, because this statement runs only once.
      _statement.release();
    }
  }

  @Override
  public LiveData<UserEntity> getLastUser() {
    // Picks the row with the largest local_id. On an empty table MAX gives NULL, and local_id =
    // NULL matches no row, so the LiveData emits null.
    final String _sql = "SELECT * FROM users_table WHERE local_id = (SELECT MAX(local_id) FROM users_table)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"users_table"}, false, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSprite = CursorUtil.getColumnIndexOrThrow(_cursor, "sprite");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final UserEntity _result;
          // At most one row can have the maximum local_id, so only the first row is read.
          if(_cursor.moveToFirst()) {
            final String _tmpUser_id;
            _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpSprite;
            _tmpSprite = _cursor.getString(_cursorIndexOfSprite);
            final String _tmpProfile_photo;
            _tmpProfile_photo = _cursor.getString(_cursorIndexOfProfilePhoto);
            final Boolean _tmpVerified;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfVerified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfVerified);
            }
            _tmpVerified = _tmp == null ? null : _tmp != 0;
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpDob;
            _tmpDob = _cursor.getString(_cursorIndexOfDob);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpPriority;
            _tmpPriority = _cursor.getLong(_cursorIndexOfPriority);
            _result = new UserEntity(_tmpUser_id,_tmpSprite,_tmpProfile_photo,_tmpVerified,_tmpUsername,_tmpDob,_tmpStatus,_tmpPriority);
            final int _tmpLocal_id;
            _tmpLocal_id = _cursor.getInt(_cursorIndexOfLocalId);
            // local_id is read after construction so getLastUser callers can see which key was
            // chosen.
            _result.setLocal_id(_tmpLocal_id);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns a factory for pages of rows instead of running a query itself. The paging library
  // calls create for each new data source.
  @Override
  public DataSource.Factory<Integer, UserEntity> getUserData() {
    // GROUP BY local_id yields one row per distinct local_id value.
    final String _sql = "SELECT * FROM users_table GROUP BY local_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Every create() builds a new LimitOffsetDataSource over the same statement, so a fresh source
    // after an invalidation reads the current table.
    return new DataSource.Factory<Integer, UserEntity>() {
      @Override
      public LimitOffsetDataSource<UserEntity> create() {
        // The source adds LIMIT and OFFSET to the query to load each page, and is invalidated when
        // users_table changes. false means page loads are not wrapped in a transaction.
        return new LimitOffsetDataSource<UserEntity>(__db, _statement, false , "users_table") {
          // Gets a cursor holding one page and maps it with the same column rules as the other
          // reads, walking it with moveToNext from before the first row.
          @Override
          protected List<UserEntity> convertRows(Cursor cursor) {
            final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(cursor, "local_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfSprite = CursorUtil.getColumnIndexOrThrow(cursor, "sprite");
            final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(cursor, "profile_photo");
            final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(cursor, "verified");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
            final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(cursor, "dob");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            final List<UserEntity> _res = new ArrayList<UserEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserEntity _item;
              final String _tmpUser_id;
              _tmpUser_id = cursor.getString(_cursorIndexOfUserId);
              final String _tmpSprite;
              _tmpSprite = cursor.getString(_cursorIndexOfSprite);
              final String _tmpProfile_photo;
              _tmpProfile_photo = cursor.getString(_cursorIndexOfProfilePhoto);
              final Boolean _tmpVerified;
              final Integer _tmp;
              if (cursor.isNull(_cursorIndexOfVerified)) {
                _tmp = null;
              } else {
                _tmp = cursor.getInt(_cursorIndexOfVerified);
              }
              // NULL verified maps to null, 0 to false and any other number to true, as in the
              // other reads.
              _tmpVerified = _tmp == null ? null : _tmp != 0;
              final String _tmpUsername;
              _tmpUsername = cursor.getString(_cursorIndexOfUsername);
              final String _tmpDob;
              _tmpDob = cursor.getString(_cursorIndexOfDob);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              final long _tmpPriority;
              _tmpPriority = cursor.getLong(_cursorIndexOfPriority);
              _item = new UserEntity(_tmpUser_id,_tmpSprite,_tmpProfile_photo,_tmpVerified,_tmpUsername,_tmpDob,_tmpStatus,_tmpPriority);
              final int _tmpLocal_id;
              _tmpLocal_id = cursor.getInt(_cursorIndexOfLocalId);
              // local_id is set after construction because the constructor takes only the other
              // eight columns.
              _item.setLocal_id(_tmpLocal_id);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }
}
