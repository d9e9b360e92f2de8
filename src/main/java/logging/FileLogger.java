package logging;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/**
 * Appends log lines to a text file; a line that cannot be written is reported to the Logger.
 */
public class FileLogger {

    private static final String TAG = FileLogger.class.getSimpleName();

    private final String path;

    public FileLogger(String path) {
        this.path = path;
    }

    public synchronized void log(String message) {
        try (PrintWriter out = new PrintWriter(new FileWriter(path, true))) {
            out.println(message);
        } catch (IOException e) {
            Logger.error(TAG, "Could not write to " + path + ": " + e.getMessage());
        }
    }

    /**
     * Writes the title, then one "key: value" line per parameter.
     */
    public synchronized void logParameters(Map<String, String> parameters, String title) {
        StringBuilder text = new StringBuilder(title);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            text.append(System.lineSeparator()).append(entry.getKey()).append(": ").append(entry.getValue());
        }
        log(text.toString());
    }
}
