/*
 * Room data-access interface for the games table: it inserts and updates KaraokeyNote rows, reads
 * one row by user_id as LiveData, lists every row, clears the table, and pages rows grouped by
 * user_id.
 */
package com.obvitix.yoyoplay.room;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface KaraokeyDao {

    /**
     * With IGNORE, inserting a note whose user_id is already stored leaves the existing row
     * unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(KaraokeyNote note);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    void update(KaraokeyNote note);

    /**
     * IS matches the same rows as = but also matches when both sides are NULL.
     */
    @Query("SELECT * FROM games WHERE user_id IS :user_id")
    LiveData<KaraokeyNote> getUser(String user_id);

    @Query("SELECT * FROM games")
    List<KaraokeyNote> getAllUsers();

    @Query("DELETE FROM games")
    void deleteAll();

    @Query("SELECT * FROM games GROUP BY user_id")
    DataSource.Factory<Integer, KaraokeyNote> getUserData();
}
