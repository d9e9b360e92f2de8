/*
 * Unit of work that CallbackTask subclasses implement and submitters run.
 */
package br.com.calretec.task;

public interface Task {
    void run();
}
