/*
 * Runs submitted tasks on one shared pool of four threads, reached through a lazily created
 * singleton typed as TaskSubmitter. submit returns at once, and each task's run method executes
 * later on a pool thread.
 */
package br.com.calretec.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import br.com.calretec.task.Task;

public class TaskExecutor implements TaskSubmitter {

    private static TaskExecutor instance;

    private ExecutorService executor = Executors.newFixedThreadPool(4);

    public static TaskSubmitter getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    @Override
    public void  submit(final Task task) {
        // The Future returned by the pool is discarded, so an exception thrown by task.run stays
        // captured in it and never reaches the caller.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    private TaskExecutor() {
        // hide constructor
    }
}
