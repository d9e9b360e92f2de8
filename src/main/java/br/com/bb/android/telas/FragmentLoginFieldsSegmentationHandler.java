/*
 * Recolours the login form's fields, the new-password badge and the login button to match the
 * account segment reported through the segmentation listener. onSegmentationChanged stores the
 * segment and repaints at once, and doSegmentIcons can be called again later to reapply the stored
 * segment. The activity is held weakly, and every view is looked up by id on each call, so no view
 * is kept between calls.
 */
package br.com.bb.android.telas;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;

public class FragmentLoginFieldsSegmentationHandler implements SegmentationListener {

    private WeakReference<BaseActivity> mWeakReferenceActivity;

    private EAccountSegment mEAccountSegment;

    public FragmentLoginFieldsSegmentationHandler(final BaseActivity baseActivityFragment) {
        mWeakReferenceActivity = new WeakReference<BaseActivity>(baseActivityFragment);
    }

    @Override
    public void onSegmentationChanged(final EAccountSegment accountSegment) {
        mEAccountSegment = accountSegment;
        doSegmentIcons();
    }

    public void doSegmentIcons() {
        final BaseActivity activity = mWeakReferenceActivity.get();
        // Returns without changes if the activity has been collected or no segment has arrived
        // yet, so calling this before the first callback does nothing.
        if (activity == null)
            return;
        if (mEAccountSegment == null)
            return;

        final View mPasswordLabel = activity.findViewById(R.id.idLabelLogin_AccountPassword);
        final TextView mReplaceXfor0 = (TextView) activity.findViewById(R.id.replaceX_for_0);
        final TextView mNewPasswordText = (TextView) activity.findViewById(R.id.tv_newpassword);
        final BBCircleImageView mNewPasswordCircle = (BBCircleImageView) activity.findViewById(R.id.background_newpassword);

        final EditText mBranchAccount = (EditText) activity.findViewById(R.id.dependenciaOrigem);
        final EditText mUserAccount = (EditText) activity.findViewById(R.id.numeroContratoOrigem);
        final EditText mPasswordAccount = (EditText) activity.findViewById(R.id.senhaConta);
        final Button idLoginLoginButton = (Button) activity.findViewById(R.id.idLogin_Login);
        // Only these five views are checked. The new-password text and circle are used inside
        // without a check, so the layout must contain them whenever the others exist, while the
        // replace-X label is optional.
        if (mPasswordLabel != null && mBranchAccount != null && mUserAccount != null && mPasswordAccount != null && idLoginLoginButton != null) {
            int segmentedColor = SegmentationUtil.getSegmentedTextColor(activity, mEAccountSegment);
            mBranchAccount.setTextColor(segmentedColor);
            mUserAccount.setTextColor(segmentedColor);
            mPasswordAccount.setTextColor(segmentedColor);
            mNewPasswordText.setTextColor(segmentedColor);
            // With no border and a plain colour drawable as its image, the badge shows only the
            // segment's new-password background colour.
            mNewPasswordCircle.setBorderWidth(0);
            mNewPasswordCircle.setImageDrawable(new ColorDrawable(SegmentationUtil.getNewPasswordSegmentedBackground(activity, mEAccountSegment)));

            // Atualizar os botões.
            segmentButton(idLoginLoginButton, activity, mEAccountSegment);

            if (mReplaceXfor0 != null)
                mReplaceXfor0.setTextColor(segmentedColor);
        }
    }

    /**
     * setBackgroundColor replaces any background drawable with a flat segment colour, and the text
     * colour is set to match the same segment.
     */
    private void segmentButton(final Button button, final Context context, final EAccountSegment accountSegment) {
        button.setBackgroundColor(SegmentationUtil.getSegmentedButtonbackgroundColor(context, accountSegment));
        button.setTextColor(SegmentationUtil.getSegmentedButtonTextColor(context, accountSegment));
    }

}
