package br.com.bb.android;

/**
 * Attribute sets read by the app's own views from their layout attributes.
 */
public final class StyleableIds {

    /** ToggleImageButton: whether it starts checked ({@code android:checked}). */
    public static final int[] toggleImageButtonAttrs = { android.R.attr.checked };

    private StyleableIds() {
    }
}
