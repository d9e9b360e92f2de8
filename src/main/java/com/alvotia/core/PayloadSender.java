package com.alvotia.core;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface PayloadSender {
    /**
     * Uploads the given records and returns the resulting payload; I/O failures propagate to the
     * caller.
     */
    BytePayload upload(List<EventRecord> values) throws IOException;

    void setMetadata(Map<String, Serializable> metadata);
}
