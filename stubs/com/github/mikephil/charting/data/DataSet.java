// Stand-in for MPAndroidChart (not served by any registry): called members only.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Holds the entries of one series with its label, colours and value-drawing flag. */
public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) {
            max = Math.max(max, e.getY());
        }
        return entries.isEmpty() ? 0f : max;
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** The colour of entry index, cycling through the colours set; black when none is set. */
    public int getColor(int index) {
        return colors.isEmpty() ? 0xFF000000 : colors.get(index % colors.size());
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

}
