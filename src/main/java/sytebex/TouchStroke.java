package sytebex;

/**
 * One touch sample with the motion sensor readings taken at the same time, as a flat row of
 * floats (see {@link TouchEventProcessor} for the order).
 */
public class TouchStroke {

    private final float[] values;

    public TouchStroke(float[] values) {
        this.values = values;
    }

    public float[] getValues() {
        return values;
    }
}
