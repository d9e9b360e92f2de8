/*
 * Exposes the current process's user and process IDs behind an interface. Callers reach the single
 * implementation through the holder constant and getImpl, which returns a private singleton that
 * forwards to android.os.Process.
 */
package app.nfc;

import android.os.Process;

public interface ProcessInfo {
    ProcessInfo.ProcessInfoHolder holder = ProcessInfo.ProcessInfoHolder.INSTANCE;

    int getUid();

    int getPid();

    public static final class ProcessInfoHolder {
        static final ProcessInfo.ProcessInfoHolder INSTANCE = new ProcessInfo.ProcessInfoHolder();
        private static final ProcessInfo IMPL;

        static {
            IMPL = ProcessInfo.ProcessInfoHolder.ProcessInfoImpl.INSTANCE;
        }

        private ProcessInfoHolder() {
            super();
        }

        /**
         * Returns the same instance on every call; it is set once during class initialisation.
         */
        public final ProcessInfo getImpl() {
            return IMPL;
        }

        private static final class ProcessInfoImpl implements ProcessInfo {
            public static final ProcessInfo.ProcessInfoHolder.ProcessInfoImpl INSTANCE = new ProcessInfo.ProcessInfoHolder.ProcessInfoImpl();

            @Override
            public int getUid() {
                return Process.myUid();
            }

            @Override
            public int getPid() {
                return Process.myPid();
            }
        }
    }
}
