package tracking;

import android.content.Context;

/**
 * Dados do aparelho e da configuração remota que o {@link Tracker} junta aos eventos.
 */
public interface TrackingInfoProvider {

    String getAdjustEvent(String eventName);

    String getAppVersion(Context context);

    String getOsVersion();

    String getAdid();

    String getDeviceModel();

    String getAdvertisingId(Context context);

    String getDeviceNickname(Context context);

    String getLocationText(Context context);

    String getDeviceHash(Context context);

    String getSessionId(Context context);

    String getRouteTitle(String className);
}
