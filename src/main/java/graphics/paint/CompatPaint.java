/*
 * Paint subclass whose constructors can install a PorterDuff transfer mode. It ignores text-locale
 * changes and clamps alpha to 0..255 before applying it.
 */
package graphics.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import androidx.core.math.MathUtils;

public class CompatPaint extends Paint {

    public CompatPaint(int flags) {
        super(flags);
    }

    public CompatPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    public CompatPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public CompatPaint() {
    }

    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
        // Locale changes are deliberately ignored.
    }

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            super.setAlpha(MathUtils.clamp(a,0,255));
        } else {
            // Older platforms: write the alpha into the top byte of the color.
            final int color = this.getColor();
            // Example: a=300 clamps to 255, so the color 0x80112233 becomes 0xFF112233, and the
            // low 24 RGB bits are kept.
            this.setColor(MathUtils.clamp(a, 0, 255) << 24 | (color & 0x00FFFFFF));
        }
    }

}
