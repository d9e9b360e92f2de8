package br.com.calretec.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Files in the app's private storage, by name.
 */
public class FileStore {

    private final Context context;

    public FileStore(Context context) {
        this.context = context;
    }

    public void writeFile(String name, byte[] bytes) throws IOException {
        checkName(name);
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(bytes);
        }
    }

    public byte[] readFile(String name) throws IOException {
        checkName(name);
        try (FileInputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    public boolean fileExists(String name) {
        try {
            return !name.isEmpty() && context.getFileStreamPath(name).isFile();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void deleteFile(String name) {
        try {
            context.deleteFile(name);
        } catch (IllegalArgumentException ignored) {
            // Such a name cannot have been written either.
        }
    }

    /**
     * Names must be plain, non-empty file names.
     */
    private static void checkName(String name) throws IOException {
        if (name.isEmpty() || name.indexOf('/') >= 0) {
            throw new IOException("not a file name: \"" + name + "\"");
        }
    }

    /**
     * One row per listed file: its name, the list it came from ("failed" or "passed") and whether
     * it is present.
     */
    public List<Map<String, String>> collectFiles(List<String> failedList, List<String> passedList) {
        List<Map<String, String>> rows = new ArrayList<>();
        addRows(rows, failedList, "failed");
        addRows(rows, passedList, "passed");
        return rows;
    }

    private void addRows(List<Map<String, String>> rows, List<String> names, String list) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            Map<String, String> row = new HashMap<>();
            row.put("name", name);
            row.put("list", list);
            row.put("exists", String.valueOf(fileExists(name)));
            rows.add(row);
        }
    }
}
