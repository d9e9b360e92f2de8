/*
 * Describes an action to run after login, with optional extra parameters and the pending source
 * that asked for it. It is filled only through its constructors and read through getters.
 */
package br.com.bb.android.actioncallback;

import java.util.Map;

import br.com.bb.android.login.BaseLoginContainerActivity;

public class LoginPendingOperation {

	private String mAction;
	/**
	 * Null unless the three-argument constructor is used, so callers of getAdditionalParams must
	 * handle null.
	 */
	private final Map<String, String> mAdditionalParams;
	private BaseLoginContainerActivity.PendingSource mPendingSource;

	public LoginPendingOperation(String action) {
		mAction = action;
		mAdditionalParams = null;
	}

	public LoginPendingOperation(BaseLoginContainerActivity.PendingSource pendingSource, String action) {
		mPendingSource = pendingSource;
		mAction = action;
		mAdditionalParams = null;
	}

	public LoginPendingOperation(BaseLoginContainerActivity.PendingSource pendingSource, String action, Map<String, String> additionalParams) {
		mPendingSource = pendingSource;
		mAction = action;
		mAdditionalParams = additionalParams;
	}

	public String getAction() {
		return mAction;
	}

	public Map<String, String> getAdditionalParams() {
		return mAdditionalParams;
	}

	public BaseLoginContainerActivity.PendingSource getPendingSource() {
		return mPendingSource;
	}

	/**
	 * False for an operation built with the action-only constructor.
	 */
	public boolean hasPendingSource() {
		return mPendingSource != null;
	}
}
