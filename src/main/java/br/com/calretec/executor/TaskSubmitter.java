package br.com.calretec.executor;

import br.com.calretec.task.Task2;

public interface TaskSubmitter {
    void submit(Task2 task);
}
