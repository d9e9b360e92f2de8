package app.segmentation.ui;

import account.type.AccountType;

/**
 * Called when the account segment changes, with the new segment.
 */
public interface SegmentationListener {
    /**
     * @param segment novo segmento da conta
     */
    void onSegmentationChanged(AccountType segment);
}
