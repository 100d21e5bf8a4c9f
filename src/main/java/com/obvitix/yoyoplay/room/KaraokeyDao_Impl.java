/*
 * Stores and reads KaraokeyNote rows in the SQLite table games through a Room database. The
 * constructor builds three reusable write statements: insert-or-replace, update matched on
 * user_id, and delete-all. Each write method then binds a note's fields and runs it inside its own
 * transaction. Three read paths share one column-to-constructor mapping: a blocking list, a paging
 * DataSource factory and a LiveData for one user_id. All of them sort or filter on the same games
 * table. Nullable Boolean fields are stored as INTEGER 1, 0 or NULL and turned back into Boolean
 * on every read.
 */
package com.obvitix.yoyoplay.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

@SuppressWarnings("unchecked")
public final class KaraokeyDao_Impl implements KaraokeyDao {
  /**
   * The one database that every adapter, shared statement, cursor query and invalidation tracker
   * in this class is tied to.
   */
  private final RoomDatabase __db;

  /**
   * Created once and reused on every insert call. Its SQL uses INSERT OR REPLACE, so a row that
   * breaks a unique or primary-key constraint on games is removed and the new row is written, and
   * no exception is thrown.
   */
  private final EntityInsertionAdapter<KaraokeyNote> __insertionAdapterOfKaraokeyNote;

  /**
   * Created once and reused on every update call. Its SQL finds the target row by user_id and uses
   * OR ABORT, so a constraint violation aborts the statement and throws.
   */
  private final EntityDeletionOrUpdateAdapter<KaraokeyNote> __updateAdapterOfKaraokeyNote;

  /**
   * Holds the DELETE statement so deleteAll can borrow it with acquire and must give it back with
   * release on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the statement holders. No SQL runs until one of the DAO methods is called, so
   * building this object does not touch the table.
   */
  public KaraokeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKaraokeyNote = new EntityInsertionAdapter<KaraokeyNote>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder numbers 1 to 22, and bind must use the same
        // numbers. Adding or moving a column means changing this list, both bind methods and the
        // three cursor mappings together.
        return "INSERT OR REPLACE INTO `games` (`user_id`,`sprite`,`profile_photo`,`verified`,`username`,`dob`,`status`,`score_one`,`score_two`,`os_one`,`os_two`,`timestamp`,`online_one`,`online_two`,`last_play`,`player_one`,`app`,`played`,`talkey_path`,`map_back`,`map_now`,`map_sel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one note into placeholders 1 to 22. A String that is null becomes SQL NULL,
      // otherwise it is bound as text. A nullable Boolean becomes NULL, 1 or 0, and the numeric
      // fields are bound as long with no null check. For example, verified = FALSE binds 0 at
      // index 4.
      @Override
      public void bind(SupportSQLiteStatement stmt, KaraokeyNote value) {
        if (value.getUser_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUser_id());
        }
        if (value.getSprite() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSprite());
        }
        if (value.getProfile_photo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProfile_photo());
        }
        // The Boolean goes through an Integer temporary so that null stays SQL NULL and is not
        // folded into false. The read paths depend on this: NULL reads back as null, not as false.
        final Integer _tmp;
        if (value.getVerified() == null) {
          _tmp = null;
        } else {
          _tmp = value.getVerified() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
        if (value.getDob() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDob());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        // Placeholders 8 to 12 take score_one, score_two, os_one, os_two and timestamp with no
        // null branch. The read paths get them back with getInt for the first four and getLong for
        // timestamp.
        stmt.bindLong(8, value.getScore_one());
        stmt.bindLong(9, value.getScore_two());
        stmt.bindLong(10, value.getOs_one());
        stmt.bindLong(11, value.getOs_two());
        stmt.bindLong(12, value.getTimestamp());
        // Uses the same null-to-NULL, true-to-1, false-to-0 conversion as verified, here for
        // placeholder 13.
        final Integer _tmp_1;
        if (value.getOnline_one() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getOnline_one() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        // Uses the same Boolean conversion for placeholder 14.
        final Integer _tmp_2;
        if (value.getOnline_two() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getOnline_two() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        if (value.getLast_play() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLast_play());
        }
        if (value.getPlayer_one() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPlayer_one());
        }
        if (value.getApp() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getApp());
        }
        // Uses the same Boolean conversion for placeholder 18.
        final Integer _tmp_3;
        if (value.getPlayed() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getPlayed() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_3);
        }
        if (value.getTalkey_path() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTalkey_path());
        }
        if (value.getMap_back() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMap_back());
        }
        if (value.getMap_now() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMap_now());
        }
        if (value.getMap_sel() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMap_sel());
        }
      }
    };
    this.__updateAdapterOfKaraokeyNote = new EntityDeletionOrUpdateAdapter<KaraokeyNote>(__db) {
      @Override
      public String createQuery() {
        // There are 22 SET placeholders and a 23rd one for the WHERE clause. user_id is written
        // back to itself, and only the row whose user_id equals the note's is changed. If no row
        // matches, zero rows change and nothing is thrown.
        return "UPDATE OR ABORT `games` SET `user_id` = ?,`sprite` = ?,`profile_photo` = ?,`verified` = ?,`username` = ?,`dob` = ?,`status` = ?,`score_one` = ?,`score_two` = ?,`os_one` = ?,`os_two` = ?,`timestamp` = ?,`online_one` = ?,`online_two` = ?,`last_play` = ?,`player_one` = ?,`app` = ?,`played` = ?,`talkey_path` = ?,`map_back` = ?,`map_now` = ?,`map_sel` = ? WHERE `user_id` = ?";
      }

      // Binds placeholders 1 to 22 exactly as the insert adapter does, then binds user_id a second
      // time at 23 for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, KaraokeyNote value) {
        if (value.getUser_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUser_id());
        }
        if (value.getSprite() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSprite());
        }
        if (value.getProfile_photo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProfile_photo());
        }
        final Integer _tmp;
        if (value.getVerified() == null) {
          _tmp = null;
        } else {
          _tmp = value.getVerified() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
        if (value.getDob() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDob());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        stmt.bindLong(8, value.getScore_one());
        stmt.bindLong(9, value.getScore_two());
        stmt.bindLong(10, value.getOs_one());
        stmt.bindLong(11, value.getOs_two());
        stmt.bindLong(12, value.getTimestamp());
        final Integer _tmp_1;
        if (value.getOnline_one() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getOnline_one() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getOnline_two() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getOnline_two() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        if (value.getLast_play() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLast_play());
        }
        if (value.getPlayer_one() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPlayer_one());
        }
        if (value.getApp() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getApp());
        }
        final Integer _tmp_3;
        if (value.getPlayed() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getPlayed() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_3);
        }
        if (value.getTalkey_path() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTalkey_path());
        }
        if (value.getMap_back() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMap_back());
        }
        if (value.getMap_now() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMap_now());
        }
        if (value.getMap_sel() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMap_sel());
        }
        // A null user_id binds NULL at 23. In SQL, user_id = NULL is never true, so that update
        // changes no row.
        if (value.getUser_id() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUser_id());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in games is removed, whatever its user_id.
        final String _query = "DELETE FROM games";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction. setTransactionSuccessful is reached only if the
   * adapter's insert returns normally. endTransaction in finally then commits, or rolls back if an
   * exception skipped the success mark, so a failed insert leaves the table as it was.
   */
  @Override
  public void insert(final KaraokeyNote note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKaraokeyNote.insert(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern as insert. The adapter's handle call binds the note and runs
   * the UPDATE. The number of rows it reports is ignored here, so a caller cannot tell whether a
   * matching row existed.
   */
  @Override
  public void update(final KaraokeyNote note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfKaraokeyNote.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Borrows the shared statement before the transaction starts. It is released in finally only
   * after endTransaction, so the statement goes back to its holder even when the delete throws.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Runs the query at once on the calling thread and returns every row, newest timestamp first. An
   * empty table gives an empty list, not null.
   */
  @Override
  public List<KaraokeyNote> getAllUsers() {
    final String _sql = "SELECT * FROM games ORDER BY timestamp DESC";
    // The statement is taken from Room's pool with zero arguments. It must go back with release,
    // which the finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is used as returned and no cancellation signal
    // is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the games table has no column of that name, so a renamed column fails here instead of
      // reading the wrong data.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfSprite = CursorUtil.getColumnIndexOrThrow(_cursor, "sprite");
      final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
      final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfScoreOne = CursorUtil.getColumnIndexOrThrow(_cursor, "score_one");
      final int _cursorIndexOfScoreTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "score_two");
      final int _cursorIndexOfOsOne = CursorUtil.getColumnIndexOrThrow(_cursor, "os_one");
      final int _cursorIndexOfOsTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "os_two");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfOnlineOne = CursorUtil.getColumnIndexOrThrow(_cursor, "online_one");
      final int _cursorIndexOfOnlineTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "online_two");
      final int _cursorIndexOfLastPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play");
      final int _cursorIndexOfPlayerOne = CursorUtil.getColumnIndexOrThrow(_cursor, "player_one");
      final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
      final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
      final int _cursorIndexOfTalkeyPath = CursorUtil.getColumnIndexOrThrow(_cursor, "talkey_path");
      final int _cursorIndexOfMapBack = CursorUtil.getColumnIndexOrThrow(_cursor, "map_back");
      final int _cursorIndexOfMapNow = CursorUtil.getColumnIndexOrThrow(_cursor, "map_now");
      final int _cursorIndexOfMapSel = CursorUtil.getColumnIndexOrThrow(_cursor, "map_sel");
      // The list is sized to the cursor's row count, so adding rows in the loop does not force it
      // to grow.
      final List<KaraokeyNote> _result = new ArrayList<KaraokeyNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KaraokeyNote _item;
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpSprite;
        _tmpSprite = _cursor.getString(_cursorIndexOfSprite);
        final String _tmpProfile_photo;
        _tmpProfile_photo = _cursor.getString(_cursorIndexOfProfilePhoto);
        final Boolean _tmpVerified;
        final Integer _tmp;
        // Turns a nullable INTEGER into a Boolean: NULL gives null, 0 gives false, and any other
        // value gives true. For example, a stored 2 reads back as true.
        if (_cursor.isNull(_cursorIndexOfVerified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfVerified);
        }
        if (_tmp == null) {
          _tmpVerified = null;
        } else {
          _tmpVerified = _tmp != 0;
        }
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final int _tmpScore_one;
        _tmpScore_one = _cursor.getInt(_cursorIndexOfScoreOne);
        final int _tmpScore_two;
        _tmpScore_two = _cursor.getInt(_cursorIndexOfScoreTwo);
        final int _tmpOs_one;
        _tmpOs_one = _cursor.getInt(_cursorIndexOfOsOne);
        final int _tmpOs_two;
        _tmpOs_two = _cursor.getInt(_cursorIndexOfOsTwo);
        final long _tmpTimestamp;
        // timestamp is read as a long. It is the same column the query sorts on in descending
        // order, so a row with timestamp 200 comes before one with 150.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final Boolean _tmpOnline_one;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOnlineOne)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineOne);
        }
        if (_tmp_1 == null) {
          _tmpOnline_one = null;
        } else {
          _tmpOnline_one = _tmp_1 != 0;
        }
        final Boolean _tmpOnline_two;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfOnlineTwo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfOnlineTwo);
        }
        if (_tmp_2 == null) {
          _tmpOnline_two = null;
        } else {
          _tmpOnline_two = _tmp_2 != 0;
        }
        final String _tmpLast_play;
        _tmpLast_play = _cursor.getString(_cursorIndexOfLastPlay);
        final String _tmpPlayer_one;
        _tmpPlayer_one = _cursor.getString(_cursorIndexOfPlayerOne);
        final String _tmpApp;
        _tmpApp = _cursor.getString(_cursorIndexOfApp);
        final Boolean _tmpPlayed;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPlayed)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfPlayed);
        }
        if (_tmp_3 == null) {
          _tmpPlayed = null;
        } else {
          _tmpPlayed = _tmp_3 != 0;
        }
        final String _tmpTalkey_path;
        _tmpTalkey_path = _cursor.getString(_cursorIndexOfTalkeyPath);
        final String _tmpMap_back;
        _tmpMap_back = _cursor.getString(_cursorIndexOfMapBack);
        final String _tmpMap_now;
        _tmpMap_now = _cursor.getString(_cursorIndexOfMapNow);
        final String _tmpMap_sel;
        _tmpMap_sel = _cursor.getString(_cursorIndexOfMapSel);
        // The arguments must follow the KaraokeyNote constructor's parameter order. Swapping two
        // arguments of the same type, such as username and dob, would still compile but would
        // store each value in the other field.
        _item = new KaraokeyNote(_tmpUser_id,_tmpSprite,_tmpProfile_photo,_tmpVerified,_tmpUsername,_tmpDob,_tmpStatus,_tmpScore_one,_tmpScore_two,_tmpOs_one,_tmpOs_two,_tmpTimestamp,_tmpOnline_one,_tmpOnline_two,_tmpLast_play,_tmpPlayer_one,_tmpApp,_tmpPlayed,_tmpTalkey_path,_tmpMap_back,_tmpMap_now,_tmpMap_sel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released. Both happen even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Nothing is queried here. The one statement made on this line is shared by every data source
   * the returned factory creates, and rows load only when paging asks for a range.
   */
  @Override
  public DataSource.Factory<Integer, KaraokeyNote> getUserData() {
    final String _sql = "SELECT * FROM games ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, KaraokeyNote>() {
      @Override
      public LimitOffsetDataSource<KaraokeyNote> create() {
        // LimitOffsetDataSource runs the query in LIMIT/OFFSET pages and watches the games table.
        // A write to that table invalidates this source, and the paging library then asks the
        // factory for a new one. The false argument means pages are not loaded inside a
        // transaction.
        return new LimitOffsetDataSource<KaraokeyNote>(__db, _statement, false, "games") {
          // Maps one page's cursor into notes using the same column lookup and conversions as
          // getAllUsers. It does not close the cursor, because the data source that passes it in
          // handles that.
          @Override
          protected List<KaraokeyNote> convertRows(Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfSprite = CursorUtil.getColumnIndexOrThrow(cursor, "sprite");
            final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(cursor, "profile_photo");
            final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(cursor, "verified");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
            final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(cursor, "dob");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfScoreOne = CursorUtil.getColumnIndexOrThrow(cursor, "score_one");
            final int _cursorIndexOfScoreTwo = CursorUtil.getColumnIndexOrThrow(cursor, "score_two");
            final int _cursorIndexOfOsOne = CursorUtil.getColumnIndexOrThrow(cursor, "os_one");
            final int _cursorIndexOfOsTwo = CursorUtil.getColumnIndexOrThrow(cursor, "os_two");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfOnlineOne = CursorUtil.getColumnIndexOrThrow(cursor, "online_one");
            final int _cursorIndexOfOnlineTwo = CursorUtil.getColumnIndexOrThrow(cursor, "online_two");
            final int _cursorIndexOfLastPlay = CursorUtil.getColumnIndexOrThrow(cursor, "last_play");
            final int _cursorIndexOfPlayerOne = CursorUtil.getColumnIndexOrThrow(cursor, "player_one");
            final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(cursor, "app");
            final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(cursor, "played");
            final int _cursorIndexOfTalkeyPath = CursorUtil.getColumnIndexOrThrow(cursor, "talkey_path");
            final int _cursorIndexOfMapBack = CursorUtil.getColumnIndexOrThrow(cursor, "map_back");
            final int _cursorIndexOfMapNow = CursorUtil.getColumnIndexOrThrow(cursor, "map_now");
            final int _cursorIndexOfMapSel = CursorUtil.getColumnIndexOrThrow(cursor, "map_sel");
            final List<KaraokeyNote> _result = new ArrayList<KaraokeyNote>(cursor.getCount());
            while(cursor.moveToNext()) {
              final KaraokeyNote _item;
              final String _tmpUser_id;
              _tmpUser_id = cursor.getString(_cursorIndexOfUserId);
              final String _tmpSprite;
              _tmpSprite = cursor.getString(_cursorIndexOfSprite);
              final String _tmpProfile_photo;
              _tmpProfile_photo = cursor.getString(_cursorIndexOfProfilePhoto);
              final Boolean _tmpVerified;
              final Integer _tmp;
              // Uses the same Boolean mapping as the other reads: NULL gives null, 0 gives false,
              // anything else gives true.
              if (cursor.isNull(_cursorIndexOfVerified)) {
                _tmp = null;
              } else {
                _tmp = cursor.getInt(_cursorIndexOfVerified);
              }
              if (_tmp == null) {
                _tmpVerified = null;
              } else {
                _tmpVerified = _tmp != 0;
              }
              final String _tmpUsername;
              _tmpUsername = cursor.getString(_cursorIndexOfUsername);
              final String _tmpDob;
              _tmpDob = cursor.getString(_cursorIndexOfDob);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              final int _tmpScore_one;
              _tmpScore_one = cursor.getInt(_cursorIndexOfScoreOne);
              final int _tmpScore_two;
              _tmpScore_two = cursor.getInt(_cursorIndexOfScoreTwo);
              final int _tmpOs_one;
              _tmpOs_one = cursor.getInt(_cursorIndexOfOsOne);
              final int _tmpOs_two;
              _tmpOs_two = cursor.getInt(_cursorIndexOfOsTwo);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              final Boolean _tmpOnline_one;
              final Integer _tmp_1;
              if (cursor.isNull(_cursorIndexOfOnlineOne)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getInt(_cursorIndexOfOnlineOne);
              }
              if (_tmp_1 == null) {
                _tmpOnline_one = null;
              } else {
                _tmpOnline_one = _tmp_1 != 0;
              }
              final Boolean _tmpOnline_two;
              final Integer _tmp_2;
              if (cursor.isNull(_cursorIndexOfOnlineTwo)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getInt(_cursorIndexOfOnlineTwo);
              }
              if (_tmp_2 == null) {
                _tmpOnline_two = null;
              } else {
                _tmpOnline_two = _tmp_2 != 0;
              }
              final String _tmpLast_play;
              _tmpLast_play = cursor.getString(_cursorIndexOfLastPlay);
              final String _tmpPlayer_one;
              _tmpPlayer_one = cursor.getString(_cursorIndexOfPlayerOne);
              final String _tmpApp;
              _tmpApp = cursor.getString(_cursorIndexOfApp);
              final Boolean _tmpPlayed;
              final Integer _tmp_3;
              if (cursor.isNull(_cursorIndexOfPlayed)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getInt(_cursorIndexOfPlayed);
              }
              if (_tmp_3 == null) {
                _tmpPlayed = null;
              } else {
                _tmpPlayed = _tmp_3 != 0;
              }
              final String _tmpTalkey_path;
              _tmpTalkey_path = cursor.getString(_cursorIndexOfTalkeyPath);
              final String _tmpMap_back;
              _tmpMap_back = cursor.getString(_cursorIndexOfMapBack);
              final String _tmpMap_now;
              _tmpMap_now = cursor.getString(_cursorIndexOfMapNow);
              final String _tmpMap_sel;
              _tmpMap_sel = cursor.getString(_cursorIndexOfMapSel);
              // This must stay in step with the constructor call in getAllUsers and getUser, or
              // pages and single lookups would fill fields differently.
              _item = new KaraokeyNote(_tmpUser_id,_tmpSprite,_tmpProfile_photo,_tmpVerified,_tmpUsername,_tmpDob,_tmpStatus,_tmpScore_one,_tmpScore_two,_tmpOs_one,_tmpOs_two,_tmpTimestamp,_tmpOnline_one,_tmpOnline_two,_tmpLast_play,_tmpPlayer_one,_tmpApp,_tmpPlayed,_tmpTalkey_path,_tmpMap_back,_tmpMap_now,_tmpMap_sel);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Binds userId as argument 1, or NULL if it is null. Because user_id = NULL never matches, a
   * null userId always yields a LiveData whose value is null.
   */
  @Override
  public LiveData<KaraokeyNote> getUser(final String userId) {
    final String _sql = "SELECT * FROM games WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The callable runs again whenever the invalidation tracker sees the games table change. Any
    // insert, update or deleteAll therefore re-queries this user, even when that user's row was
    // not touched. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"games"}, false, new Callable<KaraokeyNote>() {
      // Each run opens a new cursor on the same bound statement and closes it before returning, so
      // several runs can happen over the life of one LiveData.
      @Override
      public KaraokeyNote call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSprite = CursorUtil.getColumnIndexOrThrow(_cursor, "sprite");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfScoreOne = CursorUtil.getColumnIndexOrThrow(_cursor, "score_one");
          final int _cursorIndexOfScoreTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "score_two");
          final int _cursorIndexOfOsOne = CursorUtil.getColumnIndexOrThrow(_cursor, "os_one");
          final int _cursorIndexOfOsTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "os_two");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfOnlineOne = CursorUtil.getColumnIndexOrThrow(_cursor, "online_one");
          final int _cursorIndexOfOnlineTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "online_two");
          final int _cursorIndexOfLastPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play");
          final int _cursorIndexOfPlayerOne = CursorUtil.getColumnIndexOrThrow(_cursor, "player_one");
          final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
          final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
          final int _cursorIndexOfTalkeyPath = CursorUtil.getColumnIndexOrThrow(_cursor, "talkey_path");
          final int _cursorIndexOfMapBack = CursorUtil.getColumnIndexOrThrow(_cursor, "map_back");
          final int _cursorIndexOfMapNow = CursorUtil.getColumnIndexOrThrow(_cursor, "map_now");
          final int _cursorIndexOfMapSel = CursorUtil.getColumnIndexOrThrow(_cursor, "map_sel");
          final KaraokeyNote _result;
          // Only the first row is read. If more than one row shared this user_id, the others would
          // be ignored. With no rows, the result stays null.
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
            if (_tmp == null) {
              _tmpVerified = null;
            } else {
              _tmpVerified = _tmp != 0;
            }
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpDob;
            _tmpDob = _cursor.getString(_cursorIndexOfDob);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpScore_one;
            _tmpScore_one = _cursor.getInt(_cursorIndexOfScoreOne);
            final int _tmpScore_two;
            _tmpScore_two = _cursor.getInt(_cursorIndexOfScoreTwo);
            final int _tmpOs_one;
            _tmpOs_one = _cursor.getInt(_cursorIndexOfOsOne);
            final int _tmpOs_two;
            _tmpOs_two = _cursor.getInt(_cursorIndexOfOsTwo);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final Boolean _tmpOnline_one;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfOnlineOne)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineOne);
            }
            if (_tmp_1 == null) {
              _tmpOnline_one = null;
            } else {
              _tmpOnline_one = _tmp_1 != 0;
            }
            final Boolean _tmpOnline_two;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfOnlineTwo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfOnlineTwo);
            }
            if (_tmp_2 == null) {
              _tmpOnline_two = null;
            } else {
              _tmpOnline_two = _tmp_2 != 0;
            }
            final String _tmpLast_play;
            _tmpLast_play = _cursor.getString(_cursorIndexOfLastPlay);
            final String _tmpPlayer_one;
            _tmpPlayer_one = _cursor.getString(_cursorIndexOfPlayerOne);
            final String _tmpApp;
            _tmpApp = _cursor.getString(_cursorIndexOfApp);
            final Boolean _tmpPlayed;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPlayed)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfPlayed);
            }
            if (_tmp_3 == null) {
              _tmpPlayed = null;
            } else {
              _tmpPlayed = _tmp_3 != 0;
            }
            final String _tmpTalkey_path;
            _tmpTalkey_path = _cursor.getString(_cursorIndexOfTalkeyPath);
            final String _tmpMap_back;
            _tmpMap_back = _cursor.getString(_cursorIndexOfMapBack);
            final String _tmpMap_now;
            _tmpMap_now = _cursor.getString(_cursorIndexOfMapNow);
            final String _tmpMap_sel;
            _tmpMap_sel = _cursor.getString(_cursorIndexOfMapSel);
            _result = new KaraokeyNote(_tmpUser_id,_tmpSprite,_tmpProfile_photo,_tmpVerified,_tmpUsername,_tmpDob,_tmpStatus,_tmpScore_one,_tmpScore_two,_tmpOs_one,_tmpOs_two,_tmpTimestamp,_tmpOnline_one,_tmpOnline_two,_tmpLast_play,_tmpPlayer_one,_tmpApp,_tmpPlayed,_tmpTalkey_path,_tmpMap_back,_tmpMap_now,_tmpMap_sel);
          } else {
            // Observers receive null both when the user is absent and after deleteAll clears the
            // table.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement has to stay usable for later runs, so it
          // is not released.
          _cursor.close();
        }
      }

      // The bound statement goes back to Room's pool only when this callable is garbage-collected.
      // How long it stays held depends on when the LiveData and its callable become unreachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
