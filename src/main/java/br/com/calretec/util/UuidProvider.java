/*
 * Returns a persistent identifier from EtagStore, generating and saving a random UUID the first
 * time none is stored.
 */
package br.com.calretec.util;

import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.EtagStore;

import java.util.UUID;

public class UuidProvider {
    private EtagStore store;
    private OFDException errorReporter;

    public UuidProvider(EtagStore store, OFDException errorReporter) {
        this.store = store;
        this.errorReporter = errorReporter;
    }

    public String getOrCreateId() {
        try {
            String id = store.getUuid();
            // Both null and empty count as missing, so an empty stored value is replaced by a new
            // UUID.
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString();
                store.saveUuid(id);
            }

            return id;
        } catch (Exception e) {
            // Store failures are reported and yield an empty string. A UUID generated just before
            // a failed save is not returned.
            this.errorReporter.report(e, "152");
        }

        return "";
    }
}
