/*
 * Fetches, on a background thread, the list of users for a client account after checking its
 * password, and reports the outcome to a callback. onPreExecute and onPostExecute run on the main
 * thread and forward to HolderTaskCallbacks, while doInBackground calls
 * LoginService.getAccountUsersList. Every checked failure is caught and wrapped in a
 * HolderTaskResponse, so the callback always receives either a user list or an exception to turn
 * into a message.
 */
package br.com.bb.android.login;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.error.ReportErrorBuilder;
import br.com.bb.android.login.exceptions.ExceptionConverter;
import br.com.bb.android.login.exceptions.InvalidLoginDataException;
import br.com.bb.android.reporterror.ResponsiveReportErrorBuilder;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ValidFragment")
public class HolderProcedureTask extends
AsyncTask<Void, Void, HolderProcedureTask.HolderTaskResponse>{


	private BaseActivity mBaseActivity;

	private HolderTaskCallbacks mCallbacks;

	private ClientAccount mClientAccount;

	private String mPassword;

	/**
	 * The password is held in memory until the task object is released; callbacks may be null, in
	 * which case the task runs silently.
	 */
	public HolderProcedureTask(BaseActivity baseActivity, HolderTaskCallbacks callbacks,
			ClientAccount clientToConsult, String password) {
		this.mBaseActivity = baseActivity;
		this.mCallbacks = callbacks;
		this.mClientAccount = clientToConsult;
		this.mPassword = password;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		if (mCallbacks != null) {
			mCallbacks.onHolderPreExecute();
		}
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected HolderTaskResponse doInBackground(Void... params) {
		// Unchecked exceptions are not caught and will escape doInBackground. Jackson parse errors
		// are IOExceptions, so they land in the IOException branch.
		HolderTaskResponse handler;
		try {
			ArrayList<SegmentedClientAccount> lstClientAccountUser = new ArrayList<SegmentedClientAccount>();
			lstClientAccountUser = LoginService.getAccountUsersList(mBaseActivity, mClientAccount, mPassword);
			handler = new HolderTaskResponse(lstClientAccountUser);
		} catch (NetworkOutOfRangeException qureyEx) {

			// Only the out-of-range network case writes an error log and attaches a report builder
			// holding the message and stack trace; every other failure carries just the exception.
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login) + "\n" + qureyEx.getMessage(), mBaseActivity.getString(R.string.api_conection_problem));
			handler = new HolderTaskResponse(qureyEx, new ResponsiveReportErrorBuilder(qureyEx.getMessage(), Arrays.toString(qureyEx.getStackTrace())));
		}catch (CouldNotCreateHttpConnectionToServerException conEx) {
			handler = new HolderTaskResponse(conEx);
		}  catch (IOException qureyEx) {
			handler = new HolderTaskResponse(qureyEx);
		}catch (ResponseWithErrorException e) {

			handler = new HolderTaskResponse(e);
		} catch (InvalidLoginDataException e) {
			handler = new HolderTaskResponse(e);
		} catch (CouldNotDecompressResponseException e) {
			handler = new HolderTaskResponse(e);
		} catch (MessageErrorException e) {
			handler = new HolderTaskResponse(e);
		}

		return handler;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(HolderTaskResponse holderResponse) {
		if (mCallbacks != null) {
			mCallbacks.onHolderPostExecute(holderResponse);
		}
	}


	/**
	 * Not static, because it uses the enclosing task's activity to translate its exception into a
	 * user-facing message.
	 */
	public class HolderTaskResponse {

		private String errorMessage = null;
		private Exception exception = null;
		/**
		 * Defaults to an empty list, so the error constructors leave getAccountUsersList non-null.
		 */
		private ArrayList<SegmentedClientAccount> lstAccountUsers = new ArrayList<SegmentedClientAccount>();
		private ReportErrorBuilder mReportErrorBuilder;

		public HolderTaskResponse(Exception exception) {
			this.exception = exception;

		}

		public HolderTaskResponse(Exception exception, ReportErrorBuilder reportErrorBuilder) {
			this.exception = exception;
			this.mReportErrorBuilder = reportErrorBuilder;

		}

		public HolderTaskResponse(ArrayList<SegmentedClientAccount> lstAccountUsers) {
			this.lstAccountUsers = lstAccountUsers;
		}

		/**
		 * Derived from the message: if ExceptionConverter returns null for an exception, the
		 * response reports no error even though it holds one.
		 */
		public boolean containsError() {
			return (getErrorMessage() != null);
		}

		public String getErrorMessage() {
			// The conversion runs at most once when it yields a message; the cached string is then
			// reused. A null result is retried on each call.
			if (exception != null && errorMessage == null) {
				errorMessage = new ExceptionConverter().getMessageByException(mBaseActivity, exception);
			}
			return errorMessage;
		}

		public ArrayList<SegmentedClientAccount> getAccountUsersList() {
			return lstAccountUsers;
		}

		public ReportErrorBuilder getReportErrorBuilder() {
			return mReportErrorBuilder;
		}
	}

	/**
	 * onHolderPreExecute is called before the background work starts and onHolderPostExecute after
	 * it finishes, both on the main thread.
	 */
	public interface HolderTaskCallbacks {
		void onHolderPreExecute();
		void onHolderPostExecute(HolderTaskResponse e);
	}
}
