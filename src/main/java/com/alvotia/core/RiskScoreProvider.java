package com.alvotia.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RiskScoreProvider implements ItemProvider {

    private static final int MIN_VERSION = 27;
    private static final int MANY_ITEMS_THRESHOLD = 10;

    private final ItemSource source;

    public RiskScoreProvider(ItemSource source) {
        this.source = source;
    }

    @Override
    public List<TypedKey> getItems() {
        return scoreAll(source.getItems());
    }

    private List<TypedKey> scoreAll(List<InstalledApp> kinds) {
        if (kinds != null) {
            List<TypedKey> results = new ArrayList<>();
            for (InstalledApp item : kinds) {
                results.add(computeScore(item));
            }
            Collections.sort(results, new Comparator<TypedKey>() {
                @Override
                public int compare(TypedKey o1, TypedKey o2) {
                    return Integer.valueOf(o2.getCode()).compareTo(o1.getCode());
                }
            });
            return results;
        }
        return null;
    }

    private TypedKey computeScore(InstalledApp item) {
        int id = 0;
        TypedKey.TypedKeyBuilder builder = new TypedKey.TypedKeyBuilder();
        builder.setKind(item);
        if (!StringDecoder.decodeR().equals(item.getSessionId())) {
            id++;
        }
        if (item.isCollectSensors()) {
            id += 5;
        }
        if (item.isCollectContacts()) {
            id += 7;
        }
        if (item.isCollectBluetooth()) {
            id += 10;
        }
        if (item.getAllowedKeys().size() >= MANY_ITEMS_THRESHOLD) {
            id++;
        }
        if (item.isCollectAccounts()) {
            id++;
        }
        if (!item.isCollectWifi()) {
            id++;
        }
        if (item.getThreshold() < MIN_VERSION) {
            id++;
        }
        if (!item.isCollectLocation()) {
            id++;
        }
        if (item.isCollectBattery()) {
            id++;
        }
        if (item.isCollectCalls()) {
            id++;
        }
        if (!item.isEnabled()) {
            id++;
        }
        builder.setCode(id);
        return builder.build();
    }
}
