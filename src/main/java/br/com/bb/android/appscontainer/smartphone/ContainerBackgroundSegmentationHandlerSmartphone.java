/*
 * Recolors the apps container and its collapsed footer whenever the account segment changes. The
 * activity is held weakly, so a change that arrives after the activity has been collected does
 * nothing. The segment is stored before the redraw so that doSegmentBackgroundView reads the
 * latest value. When the activity is an AppsContainerActivitySmartphone, the segment is also
 * handed to its login fragments flow handler before the backgrounds are set.
 */
package br.com.bb.android.appscontainer.smartphone;

import android.view.View;
import android.widget.LinearLayout;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;

public class ContainerBackgroundSegmentationHandlerSmartphone implements SegmentationListener {

	private WeakReference<BaseActivity> mWeakReferenceActivity;
	private EAccountSegment mEAccountSegment;

	public ContainerBackgroundSegmentationHandlerSmartphone(
			BaseActivity activity) {
		this.mWeakReferenceActivity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	public void onSegmentationChanged(EAccountSegment eAccountSegment) {
		this.mEAccountSegment = eAccountSegment;
		// The instanceof test is also false when the reference has been cleared, because null is
		// not an instance of any type.
		if(mWeakReferenceActivity.get() instanceof AppsContainerActivitySmartphone){
			((AppsContainerActivitySmartphone)mWeakReferenceActivity.get()).getLoginFragmentsFlowHandler().setSelectedClient(mEAccountSegment);
		}
		doSegmentBackgroundView();
	}


	private void doSegmentBackgroundView() {
		BaseActivity baseActivity = mWeakReferenceActivity.get();
		// Both must be present: without the activity there are no views to find, and without a
		// segment there is nothing to choose a resource by.
		if (baseActivity != null && mEAccountSegment != null) {
			View fragmentContainer = baseActivity
					.findViewById(R.id.bbAppsContainer);
			// The current orientation is passed to the resource lookup along with the segment.
			int orientation = mWeakReferenceActivity.get().getResources().getConfiguration().orientation;

			fragmentContainer
					.setBackgroundResource(SegmentationUtil
							.getAppsContainerBackgroundResource(
									mEAccountSegment, mWeakReferenceActivity.get(), orientation));

			LinearLayout collapsedFooter = (LinearLayout) baseActivity
					.findViewById(R.id.bbAppsContainerFooter);
			// The footer is optional in the layout and gets its background only when it is found.
			if(collapsedFooter!=null){
				collapsedFooter.setBackgroundResource(SegmentationUtil
						.getAppsContainerFooterBackgroundResource(mEAccountSegment));
			}
		}
	}
}
