/*
 * Gives the whole process one Room database, stored in "video_sources.db". Its only DAO is for
 * video sources.
 */
package com.video.library.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database of video sources. Callers query it on the main thread.
 */
@Database(entities = {DataSources.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        // Double-checked locking: the volatile read skips the lock once the instance exists. The
        // second check inside the lock stops two threads from building two databases.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context is used so the singleton does not hold on to the
                    // Activity that called it first.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "video_sources.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract DataSourceDao dataSourceDao();
}
