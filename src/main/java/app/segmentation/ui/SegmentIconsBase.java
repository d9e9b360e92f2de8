package app.segmentation.ui;

import android.widget.LinearLayout;

import account.type.AccountType;

/**
 * Abstract listener base: subclasses supply getEAccountSegment and onSegmentationChanged, while
 * both icon hooks do nothing unless overridden.
 */
public abstract class SegmentIconsBase implements SegmentationListener {

    public abstract AccountType getEAccountSegment();

    public void doSegmentIcons() {
    }

    public void addIconContainer(LinearLayout isLocatedNotLocated) {

    }
}
