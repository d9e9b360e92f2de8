/*
 * Telemetry report for one upload measurement, mirroring DownloadReport. The transient start and
 * end times stay out of Gson's output. submitValue replaces the extra map with a new map holding
 * just the bandwidth, so repeated calls keep only the last value.
 */
package br.com.calretec.telemetry;

import java.util.HashMap;

public class UploadReport extends TelemetryReport {

    private transient long startTimeMillis;
    private transient long endTimeMillis;

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void submitValue(long bandwidth) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("", bandwidth);
        setExtra(map);
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }
}
