/*
 * Static entry points for range helpers. Each method forwards its arguments unchanged, in the same
 * order, to the same-named static method of RangeFunctions, which this class extends, and returns
 * that method's result.
 */
package ranges;

public final class RangesKt extends RangeFunctions {
    public static int min(int a, int b) {
        return RangeFunctions.min(a, b);
    }

    public static long minLong(long a, long b) {
        return RangeFunctions.minLong(a, b);
    }

    public static int max(int a, int b) {
        return RangeFunctions.max(a, b);
    }

    public static long maxLong(long a, long b) {
        return RangeFunctions.maxLong(a, b);
    }

    public static int clamp(int value, int min, int max) {
        return RangeFunctions.clamp(value, min, max);
    }

    public static long clampLong(long value, long min, long max) {
        return RangeFunctions.clampLong(value, min, max);
    }

    public static IntProgression rangeIterator(int start, int end) {
        return RangeFunctions.rangeIterator(start, end);
    }

    public static IntProgression stepRange(IntProgression iterator, int step) {
        return RangeFunctions.stepRange(iterator, step);
    }

    public static IntSpan pairListener(int top, int bottom) {
        return RangeFunctions.pairListener(top, bottom);
    }
}
