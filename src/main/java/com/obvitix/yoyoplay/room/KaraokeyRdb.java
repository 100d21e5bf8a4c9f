/*
 * A Room database at schema version 5 that holds the games table, with a single instance per
 * process that getKaraokeyRdbInstance creates lazily.
 */
package com.obvitix.yoyoplay.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {KaraokeyNote.class}, version = 5, exportSchema = false)
public abstract class KaraokeyRdb extends RoomDatabase {

    public abstract KaraokeyDao karaokeyDao();

    private static volatile KaraokeyRdb karaokeyRdbInstance;

    public static KaraokeyRdb getKaraokeyRdbInstance(final Context context){
        if(karaokeyRdbInstance == null){
            // Double-checked locking: the volatile field lets threads skip the lock once the
            // instance exists.
            synchronized (KaraokeyRdb.class){
                if(karaokeyRdbInstance == null){
                    // Uses the application context so the instance does not keep a caller's
                    // activity. On a version change with no migration, the table is dropped and
                    // recreated and its rows are lost.
                    karaokeyRdbInstance = Room.databaseBuilder(context.getApplicationContext(), KaraokeyRdb.class, "games_db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return karaokeyRdbInstance;
    }
}
