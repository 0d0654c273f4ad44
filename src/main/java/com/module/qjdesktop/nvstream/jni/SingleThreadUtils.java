package com.module.qjdesktop.nvstream.jni;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One shared worker thread; tasks run one at a time in the order they were submitted.
 */
public class SingleThreadUtils {
    private static final SingleThreadUtils INSTANCE = new SingleThreadUtils();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "stream-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static SingleThreadUtils get() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
