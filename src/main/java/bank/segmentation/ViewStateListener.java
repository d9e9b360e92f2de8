/*
 * Reports that the view at a given index became selected or unselected.
 */
package bank.segmentation;

import android.view.View;

public interface ViewStateListener {
    void onViewStateChanged(View view, int index, boolean selected);
}
