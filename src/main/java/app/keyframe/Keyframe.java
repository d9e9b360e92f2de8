/*
 * Describes one animation segment between a start and an end value over a frame range, and turns
 * that range into 0..1 progress of the whole composition. Progress and numeric values are computed
 * lazily and cached in fields marked by sentinels, so repeated calls skip the work. Without a
 * composition, as in the single-value and withValues constructors, the keyframe spans progress 0
 * to 1 and has no interpolators, so isHold is true.
 */
package app.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
    @Nullable
    private final LottieComposition composition;
    @Nullable
    public final T startValue;
    @Nullable
    public T endValue;
    @Nullable
    public final Interpolator interpolator;
    @Nullable
    public final Interpolator interpolatorX;
    @Nullable
    public final Interpolator interpolatorY;
    public final float startFrame;
    /**
     * Null means the keyframe runs to the end of the composition, giving an end progress of 1.
     */
    @Nullable
    public Float endFrame;

    private float cachedStartValueFloat = NO_VALUE;
    private float cachedEndValueFloat = NO_VALUE;
    private int cachedStartValueInt = NO_VALUE_INT;
    private int cachedEndValueInt = NO_VALUE_INT;

    /**
     * Float.MIN_VALUE marks "not yet computed" for the progress caches. It is the smallest
     * positive float, not a negative number.
     */
    private float cachedStartProgress = Float.MIN_VALUE;
    private float cachedEndProgress = Float.MIN_VALUE;

    public PointF firstPoint = null;
    public PointF secondPoint = null;

    /**
     * Single-interpolator form, in which the per-axis interpolators stay null.
     */
    public Keyframe(LottieComposition composition, @Nullable T startValue,
                    @Nullable T endValue, @Nullable Interpolator interpolator, float startFrame,
                    @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.interpolatorX = null;
        this.interpolatorY = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Per-axis form with separate x and y interpolators, in which the shared interpolator stays
     * null.
     */
    public Keyframe(LottieComposition composition, @Nullable T startValue,
                    @Nullable T endValue, @Nullable Interpolator interpolatorX,
                    @Nullable Interpolator interpolatorY, float startFrame,
                    @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.interpolatorX = interpolatorX;
        this.interpolatorY = interpolatorY;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected Keyframe(LottieComposition composition, @Nullable T startValue,
                       @Nullable T endValue, @Nullable Interpolator interpolator,
                       @Nullable Interpolator interpolatorX, @Nullable Interpolator interpolatorY,
                       float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.interpolatorX = interpolatorX;
        this.interpolatorY = interpolatorY;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }


    /**
     * Constant keyframe: start and end hold the same value and there is no composition, so
     * progress runs from 0 to 1.
     */
    public Keyframe(T value) {
        composition = null;
        startValue = value;
        endValue = value;
        interpolator = null;
        interpolatorX = null;
        interpolatorY = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    /**
     * Used by withValues to create a placeholder keyframe.
     */
    private Keyframe(T startValue, T endValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        interpolatorX = null;
        interpolatorY = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    /**
     * The start is inclusive and the end exclusive, so a boundary shared by two adjacent keyframes
     * belongs only to the later one. Progress exactly 1 lies outside a keyframe that ends at 1.
     */
    public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    /**
     * Creates a placeholder keyframe holding the given start and end values.
     */
    public Keyframe<T> withValues(T start, T end) {
        return new Keyframe<>(start, end);
    }

    /**
     * End progress is the start progress plus the frame span divided by the composition length.
     * For example, a composition starting at frame 0 and lasting 60 frames, with startFrame 15 and
     * endFrame 30, gives a start of 15/60 = 0.25, a span of 15/60 = 0.25 and an end of 0.5.
     */
    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        } else if (cachedEndProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                cachedEndProgress = 1f;
            } else {
                float durationFrames = endFrame - startFrame;
                float durationProgress = durationFrames / composition.getDurationFrames();
                cachedEndProgress = getStartProgress() + durationProgress;
            }
        }
        return cachedEndProgress;
    }

    /**
     * Unboxes endValue as a Float on the first call. A non-Float value throws ClassCastException,
     * and a null value throws NullPointerException on unboxing.
     */
    public float getEndValueFloat() {
        if (cachedEndValueFloat == NO_VALUE) {
            cachedEndValueFloat = (Float) endValue;
        }
        return cachedEndValueFloat;
    }

    /**
     * Same caching for Integer values, with the same failure cases for the cast.
     */
    public int getEndValueInt() {
        if (cachedEndValueInt == NO_VALUE_INT) {
            cachedEndValueInt = (Integer) endValue;
        }
        return cachedEndValueInt;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        } else if (cachedStartProgress == Float.MIN_VALUE) {
            // The offset is taken from the composition's first frame, not frame 0. A composition
            // starting at frame 10 with a keyframe at frame 10 gives 0.
            cachedStartProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return cachedStartProgress;
    }

    public float getStartValueFloat() {
        if (cachedStartValueFloat == NO_VALUE) {
            cachedStartValueFloat = (Float) startValue;
        }
        return cachedStartValueFloat;
    }

    public int getStartValueInt() {
        if (cachedStartValueInt == NO_VALUE_INT) {
            cachedStartValueInt = (Integer) startValue;
        }
        return cachedStartValueInt;
    }

    /**
     * Counts as a hold exactly when none of the three interpolators is set.
     */
    public boolean isHold() {
        return interpolator == null && interpolatorX == null && interpolatorY == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame="
                + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
    }

    // Sentinels marking value caches that have not been filled yet.
    private static final float NO_VALUE = -3987645.8f;
    private static final int NO_VALUE_INT = 784923401;
}
