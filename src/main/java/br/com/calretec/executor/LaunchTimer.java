/*
 * Keeps process-wide static launch state: the first markLaunch stores the start time, and every
 * later call clears firstRun. firstRun stays true until markLaunch has run at least twice.
 */
package br.com.calretec.executor;

public class LaunchTimer {
    private static long startMillis;
    private static boolean firstRun = true;

    public static void markLaunch() {
        if (startMillis == 0) {
            startMillis = System.currentTimeMillis();
        } else {
            firstRun = false;
        }
    }

    public static boolean getFirstRun() {
        return firstRun;
    }
}
