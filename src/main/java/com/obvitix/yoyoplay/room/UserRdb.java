/*
 * Gives the app one shared Room database over UserEntity, opened lazily by getUserRdbInstance and
 * used through userDao.
 */
package com.obvitix.yoyoplay.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The local user table. Like KaraokeyRdb, a version change drops the table rather than migrating.
 */
@Database(entities = {UserEntity.class}, version = 1, exportSchema = false)
public abstract class UserRdb extends RoomDatabase {

    public abstract UserDao userDao();

    // volatile, so a thread that skips the lock in the double-checked creation still sees a fully
    // built instance.
    private static volatile UserRdb userRdbInstance;

    public static UserRdb getUserRdbInstance(final Context context){
        if(userRdbInstance == null){
            synchronized (UserRdb.class){
                if(userRdbInstance == null){
                    // Built with the application context, so the long-lived singleton keeps no
                    // Activity alive.
                    userRdbInstance = Room.databaseBuilder(context.getApplicationContext(), UserRdb.class, "users_db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return userRdbInstance;
    }
}
