/*
 * A concrete Room database behind KaraokeyRdb. It builds the SQLite open helper whose callback
 * creates, drops, opens and validates the games table, sets up change tracking on that table, and
 * lazily builds one KaraokeyDao_Impl. Room calls createOpenHelper and createInvalidationTracker
 * while the database is being set up. The delegate's callbacks then run when SQLite creates,
 * upgrades or opens the file. The schema version and the column list here must agree with
 * KaraokeyRdb and KaraokeyNote, or validation on open fails.
 */
package com.obvitix.yoyoplay.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KaraokeyRdb_Impl extends KaraokeyRdb {
  private volatile KaraokeyDao _karaokeyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 must equal the @Database version. The first hash passed after the delegate is the
    // one written into room_master_table, and the second is an older form that RoomOpenHelper also
    // accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // String fields become TEXT, while int, long and Boolean become INTEGER. Every column is
        // NOT NULL except online_one and online_two, and user_id is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `games` (`user_id` TEXT NOT NULL, `sprite` TEXT NOT NULL, `profile_photo` TEXT NOT NULL, `verified` INTEGER NOT NULL, `username` TEXT NOT NULL, `dob` TEXT NOT NULL, `status` TEXT NOT NULL, `score_one` INTEGER NOT NULL, `score_two` INTEGER NOT NULL, `os_one` INTEGER NOT NULL, `os_two` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `online_one` INTEGER, `online_two` INTEGER, `last_play` TEXT NOT NULL, `player_one` TEXT NOT NULL, `app` TEXT NOT NULL, `played` INTEGER NOT NULL, `talkey_path` TEXT NOT NULL, `map_back` TEXT NOT NULL, `map_now` TEXT NOT NULL, `map_sel` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single identity row, which RoomOpenHelper
        // compares on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3681832ad744020ca7a3510b3ae91f58')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs under the destructive fallback: the table is dropped, then registered callbacks are
        // told a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `games`");
        // mCallbacks is null when no callback was added to the builder, so every loop here is
        // guarded.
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
        // Stores the open connection before tracker setup, so the tracker and the callbacks can
        // use it.
        mDatabase = _db;
        // Starts change tracking on this connection, so LiveData queries on games run again after
        // writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text search sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 22 equals the number of columns in the entity.
        final HashMap<String, TableInfo.Column> _columnsGames = new HashMap<String, TableInfo.Column>(22);
        // The arguments are name, type, notNull, primary-key position, default value and origin.
        // Only user_id has position 1, and 0 means the column is not part of the key.
        _columnsGames.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("sprite", new TableInfo.Column("sprite", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("profile_photo", new TableInfo.Column("profile_photo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("dob", new TableInfo.Column("dob", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("score_one", new TableInfo.Column("score_one", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("score_two", new TableInfo.Column("score_two", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("os_one", new TableInfo.Column("os_one", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("os_two", new TableInfo.Column("os_two", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false only for online_one and online_two, matching their @Nullable fields.
        _columnsGames.put("online_one", new TableInfo.Column("online_one", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("online_two", new TableInfo.Column("online_two", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("last_play", new TableInfo.Column("last_play", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("player_one", new TableInfo.Column("player_one", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("app", new TableInfo.Column("app", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("played", new TableInfo.Column("played", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("talkey_path", new TableInfo.Column("talkey_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("map_back", new TableInfo.Column("map_back", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("map_now", new TableInfo.Column("map_now", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("map_sel", new TableInfo.Column("map_sel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGames = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGames = new TableInfo("games", _columnsGames, _foreignKeysGames, _indicesGames);
        // Reads the schema actually on disk. Columns, foreign keys and indices must all match for
        // the two objects to be equal.
        final TableInfo _existingGames = TableInfo.read(_db, "games");
        // A false result carries an expected-versus-found message, which RoomOpenHelper reports as
        // an error when the database is opened.
        if (! _infoGames.equals(_existingGames)) {
          return new RoomOpenHelper.ValidationResult(false, "games(com.obvitix.yoyoplay.room.KaraokeyNote).\n"
                  + " Expected:\n" + _infoGames + "\n"
                  + " Found:\n" + _existingGames);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3681832ad744020ca7a3510b3ae91f58", "2653c141b1760bfcb54dc1bcaaed7f65");
    // The helper opens the file named in the configuration and routes its lifecycle events through
    // the callback built above.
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
    // Only the games table is observed: there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "games");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, so a failure part-way leaves the rows in place.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `games`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so the write-ahead log is folded into the
      // file. VACUUM is skipped while an outer transaction is open, because SQLite rejects it
      // there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public KaraokeyDao karaokeyDao() {
    // Double-checked lazy creation on the volatile field gives every caller the same DAO instance.
    if (_karaokeyDao != null) {
      return _karaokeyDao;
    } else {
      synchronized(this) {
        if(_karaokeyDao == null) {
          _karaokeyDao = new KaraokeyDao_Impl(this);
        }
        return _karaokeyDao;
      }
    }
  }
}
