/*
 * Applies the account segment's colors to the external container screen: the external layout
 * background, the action bar background, the back arrow, the title text and the exit menu item.
 * onSegmentationChanged stores the segment and redraws at once. Nothing happens while the weakly
 * held activity is gone or before a segment has been received. All action bar colors come from one
 * ActionbarSegmentation built for each change, and its color values are resource ids resolved
 * through the activity's Resources.
 */
package br.com.bb.android.appscontainer.smartphone;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.ActionbarSegmentation;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;

public class ContainerExternalBackgroundSegmentationHandlerSmartphone implements
		SegmentationListener {

	private WeakReference<BaseActivity> mWeakReferenceActivity;
	private EAccountSegment mEAccountSegment;

	public ContainerExternalBackgroundSegmentationHandlerSmartphone(
			BaseActivity activity) {
		mWeakReferenceActivity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	public void onSegmentationChanged(EAccountSegment eAccountSegment) {
		mEAccountSegment = eAccountSegment;
		doSegmentBackgroundView();
	}

	private void doSegmentBackgroundView() {
		BaseActivity baseActivity = mWeakReferenceActivity.get();

		if (baseActivity != null && mEAccountSegment != null) {
			RelativeLayout externalLayout = (RelativeLayout) baseActivity
					.findViewById(R.id.external_container_background);

			int orientation = mWeakReferenceActivity.get().getResources().getConfiguration().orientation;

			// The external background view is optional; it is painted only when the layout
			// contains it.
			if (externalLayout != null)
				externalLayout.setBackgroundResource(SegmentationUtil
						.getAppsContainerBackgroundResource(mEAccountSegment,
								mWeakReferenceActivity.get(), orientation));

			ActionbarSegmentation actionbarSegmentation = new ActionbarSegmentation(mEAccountSegment);
			changeActionBarBackground(baseActivity, actionbarSegmentation.getActionBarColor());


			actionbarSegmentation.changeBackArrowColor(baseActivity);

			// getActionBarTextColor yields a resource id, so it is resolved to a color value here;
			// changeActionBarTextColor applies its argument directly as a color.
			changeActionBarTextColor(baseActivity, baseActivity.getResources().getColor(actionbarSegmentation.getActionBarTextColor()));

			TextView tvSair = (TextView) baseActivity.findViewById(R.id.menu_sair);

			// The exit item exists only when the menu has been inflated, so a missing view is
			// skipped.
			if( tvSair != null ) {
				tvSair.setTextColor(baseActivity.getResources().getColor(actionbarSegmentation.getActionBarTextColor()));
			}

			// Turning the title off and back on leaves it shown, so the action bar displays it
			// again after its text color was changed.
			baseActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
			baseActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);

		}

	}

	/**
	 * colorId is a color resource id; it is resolved through the activity's resources and wrapped
	 * in a ColorDrawable.
	 */
	private void changeActionBarBackground(BaseActivity baseActivity, int colorId){
		baseActivity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(baseActivity.getResources().getColor(colorId)));

	}

	/**
	 * Here colorId is already a resolved color value, not a resource id. The title view is looked
	 * up first by the app's own id and then by the platform's action_bar_title id, found through
	 * the system resources. When a Toolbar is present, it gets the same title color.
	 */
	private void changeActionBarTextColor(BaseActivity baseActivity, int colorId){
		TextView activytTitle  = (TextView) baseActivity.findViewById(R.id.action_bar_title);
		if (activytTitle == null) {
			int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
			activytTitle = (TextView) baseActivity.findViewById(titleId);
		}

		if(activytTitle!=null) {
			activytTitle.setTextColor(colorId);
		}

		Toolbar toolbar  = (Toolbar) baseActivity.findViewById(R.id.action_bar);
		if(toolbar!= null){
			toolbar.setTitleTextColor(colorId);
		}
	}


}
