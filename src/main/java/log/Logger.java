package log;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    /**
     * Shared zero-length array so the snapshot is never null and loops over it simply do nothing
     * before any tree is added.
     */
    private static final LogTree[] emptyTrees = new LogTree[0];
    /**
     * Backing list of trees; only the array in treeSnapshot is read by the log calls.
     */
    private static final List<LogTree> trees = new ArrayList<LogTree>();

    /** Trees that every log call is dispatched to. */
    static volatile LogTree[] treeSnapshot = emptyTrees;

    /**
     * Abstract log destination. The broadcaster forwards each call to every tree in {@link #treeSnapshot}.
     */
    public static abstract class LogTree {
        /**
         * Per-thread tag, so a tag set on one thread does not change the tag seen by log calls on
         * another thread.
         */
        final ThreadLocal<String> currentTag = new ThreadLocal<String>();

        /**
         * Log a verbose message with optional format args.
         */
        public abstract void logVerbose(String message, Object... args);

        /**
         * Log a warning message with optional format args.
         */
        public abstract void logWarning(Throwable t, String message, Object... args);

        /**
         * Log a debug message with optional format args.
         */
        public abstract void logDebug(String message, Object... args);

        /**
         * Log an exception.
         */
        public abstract void logException(Throwable t);

        /**
         * Log an error message with optional format args.
         */
        public abstract void logError(Throwable t, String message, Object... args);

        /**
         * Log an info message with optional format args.
         */
        public abstract void logInfo(String message, Object... args);

        /**
         * Log a fatal message with optional format args.
         */
        public abstract void logFatal(String message, Object... args);

        /**
         * Log an failure event with important details.
         */
        public abstract void logFailure(Throwable t, String message, Object... args);
    }

    /**
     * Adds a tree; every later log call also goes to it.
     */
    public static void plant(LogTree tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        synchronized (trees) {
            trees.add(tree);
            treeSnapshot = trees.toArray(new LogTree[0]);
        }
    }

    /**
     * Sets the tag on every tree in the current snapshot for the calling thread only, then returns
     * the broadcaster so a log call can be chained.
     */
    public static LogTree tag(final String tag) {
        // Override tag for all log trees
        for (LogTree logTree : treeSnapshot) {
            // The tag stays set on this thread after the call; a tree added to the snapshot later
            // does not receive it.
            logTree.currentTag.set(tag);
        }
        return broadcaster;
    }

    /**
     * Forwards each call to every tree in the snapshot; with no trees every call does nothing.
     */
    private static final LogTree broadcaster = new LogTree() {
        @Override
        public void logVerbose(String message, Object... args) {
            // The volatile snapshot is read once per call, so a swap made during the loop is seen
            // only by the next call.
            for (LogTree logTree : treeSnapshot) {
                logTree.logVerbose(message, args);
            }
        }

        @Override
        public void logWarning(Throwable t, String message, Object... args) {
            for (LogTree logTree : treeSnapshot) {
                logTree.logWarning(t, message, args);
            }
        }

        @Override
        public void logDebug(String message, Object... args) {
            for (LogTree logTree : treeSnapshot) {
                logTree.logDebug(message, args);
            }
        }

        @Override
        public void logException(Throwable t) {
            for (LogTree logTree : treeSnapshot) {
                logTree.logException(t);
            }
        }

        @Override
        public void logError(Throwable t, String message, Object... args) {
            for (LogTree logTree : treeSnapshot) {
                logTree.logError(t, message, args);
            }
        }

        @Override
        public void logInfo(String message, Object... args) {
            for (LogTree logTree : treeSnapshot) {
                logTree.logInfo(message, args);
            }
        }

        @Override
        public void logFatal(String message, Object... args) {
            for (LogTree logTree : treeSnapshot) {
                logTree.logFatal(message, args);
            }
        }

        @Override
        public void logFailure(Throwable t, String message, Object... args) {
            for (LogTree logTree : treeSnapshot) {
                logTree.logFailure(t, message, args);
            }
        }
    };
}
