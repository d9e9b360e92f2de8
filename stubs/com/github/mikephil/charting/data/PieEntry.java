// Stand-in for MPAndroidChart (not served by any registry): called members only.
package com.github.mikephil.charting.data;

/** A pie slice: its value (kept as y), its label and the caller's object. */
public class PieEntry extends Entry {

    private String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
