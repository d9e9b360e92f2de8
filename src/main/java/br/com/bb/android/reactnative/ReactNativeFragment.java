/*
 * Hosts a React Native root view inside a fragment and passes host lifecycle and key events to a
 * ReactInstanceManager. The manager is looked up again through BundleManager on every call, using
 * the activity's identifier when it has one. When the activity is a BaseActivity, the fragment
 * registers as its lifecycle listener in onCreateView and unregisters in onDestroy. Pause, resume,
 * back and menu-key events can therefore come both from the fragment's own callbacks and from the
 * activity's listener calls.
 */
package br.com.bb.android.reactnative;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.listener.ActivityLifecicleListener;
import br.com.bb.android.reactnative.manager.BundleManager;
import br.com.bb.android.reactnative.manager.ReactInstanceManagerControlledItem;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactNativeFragment extends BaseFragment implements ActivityLifecicleListener {

	public static final String TAG = ReactNativeFragment.class.getSimpleName();

	/**
	 * Key under which createFromBundle stores the bundle; onCreateView reads it back when the
	 * field was not set directly.
	 */
	private static final String ARGUMENT_BUNDLE = "reactNativeBundle";

	private ReactNativeBundle fragmentBundle;

	/**
	 * Either the context given to createFromBundle or, for a fragment the system recreated, the
	 * activity at view creation; passed to the view factory.
	 */
	private Context fragmentContext;

	private ReactRootView reactRootView;

	/**
	 * The bundle is also kept in the arguments, so a fragment the system recreates finds it again;
	 * such a fragment takes its activity as the context.
	 */
	public static ReactNativeFragment createFromBundle(Context context, ReactNativeBundle fragmentBundle) {
		ReactNativeFragment fragment = new ReactNativeFragment();
		fragment.fragmentContext = context;
		fragment.fragmentBundle = fragmentBundle;
		Bundle arguments = new Bundle();
		arguments.putParcelable(ARGUMENT_BUNDLE, fragmentBundle);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Resolved on each call rather than cached: an activity implementing
	 * ReactInstanceManagerControlledItem picks its manager by identifier, and any other activity
	 * gets the most recent manager BundleManager holds; either may be null, which is why every
	 * caller checks.
	 */
	private ReactInstanceManager getReactInstanceManager() {
		if(getActivity() instanceof ReactInstanceManagerControlledItem) {
			return BundleManager.getReactInstanceManager(((ReactInstanceManagerControlledItem) getActivity()).getReactInstanceManagerIdentifier());
		} else {
			return BundleManager.getLastReactInstanceManager();
		}
	}

	@Override
	public void onActivityDestroyed() {
		// Nulling the view after unmounting makes the same block in onDestroy skip, so the app is
		// unmounted at most once.
		if (reactRootView != null) {
			reactRootView.unmountReactApplication();
			reactRootView = null;
		}
	}

	@Override
	public void onActivityFinishCreate(Bundle bundle) {
	}

	@Override
	public void onActivityPaused() {
		if (getReactInstanceManager() != null) {
			getReactInstanceManager().onHostPause(getActivity());
		}
	}

	@Override
	public boolean onActivityReceiveKeyUp(int keyCode, KeyEvent keyEvent) {
		// Returning true consumes the menu key only when a manager exists to show the developer
		// options dialog.
		if (keyCode == KeyEvent.KEYCODE_MENU && getReactInstanceManager() != null) {
			getReactInstanceManager().showDevOptionsDialog();
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResumed() {
		if (getReactInstanceManager() != null) {
			// React calls this when the JavaScript side does not handle back, sending the press on
			// to the activity's own back handling.
			getReactInstanceManager().onHostResume(getActivity(), new DefaultHardwareBackBtnHandler() {
				@Override
				public void invokeDefaultOnBackPressed() {
					getActivity().onBackPressed();
				}
			});
		}
	}

	@Override
	public void onActivityStarted() {
	}

	@Override
	public void onActivityStopped() {
	}

	@Override
	public boolean onBackPressed() {
		// Once a manager exists the press is always reported as consumed; React decides, and an
		// unhandled press comes back through the handler registered on resume.
		if (getReactInstanceManager() != null) {
			getReactInstanceManager().onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Registration lets the activity deliver its lifecycle and key events to this fragment.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).setActivityLifecicleListener(this);
		}

		// A null bundle means the fragment was not built by createFromBundle, so the bundle comes
		// from the arguments and the activity serves as the context.
		if (fragmentBundle == null) {
			fragmentContext = getActivity();
			fragmentBundle = getArguments().getParcelable(ARGUMENT_BUNDLE);
		}
		BBReactNativeViewFactory viewFactory = new BBReactNativeViewFactory(fragmentContext, fragmentBundle);
		reactRootView = viewFactory.getView();
		return reactRootView;
	}

	@Override
	public void onDestroy() {

		// Unregistering before the unmount keeps the activity from calling into a fragment whose
		// root view is gone.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).setActivityLifecicleListener(null);
		}

		if (reactRootView != null) {
			reactRootView.unmountReactApplication();
			reactRootView =null;
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (getReactInstanceManager() != null) {
			getReactInstanceManager().onHostPause(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getReactInstanceManager() != null) {
			getReactInstanceManager().onHostResume(getActivity(), new DefaultHardwareBackBtnHandler() {
				@Override
				public void invokeDefaultOnBackPressed() {
					getActivity().onBackPressed();
				}
			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// onActivityStopped is empty in this class, so this forwarding has no effect as written.
		this.onActivityStopped();
	}
}
