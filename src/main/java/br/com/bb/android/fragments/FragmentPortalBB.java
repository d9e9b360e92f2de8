/*
 * Hosts a PortalBBView as a side fragment. The whole view is built once in onCreate, on a white
 * background, and onCreateView returns that same view. State saving, restoring and the back button
 * are all delegated to the portal view. On resume, the view plays an entry animation only when set
 * to half-screen mode and the device is in landscape.
 */
package br.com.bb.android.fragments;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import br.com.bb.android.R;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.webview.PortalBBView;

public class FragmentPortalBB extends SideFragment {
    
    private PortalBBView mPortalBBView;
    private View mView;
    /**
     * Defaults to full screen, so the landscape animation runs only after the mode is set to
     * HALF_SCREEN.
     */
    private SideFragmentLandscapeScreenMode mFragmentLandscapeScreenMode = SideFragmentLandscapeScreenMode.FULL_SCREEN;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Inflated without a parent in onCreate, so the same view instance is returned from every
        // onCreateView call.
        mView = this.getActivity().getLayoutInflater().inflate(R.layout.other_app_container, null);
        mPortalBBView = new PortalBBView(this.getActivity());
        mPortalBBView.setActivity(this.getActivity());
        if (savedInstanceState != null) {
            // Restores the portal view's own state from the bundle written in onSaveInstanceState.
            mPortalBBView.onRestoreInstanceState(savedInstanceState);
        }        
        LinearLayout view = (LinearLayout) mView.findViewById(R.id.container);
        view.addView(mPortalBBView.getView());
        mView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        configLandscapeCreation();
    }

    public void configLandscapeCreation() {
        if ((mFragmentLandscapeScreenMode == SideFragmentLandscapeScreenMode.HALF_SCREEN)
                && (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            Animation animationSaida = AnimationUtils.loadAnimation(this.getActivity(), R.anim.other_app_half_screen);
            mView.startAnimation(animationSaida);
        }
    }

    /**
     * This fragment does not accept transactional fragments, so the call does nothing.
     */
    @Override
    public void addTransactionalFragment(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves a flag under this fragment's TAG next to the portal view's own state.
        outState.putBoolean(TAG, true);
        mPortalBBView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onBackPressed() {
        // Whether the back press is consumed depends entirely on the portal view.
        return mPortalBBView.onBackPressed();
    }
    
    @Override
    public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {
        mFragmentLandscapeScreenMode = fragmentLandscapeScreenMode;
    }
    
    @Override
    public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode(){
        return mFragmentLandscapeScreenMode;
    }
}
