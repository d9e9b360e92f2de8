package br.com.calretec.cache;

import br.com.calretec.storage.FileStore;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes the latest sample of a source to its cache file (header line, then body), replacing the
 * previous one.
 */
public class EventCache {

    private final FileStore fileStore;

    public EventCache(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    public void setExtraSource(CacheItem item) {
        String content = item.getHeader() + "\n" + item.getBody();
        try {
            fileStore.writeFile(item.getFileName(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // The sample is dropped; the next one is written again.
        }
    }
}
