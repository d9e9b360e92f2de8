package com.alvotia.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RetryingTaskTest {

    @Test
    public void repeatedRunReportsItsErrorToTheUncaughtHandler() throws InterruptedException {
        final CountDownLatch reported = new CountDownLatch(1);
        RetryingTask task = RetryingTask.newBuilder()
                .setIntervalMs(50)
                .setUncaughtHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable throwable) {
                        reported.countDown();
                    }
                })
                .addRunnable(new Runnable() {
                    @Override
                    public void run() {
                        throw new IllegalStateException("failed");
                    }
                })
                .startTask();

        try {
            assertTrue(reported.await(5, TimeUnit.SECONDS));
        } finally {
            task.cancel();
        }
    }

    @Test
    public void everyRepeatedRunThatFailsReachesTheFailureStep() throws InterruptedException {
        final CountDownLatch failures = new CountDownLatch(2);
        RetryingTask task = RetryingTask.newBuilder()
                .setIntervalMs(50)
                .setFailureStep(new ErrorHandler() {
                    @Override
                    public void onError(Throwable error) {
                        failures.countDown();
                    }
                })
                .addRunnable(new Runnable() {
                    @Override
                    public void run() {
                        throw new IllegalStateException("failed");
                    }
                })
                .startTask();

        try {
            assertTrue(failures.await(5, TimeUnit.SECONDS));
        } finally {
            task.cancel();
        }
    }
}
