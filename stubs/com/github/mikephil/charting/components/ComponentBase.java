// Stand-in for MPAndroidChart (not served by any registry): called members only.
package com.github.mikephil.charting.components;

/** A part of a chart (description, legend) that can be switched off. */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
