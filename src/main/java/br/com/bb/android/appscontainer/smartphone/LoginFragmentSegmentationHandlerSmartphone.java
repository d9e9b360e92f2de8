/*
 * Applies the account segment's colors to the account choice controls on the login screen: the
 * another account, new account and back buttons, the touch ID label and the touch ID switch thumb.
 * onSegmentationChanged stores the segment and calls doSegmentIcons, which does nothing until the
 * weakly held activity is alive and a segment is known. Views are looked up through the activity
 * on every call, so the result depends on which views the current layout holds.
 */
package br.com.bb.android.appscontainer.smartphone;

import android.graphics.PorterDuff;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LoginFragmentSegmentationHandlerSmartphone implements SegmentationListener {

    private WeakReference<BaseActivity> mWeakReferenceActivity;
    private EAccountSegment mEAccountSegment;

    public LoginFragmentSegmentationHandlerSmartphone(BaseActivity baseActivity) {
        this.mWeakReferenceActivity = new WeakReference<BaseActivity>(baseActivity);

    }

    @Override
    public void onSegmentationChanged(EAccountSegment eAccountSegment) {
        this.mEAccountSegment = eAccountSegment;
        doSegmentIcons();
    }

    /**
     * Can be called directly to reapply the stored segment; before the first change it returns
     * without effect.
     */
    public void doSegmentIcons() {
        BaseActivity baseActivity = mWeakReferenceActivity.get();

        if (baseActivity != null && this.mEAccountSegment != null) {

            this.segmentAnotherAccount(baseActivity);

        }
    }

    private void segmentAnotherAccount(BaseActivity baseActivity) {
        TextView tvAnotherAccount = (TextView) baseActivity.findViewById(R.id.tvAnotherAccount);
        ImageView ivAnotherAccount = (ImageView) baseActivity.findViewById(R.id.ivAnotherAccount);
        ImageView ivNewAcc = (ImageView) baseActivity.findViewById(R.id.ivNewAcc);
        TextView tvNewACc = (TextView) baseActivity.findViewById(R.id.tvNewAcc);
        ImageView ivBack = (ImageView) baseActivity.findViewById(R.id.ivback);
        TextView tvBack = (TextView) baseActivity.findViewById(R.id.tvback);
        TextView tvTouchID = (TextView) baseActivity.findViewById(R.id.tvtouchid);


        // The thumb drawable accessor needs API 16; the switch is skipped when absent from the layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Switch switch_touchid = (Switch) baseActivity.findViewById(R.id.switch_touchid);
            if (switch_touchid != null) {
                // MULTIPLY blends the segment color with the thumb's own pixels instead of
                // replacing them.
                switch_touchid.getThumbDrawable().setColorFilter(SegmentationUtil.getSegmentedContextItemColor(baseActivity, this.mEAccountSegment), PorterDuff.Mode.MULTIPLY);
            }
        }

        // The button views are recolored only when all six are found, so a layout missing any of
        // them skips this whole block.
        if (tvAnotherAccount != null && ivAnotherAccount != null && tvNewACc != null && ivNewAcc != null && tvBack != null && ivBack != null) {

            // Maps a button key to a drawable resource id; the keys read below are otherAccount,
            // newAccount and back.
            Map<String, Integer> segment = SegmentationUtil.getSegmentedAccountManagerButtonColor(baseActivity, this.mEAccountSegment);

            // Every label in this block gets the same segmented text color.
            tvAnotherAccount.setTextColor(SegmentationUtil.getSegmentedTextColor(baseActivity, this.mEAccountSegment));
            ivAnotherAccount.setImageResource(segment.get("otherAccount"));
            tvNewACc.setTextColor(SegmentationUtil.getSegmentedTextColor(baseActivity, this.mEAccountSegment));
            ivNewAcc.setImageResource(segment.get("newAccount"));
            tvBack.setTextColor(SegmentationUtil.getSegmentedTextColor(baseActivity, this.mEAccountSegment));
            ivBack.setImageResource(segment.get("back"));
            tvTouchID.setTextColor(SegmentationUtil.getSegmentedTextColor(baseActivity, this.mEAccountSegment));

        }


    }
}
