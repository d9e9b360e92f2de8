package com.alvotia.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WorkerThreadTest {

    @Test
    public void recreatedWorkerQuitsItsOldThreadAndRunsPostsAfterStart() throws InterruptedException {
        WorkerThread worker = new WorkerThread("worker");
        worker.start();
        Thread oldThread = worker.getLooper().getThread();

        worker.recreate();
        worker.start();
        final CountDownLatch ran = new CountDownLatch(1);
        worker.post(new Runnable() {
            @Override
            public void run() {
                ran.countDown();
            }
        });

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        oldThread.join(5000);
        assertFalse(oldThread.isAlive());
        worker.quit();
    }
}
