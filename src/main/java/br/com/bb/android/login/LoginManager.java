/*
 * Runs a login for an activity. executeLogin first checks whether the account's holder is unset
 * (-1); if so, a holder lookup task runs, which either lets the user pick among the returned
 * accounts or sets the holder to 1, and then the login task runs. Both tasks report back through
 * anonymous callbacks that show and dismiss the shared spinner in mProcessDialog. After a
 * successful login the session is created and a log is saved. Control then goes to the menu
 * activity, to a pending operation, or to an alert when no IDH is available.
 */
package br.com.bb.android.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.security.IDHManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.biometry.BiometryFacade;
import br.com.bb.android.serverlogger.ServerLoggerFactory;
import br.com.bb.android.telas.DialogLoginHolderChooser;
import br.com.bb.android.util.FragmentContainerStarter;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class LoginManager {
	/**
	 * Key under which a PendingOperationInLoggedArea is put into the menu activity's bundle;
	 * onLoginPostExecute writes the same text as a literal, so the two keys have to stay
	 * identical.
	 */
	public static final String OBJECT_PENDING_OPERATION = "br.com.bb.login.objectpendingoperation";
	private BaseActivity mBaseActivity;
	private LoginCompleteObserver mLoginCompleteObserver;
	/**
	 * When non-null at a successful login, this decides where control goes instead of the plain
	 * menu start.
	 */
	private PendingOperation mPendingOperation;
	/**
	 * Account being logged in; the holder chooser can replace it with the selected
	 * SegmentedClientAccount before the login task is created.
	 */
	private ClientAccount mClientAccount;
	private PilotModeEnum mPilotModeEnum;
	private LoginProcedureFragmentTask.LoginTaskCallbacks mLoginTaskCallbacks;
	private String mToken;
	/**
	 * Spinner shared by both task flows; showDialog replaces it on each call, and the post-execute
	 * callbacks dismiss whichever one was shown last.
	 */
	private ProgressDialog mProcessDialog;

	public LoginManager(BaseActivity baseActivity, ClientAccount clientAccount,
						String token, PilotModeEnum pilotModeEnum,
						PendingOperation pendingOperation,
			LoginProcedureFragmentTask.LoginTaskCallbacks loginTaskCallbacks) {
		this.mLoginCompleteObserver = null;
		this.mPilotModeEnum = PilotModeEnum.NONE;
		this.mBaseActivity = baseActivity;
		this.mClientAccount = clientAccount;
		this.mPilotModeEnum = pilotModeEnum;
		this.mToken = token;
		this.mPendingOperation = pendingOperation;
		this.mLoginTaskCallbacks = loginTaskCallbacks;
	}

	/**
	 * A holder of -1 marks an account whose holder is not yet known, so it is resolved first; any
	 * other value goes straight to login with the account saved.
	 */
	public void executeLogin()
	{
		if (this.mClientAccount.getHolder().intValue() == -1)
			executeHolderProcedure();
		else
			executeLoginProcedure(true);
	}

	/**
	 * saveAccount is passed on to the login task: true from executeLogin and from the
	 * single-holder path, or the choice returned by the holder chooser dialog.
	 */
	private void executeLoginProcedure(boolean saveAccount)
	{
		LoginProcedureFragmentTask.LoginTaskCallbacks callbacks = new LoginProcedureFragmentTask.LoginTaskCallbacks()
		{
			// The spinner is shown before the external callbacks run, so it already exists when
			// onLoginPostExecute dismisses it.
			public void onLoginPreExecute()
			{
				LoginManager.this.showDialog(
						LoginManager.this.mBaseActivity.getResources()
								.getString(R.string.log_in_message));
				if (LoginManager.this.mLoginTaskCallbacks != null)
					LoginManager.this.mLoginTaskCallbacks.onLoginPreExecute();
			}

			// The toast is posted through runOnUiThread, so it appears on the main thread
			// whichever thread calls this method.
			public void onPilotModeChange()
			{
				if (LoginManager.this.mBaseActivity != null)
					LoginManager.this.mBaseActivity.runOnUiThread(
							new Runnable()
							{
								public void run() {
									Toast.makeText(
											LoginManager.this.mBaseActivity,
											LoginManager.this.mBaseActivity.
													getResources()
													.getString(R.string.app_pilot),
											Toast.LENGTH_LONG)
											.show();
								}
							});
			}

			// The external callbacks receive this manager's mToken rather than the tokenTouchId
			// argument.
			public void onLoginPostExecute(
					SegmentedClientAccount accountUser, boolean isVersioningDone,
					String tokenTouchId)
			{
				if (LoginManager.this.mBaseActivity != null)
				{
					if (LoginManager.this.mProcessDialog != null)
						LoginManager.this.mProcessDialog.dismiss();
					if (LoginManager.this.mLoginTaskCallbacks != null)
						LoginManager.this.mLoginTaskCallbacks.onLoginPostExecute(accountUser,
								isVersioningDone,
								LoginManager.this.mToken);

					// A non-null error message means the login failed, so no session is created on
					// this path.
					if (accountUser
							.getErrorMessage() != null)
					{
						// With a report builder, the alert gets a click listener that does
						// nothing; without one, the stored biometry for this account's branch,
						// number and holder is cleared before a plain alert is shown.
						if (accountUser.
								getReportErrorBuilder() != null)
							new DialogErrorMessage()
									.showMessage(
											LoginManager.this.mBaseActivity,
											LoginManager.this.
													mBaseActivity.
													getResources()
													.getString(R.string.app_alert),
											accountUser.
													getErrorMessage(),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
												}
											});
						else
						{
							BiometryFacade
									.getInstance(
											LoginManager.this.mBaseActivity).
									clearBiometry(
											LoginManager.this.mBaseActivity,
											LoginManager.this.mClientAccount.getClientBranch(),
											LoginManager.this.mClientAccount.getAccountNumber(),
											LoginManager.this.mClientAccount.
													getStringHolder());
							new DialogErrorMessage()
									.showMessage(
											LoginManager.this.mBaseActivity,
											LoginManager.this.mBaseActivity
													.getResources()
													.getString(R.string.app_alert),
											accountUser.
													getErrorMessage());
						}

					}
					else
					{
						// The session is created and the server log saved before the IDH check, so
						// both happen even when the IDH alert is shown.
						session2.ApplicationSession.createSession(accountUser);
						new ServerLoggerFactory().createLogger(LoginManager.this.mBaseActivity.getApplicationContext()).saveLog();
						// When IDHManager holds an empty IDH, an alert is shown, and its button
						// opens the menu with no bundle.
						if (IDHManager.getInstance().getIDH().isEmpty())
						{
							DialogInterface.OnClickListener menuListener = new DialogInterface.OnClickListener()
							{
								public void onClick(
										DialogInterface dialog,
										int which) {
									FragmentContainerStarter
											.startMenuActivity(
													LoginManager.this.
															mBaseActivity,
													null);
								}
							};
							new DialogErrorMessage()
									.showMessage(
											LoginManager.this.mBaseActivity,
											LoginManager.this
													.mBaseActivity
													.getResources()
													.getString(R.string.app_alert),
											LoginManager.this
													.mBaseActivity
													.getResources()
													.getString(R.string.app_erro_obtain_idh),
											menuListener);
						}
						else
						{
							if (!isVersioningDone)
							{
								BBLog.d("Login Manager", "NAO FOI POSSIVEL REALIZAR O VERSIONAMENO");
							}

							// A PendingOperationInLoggedArea is serialized into the bundle for the
							// menu activity to run. Any other kind runs here with accountUser, the
							// observer is notified, and the menu opens only if
							// isToBlockApplicationEntry is false.
							if (LoginManager.this
									.mPendingOperation != null)
							{
								if ((LoginManager.this
										.mPendingOperation instanceof PendingOperationInLoggedArea))
								{
									Bundle bundle = new Bundle();
									bundle
											.putSerializable(
													"br.com.bb.login.objectpendingoperation",

													LoginManager.this
															.mPendingOperation);
									if (LoginManager.this
											.mLoginCompleteObserver != null)
										LoginManager.this
												.mLoginCompleteObserver
												.onLoginComplete();
									FragmentContainerStarter
											.startMenuActivity(
													LoginManager.this.
															mBaseActivity,
													bundle);
								}
								else
								{
									LoginManager.this
											.mPendingOperation
											.executePendingOperation(

													LoginManager.this
															.mBaseActivity,
													accountUser);
									if (LoginManager.this
											.mLoginCompleteObserver != null)
										LoginManager.this
												.mLoginCompleteObserver
												.onLoginComplete();
									if (!LoginManager.this
											.isToBlockApplicationEntry())
										FragmentContainerStarter
												.startMenuActivity(
														LoginManager.this.
																mBaseActivity,
														null);
								}
								// Returning here skips the plain menu start below, so the menu
								// activity is started only once.
								return;
							}
							LoginManager.this.mPendingOperation = null;
							FragmentContainerStarter
									.startMenuActivity(
											LoginManager.this.
													mBaseActivity,
											null);
						}
					}
				}
			}
		};
		LoginProcedureFragmentTask loginProcedureFragmentTask = new LoginProcedureFragmentTask(
				this.mBaseActivity, callbacks, this.mClientAccount,
				this.mToken, saveAccount);

		loginProcedureFragmentTask.setPilotApps(this.mPilotModeEnum);
		loginProcedureFragmentTask.execute(new Void[0]);
	}

	/**
	 * Looks up the account's holders; the follow-up login starts only from onHolderPostExecute or
	 * from the chooser's selection.
	 */
	private void executeHolderProcedure()
	{
		HolderProcedureTask.HolderTaskCallbacks callback = new HolderProcedureTask.HolderTaskCallbacks()
		{
			public void onHolderPreExecute()
			{
				LoginManager.this.showDialog(LoginManager.this.mBaseActivity.getResources().getString(R.string.holder_message));
			}

			public void onHolderPostExecute(HolderProcedureTask.HolderTaskResponse response)
			{
				if (LoginManager.this.mBaseActivity != null)
				{
					if (LoginManager.this.mProcessDialog != null)
						LoginManager.this.mProcessDialog.dismiss();
					// On error, a report builder leads to an alert with a click listener that does
					// nothing; otherwise the alert is shown and the message is also written to the
					// error log under the account manager label.
					if (response.containsError())
					{
						if (response.getReportErrorBuilder() != null)
						{
							new DialogErrorMessage()
									.showMessage(LoginManager.this.mBaseActivity,
											LoginManager.this.mBaseActivity
													.getResources().getString(R.string.app_alert),
											response.getErrorMessage(),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog,
														int which)
												{
												}
											});
						}
						else
						{
							new DialogErrorMessage()
									.showMessage(LoginManager.this.mBaseActivity,
											LoginManager.this.mBaseActivity
													.getResources().getString(R.string.app_alert),
											response.getErrorMessage());
							ErrorLogController.saveError(LoginManager.this.mBaseActivity,
									LoginManager.this.mBaseActivity
											.getString(R.string.app_account_mannager),
									response.getErrorMessage());
						}
					}
					else
					{
						AndroidUtil.hideKeyboard(LoginManager.this.mBaseActivity);
						// Any list size other than one, including zero, opens the chooser. For
						// example, three accounts open the dialog, while a null list or a single
						// account sets the holder to 1 and logs in with the account saved.
						if ((response.getAccountUsersList() != null)
								&& (response.getAccountUsersList().size() != 1))
						{
							FragmentManager fm = LoginManager.this.mBaseActivity.getSupportFragmentManager();

							DialogLoginHolderChooser.ClientSelectedObserver clientSelectedObserver = new DialogLoginHolderChooser.ClientSelectedObserver()
							{
								public void onClientSelected(SegmentedClientAccount cliente,
															 boolean mSaveAccount)
								{
									// The selected account replaces mClientAccount, so the login
									// task is built with the chosen holder.
									LoginManager.this.mClientAccount = cliente;
									LoginManager.this.executeLoginProcedure(mSaveAccount);
								}
							};
							DialogLoginHolderChooser.newInstance(response.getAccountUsersList(), clientSelectedObserver).show(fm, "fragment_dialog_login_holder");
						}
						else
						{
							LoginManager.this.mClientAccount.setHolder(
									Integer.valueOf(1));
							LoginManager.this.executeLoginProcedure(true);
						}
					}
				}
			}
		};
		new HolderProcedureTask(this.mBaseActivity, callback, this.mClientAccount, this.mToken)
				.execute(new Void[0]);
	}

	/**
	 * True only when a pending operation exists and its isToEnterApplication returns false; with
	 * no pending operation, the menu is opened.
	 */
	private boolean isToBlockApplicationEntry() {
		return (this.mPendingOperation != null) &&
				(!this.mPendingOperation.isToEnterApplication());
	}

	/**
	 * Takes effect only if it is set before onLoginPostExecute reaches the success branch, since
	 * the observer is read there.
	 */
	public void setLoginCompleteObserver(
			LoginCompleteObserver loginCompleteObserver) {
		this.mLoginCompleteObserver = loginCompleteObserver;
	}

	/**
	 * The operation set here replaces the one given to the constructor and is read when the login
	 * succeeds.
	 */
	public void setPendingOperation(PendingOperation pendingOperation) {
		this.mPendingOperation = pendingOperation;
	}

	/**
	 * The spinner cannot be closed by back or by a touch outside it, so it stays until a
	 * post-execute callback dismisses it.
	 */
	private void showDialog(String dialogMessage)
	{
		this.mProcessDialog =
				new ProgressDialog(this.mBaseActivity);
		this.mProcessDialog.setIndeterminate(true);
		this.mProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.mProcessDialog.setMessage(dialogMessage);
		this.mProcessDialog.setCancelable(false);
		this.mProcessDialog.setCanceledOnTouchOutside(false);
		this.mProcessDialog.show();
	}
}
