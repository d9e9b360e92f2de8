/*
 * Holds the outcome of a phone-list request as a PhoneSectionList or an AsyncError; containsError
 * checks only the error, so a null list without an error counts as success.
 */
package br.com.bb.android.login.otherapps.phonecall;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class AsyncResultPhoneList implements AsyncResult<PhoneSectionList>{


	private AsyncError mError;
	private PhoneSectionList mResult;

	public AsyncResultPhoneList(PhoneSectionList result, AsyncError error){
		mError = error;
		mResult = result;
	}

	@Override
	public boolean containsError() {
		return mError != null;
	}

	@Override
	public AsyncError getError() {
		return mError;
	}

	@Override
	public PhoneSectionList getResult() {
		return mResult;
	}

}
