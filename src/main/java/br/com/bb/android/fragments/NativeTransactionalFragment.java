/*
 * Base for native transactional fragments. While attached, each one shows its title in the host's
 * shared title view, and it hides that view again on stop. Each also keeps a bundle for saving
 * state, tagged with its own class name, which onRestoreBundle can replace.
 */
package br.com.bb.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;

public abstract class NativeTransactionalFragment extends BaseFragment {

    public static String NATIVE_TRANSACTION_FRAGMENT_CLASS_NAME_PARAMETER = "native transactional fragment";

    protected Bundle savingBundle;

    /**
     * The bundle is created lazily on the first call and stores the concrete subclass name, not
     * this base class. A bundle set through onRestoreBundle is returned as is, without adding the
     * name again.
     */
    public Bundle getBundleToSave() {
        if (savingBundle == null) {
            savingBundle = new Bundle();
            savingBundle.putString(NATIVE_TRANSACTION_FRAGMENT_CLASS_NAME_PARAMETER, getClass().getName());
        }
        return savingBundle;
    }

    public abstract String getTitle(Context context);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host may have no title view, so the lookup is checked before the cast. The text
        // comes from the subclass's getTitle.
        if (getActivity() != null && getActivity().findViewById(R.id.native_fragment_title) != null) {
            TextView title = (TextView) getActivity().findViewById(R.id.native_fragment_title);
            title.setText(getTitle(getActivity()));
            title.setVisibility(View.VISIBLE);
        }
    }

    public void onRestoreBundle(Bundle savingBundle) {
        this.savingBundle = savingBundle;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only the visibility is reset here. The text stays until the next attach overwrites it.
        if (getActivity() != null && getActivity().findViewById(R.id.native_fragment_title) != null) {
            TextView title = (TextView) getActivity().findViewById(R.id.native_fragment_title);
            title.setVisibility(View.GONE);
        }
    }
}
