/*
 * Reduces a TimedKey to a three-entry map of type label, code and timestamp, taking the type and
 * the code from the key's CodePair.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ReportPayload {

    private final int type;

    private final int code;

    private final long timestamp;

    /**
     * Type codes 0, 1, 2, 3, 5, 7 and 8 get their own KeyTable2 label; any other value, such as 4
     * or 6, falls to TYPE_LABEL_OTHER.
     */
    private String typeKey(int type) {
        String typeKey;
        switch (type) {
            case 3:
                typeKey = KeyTable2.TYPE_LABEL_3;
                break;
            case 7:
                typeKey = KeyTable2.TYPE_LABEL_7;
                break;
            case 8:
                typeKey = KeyTable2.TYPE_LABEL_8;
                break;
            case 5:
                typeKey = KeyTable2.TYPE_LABEL_5;
                break;
            case 0:
                typeKey = KeyTable2.TYPE_LABEL_0;
                break;
            case 1:
                typeKey = KeyTable2.TYPE_LABEL_1;
                break;
            case 2:
                typeKey = KeyTable2.TYPE_LABEL_2;
                break;
            default:
                typeKey = KeyTable2.TYPE_LABEL_OTHER;
                break;
        }
        return typeKey;
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        map.put(KeyTable2.TYPE_KEY, typeKey(type));
        // code and timestamp are boxed to Integer and Long, which fit the Serializable value type.
        map.put(KeyTable2.CODE_KEY, code);
        map.put(KeyTable2.TIMESTAMP_KEY, timestamp);
        return map;
    }

    /**
     * timedKey must not be null, and getKey() must return a non-null CodePair, or this throws.
     */
    public ReportPayload(@NonNull TimedKey timedKey) {
        CodePair pair = timedKey.getKey();
        this.timestamp = timedKey.getTimestamp();
        this.type = pair.getPrimaryCode();
        this.code = pair.getSecondaryCode();
    }
}
