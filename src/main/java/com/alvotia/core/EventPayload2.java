package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventPayload2 {

    private final String firstText;
    private final String secondText;
    private final int firstCount;
    private final int secondCount;
    private final int thirdCount;

    public EventPayload2(final @NonNull WifiConnectionInfo info) {
        firstText = info.getBssid();
        secondText = info.getSsid();
        firstCount = info.getRssi();
        secondCount = info.getFrequency();
        thirdCount = info.getLinkSpeed();
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        MapUtils.putIfNotNull(map, PayloadKeys.keyFirst, firstText);
        MapUtils.putIfNotNull(map, PayloadKeys.keySecond, secondText);
        map.put(PayloadKeys.keyThird, firstCount);
        map.put(PayloadKeys.keyFourth, secondCount);
        map.put(PayloadKeys.keyFifth, thirdCount);
        return map;
    }
}
