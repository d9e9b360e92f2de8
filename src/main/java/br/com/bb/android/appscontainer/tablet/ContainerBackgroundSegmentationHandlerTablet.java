/*
 * Recolors the apps-container background whenever the account segment changes.
 * onSegmentationChanged stores the segment and then sets the bbAppsContainer layout's background
 * to the resource chosen for that segment and the current screen orientation. The activity is held
 * weakly.
 */
package br.com.bb.android.appscontainer.tablet;

import android.widget.RelativeLayout;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;

public class ContainerBackgroundSegmentationHandlerTablet implements SegmentationListener {

    public ContainerBackgroundSegmentationHandlerTablet(BaseActivity baseActivity) {
        mWeakReferenceActivity = new WeakReference<>(baseActivity);
    }

    @Override
    public void onSegmentationChanged(EAccountSegment eAccountSegment) {
        this.mEAccountSegment = eAccountSegment;
        doSegmentBackgroundView();
    }

    private void doSegmentBackgroundView() {
        BaseActivity activity = mWeakReferenceActivity.get();
        // With a collected activity or a null segment nothing happens, and the stored segment is
        // not applied again later by this class.
        if (activity != null && this.mEAccountSegment != null) {
            RelativeLayout appsContainer = (RelativeLayout) activity.findViewById(R.id.bbAppsContainer);
            int screenOrientation = this.mWeakReferenceActivity.get().getResources().getConfiguration().orientation;
            appsContainer.setBackgroundResource(SegmentationUtil.getAppsContainerBackgroundResource(
                    this.mEAccountSegment, this.mWeakReferenceActivity.get(), screenOrientation));
        }
    }

    private EAccountSegment mEAccountSegment;
    private WeakReference<BaseActivity> mWeakReferenceActivity;
}
