/*
 * Shows a blank white panel over the current screen when a notification is opened, and on creation
 * passes the notification's action string to the protocol handler found for it. The action must be
 * set through setNotificationAction before the fragment is created. onCreateView builds the view
 * that onResume later animates, and the landscape mode is recomputed from the current orientation
 * on each resume.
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

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.login.BaseLoginContainerActivity;

/**
 * Fragment usado ao tratar o clique em uma notificação; é mostrado por cima do último
 * fragmento, apenas para direcionar o usuário.
 */
public class NotificationFragment extends BaseFragment {

	public static final String TAG = NotificationFragment.class.getSimpleName();

	private View mView;
	private SideFragmentLandscapeScreenMode mFragmentLandscapeScreenMode = SideFragmentLandscapeScreenMode.HALF_SCREEN;
	private String mNotificationAction = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps mNotificationAction across configuration changes and stops
		// onCreate from running again, so the action is handled once per instance.
		setRetainInstance(true);
		try {
			// When the action is empty according to StringUtil, nothing is dispatched and only the
			// white panel shows.
			if (!StringUtil.isEmptyString(mNotificationAction)) {
				String uri = StringUtil.adaptUri(mNotificationAction);
				// The adapted URI is used only to find the matching pattern; the handler still
				// receives the original action string.
				String pattern = ProtocolsConfig.getInstance().findPattern(uri);
				// The host activity must be a BaseLoginContainerActivity, because the callback is
				// built from a cast of it and is tagged with the NOTIFICATION pending source.
				new ProtocolAccessor(pattern, getActivity()).getProtocolHandler()
						.handle(getActivity(), new PushOnLoginAreaActionCallback((BaseLoginContainerActivity) getActivity(), BaseLoginContainerActivity.PendingSource.NOTIFICATION),
						mNotificationAction, null, null);	   
			}
		} catch (ProtocolExecutorConfigException e) {
			// A configuration failure is only logged, and the fragment is still shown.
			BBLog.d(TAG, "Não foi possível criar o Protocol Accessor");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = getActivity().getLayoutInflater().inflate(R.layout.other_app_container, container, false);
		mView.setBackgroundColor(Color.WHITE);

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the mode is recomputed after a rotation and replaces any value
		// given through the setter.
		configLandscapeCreation();
	}

	public void configLandscapeCreation() {

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mFragmentLandscapeScreenMode = SideFragmentLandscapeScreenMode.HALF_SCREEN;
			Animation animationSaida = AnimationUtils.loadAnimation(getActivity(), R.anim.other_app_half_screen);
			// mView is set in onCreateView, which runs before onResume.
			mView.startAnimation(animationSaida);
		} else {
			mFragmentLandscapeScreenMode = SideFragmentLandscapeScreenMode.FULL_SCREEN;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores only a marker flag under TAG; the action and the mode are not saved.
		savedInstanceState.putBoolean(TAG, true);
	}

	public boolean onBackPressed() {
		// Always false, so the back press is left to the caller to handle.
		return false;
	}

	public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {
		mFragmentLandscapeScreenMode = fragmentLandscapeScreenMode;
	}

	public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {
		return mFragmentLandscapeScreenMode;
	}
	
	public void setNotificationAction(final String pNotificationAction) {
		mNotificationAction = pNotificationAction;
	}
}
