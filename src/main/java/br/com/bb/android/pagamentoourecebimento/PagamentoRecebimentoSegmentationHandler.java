/*
 * Recolors the button with id idPVE to match the client's account segment whenever segmentation
 * changes. The activity is held through a WeakReference, so a notification arriving after the
 * activity is gone does nothing. onSegmentationChanged stores the segment and applies it at once,
 * and doSegmentComponents can be called again later to reapply the last stored segment.
 */
package br.com.bb.android.pagamentoourecebimento;

import android.content.Context;
import android.widget.Button;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;

public class PagamentoRecebimentoSegmentationHandler implements SegmentationListener{

	private WeakReference<BaseActivity> mWeakReferenceActivity;
	private EAccountSegment mEAccountSegment;

	
	
	public PagamentoRecebimentoSegmentationHandler(BaseActivity activity) {
		mWeakReferenceActivity = new WeakReference<BaseActivity>(activity);
	}
	
	public void onSegmentationChanged(EAccountSegment eAccountSegment) {
		mEAccountSegment = eAccountSegment;
		doSegmentComponents();
	}

	public void doSegmentComponents() {

		BaseActivity activity = mWeakReferenceActivity.get();
		
		

		// Skips work until a segment has been received and while the activity is no longer
		// reachable.
		if ((activity != null) && (mEAccountSegment != null)) {
			

			Button mAnotherAccountButton = (Button) activity.findViewById(R.id.idPVE);
			segmentButton(mAnotherAccountButton, activity, mEAccountSegment);
		}
	}
	
	private void segmentButton(Button button, Context context, EAccountSegment eAccountSegment)
	{
		// Background and text colors both come from SegmentationUtil for the same segment, keeping
		// the pair consistent.
		button.setBackgroundColor(SegmentationUtil.getSegmentedButtonbackgroundColor(context, eAccountSegment));
		button.setTextColor(SegmentationUtil.getSegmentedButtonTextColor(context, eAccountSegment));
	}
}
