/*
 * Listens for account-segment changes and recolors the button with id idPVE in the given activity
 * to match the segment. onSegmentationChanged stores the segment and applies it right away.
 * doSegmentComponents can also be called on its own, and it does nothing until both a live
 * activity and a segment are present.
 */
package br.com.bb.android.pve;

import android.content.Context;
import android.widget.Button;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;

/**
 * Segmentation client component event listener for the PVE feature.
 *
 */
public class PVESegmentationHandler implements SegmentationListener {
    private EAccountSegment mEAccountSegment;
    /**
     * Held weakly so this listener does not keep a destroyed activity alive; get() returns null
     * once the activity is collected.
     */
    private WeakReference<BaseActivity> mWeakReferenceActivity;

    public PVESegmentationHandler(BaseActivity baseActivity) {
        mWeakReferenceActivity = new WeakReference<BaseActivity>(baseActivity);
    }

    @Override
    public void onSegmentationChanged(EAccountSegment eAccountSegment) {
        mEAccountSegment = eAccountSegment;
        doSegmentComponents();
    }

    public void doSegmentComponents() {
        BaseActivity activity = mWeakReferenceActivity.get();

        if (activity != null && mEAccountSegment != null) {
            Button mAnotherAccountButton = (Button) activity.findViewById(R.id.idPVE);
            segmentButton(mAnotherAccountButton, activity, mEAccountSegment);
        }
    }

    private void segmentButton(Button button, Context context, EAccountSegment eAccountSegment) {
        button.setBackgroundColor(SegmentationUtil.getSegmentedButtonbackgroundColor(context, eAccountSegment));
        button.setTextColor(SegmentationUtil.getSegmentedButtonTextColor(context, eAccountSegment));
    }
}
