/*
 * Login-area screen that offers two choices: open a new account or go to an existing one. On
 * attach it creates a segmentation handler for the hosting activity, and on every resume it
 * reports the individual-person segment. Building the view colors the status bar, wires both
 * buttons and then notifies the attach listener. The host injects the flow handler and the attach
 * listener through the setters, and the open-account click uses the flow handler directly.
 */
package br.com.bb.android.openaccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.analytics.GoogleAnalyticsManager;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.LoginFragmentsFlowHandler;
import br.com.bb.android.telas.FragmentLoginFieldsSegmentationHandler;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.client.EAccountSegment;

public class FragmentOpenAccountOption extends BaseFragment {

    private final String TAG = FragmentOpenAccountOption.class.getSimpleName();

    private FragmentStateListener mOnFragmentAttachListener;
    private SegmentationListener mSegmentationListener;
    private LoginFragmentsFlowHandler mLoginFragmentsFlowHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created only once, so a reattach keeps the existing handler.
        if (mSegmentationListener == null) {
            mSegmentationListener = new FragmentLoginFieldsSegmentationHandler((BaseActivity) getActivity());
        }
    }

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_open_account_options, container, false);
        // Runs during view creation, so getActivity must already be available.
        doSegmentBackgroundView();

        View openAccount = rootView.findViewById(R.id.open_account);
        openAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendActionDone("OpenApp", AppIdentifier.ABRIR_CONTA.name());
                // Clears the flow handler's attached position before leaving for
                // OpenAccountActivity; the flow handler is expected to be set by then.
                mLoginFragmentsFlowHandler.setAttachedFragmentPosition(null);
                Intent i = new Intent(getActivity(), OpenAccountActivity.class);
                startActivity(i);
            }
        });

        View accessMyAccount = rootView.findViewById(R.id.access_my_account);
        accessMyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the open-account path, this click does nothing if no flow handler was
                // injected.
                if (mLoginFragmentsFlowHandler != null) {
                    mLoginFragmentsFlowHandler.executeFlow();
                }
            }
        });

        // The attach listener fires only after both buttons are wired, and only if it was set
        // beforehand.
        notifyAttach();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mSegmentationListener.onSegmentationChanged(EAccountSegment.PESSOA_FISICA);

    }

    @SuppressLint("NewApi")
    private void doSegmentBackgroundView() {
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.notification_bar_yellow_color));
        }
    }

    private void notifyAttach() {
        if (mOnFragmentAttachListener != null) {
            mOnFragmentAttachListener.onFragmentAttach();
        }
    }
    public void setLoginFragmentsFlowHandler(LoginFragmentsFlowHandler loginFragmentsFlowHandler) {
        this.mLoginFragmentsFlowHandler = loginFragmentsFlowHandler;
    }

    public void setOnFragmentAttachListener(FragmentStateListener mOnFragmentAttachListener) {
        this.mOnFragmentAttachListener = mOnFragmentAttachListener;
    }

    /**
     * The analytics hit is sent on a new thread so the click is not blocked; the fragment's TAG is
     * used as the category argument.
     */
    private void sendActionDone(final String status, final String statusMessage) {
        new Thread (new Runnable() {

            @Override
            public void run() {
                GoogleAnalyticsManager analyticsManager = GoogleAnalyticsManager.getInstance(getActivity().getApplicationContext());
                analyticsManager.sendGoogleAnalyticsHitEvents(TAG, "AppsContainer",
                        status, statusMessage);
            }
        }).start();
    }
}
