/*
 * Hosts a SegundaViaBoletoView web view in the container of the webview layout. onCreateView
 * builds the view, restores its web state when a saved bundle is given, then adds the scroll
 * container that getView returns. onSaveInstanceState marks the bundle under TAG and saves the web
 * view state, which depends on onCreateView having run first.
 */
package br.com.bb.android.boleto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.bb.android.R;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;

public class SegundaViaBoletoFragment extends SideFragment {
    public static final String TAG = SegundaViaBoletoActivity.class.getSimpleName();
    private SegundaViaBoletoView mSegundaViaBoletoView;

    public SegundaViaBoletoFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.activity_webview, container, false);

        RelativeLayout relativeLayout =
                ((RelativeLayout) view.findViewById(R.id.rlContainerWebView));

        mSegundaViaBoletoView = new SegundaViaBoletoView(getActivity());
        mSegundaViaBoletoView.setActivity(getActivity());
        mSegundaViaBoletoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Restoring before getView matters: getView loads the home URL only while getUrl() is
        // null, so a restored page and history are kept instead of being replaced.
        if (savedInstanceState != null) {
            mSegundaViaBoletoView.onRestoreInstanceState(savedInstanceState);
        }

        // getView returns a ScrollView that wraps the web view, so the ScrollView is what joins
        // the layout.
        relativeLayout.addView(mSegundaViaBoletoView.getView());

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Puts a true marker under TAG next to the web view state.
        savedInstanceState.putBoolean(TAG, true);
        // mSegundaViaBoletoView is assigned only in onCreateView, so this call needs the view to
        // exist.
        mSegundaViaBoletoView.onSaveInstanceState(savedInstanceState);
    }

    public SegundaViaBoletoView getSegundaViaBoletoView() {
        return mSegundaViaBoletoView;
    }

    @Override
    public boolean onBackPressed() {
        // Back press is never consumed here, and the web view's own onBackPressed is not called
        // from this method.
        return false;
    }

    @Override
    public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {

    }

    @Override
    public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {
        return null;
    }

    @Override
    public void addTransactionalFragment(
            TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {

    }
}
