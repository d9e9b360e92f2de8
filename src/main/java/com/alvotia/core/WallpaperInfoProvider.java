/*
 * Collects two wallpaper values into a KeyValuePair. The first is an encoded thumbnail of the
 * current wallpaper, produced only when config.isBeforeS() holds. The second is the system
 * wallpaper id, read only when Preconditions.isTelemetryEnabled() holds. Either value is null when
 * its condition fails, when the manager is unavailable, or when any exception is thrown.
 */
package com.alvotia.core;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public class WallpaperInfoProvider implements InfoProvider {

    private static final String TAG = Logger.tagFor(WallpaperInfoProvider.class);
    private static final int THUMBNAIL_SIZE = 50;
    private final DeviceStateChecker config;

    /**
     * Stores the app context in the shared ContextHolder, which both lookups read.
     */
    public WallpaperInfoProvider(Context appContext, DeviceStateChecker config) {
        ContextHolder.setAppContext(appContext);
        this.config = config;
    }

    @Override public KeyValuePair collect() {
        return new KeyValuePair(getWallpaperThumbnail(), getWallpaperId());
    }

    @Nullable
    private String getWallpaperThumbnail() {
        if (config.isBeforeS()) {
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(ContextHolder.getAppContext());
                if (wallpaperManager == null) return null;
                Drawable driftDrawable = wallpaperManager.getDrawable();
                String encodedDrawable = driftDrawable != null ? DrawableThumbnails.encodeThumbnail(driftDrawable, THUMBNAIL_SIZE) : null;
                // Releases the wallpaper that WallpaperManager has loaded once encoding is done,
                // even when getDrawable returned null.
                wallpaperManager.forgetLoadedWallpaper();
                return encodedDrawable;
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    @Nullable private Integer getWallpaperId() {
        if (Preconditions.isTelemetryEnabled()) {
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(ContextHolder.getAppContext());
                // FLAG_SYSTEM selects the home-screen wallpaper rather than the lock-screen one.
                return wallpaperManager != null ? wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) : null;
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }
}
