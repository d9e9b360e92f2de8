/*
 * Turns cell tower readings into serializable maps. toMap copies five tower values under fixed
 * ScanConstants keys and adds a lookup string chosen by tower type. toMapList builds one such map
 * per tower and stores the resulting list under a single key.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ProbeReportMapper {
    public static Map<String, Serializable> toMap(CellTower tower) {
        Map<String, Serializable> map = new HashMap<>();
        map.put(ScanConstants.KEY_2, tower.getCid());
        map.put(ScanConstants.KEY_3, tower.getAreaCode());
        map.put(ScanConstants.KEY_4, tower.getSignalDbm());
        map.put(ScanConstants.KEY_5, tower.getMnc());
        map.put(ScanConstants.KEY_6, tower.getMcc());

        // Only types 1, 2 and 3 get a KEY_1 entry; for any other type the key is absent, not null.
        switch (tower.getType()) {
            case 1:
                map.put(ScanConstants.KEY_1, LookupStrings.FIRST_LOOKUP);
                break;
            case 2:
                map.put(ScanConstants.KEY_1, LookupStrings.SECOND_LOOKUP);
                break;
            case 3:
                map.put(ScanConstants.KEY_1, LookupStrings.THIRD_LOOKUP);
                break;
        }

        return map;
    }

    public static Map<String, Serializable> toMapList(Collection<CellTower> towers) {
        Map<String, Serializable> map = new HashMap<>();
        // Presized to the collection size; an empty collection still yields a map holding an empty
        // list.
        ArrayList<Map<String, Serializable>> maps = new ArrayList<>(towers.size());
        for (CellTower tower : towers) {
            maps.add(toMap(tower));
        }
        map.put(ScanConstants.KEY_7, maps);

        return map;
    }
}
