/*
 * Runs a task repeatedly on one background thread until a wall-clock deadline passes. start2
 * creates and starts the thread under a lock, and runLoop then alternates task.run with a sleep of
 * intervalMs. The deadline defaults to five seconds after construction, so a later start needs
 * setDeadline first.
 */
package br.com.calretec.util;

import java.util.concurrent.locks.ReentrantLock;

public class RepeatingWorker {
    private int intervalMs;
    private long deadline;
    private final Runnable task;
    private final ReentrantLock lock ;
    private Thread thread;


    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    private boolean shouldContinue() {
        // Inside runLoop the thread is the current one and is alive, so in practice the deadline
        // ends the loop. The check runs before each task, so a task that starts just before the
        // deadline can finish after it. A deadline already past means the task never runs.
        if (this.thread != null && this.thread.isAlive() && System.currentTimeMillis() < this.deadline) {
            return true;
        } else {
            return false;
        }
    }

    public RepeatingWorker(Runnable task){
        this.lock = new ReentrantLock();
        this.task = task;

        // defaults
        this.intervalMs = 1000;
        this.deadline = System.currentTimeMillis() + 5000;
    }

    private void runLoop() {
        while(this.shouldContinue()) {
            this.task.run();

            try {
                // The interval is read again on each round, so setIntervalMs affects the next
                // sleep. An interrupt ends the loop.
                Thread.sleep(this.getIntervalMs());
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public int getIntervalMs() {
        return this.intervalMs;
    }

    public boolean start2()
    {
        try {
            this.lock.lock();
            // Starting again while the thread is alive returns false instead of launching a second
            // loop.
            if (this.thread != null && this.thread.isAlive())
                return false;

            this.thread = new Thread(this::runLoop);
            this.thread.start();

            return true;
        } finally {
            this.lock.unlock();
        }
    }
}
