package com.jalvolia.sdk;

/**
 * Look and place of the cancel button.
 */
public class JalvoLiaCancelButtonCustomization {

    /**
     * Where the button sits.
     */
    public enum ButtonLocation {
        TOP_RIGHT
    }

    /** Drawable resource of the button image. */
    public int customImage;
    private ButtonLocation location = ButtonLocation.TOP_RIGHT;

    public void setLocation(ButtonLocation location) {
        this.location = location;
    }
}
