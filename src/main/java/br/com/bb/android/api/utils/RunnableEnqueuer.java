/*
 * Runs queued Runnables one at a time on the calling thread and spaces them by timeout
 * milliseconds (800 by default). After each run, a Handler posts a task that clears the lock and
 * starts the next queued event.
 */
package br.com.bb.android.api.utils;

import android.os.Handler;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class RunnableEnqueuer {
    private List<Runnable> events = new ArrayList<>();
    private int timeout = 800;
    private boolean lock = false;

    private void execute(Runnable event) {
        lock = true;
        event.run();
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lock = false;
                    nextStep();
                }
            }, timeout);
        } catch (RuntimeException ex) {
            Logger.errorWithThrowable("Quebra", "RunnableEnqueuer nao conseguiu instanciar o handler.\n ", ex);
        }
    }

    private void nextStep() {
        if (!lock && events.size() > 0) {
            execute(events.remove(0));
        } else {
            events.size();
        }
    }

    public void addEvent(Runnable event) {
        events.add(event);
        nextStep();
    }

    /**
     * The new value applies only to delays posted after this call.
     */
    public void setTimeout(int value) {
        timeout = value;
    }
}
