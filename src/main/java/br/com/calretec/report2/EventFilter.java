package br.com.calretec.report2;

import br.com.calretec.storage.ConfigProvider;

/**
 * Default error report listener: the report goes to the store's local error cache.
 */
public class EventFilter implements EventListener {

    private final ConfigProvider storage;

    public EventFilter(ConfigProvider storage) {
        this.storage = storage;
    }

    @Override
    public void handle(ErrorReport report) {
        storage.recordError(report);
    }
}
