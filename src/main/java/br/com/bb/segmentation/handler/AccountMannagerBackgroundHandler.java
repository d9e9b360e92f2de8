/*
 * Listens for segmentation changes and passes the new segment to the account manager fragment,
 * found by its tag in the held activity. The activity is held weakly, so once it has been
 * collected the update is dropped without error.
 */
package br.com.bb.segmentation.handler;

import br.com.bb.android.accountmanager.ui.AccountManagerFragment;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;

public class AccountMannagerBackgroundHandler implements SegmentationListener {

    private EAccountSegment mEAccountSegment;

    /**
     * Held weakly so that this listener does not keep the activity alive.
     */
    private WeakReference<BaseActivity> mWeakReferenceActivity;

    public AccountMannagerBackgroundHandler(final BaseActivity baseActivity) {

        mWeakReferenceActivity = new WeakReference<>(baseActivity);
    }

    @Override
    public void onSegmentationChanged(
            EAccountSegment eAccountSegment) {
        mEAccountSegment = eAccountSegment;

        doSegmentBackgroundView(eAccountSegment);
    }

    private void doSegmentBackgroundView(EAccountSegment eAccountSegment) {
        BaseActivity activity = mWeakReferenceActivity.get();

        // The field was just set from the same argument, so this check also drops a null segment.
        if (activity != null && mEAccountSegment != null) {
            AccountManagerFragment accountMannager =
                    (AccountManagerFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(AccountManagerFragment.TAG);

            // The fragment may not be attached under that tag, and then nothing is updated.
            if (accountMannager != null) {
                accountMannager.setClientDefaultSegmentation(eAccountSegment);
            }
        }
    }
}
