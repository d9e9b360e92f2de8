/*
 * Task that sends itself to a TaskSubmitter on dispatch; subclasses supply run.
 */
package br.com.calretec.task;

import br.com.calretec.executor.TaskSubmitter;

public abstract class CallbackTask implements Task {
    private TaskSubmitter listener;

    public CallbackTask(TaskSubmitter listener) {
        this.listener = listener;
    }

    /**
     * run is not called here; when and where it runs is up to the submitter.
     */
    public void dispatch() {
        listener.submit(this);
    }

    // The name most callers use for dispatch.
    public void execute() {
        dispatch();
    }
}
