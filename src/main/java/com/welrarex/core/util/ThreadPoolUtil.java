package com.welrarex.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One shared cached pool for short background jobs.
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil sInstance = new ThreadPoolUtil();
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    public static ThreadPoolUtil getInstance() {
        return sInstance;
    }

    public void newThread(Runnable runnable) {
        mPool.execute(runnable);
    }

    /**
     * The same for a Kotlin lambda.
     */
    public void newThread2(Function0<Unit> block) {
        mPool.execute(block::invoke);
    }
}
