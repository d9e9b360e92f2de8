/*
 * Shows a dialog fragment that cannot be cancelled, whose content is a settings tab built by
 * SettingsOptionMenuTab. The no-argument constructor passes mode 1, the app theme and callbacks
 * that do nothing to the four-argument one. That constructor writes mode and style into static
 * fields of UserConfigurationsDialog, so all instances share them. onCreateView calls
 * recoverFromRotation and retriveMainCallerClass before it builds the view.
 */
package br.com.bb.android.user.configurations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import serverfault.BaseResponse;

public class FragmentModalViewSmartphone extends UserConfigurationsDialog {

	public FragmentModalViewSmartphone() {

		this(1, R.style.AppTheme, new ActionCallback<String, Activity>() {

			@Override
			public void updateContextActivity(Activity currentActivity) {
			}

			@Override
			public void actionDone(AsyncResult<String> asyncResult) {
			}

		}, new OnFinishLoadFaceBankService() {
			@Override
			public void onFinishLoadFaceBankService(BaseResponse response,
					ActionCallback actionCallback, View avatarImage,  Bitmap bitmap, String name, int iSmartPhone) {

			}

		});

	}

	@SuppressLint("ValidFragment")
	public FragmentModalViewSmartphone(int mode, int style,
			ActionCallback actionCallback,
			OnFinishLoadFaceBankService finisLoadFacebankService) {
		super();
		// These are static assignments, so the last instance constructed sets the mode and style
		// seen by every instance.
		UserConfigurationsDialog.mMode = mode;
		UserConfigurationsDialog.mStyle = style;
		this.mActionCallback = actionCallback;
		this.mFinisLoadFacebankService = finisLoadFacebankService;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and touches outside the dialog won't cancel it; it must be dismissed from
		// code.
		setCancelable(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		recoverFromRotation(savedInstanceState);
		retriveMainCallerClass();

		// The tab receives mActionCallback from the constructor, which is the callback that does
		// nothing when the no-argument constructor was used.
		return new SettingsOptionMenuTab(getActivity(), mActionCallback)
				.createTabContent("personalisado");

	}
}
