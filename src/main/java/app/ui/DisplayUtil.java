package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts density-independent units to pixels for the device screen.
 */
public class DisplayUtil
{
    /**
     * Determine the equivalent of a dp amount to the pixel count, according to the given context.
     * 
     * @param dp The dp amount to be converted
     * @param context To be used to query the device info
     * @return Equivalent amount of pixels
     */
    public static float dpToPx( float dp, Context context )
    {
        // DPI default: 160
        final int dpiBasic = 160; // DisplayMetrics.DENSITY_DEFAULT

        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();

        // Example: 10 dp on a 320 dpi screen gives 10 * (320 / 160) = 20 px.
        return dp * ((float)metrics.densityDpi / (float)dpiBasic);
    }
}
