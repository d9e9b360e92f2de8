package br.com.calretec.device;

import android.content.Context;
import android.os.Build;

import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.storage.ConfigProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's model, OS level and hashed identity, as sent with telemetry and requests.
 */
public class DeviceInfo {

    private final Context context;
    private final ConfigProvider store;
    private final MidCrypt crypt;
    private final OFDException errorHandler;

    public DeviceInfo(Context context, ConfigProvider store, MidCrypt crypt, OFDException errorHandler) {
        this.context = context;
        this.store = store;
        this.crypt = crypt;
        this.errorHandler = errorHandler;
    }

    public String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Empty when the identity cannot be read.
     */
    public String getDeviceId() {
        try {
            return IdentificatorFactory.getHashedIdentificator(context);
        } catch (Exception e) {
            errorHandler.report(e, "245");
            return "";
        }
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("model", getModel());
        map.put("os", String.valueOf(getOsVersion()));
        map.put("device_id", getDeviceId());
        return map;
    }
}
