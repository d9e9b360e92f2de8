/*
 * Runnable that stamps one message with the shared date and writes it as a single tab-separated
 * line through FileLogger; any error is silently dropped.
 */
package com.alvotia.core;

public class LogWriteTask implements Runnable {

    private final String message;
    private final FileLogger logger;

    public LogWriteTask(FileLogger logger, String message) {
        this.logger = logger;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            String aux = message;
            FileLogger.getDate(logger).setTime(System.currentTimeMillis());
            String msg = FileLogger.getDate(logger).getTime() + "\t" + FileLogger.getDateFormat(logger).format(FileLogger.getDate(logger));
            // Line separators become spaces so each entry stays on one line for parseLine; "a" and
            // "b" split by a separator come out as "a b".
            aux = aux.contains(FileLogger.getLineSeparator()) ? aux.replaceAll(FileLogger.getLineSeparator(), " ") : aux;
            msg += "\t" + aux + FileLogger.getLineSeparator();
            FileLogger.writeToFile(logger, msg);
        } catch (Throwable ignore) {}
    }
}
