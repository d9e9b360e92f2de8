/*
 * Supplies a value for an animated property. getInterpolatedValue loads the frame range, the start
 * and end values and three progress figures into a FrameInterpolator owned by this callback, then
 * passes it to getValue. Subclasses may override getValue; by default it returns the fixed value
 * given at construction.
 */
package app.keyframe;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import animation.ValueAnimation;

public class ValueCallback<T> {
    /**
     * Created once and refilled on every getInterpolatedValue call, so getValue should not keep
     * the object after it returns.
     */
    private final FrameInterpolator<T> frameInterpolator;

    @Nullable
    protected T value;

    @Nullable
    private ValueAnimation<?, ?> animation;

    public ValueCallback() {
        frameInterpolator = new FrameInterpolator<>();
        value = null;
    }

    public ValueCallback(@Nullable T value) {
        frameInterpolator = new FrameInterpolator<>();
        this.value = value;
    }

    /**
     * Returns the value for the given frame data; by default the fixed value.
     */
    @Nullable
    public T getValue(FrameInterpolator<T> frameInterpolator) {
        return value;
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T getInterpolatedValue(float startFrame, float endFrame, T startValue, T endValue,
                                          float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        return getValue(frameInterpolator.set(startFrame, endFrame, startValue, endValue,
                linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable ValueAnimation<?, ?> animation) {
        this.animation = animation;
    }
}
