package br.com.calretec.storage;

import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.util.IdentifierLookup;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The history of device identifiers, one attribute map per recorded value, kept in a private file
 * as a JSON array.
 */
public class HistoryStore {

    private static final String FILE_NAME = "ofd_id_history";

    private final FileStore fileStore;

    public HistoryStore(FileStore fileStore, MidCrypt midCrypt, IdentifierLookup lookup) {
        this.fileStore = fileStore;
    }

    public synchronized List<Map<String, String>> getEntries() throws IOException, JSONException {
        List<Map<String, String>> entries = new ArrayList<>();
        if (!fileStore.fileExists(FILE_NAME)) {
            return entries;
        }
        JSONArray array = new JSONArray(new String(fileStore.readFile(FILE_NAME), StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Map<String, String> entry = new HashMap<>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                entry.put(key, item.getString(key));
            }
            entries.add(entry);
        }
        return entries;
    }

    public synchronized void add(Map<String, String> entry) throws IOException, JSONException {
        List<Map<String, String>> entries = getEntries();
        entries.add(entry);
        JSONArray array = new JSONArray();
        for (Map<String, String> item : entries) {
            array.put(new JSONObject(item));
        }
        fileStore.writeFile(FILE_NAME, array.toString().getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void clear() {
        fileStore.deleteFile(FILE_NAME);
    }
}
