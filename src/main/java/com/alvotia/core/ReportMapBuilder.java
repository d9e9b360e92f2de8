/*
 * Flattens a Metrics report into a map keyed by KeyNames3 constants. The name goes through
 * MapUtils.putIfNotNull, while count, times, duration and total bytes are put directly.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ReportMapBuilder {

    public static Map<String, Serializable> buildReport(final Metrics report) {
        final Map<String, Serializable> jsonObject = new HashMap<>();
        MapUtils.putIfNotNull(jsonObject, KeyNames3.key02, report.getName());
        jsonObject.put(KeyNames3.key03, report.getCount());
        jsonObject.put(KeyNames3.key04, report.getStartTime());
        jsonObject.put(KeyNames3.key05, report.getEndTime());
        jsonObject.put(KeyNames3.key06, report.getDuration());
        jsonObject.put(KeyNames3.key07, report.getTotalBytes());

        // Session counts 1 to 5 each store their own KeyNames3 value under key01; any other count
        // leaves key01 out of the map.
        switch (report.getSessionCount()) {
            case 1:
                jsonObject.put(KeyNames3.key01, KeyNames3.key08);
                break;
            case 2:
                jsonObject.put(KeyNames3.key01, KeyNames3.key09);
                break;
            case 3:
                jsonObject.put(KeyNames3.key01, KeyNames3.key11);
                break;
            case 4:
                jsonObject.put(KeyNames3.key01, KeyNames3.key10);
                break;
            case 5:
                jsonObject.put(KeyNames3.key01, KeyNames3.key12);
                break;
        }
        return jsonObject;
    }

}
