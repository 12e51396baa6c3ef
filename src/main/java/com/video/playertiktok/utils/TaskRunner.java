package com.video.playertiktok.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two ways to run work later. execute posts to the main looper, because its callers show toasts
 * and touch views; executor is one background thread for database and file queries, whose
 * callers post their view updates back themselves.
 */
public final class TaskRunner {

    public static final TaskRunner INSTANCE = new TaskRunner();

    /**
     * One daemon thread, so queued tasks run one at a time in submission order and do not keep the
     * JVM alive.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static void execute(Runnable runnable) {
        // Posting always defers the runnable, even when this is called on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
