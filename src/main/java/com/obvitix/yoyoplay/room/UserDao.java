/*
 * A Room data-access interface for users_table: it inserts UserEntity rows and ignores conflicting
 * ones, reads a user by id or the row with the highest local_id as LiveData, lists all rows,
 * clears the table, and pages rows grouped by local_id.
 */
package com.obvitix.yoyoplay.room;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(UserEntity user);

    @Query("SELECT * FROM users_table WHERE id IS :id")
    LiveData<UserEntity> getUser(@io.reactivex.annotations.NonNull String id);

    @Query("SELECT * FROM users_table")
    List<UserEntity> getAllUsers();

    @Query("DELETE FROM users_table")
    void deleteAll();

    /**
     * On an empty table the subquery yields NULL, no row matches, and the LiveData emits null.
     */
    @Query("SELECT * FROM users_table WHERE local_id = (SELECT MAX(local_id) FROM users_table)")
    LiveData<UserEntity> getLastUser();

    @Query("SELECT * FROM users_table GROUP BY local_id")
    DataSource.Factory<Integer, UserEntity> getUserData();
}
