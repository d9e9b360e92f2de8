/*
 * Interface through which tasks are handed off to run elsewhere; TaskExecutor is the
 * implementation in this code.
 */
package br.com.calretec.executor;

import br.com.calretec.task.Task;

public interface TaskSubmitter {
    void submit(Task task);
}
