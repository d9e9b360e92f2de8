/*
 * An image button that acts as a checkbox by keeping its checked state in the view's selected
 * state, which selector drawables can show. Clicks flip that state, and the starting value comes
 * from a layout attribute.
 */
package br.com.bb.android._biometry;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import br.com.bb.android.StyleableIds;

public class ToggleImageButton extends AppCompatImageButton implements Checkable {

    public interface OnCheckedChangeListener { }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(attrs);
    }

    @Override
    public boolean isChecked() {
        return isSelected();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void setChecked(boolean explicitFocus) {
        this.setSelected(explicitFocus);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any click listener already sees the new checked
        // state.
        toggle();
        return super.performClick();
    }

    private void setChecked(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableIds.toggleImageButtonAttrs);
        // Index 0 is the first attribute in toggleImageButtonAttrs, so when the layout omits it
        // the button starts unchecked; recycle then returns the array to the framework.
        setChecked(arr.getBoolean(0, false));
        arr.recycle();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return null;
    }
}
