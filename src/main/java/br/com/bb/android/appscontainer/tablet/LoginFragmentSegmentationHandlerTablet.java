/*
 * Recolors the tablet login screen's "another account" link text and icon to match the client's
 * account segment. The segmentation source calls onSegmentationChanged, which stores the segment
 * and applies the colors. doSegmentIcons can be called again later to reapply the stored segment.
 * It does nothing until a segment has arrived or after the activity has been collected.
 */
package br.com.bb.android.appscontainer.tablet;

import android.widget.ImageView;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;

public class LoginFragmentSegmentationHandlerTablet implements SegmentationListener{
	/**
	 * Held weakly so this listener does not keep the activity alive; each use re-reads it and
	 * skips the work once it is gone.
	 */
	private WeakReference<BaseActivity> mWeakReferenceActivity;
	private EAccountSegment mEAccountSegment;
	
	public LoginFragmentSegmentationHandlerTablet(BaseActivity activity){
		mWeakReferenceActivity = new WeakReference<BaseActivity>(activity);
	}
	
	/**
	 * Ponto de entrada para a Segmentação
	 */
	@Override
	public void onSegmentationChanged(EAccountSegment selectedSegment) {
		this.mEAccountSegment = selectedSegment;
		doSegmentIcons();
	}
	
	public void doSegmentIcons(){
		BaseActivity activity = mWeakReferenceActivity.get();
		if(activity != null && mEAccountSegment != null){
			//Segmentando link "Entre com outra conta"
			segmentAnotherAccount(activity);
		}
	}
	
	private void segmentAnotherAccount(BaseActivity activity){
		TextView tvAnotherAccount = (TextView) activity.findViewById(R.id.tvAnotherAccount);
		ImageView ivAnotherAccount = (ImageView) activity.findViewById(R.id.ivAnotherAccount);
		
		// Both views must exist in the current layout; if either is missing, nothing is recolored.
		if(tvAnotherAccount != null && ivAnotherAccount != null){
			tvAnotherAccount.setTextColor(SegmentationUtil.getSegmentedTextColor(activity, mEAccountSegment));
			ivAnotherAccount.setImageDrawable(GraphicsUtil.changeImageColor(ivAnotherAccount.getDrawable(),
					SegmentationUtil.getColorIconResource(activity, mEAccountSegment)));
		} 
	}
}
