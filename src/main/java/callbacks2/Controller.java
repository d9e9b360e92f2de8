/*
 * Declares the calls a controller accepts. Per-index setters cover volume, enabled, visible,
 * selected and focused state. A ranged setter enables or disables a span. Other calls pass bulk
 * values, look up a mode, reset or clear, and notify show, hide and dismiss.
 */
package callbacks2;

public interface Controller {
    public void setValues(int[] values);

    public int getMode(int index);

    public void reset();

    public void setVolume(int index, float volume);

    public void setEnabled(int index, boolean enabled);

    public void setVisible(int index, boolean visible);

    public void clear();

    public void setSelected(int index, boolean selected);

    public void setFocused(int index, boolean focused);

    public void setRange(int start, int end, boolean enabled);

    public void onShow();

    public void onDismiss();

    public void onHide();
}
