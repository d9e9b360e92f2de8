/*
 * Builds and holds the process-wide executors: a main dispatcher, an I/O dispatcher and three
 * pools, each pool pairing a worker executor with a separate scheduler. Everything is created once
 * when the class loads and handed out through static getters. shutdownAll stops the old pools and
 * then rebuilds everything. Each worker executor starts with no core threads and is given
 * CallerBlockingPolicy, so a refused task makes the submitting thread wait on the queue instead of
 * being dropped.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorPools {
    private static final String threadPoolPrefix = "AlvotiaThreadPools";
    /**
     * Upper bound on each awaitTermination call in shutdownAll. With three pools and two services
     * each, a full shutdown can wait up to 6000 ms.
     */
    private static final long timeoutMillis = 1000;

    private static ScheduledExecutor backgroundPool;
    private static ScheduledExecutor limitedPool;
    private static ScheduledExecutor timeoutPool;
    /**
     * Holds only the three pools. The dispatchers are not in this list, so shutdownAll never stops
     * them, though initPools replaces them.
     */
    private static List<ScheduledExecutor> allPools;

    private static TaskExecutor mainDispatcher;
    private static TaskExecutor ioDispatcher;

    static {
        initPools();
    }

    public static ScheduledExecutor getBackgroundPool() {
        return backgroundPool;
    }

    /**
     * The worker executor gets zero core threads and maxThreads as its ceiling. The scheduler gets
     * its own factory name with a "_Scheduled" suffix, e.g.
     * "AlvotiaThreadPools_Background_Scheduled".
     */
    private static ScheduledExecutor createPool(String name, int maxThreads, BlockingQueue<Runnable> queue, boolean selfScheduling) {
        RethrowingThreadPoolExecutor executor = new RethrowingThreadPoolExecutor(0, maxThreads, queue, new NamedThreadFactory(threadPoolPrefix + name), new CallerBlockingPolicy());
        ErrorReportingExecutor scheduledExecutor = new ErrorReportingExecutor(1, new NamedThreadFactory(threadPoolPrefix + name + "_Scheduled"), new CallerBlockingPolicy());
        return new ScheduledExecutor(name, executor, scheduledExecutor, selfScheduling);
    }

    private ExecutorPools() {
    }

    private static void initPools() {
        mainDispatcher = new MainThreadExecutor();
        ioDispatcher = new BackgroundLooperExecutor();
        // A SynchronousQueue stores nothing. With an unbounded thread ceiling, in
        // ThreadPoolExecutor terms, each task goes to an idle thread or to a newly started one.
        backgroundPool = createPool("_Background", Integer.MAX_VALUE, new SynchronousQueue<Runnable>(), true);
        // Caps the pool at 6 threads. SingleSlotQueue holds back at most two waiting tasks before
        // the pool adds threads.
        limitedPool = createPool("_LimitedBackground", 6, new SingleSlotQueue<Runnable>(), true);
        // Same shape as the background pool, but with selfScheduling set to false.
        timeoutPool = createPool("_Timeout", Integer.MAX_VALUE, new SynchronousQueue<Runnable>(), false);
        allPools = Arrays.asList(
                backgroundPool,
                limitedPool,
                timeoutPool);
    }

    public static TaskExecutor getIoDispatcher() {
        return ioDispatcher;
    }

    public static TaskExecutor getMainDispatcher() {
        return mainDispatcher;
    }

    /**
     * Stops each pool's workers and then its scheduler, interrupting running tasks and waiting at
     * most timeoutMillis for each. The result of awaitTermination is not checked. If a wait is
     * interrupted, the exception leaves the loop, so later pools keep running and initPools is not
     * called. On a normal exit, new objects replace the static fields, so references fetched
     * earlier still point to the stopped executors.
     */
    public static void shutdownAll() throws InterruptedException {
        for (ScheduledExecutor pool : allPools) {
            ExecutorService executor = pool.getExecutor();
            executor.shutdownNow();
            executor.awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS);

            ExecutorService scheduler = pool.getScheduler();
            scheduler.shutdownNow();
            scheduler.awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS);
        }
        initPools();
    }

    public static ScheduledExecutor getTimeoutPool() {
        return timeoutPool;
    }

    public static ScheduledExecutor getLimitedPool() {
        return limitedPool;
    }

    /**
     * A LinkedBlockingQueue with no capacity bound, limited only through offer.
     */
    public static class SingleSlotQueue<T> extends LinkedBlockingQueue<T> {
        private static final long serialVersionUID = -6903933921423432194L;

        private SingleSlotQueue() {
        }

        // Refuses new items once more than one is queued, so the pool starts extra threads instead.
        @Override
        public boolean offer(@NonNull T t) {
            // Accepts at size 0 or 1 and refuses at size 2, so it holds two tasks. put, which
            // CallerBlockingPolicy uses, does not go through this check and can grow the queue
            // further.
            return size() <= 1 && super.offer(t);
        }
    }

    /**
     * Rejection handler given to every executor and scheduler created here.
     */
    public static class CallerBlockingPolicy implements RejectedExecutionHandler {

        private CallerBlockingPolicy() {
        }

        // Blocks the submitting thread until the queue accepts the task.
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                BlockingQueue<Runnable> queue = executor.getQueue();
                // On a SynchronousQueue, put waits until a worker takes the task. On an unbounded
                // LinkedBlockingQueue it returns at once.
                queue.put(r);
            } catch (InterruptedException e) {
                // The task is then not queued. The interrupt flag is restored so the caller can
                // still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }
}
