package com.evdatia.tools.ad

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Threads for the custom ad adapters (HmsThreadUtils, HonorThreadUtils, MimoThreadUtils and
 * OppoThreadUtils name this object): a small pool of daemon threads and the main looper.
 */
object AdThreadUtils {

    private val pool: ExecutorService = Executors.newFixedThreadPool(4) { task ->
        Thread(task, "ad-adapter").apply { isDaemon = true }
    }

    /** Runs the task on the pool; the future gives its result (or the exception it threw). */
    fun <T> runOnThreadPool(task: Callable<T>): Future<T> = pool.submit(task)

    /** Runs the block now when on the main thread, otherwise posts it to the main looper. */
    fun runOnUIThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    /** Hands the block to the pool, which posts it to the main looper: it always runs later, on the main thread. */
    fun runOnUIThreadByThreadPool(block: () -> Unit) {
        pool.execute { Handler(Looper.getMainLooper()).post(block) }
    }
}
