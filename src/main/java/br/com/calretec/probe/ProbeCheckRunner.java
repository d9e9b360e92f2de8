package br.com.calretec.probe;

import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.heartbeat.wrapper.FridaWrapper;
import br.com.calretec.storage.EtagStore;

/**
 * Each check runs on its own thread, and the matching static flag skips a new request while a
 * previous one is still running.
 */
public class ProbeCheckRunner implements ProbeChecker {

    /**
     * The flags are static, so they are shared by every instance. They are not volatile or locked,
     * so a check-then-set race between threads is possible.
     */
    private static boolean threadsRunning = false;
    private static boolean memoryRunning = false;
    private static boolean tcpRunning = false;
    private final FridaWrapper wrapper;
    private final EtagStore recorder;
    private final OFDException errorHandler;

    @Override
    public void checkThreads() {

        if (threadsRunning) {
            return;
        }

        threadsRunning = true;

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    boolean result = wrapper.checkFridaFiles();

                    // A timestamp is stored only when the check reports a detection. A negative
                    // result leaves the previous value unchanged.
                    if (result) {
                        recorder.setFridaFilesTimestamp(System.currentTimeMillis());
                    }

                } catch (Exception e) {
                    errorHandler.report(e, "095");
                } finally {
                    // The flag is cleared in finally, so a failed check does not block later runs.
                    threadsRunning = false;
                }
            }
        }).start();

    }

    @Override
    public void checkMemory() {

        if (memoryRunning) {
            return;
        }

        memoryRunning = true;

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    // checkMemory calls checkFridaThreads and stores the threads timestamp, not a
                    // memory one.
                    boolean result = wrapper.checkFridaThreads();

                    if (result) {
                        recorder.setFridaThreadsTimestamp(System.currentTimeMillis());
                    }

                } catch (Exception e) {
                    errorHandler.report(e, "092");
                } finally {
                    memoryRunning = false;
                }
            }
        }).start();
    }

    @Override
    public void checkTcp() {

        if (tcpRunning) {
            return;
        }

        tcpRunning = true;

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // checkTcp calls checkFridaMaps and stores the maps timestamp.
                    boolean result = wrapper.checkFridaMaps();
                    if (result) {
                        recorder.setFridaMapsTimestamp(System.currentTimeMillis());
                    }


                } catch (Exception e) {
                    errorHandler.report(e, "093");
                } finally {
                    tcpRunning = false;
                }
            }
        }).start();

    }

    public ProbeCheckRunner(FridaWrapper wrapper, EtagStore recorder, OFDException errorHandler) {
        this.wrapper = wrapper;
        this.recorder = recorder;
        this.errorHandler = errorHandler;
    }

}
