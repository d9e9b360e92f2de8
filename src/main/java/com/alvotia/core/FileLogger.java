/*
 * Keeps log lines in up to ten rotating .tsv files in a logs folder under the app's files
 * directory, behind one process-wide instance. That instance owns a background HandlerThread;
 * clearLogs, readLogs and zipLogs post their work to it, so these run one at a time in posting
 * order and their callbacks fire on that thread. Lines are added through writeToFile, which
 * appends to the file selectLogFile picks, and the static accessors give LogWriteTask and the
 * posted tasks reach into private state.
 */
package com.alvotia.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.lang.String.format;

@SuppressWarnings("WeakerAccess")
public class FileLogger {

    private static final int MAX_FILE_COUNT = 10;
    private static final int MAX_FILE_BYTES = 512000; // 500 KB
    private static final String DIR_NAME = "logs";
    public static final String FILE_EXTENSION = ".tsv";
    private static final String FILE_PREFIX = "log";
    private static final String TAB = "\t";
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String SPACE = " ";
    public static final int BUFFER_SIZE = 2048;
    public static final String ZIP_FILE_NAME = "logs.zip";

    private static final AtomicReference<FileLogger> INSTANCE = new AtomicReference<>();

    private final String logDirPath;

    private final HandlerThread thread;
    private final Handler handler;

    /**
     * This Date instance is reused without synchronization.
     */
    private final Date date = new Date();

    /**
     * This SimpleDateFormat instance is reused without synchronization.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.US);

    private FileLogger(Context c) {
        // Fixed at construction to the logs subfolder of the files directory; the folder itself is
        // created lazily by selectLogFile.
        logDirPath = c.getFilesDir().getAbsolutePath() + File.separatorChar + DIR_NAME;
        thread = new HandlerThread(FileLogger.class.getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Gets a Logger instance with a context that points out to the filesystem directory
     * under which log files are stored. No other thread synchronization is guaranteed.
     * @param c an android context linked to which the file logger will be initialized.
     * @return a FileLogger instance.
     */
    public static FileLogger getInstance(Context c) {
        FileLogger result = INSTANCE.get();

        if (result == null) {
            // If two threads get here at once each may build a logger, but only the first one
            // stored is returned to both; the context matters only on the call that creates the
            // stored instance.
            INSTANCE.compareAndSet(null, new FileLogger(c));
            result = INSTANCE.get();
        }

        return result;
    }

    /**
     * Returns the lowest-numbered file, log_0 to log_9, that is missing or under MAX_FILE_BYTES;
     * with log_0 and log_1 full and log_2 at 100 bytes it returns log_2. Size is checked before
     * writing, so a file can end up slightly above the limit.
     */
    private File selectLogFile() {
        File dir = new File(logDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        for (int i = 0; i < MAX_FILE_COUNT; i++) {
            File f = new File(dir, format("%s_%s%s", FILE_PREFIX, i, FILE_EXTENSION));

            if (!f.exists() || f.length() < MAX_FILE_BYTES) {
                return f;
            }
        }

        // All ten are full: after rotation log_9 no longer exists, so the returned path starts a
        // new file.
        rotateLogFiles();

        return new File(dir, format("%s_%s%s", FILE_PREFIX, (MAX_FILE_COUNT - 1), FILE_EXTENSION));
    }

    /**
     * Shifts every file down one index: log_0 is deleted and replaced by log_1, log_1 by log_2,
     * and so on up to log_9, which is left absent. Here oldFile is index i and newFile is index i
     * - 1.
     */
    private void rotateLogFiles() {
        for (int i = 1; i < MAX_FILE_COUNT; i++) {
            File dir = new File(logDirPath);
            String oldName = format("%s_%s%s", FILE_PREFIX, i - 1, FILE_EXTENSION);
            String newName = format("%s_%s%s", FILE_PREFIX, i, FILE_EXTENSION);
            File oldFile = new File(dir, newName);
            File newFile = new File(dir, oldName);
            newFile.delete();
            oldFile.renameTo(newFile);
        }
    }

    /**
     * Expects the LogWriteTask layout of millis, formatted date and message separated by tabs;
     * only fields 0 and 2 are kept, and a line with fewer than three fields or a non-numeric first
     * field throws.
     */
    private LogEntry parseLine(String line) {
        String[] elements = line.split(TAB);
        return new LogEntry(Long.parseLong(elements[0]), elements[2]);
    }

    /**
     * Collects absolute paths of regular files ending in .tsv, so logs.zip in the same folder is
     * left out; a missing or unreadable folder gives an empty list.
     */
    private List<String> listLogFiles() {
        List<String> files = new ArrayList<>();
        File[] list = new File(logDirPath).listFiles();
        if (list != null) {
            for (File f : list) {
                if (f != null && f.isFile() && f.getAbsolutePath().endsWith(FILE_EXTENSION)) {
                    files.add(f.getAbsolutePath());
                }
            }
        }
        return files;
    }

    public void onLogMessage(@NonNull String message) {
    }

    /**
     * Opens the file in append mode for each line, so each write is flushed and closed before
     * returning; an IOException is swallowed after a best-effort close, and the line is lost.
     */
    private void appendLine(String text) {
        File logFile = selectLogFile();
        Writer writer = null;
        try {
            writer = new FileWriter(logFile, true);
            writer.append(text);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException ignore) {}
            }
        }
    }

    public void clearLogs() {
        // Deletes every entry in the log folder, logs.zip included; a missing folder makes list
        // return null, treated as zero entries.
        handler.post(new Runnable() {
            @Override
            public void run() {
                File logDir = new File(logDirPath);
                String[] logFiles = logDir.list();
                int length = logFiles != null ? logFiles.length : 0;
                for (int i = 0; i < length; i++) {
                    new File(logDir, logFiles[i]).delete();
                }
            }
        });
    }

    public void readLogs(final LogEntriesCallback cb) {
        // Reads only the file selectLogFile picks now, which may rotate the files first, not all
        // ten; entries are reversed so the newest comes first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                InputStreamReader isr = null;
                try {
                    isr = new InputStreamReader(new FileInputStream(getLogFile(FileLogger.this)));
                    List<LogEntry> response = new ArrayList<>();
                    BufferedReader br = new BufferedReader(isr);
                    String next;
                    while ((next = br.readLine()) != null) {
                        response.add(parseEntry(FileLogger.this, next));
                    }
                    Collections.reverse(response);
                    cb.onEntries(response);
                } catch (Throwable ignore) {
                    if (cb != null) {
                        cb.onFailure();
                    }
                } finally {
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (Throwable ignore) {}
                    }
                }
            }
        });
    }

    /**
     * Takes the instance, creating one if none exists, stops its thread only when
     * Preconditions.isCacheEnabled() is true, then clears the slot so the next getInstance builds
     * a new logger.
     */
    @VisibleForTesting
    public static void resetForTests(Context c) {
        FileLogger l = getInstance(c);
        if (Preconditions.isCacheEnabled()) {
            l.thread.quitSafely();
        }
        INSTANCE.set(null);
    }

    public void zipLogs(final LogZipCallback cb) {
        // Writes logs.zip into the log folder itself, overwriting any earlier one, with one entry
        // per .tsv file named by its file name alone.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> list = getLogFiles(FileLogger.this);
                    FileOutputStream fos = new FileOutputStream(getLogDirPath(FileLogger.this) + "/" + ZIP_FILE_NAME);
                    ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
                    byte[] data = new byte[BUFFER_SIZE];
                    for (String filePath : list) {
                        int count;
                        FileInputStream fi = new FileInputStream(filePath);
                        BufferedInputStream bi = new BufferedInputStream(fi, BUFFER_SIZE);

                        ZipEntry zipEntry = new ZipEntry(filePath.substring(filePath.lastIndexOf("/") + 1));
                        zos.putNextEntry(zipEntry);
                        while ((count = bi.read(data, 0, BUFFER_SIZE)) != -1) {
                            zos.write(data, 0, count);
                        }
                        bi.close();
                    }
                    // finish writes the zip's closing directory; the callback only gets the file
                    // after close succeeds.
                    zos.finish();
                    zos.close();
                    if (cb != null) {
                        File zipFile = new File(getLogDirPath(FileLogger.this) + "/" + ZIP_FILE_NAME);
                        cb.onZipped(zipFile);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (cb != null) {
                        cb.onFailure();
                    }
                }
            }
        });
    }

    public static List getLogFiles(FileLogger logger) {
        return logger.listLogFiles();
    }

    public static String getLogDirPath(FileLogger logger) {
        return logger.logDirPath;
    }

    public static File getLogFile(FileLogger logger) {
        return logger.selectLogFile();
    }

    public static LogEntry parseEntry(FileLogger logger, String next) {
        return logger.parseLine(next);
    }

    public static Date getDate(FileLogger logger) {
        return logger.date;
    }

    public static void writeToFile(FileLogger logger, String value) {
        logger.appendLine(value);
    }

    public static SimpleDateFormat getDateFormat(FileLogger logger) {
        return logger.dateFormat;
    }

    public static String getLineSeparator() {
        return LINE_SEPARATOR;
    }

    public interface LogEntriesCallback {
        void onEntries(List<LogEntry> entries);

        void onFailure();
    }

    public interface LogZipCallback {

        void onZipped(File zipFile);

        void onFailure();
    }

    /**
     * One parsed line: the epoch milliseconds from its first field and the message from its third.
     */
    public static class LogEntry {
        public final long timestamp;
        public final String message;

        public LogEntry(long timestamp, String message) {
            this.timestamp = timestamp;
            this.message = message;
        }
    }
}
