package com.video.playertiktok;

import org.junit.After;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new Application for each test, but the app's process-wide singletons are
 * static: drop them after each test so the next app builds its own.
 */
public abstract class AppTestBase {

    @After
    public void dropSingletons() throws Exception {
        clear("com.liulishuo.okdownload.OkDownload", "singleton");
        clear("com.video.library.db.AppDatabase", "instance");
        clear("com.video.library.db.DBHelper", "instance");
        clear("com.video.library.db.DBHelper", "db");
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
