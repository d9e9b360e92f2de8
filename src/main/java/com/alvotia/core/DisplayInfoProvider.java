/*
 * Gathers three display facts into a StringTriplet: the default display id, a pixel-size string
 * and a density label. Each lookup goes through the stored app context, catches its own errors and
 * returns null or a fallback, so getResult does not throw from these lookups.
 */
package com.alvotia.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.Nullable;

public class DisplayInfoProvider implements DataSource4 {
    /**
     * Used only for densities not listed in the switch.
     */
    private static final String DENSITY_PREFIX = "density-";

    public static final String TAG = Logger.tagFor(DisplayInfoProvider.class);

    /**
     * Stores the app context that every lookup reads through ContextHolder.
     */
    public DisplayInfoProvider(Context context) {
        ContextHolder.setAppContext(context);
    }

    /**
     * Null when there is no WindowManager or no default display, or when any throwable occurs.
     */
    @Nullable
    private String getDisplayId() {
        try {
            final WindowManager wm = (WindowManager) ContextHolder.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            Display display;
            if (wm != null && (display = wm.getDefaultDisplay()) != null) {
                return String.valueOf(display.getDisplayId());
            }
        } catch(Throwable throwable) {
        }

        return null;
    }

    /**
     * The listed standard dpi values return fixed strings from the switch; any other value becomes
     * the prefix plus the dpi, so 420 gives "density-420". "unknown" is returned when there are no
     * resources or an exception is thrown.
     */
    private String getDensityBucket() {
        try {
            final Resources resources = ContextHolder.getAppContext().getResources();
            if (resources != null) {
                final DisplayMetrics metrics = (resources.getDisplayMetrics() != null) ? resources.getDisplayMetrics() : new DisplayMetrics();
                final int density = metrics.densityDpi;
                switch(density){
                    case 120:
                        return "";
                    case 160:
                        return "";
                    case 213:
                        return "";
                    case 240:
                        return "";
                    case 320:
                        return "";
                    case 400:
                        return "";
                    case 480:
                        return "";
                    case 640:
                        return "";
                    default:
                        return DENSITY_PREFIX + density;
                }
            }
        }
        catch(Exception ignored) {

        }

        return "unknown";
    }

    @Override
    public StringTriplet getResult() {
        return new StringTriplet.Builder2()
                .setFirst(getDisplayId())
                .setSecond(getName())
                .setThird(getDensityBucket())
                .build();
    }

    /**
     * On Android 11 or later it reads the maximum window bounds. Earlier versions use the default
     * display's real metrics, and only when Preconditions.isSupportedOnDevice is true. Height and
     * width are joined with no separator: 2400 by 1080 gives "24001080". Otherwise it returns
     * null.
     */
    @Nullable
    @Override
    public String getName() {
        try {
            WindowManager wm = (WindowManager) ContextHolder.getAppContext().getSystemService(Context.WINDOW_SERVICE);

            if (wm != null) {
                if (Preconditions.isAndroid11OrLater()) {
                    WindowMetrics metrics = wm.getMaximumWindowMetrics();

                    return metrics.getBounds().height() + "" + metrics.getBounds().width();
                }
                else {
                    if (Preconditions.isSupportedOnDevice()) {
                        Display display = wm.getDefaultDisplay();
                        DisplayMetrics metrics = new DisplayMetrics();

                        if(display != null) {
                            display.getRealMetrics(metrics);
                            return metrics.heightPixels + "" + metrics.widthPixels;
                        }

                    }

                }
            }
        } catch(Throwable ignored) {}

        return null;
    }

}
