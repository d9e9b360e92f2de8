/*
 * Runs the titularity lookup for one client account off the main thread and wraps either the
 * returned account list or the caught exception in an AccountsResult. doInBackground passes the
 * activity, account and extra parameter given to the constructor to
 * TitularityService.fetchTitularity. In the network-out-of-range case it also writes an error log
 * entry and attaches an error report. Every other listed exception is only stored in the result.
 */
package app.login2;

import android.annotation.SuppressLint;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.error.ReportErrorBuilder;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import app.login.error.DataErrorException;

import br.com.bb.android.reporterror.ResponsiveReportErrorBuilder;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AccountsLoadTask extends ParallelAsyncTask<Void, Void, AccountsLoadTask.AccountsResult> {

    private ClientAccount account;
    private BaseActivity activity;
    private String param;

	public AccountsLoadTask(BaseActivity activity,
                            AccountsCallback callback,
                            ClientAccount account, String param) {

		this.activity = activity;
		this.account = account;
        this.param = param;
	}

    @Override
	protected void onPreExecute() {

    }

	@Override
	protected AccountsResult doInBackground(Void... params) {

		try {
			// On success the result holds the fetched list and its exception stays null.
			return new AccountsResult(TitularityService.fetchTitularity(this.activity,
					this.account, param));
		} catch (NetworkOutOfRangeException e) {
			

			// The saved entry's text is the login label, a newline and the exception message,
			// filed under the connection-problem string.
			ErrorLogController.saveError(
					activity,
					activity.getString(R.string.app_login) + "\n"
							+ e.getMessage(),
					activity.getString(R.string.api_conection_problem));
			// This is the only case whose result carries a ReportErrorBuilder, built from the
			// exception's message and stack trace.
			return new AccountsResult(e,
					new ResponsiveReportErrorBuilder(e.getMessage(), e.getStackTrace()
							.toString()));

		} catch (CouldNotCreateHttpConnectionToServerException e) {
			// From here on each exception type yields a result that holds only the exception, with
			// the account list left empty.
			return new AccountsResult(e);
		} catch (IOException e) {
			return new AccountsResult(e);
		} catch (ResponseWithErrorException e) {
			return new AccountsResult(e);
		} catch (DataErrorException e) {
			return new AccountsResult(e);
		} catch (CouldNotDecompressResponseException e) {
			return new AccountsResult(e);
		} catch (MessageErrorException e) {
			return new AccountsResult(e);
		}

	}

	@Override
	protected void onPostExecute(AccountsResult result) {

	}

	/**
	 * Holds one outcome of the task: either an account list or an exception, optionally with an
	 * error report. The accounts field starts as an empty list, so results built from an exception
	 * hold an empty list, not null.
	 */
	public class AccountsResult {

		
		private ArrayList<SegmentedClientAccount> accounts = new ArrayList<SegmentedClientAccount>();
		private Exception exception = null;
		private String errorMessage = null;
		private ReportErrorBuilder errorReport;
		
		/**
		 * The given list replaces the empty default by reference.
		 */
		public AccountsResult(ArrayList<SegmentedClientAccount> records){
			this.accounts = records;
		}
		
		public AccountsResult(Exception e) {
			this.exception = e;
		}

		public AccountsResult(Exception e, ReportErrorBuilder errorReport) {
			this.exception = e;
			this.errorReport = errorReport;
		}

		
	}
	
	public interface AccountsCallback {
		
	}



}
