/*
 * Segments the apps container icons. Each registered icon container gets a segment background, its
 * sibling text labels get a text color and its image children get a tint. The footer phone icon,
 * its caption and the logo are recolored as well. Containers are registered through
 * addIconContainer, which may run before the first segment arrives. doSegmentIcons acts only once
 * the activity is alive, at least one container is registered and a segment is known.
 * onSegmentationChanged stores the segment and then calls doSegmentIcons, which reads that stored
 * value.
 */
package br.com.bb.android.appscontainer.smartphone;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.segmentation.ContainerIconSegmentation;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContainerIconsSegmentationHandlerSmartphone extends
		ContainerIconSegmentation {

	/**
	 * Created lazily by addIconContainer or getIconContainers; null means no container has been
	 * registered yet.
	 */
	private List<LinearLayout> mIconContainers;
	private WeakReference<BaseActivity> mWeakReferenceActivity;
	private EAccountSegment mEAccountSegment;

	public ContainerIconsSegmentationHandlerSmartphone(BaseActivity activity) {
		this.mWeakReferenceActivity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	public void addIconContainer(LinearLayout conteiner) {
		if (mIconContainers == null)
			mIconContainers = new ArrayList<LinearLayout>();

		mIconContainers.add(conteiner);
	}

	@Override
	public EAccountSegment getEAccountSegment() {
		// Before the first change, callers get PESSOA_FISICA as a default, while doSegmentIcons
		// still skips its work because the field itself stays null.
		return mEAccountSegment != null ? mEAccountSegment : EAccountSegment.PESSOA_FISICA;
	}

	@Override
	public void onSegmentationChanged(EAccountSegment segment) {
		this.mEAccountSegment = segment;
		doSegmentIcons();
	}

	@Override
	public void doSegmentIcons() {
		BaseActivity baseActivity = mWeakReferenceActivity.get();

		if (baseActivity != null && mIconContainers != null && mEAccountSegment != null) {


			// The first pass sets every background; the second pass recolors the labels and icons
			// of each container.
			for (LinearLayout containerIconTemp : mIconContainers) {
				containerIconTemp.setBackgroundResource(SegmentationUtil
						.getIconBackgroundResource(this.mEAccountSegment));
			}

			for (LinearLayout containerIconTemp : mIconContainers) {
				segmentTextColor(baseActivity, containerIconTemp);
				segmentIconColor(baseActivity, containerIconTemp);
			}

			segmentFooter(baseActivity);

		}
	}

	private void segmentFooter(BaseActivity baseActivity) {
		TextView tvCaption = (TextView) baseActivity
				.findViewById(R.id.tvTelefonesBB);
		tvCaption
				.setTextColor(SegmentationUtil.getMoreAppsSegmentedTextColor(
						baseActivity, this.mEAccountSegment));

		ImageView ivPhone = (ImageView) baseActivity
				.findViewById(R.id.ivTelefonesBB);
		Drawable d = GraphicsUtil.changeImageColor(ivPhone.getDrawable(),
										SegmentationUtil.getColorIconResource(
												baseActivity, mEAccountSegment));
		ivPhone.setImageDrawable(d);

		// Exclusive segments get a dedicated logo drawable with no tint. Every other segment has
		// the standard logo loaded again before tinting, so the tint starts from the base image
		// even when the exclusive logo or an earlier tint was showing.
		if(mEAccountSegment.isExclusivo()){
			ImageView ivLogo = (ImageView) baseActivity.findViewById(R.id.ll_logo);
			ivLogo.setImageDrawable(baseActivity.getResources().getDrawable(R.drawable.logo_exclusivo_container));
		}else {
			ImageView ivLogo = (ImageView) baseActivity.findViewById(R.id.ll_logo);

			ivLogo.setImageDrawable(baseActivity.getResources().getDrawable(R.drawable.ic_bb_logo));
			Drawable dLogo = GraphicsUtil.changeImageColor(ivLogo.getDrawable(),
													SegmentationUtil.getColorIconResource(
															baseActivity, mEAccountSegment));

			ivLogo.setImageDrawable(dLogo);
		}
	}

	private void segmentTextColor(BaseActivity baseActivity, LinearLayout llContainerIcon) {
		// Text labels are siblings of the icon container inside its parent LinearLayout; any other
		// parent type leaves the labels unchanged.
		if (llContainerIcon.getParent() instanceof LinearLayout) {
			LinearLayout linearLayoutIcons = (LinearLayout)llContainerIcon.getParent();
			
			for (int i = 0; i < linearLayoutIcons.getChildCount(); i++) {
				View child = linearLayoutIcons.getChildAt(i);

				if (child instanceof TextView) {
					TextView tv = (TextView) child;
					tv.setTextColor(SegmentationUtil.getMoreAppsSegmentedTextColor(baseActivity, this.mEAccountSegment));
				}
			}
		}
	}

	private void segmentIconColor(BaseActivity baseActivity, LinearLayout llContainerIcon) {
		// Only direct ImageView children are tinted; nested views are not walked.
		for (int i = 0; i < llContainerIcon.getChildCount(); i++) {
			View child = llContainerIcon.getChildAt(i);

			if (child instanceof ImageView) {
				ImageView iv = (ImageView) child;
				
				Drawable d = GraphicsUtil.changeImageColor(iv.getDrawable(),
						SegmentationUtil.getColorIconResource(
								baseActivity, mEAccountSegment));
				iv.setImageDrawable(d);
			}
		}
	}

	public List<LinearLayout> getIconContainers() {
		if (mIconContainers == null)
			mIconContainers = new ArrayList<LinearLayout>();

		// Returns a read-only view of the live list, so later registrations show through but
		// callers cannot add or remove entries.
		return Collections.unmodifiableList(mIconContainers);
	}
}
