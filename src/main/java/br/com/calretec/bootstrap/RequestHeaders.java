package br.com.calretec.bootstrap;

import android.os.Build;

import br.com.calretec.device.AppInfo;
import br.com.calretec.device.DeviceInfo;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.util.Serializer;
import br.com.calretec.util.UuidProvider;

import java.util.HashMap;

/**
 * Adds the headers that tell the server which app, device and sync ID a request comes from.
 */
public class RequestHeaders {

    private final OFDException errorHandler;
    private final AppInfo appInfo;
    private final DeviceInfo deviceInfo;
    private final UuidProvider uuidProvider;
    private final Serializer serializer;

    public RequestHeaders(OFDException errorHandler, AppInfo appInfo, DeviceInfo deviceInfo,
                          UuidProvider uuidProvider, Serializer serializer) {
        this.errorHandler = errorHandler;
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
        this.uuidProvider = uuidProvider;
        this.serializer = serializer;
    }

    public void addSignature(HashMap<String, String> headers) {
        try {
            headers.put("User-Agent", appInfo.getPackageName() + "/" + appInfo.getVersionName()
                    + " (Android " + Build.VERSION.RELEASE + "; " + deviceInfo.getModel() + ")");
            headers.put("X-Sync-Id", uuidProvider.getOrCreateId());
            headers.put("X-Device", serializer.serializeToBase64(new HashMap<>(deviceInfo.toMap())));
        } catch (Exception e) {
            errorHandler.report(e, "246");
        }
    }
}
