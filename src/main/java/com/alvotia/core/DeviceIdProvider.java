package com.alvotia.core;

import android.media.MediaDrm;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.UUID;

public class DeviceIdProvider implements StringProvider {
    public static final String TAG = Logger.tagFor(DeviceIdProvider.class);
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    @Override
    @Nullable
    public String getValue() {
        if (Preconditions.isCacheEnabled()) {
            MediaDrm drm = null;

            try {
                drm = new MediaDrm(WIDEVINE_UUID);
                return StringCodec.encodeBytes(drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID));
            } catch (Throwable ignored) {
            } finally {
                try {
                    if (drm != null) {
                        if (Preconditions.isAndroid9OrLater()) {
                            drm.close();
                        } else {
                            drm.release();
                        }
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "Failed to release MediaDrm");
                }
            }
        }

        return null;
    }
}
