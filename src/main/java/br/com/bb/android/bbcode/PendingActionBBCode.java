/*
 * Carries one request to the BBCode controller. It holds either a fragment to show with optional
 * parameters, or a flag to end the flow.
 */
package br.com.bb.android.bbcode;

import java.util.HashMap;
import java.util.Map;

public class PendingActionBBCode {

	private EnumFragmentToShow mEnumFragmentToShow;
	private Map<String, Object> mParameters = new HashMap<String, Object>();
	private boolean mFinishBBCode;



	public PendingActionBBCode (EnumFragmentToShow enumFragmentToShow, Map<String, Object> parameters) {
		mEnumFragmentToShow = enumFragmentToShow;
		// The empty map from the initializer is replaced, so the parameters can be null, as in the
		// K2 and CONFIGURATIONS requests.
		mParameters =  parameters;
		mFinishBBCode = false;
	}

	/**
	 * This constructor leaves the fragment to show as null.
	 */
	public PendingActionBBCode (boolean finishBBCode, Map<String, Object> parameters) {
		mFinishBBCode = finishBBCode;
		mParameters =  parameters;
	}


	public EnumFragmentToShow getFragmentToShow () {
		return mEnumFragmentToShow;
	}

	public Map<String, Object> getParameters () {
		return mParameters;
	}

	public boolean isToFinishBBCode() {
		return mFinishBBCode;
	}


}
