/*
 * Backs UserRdb with a concrete Room database. createOpenHelper supplies the SQL that creates
 * users_table, the create, open and migration hooks, and a schema check run against the file on
 * open. createInvalidationTracker registers users_table so that observers hear of writes,
 * clearAllTables empties it, and userDao hands out one UserDao_Impl per database. RoomOpenHelper
 * compares the identity hash stored in room_master_table with the one passed to it here. Each hook
 * also forwards to any callbacks registered on the builder, which are held in mCallbacks.
 */
package com.obvitix.yoyoplay.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserRdb_Impl extends UserRdb {
  // The cached DAO; volatile for the double-checked creation in userDao.
  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version, matching version = 1 on UserRdb. Because UserRdb
    // sets fallbackToDestructiveMigration, a version mismatch drops the table and creates it again
    // instead of migrating rows.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list mirrors UserEntity: field user_id becomes column id, and Boolean
        // verified and long priority become INTEGER columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users_table` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `sprite` TEXT NOT NULL, `profile_photo` TEXT NOT NULL, `verified` INTEGER NOT NULL, `username` TEXT NOT NULL, `dob` TEXT NOT NULL, `status` TEXT NOT NULL, `priority` INTEGER NOT NULL)");
        // Enforces one row per id. The index name must equal the one onValidateSchema expects.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_users_table_id` ON `users_table` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the schema identity hash that RoomOpenHelper checks when the file is
        // opened later. INSERT OR REPLACE keeps a single row on repeated creation.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a7acd003c1acf9093ab076c2487e804')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only users_table is dropped. room_master_table stays and is rewritten by the next
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `users_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Makes this connection the database's current one before the invalidation tracker sets up
        // its triggers on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of users_table: each column's type, its not-null flag and its
        // primary-key position (1 for local_id only, 0 for the rest).
        final HashMap<String, TableInfo.Column> _columnsUsersTable = new HashMap<String, TableInfo.Column>(9);
        _columnsUsersTable.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("sprite", new TableInfo.Column("sprite", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("profile_photo", new TableInfo.Column("profile_photo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("dob", new TableInfo.Column("dob", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsersTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsersTable = new HashSet<TableInfo.Index>(1);
        _indicesUsersTable.add(new TableInfo.Index("index_users_table_id", true, Arrays.asList("id")));
        final TableInfo _infoUsersTable = new TableInfo("users_table", _columnsUsersTable, _foreignKeysUsersTable, _indicesUsersTable);
        // Reads the table as it is in the file and compares name, columns, foreign keys and
        // indices. Any difference yields a failed result whose message shows both shapes.
        final TableInfo _existingUsersTable = TableInfo.read(_db, "users_table");
        if (! _infoUsersTable.equals(_existingUsersTable)) {
          return new RoomOpenHelper.ValidationResult(false, "users_table(com.obvitix.yoyoplay.room.UserEntity).\n"
                  + " Expected:\n" + _infoUsersTable + "\n"
                  + " Found:\n" + _existingUsersTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7a7acd003c1acf9093ab076c2487e804", "a58db7dd44d8afb0faddf6a09f5d365e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the tables watched for changes: only users_table, with no views or shadow tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users_table");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since it deletes and vacuums.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `users_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main file,
      // and VACUUM then rebuilds it. VACUUM is skipped while an outer transaction is still open,
      // because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // The unlocked read serves the common case. The locked re-check keeps two threads from each
    // building a UserDao_Impl.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
