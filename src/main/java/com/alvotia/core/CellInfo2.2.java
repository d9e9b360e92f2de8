package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CellInfo2 implements JsonConvertible {
    public String radioType;
    public int mcc;
    public int mnc;
    public int cid;
    public int lac;
    public int signalStrength;

    public CellInfo2() {
    }

    public CellInfo2(@NonNull JSONObject json) throws SdkException2 {
        this();
        fromJson(json);
    }

    public CellInfo2(@NonNull CellTower info) {
        switch (info.getType()) {
            case 1:
                radioType = RadioTypes.PRIMARY_PARAM;
                break;
            case 2:
                radioType = RadioTypes.SECONDARY_PARAM;
                break;
            case 3:
                radioType = RadioTypes.TERTIARY_PARAM;
                break;
        }
        mcc = info.getCid();
        mnc = info.getAreaCode();
        lac = info.getSignalDbm();
        cid = info.getMcc();
        signalStrength = info.getMnc();
    }

    public CellTower toProto() {
        CellTower info = new CellTower();

        if (radioType != null) {
            switch (radioType) {
                case "gsm":
                    info.setType(1);
                    break;
                case "lte":
                    info.setType(2);
                    break;
                case "wcdma":
                    info.setType(3);
                    break;
            }
        }

        info.setCid(mcc);
        info.setAreaCode(mnc);
        info.setSignalDbm(lac);
        info.setMcc(cid);
        info.setMnc(signalStrength);

        return info;
    }

    @Override
    public JSONObject toJson() throws SdkException2 {
        return CellInfoJson.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SdkException2 {
        CellInfoJson.fromJson(this, json);
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();

        MapUtils.putIfNotNull(map, CellMapKeys.keyOne, radioType);
        map.put(CellMapKeys.keyTwo, mcc);
        map.put(CellMapKeys.keyThree, mnc);
        map.put(CellMapKeys.keyFour, lac);
        map.put(CellMapKeys.keySix, cid);
        map.put(CellMapKeys.keyFive, signalStrength);

        return map;
    }
}
