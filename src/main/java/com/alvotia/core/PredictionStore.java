/*
 * Defines storage for prediction state: scalar getters and setters, such as pipeline size, rates,
 * origins, timestamps, radius, retries, standby bucket and alarm origin. It also has save and load
 * pairs for the session, batch, time range and prediction mode, and clear methods for the retries,
 * batch, alarm queue, alarm origin and session.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Queue;

public interface PredictionStore {

    int getPipelineSize();

    long getLastChangePrediction();

    /**
     * This reads back what savePairs stored.
     */
    TimeRange loadPair();

    void setBulkRetries(int retries);

    void setPredictionRate(int predictionRate);

    Queue<Long> getAlarmQueue();

    void setPipelineSize(int pipelineSize);

    void setLastChangePrediction(long value);

    void setLastRadiusSize(float value);

    void setPredictionOrigin(int origin);

    long getLastEventTimestamp();

    void setLastEventTimestamp(long timestamp);

    /**
     * The session must not be null; clearDeviceSession removes it instead.
     */
    void saveDeviceSession(@NonNull DeviceSession session);

    void saveBatch(@NonNull ScanBucketCache batch);

    void savePairs(@NonNull TimeRange pair);

    void savePredictionMode(@NonNull ScanConfig2 predictionMode);

    void setStandbyBucket(Integer standbyBucket);

    void setLastAlarmOrigin(String lastAlarmOrigin);

    void setAlarmQueue(Queue<Long> alarmQueue);

    /**
     * This reads back what saveBatch stored, and clearBatch removes it.
     */
    ScanBucketCache loadBatch();

    ScanConfig2 getPredictionMode();

    DeviceSession getDeviceSession();

    Integer getStandbyBucket();

    int getPredictionOrigin();

    int getPredictionRate();

    float getLastRadiusSize();

    void clearBulkRetries();

    int getBulkRetries();

    void clearBatch();

    void clearAlarmQueue();

    void clearLastAlarmOrigin();

    String getLastAlarmOrigin();

    void clearDeviceSession();
}
