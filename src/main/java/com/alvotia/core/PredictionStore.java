package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Queue;

public interface PredictionStore {

    String getLabel();

    int getLimit();

    long getDeadline();

    long getTimeMillis();

    float getWeight();

    int getCount();

    @Nullable
    DeviceSession getSession();

    @Nullable
    PredictionBatch getBatch();

    @Nullable
    PredictionPair getPair();

    @Nullable
    PredictionState getState();

    int getSize();

    Queue<Long> getQueue();

    void clear();

    Integer getScore();

    void clearAll();

    void evict();

    void trim();

    void reset();

    int getLevel();

    void setLabel(String label);

    void setLimit(int limit);

    void setDeadline(long deadline);

    void setTimeMillis(long timeMillis);

    void setWeight(float weight);

    void setSession(@NonNull DeviceSession session);

    void setCount(int count);

    void setBatch(@NonNull PredictionBatch batch);

    void setPair(@NonNull PredictionPair pair);

    void setState(@NonNull PredictionState state);

    void setScore(Integer score);

    void setLevel(int level);

    void setQueue(Queue<Long> queue);

    void setSize(int size);


}
