/*
 * Opens the password-central screen for the logged-in account after checking its login data and,
 * where possible, a BBCode or push challenge. handle drops calls within 3 seconds of the last one,
 * shows a loading dialog that cannot be cancelled, and starts a background task with the session
 * account. The task fetches the login result and the stored logon, then copies their flags onto
 * the account and into the additional-parameter map. It ends by opening the screen, handing off to
 * the push challenge, or showing a requirements or error dialog. initLoading must set the loading
 * dialog before the task uses it.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.location.PushChallengeController;
import br.com.bb.android.accountmanager.AccountStore;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.Protocol;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.security.IdManager;
import br.com.bb.android.bbcode.BBCodeChallenge;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.controller.domain.BBCodeChallengeResult;
import br.com.bb.android.telas.BBDialogFragment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import login.AccountLoginService;
import login.LoginResult;

import java.util.HashMap;
import java.util.Map;

import session2.ApplicationSession;
import session2.ProtocolRequest;

public class OpenPasswordCentralHandler<T, A extends Activity> implements ProtocolHandler<T, A> {
	public static final String TAG = OpenPasswordCentralHandler.class.getSimpleName();
	
	public static final String URL_PASSWORD_CENTRAL = "tela/CentralSenhas/entrada";
	
	/**
	 * Kept on the instance, so each run overwrites the same keys. tokenBBCode is added only after
	 * a passed BBCode challenge.
	 */
	private Map<String, String> mAditionalParameters;
	
	private BBProtocol mBBProtocol;
	
	private LoadingDialogFragment mLoadingDialog;
	
	/**
	 * Static, so the 3-second window is shared by every instance.
	 */
	private static Long lastExecTime;
	
	public OpenPasswordCentralHandler(BBProtocol bbProtocol){
		this.mBBProtocol = bbProtocol;
		this.mAditionalParameters = new HashMap<String, String>();
		
	}
	
	/**
	 * Returns the stored logon that matches the given account. Any exception from the store is
	 * logged and becomes null, which the caller treats as unmet requirements.
	 */
	private ClientAccount findClienteAccountAS(Context activity, ClientAccount account) {
		AccountStore accountStore = AccountStoreHolder.get(activity);
		
		try {
			account = accountStore.findLogon(account);
		} catch (Exception e) {
			logging.Logger.error("PasswordCentralHandler", "Param not found: " +e );
			account = null;
		}	
		return account;
	}
	
	private void showPasswordCentral(final BaseActivity activity, final ClientAccount clientAccount) {
		
		new ParallelAsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				
				AccountLoginService service = new AccountLoginService();
				LoginResult result = service.fetchLoginResult(activity, (SegmentedClientAccount) clientAccount);
				
				ClientAccount accAS = findClienteAccountAS(activity, clientAccount);

				// A failed lookup ends the flow with the requirements message.
				if ( accAS == null ) {
					apresentarMensagemRequisitos(activity);
					return null;
				}
				// The stored logon's saved-id flag becomes "SIM" or "NAO" and is also saved
				// through IdManager.
				clientAccount.setIdSalvo(accAS.isIdSalvo() ? "SIM" : "NAO");
				IdManager.getInstance().saveInfo(clientAccount.isIdSalvo());
				
				// Null flags are stored as false on the account and passed on as "false".
				if ( result != null ) {
					clientAccount.setClientMCI(result.getMci().toString());
					clientAccount.setContaDigital( result.getIndContaDigital() == null? false: result.getIndContaDigital());
					clientAccount.setHasBiometry( result.getIndBiometria() == null? false: result.getIndBiometria());
					clientAccount.setHasBBCode( result.getIndBBCode() == null? false: result.getIndBBCode());
					clientAccount.setHasCard( result.getIndCartaoAtivo() == null? false: result.getIndCartaoAtivo());
					clientAccount.setHasPush( result.getIndPushAtivo() == null? false: result.getIndPushAtivo());
					
					Map<String, String> aditionalParameters = getAditionalParameters();
				
					aditionalParameters.put("indBBCode", String.valueOf( Boolean.TRUE.equals( result.getIndBBCode() ) ) );
					aditionalParameters.put("indPushAtivo", String.valueOf( Boolean.TRUE.equals( result.getIndPushAtivo() ) ) );
					aditionalParameters.put("indCartaoAtivo", String.valueOf( Boolean.TRUE.equals( result.getIndCartaoAtivo() ) ));
					aditionalParameters.put("indBiometria", String.valueOf( Boolean.TRUE.equals( result.getIndBiometria() ) ));
					aditionalParameters.put("indContaDigital", String.valueOf( Boolean.TRUE.equals( result.getIndContaDigital() ) ));
					
					// BBCode is tried only when the result enables it and this device holds a
					// BBCode. A failed HMAC check falls back to the push challenge when push is
					// active, and otherwise to the requirements message.
					if ( Boolean.TRUE.equals( result.getIndBBCode() ) && new BBCodeService().hasBBCode(activity) ) {
						BBCodeChallengeResult bbr = new BBCodeChallenge(activity, clientAccount).challenge();
						
						if ( bbr.getHmacOk() ) {
							aditionalParameters.put("tokenBBCode", bbr.getTokenDecifrado());
							mLoadingDialog.dismiss();
							openPasswordCentral(activity);
							return null;
						} else if ( Boolean.TRUE.equals( result.getIndPushAtivo() ) ) {
							// The loading dialog is passed to the push challenge instead of being
							// dismissed here.
							PushChallengeController.showChallenge(activity, mLoadingDialog, clientAccount, PushChallengeController.PUSH_CHALLENGE_TYPE_3);
							return null;
						}
					} else if ( Boolean.TRUE.equals( result.getIndPushAtivo() ) ) {
						
						PushChallengeController.showChallenge(activity, mLoadingDialog, clientAccount, PushChallengeController.PUSH_CHALLENGE_TYPE_3);
						return null;
					}
					
					// Reached when neither challenge can run, for example when indBBCode and
					// indPushAtivo are both false.
					apresentarMensagemRequisitos(activity);
					
				} else {
					// With no login result, a service error dialog is shown instead of the
					// requirements message.
					mLoadingDialog.dismiss();
					BBDialogFragment.newDialog(activity.getString(br.com.bb.android.R.string.service_error_message), 
											   activity.getString(br.com.bb.android.R.string.app_forgot_password_error_message), 
											   new int[]{ 
											   				R.string.ok
											   			},
											   			true).openDialog(activity.getSupportFragmentManager());
					
					return null;

				}
				
				return null;
			}
		}.execute();
		
	}
	
	/**
	 * Dismisses the loading dialog, so initLoading must have run, and then tells the user the
	 * requirements for changing the password are not met.
	 */
	public void apresentarMensagemRequisitos(BaseActivity activity) {
		mLoadingDialog.dismiss();
		BBDialogFragment.newDialog(activity.getString(br.com.bb.android.R.string.app_forgot_password_requisitos_nao_preenchidos), 
								   activity.getString(br.com.bb.android.R.string.app_forgot_password_requisitos_alteracao_senha), 
								   new int[] {
	    												R.string.ok
		    						   			},
	    										true).openDialog(activity.getSupportFragmentManager());
	}
	
	public Map<String, String> getAditionalParameters() {
		return mAditionalParameters;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handle(Context context, ActionCallback<T, A> callback,
			String recoveredProtocol, Map<String, String> parameterMap,
			ProtocolRequest clientAccount) {
		// Calls less than 3000 ms apart are dropped. Example: a run at 10,000 sets lastExecTime; a
		// call at 12,500 has a gap of 2,500 and does nothing, while one at 13,001 runs. The
		// absolute value also lets a run through when the clock has moved back more than 3 s.
		if (lastExecTime == null || Math.abs(System.currentTimeMillis() - lastExecTime.longValue()) > 3000) {
			initLoading(context);
			
			ApplicationSession session = ApplicationSession.getInstance();
			
			SegmentedClientAccount acc = (SegmentedClientAccount) session.getAccount();

			// The time is recorded before the login check, so a call while logged out still starts
			// a new window.
			lastExecTime = System.currentTimeMillis();
			
			logging.Logger.debugChunked(TAG, "Executando tentativa de acesso à central de senhas " + lastExecTime);
			
			if(ApplicationSession.isLoggedIn()){
				// The context must be a BaseActivity, because the task shows dialogs through its
				// fragment manager.
				showPasswordCentral((BaseActivity) context, acc);			
			}
		}
	}

	/**
	 * Shows the loading dialog through the activity's platform fragment manager; the context must
	 * be a FragmentActivity.
	 */
	public void initLoading(Context context) {
		mLoadingDialog = new LoadingDialogFragment();
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show(((FragmentActivity)context).getFragmentManager(), LoadingDialogFragment.TAG);		
	}
	
	/**
	 * Resolves the handler and callback configured for URL_PASSWORD_CENTRAL and runs it with the
	 * additional parameters and the session account. Nothing happens when logged out, and
	 * resolution errors are only logged.
	 */
	@SuppressWarnings("unchecked")
	public void openPasswordCentral(Context context) {
		if(ApplicationSession.isLoggedIn()){
			try{
				
				Map<String, String> aditionalParameters = getAditionalParameters();
				// A null map is replaced before use, so the handler never receives null.
				if( aditionalParameters == null ) {
					setAditionalParameters(new HashMap<String, String>());
				}
				
				ProtocolAccessor<Object, BaseActivity> protocolAccessor = new ProtocolAccessor<Object, BaseActivity>(URL_PASSWORD_CENTRAL, context);
				ProtocolHandler<Object, BaseActivity> protocolHandler = protocolAccessor.getProtocolHandler();
				
				
				Protocol protocol = ProtocolsConfig.getInstance().getProtocol(URL_PASSWORD_CENTRAL);

				ActionCallback<Object, BaseActivity> callback = (ActionCallback<Object, BaseActivity>) protocol.getActionCallback(context, URL_PASSWORD_CENTRAL);
				
				protocolHandler.handle( context, 
										callback,
										URL_PASSWORD_CENTRAL, 
										getAditionalParameters(), 
										ApplicationSession.getInstance().getAccount() );
				
				
			}catch (ProtocolExecutorConfigException e) {
				logging.Logger.errorWithThrowable(TAG, " ", e);
			} catch (InstantiationException e) {
				logging.Logger.errorWithThrowable(TAG, " ", e);
			} catch (IllegalAccessException e) {
				logging.Logger.errorWithThrowable(TAG, " ", e);
			} catch (ProtocolNotFoundException e) {
				logging.Logger.errorWithThrowable(TAG, " ", e);
			}
		}
	}
	
	public void setAditionalParameters(Map<String, String> aditionalParameters) {
		this.mAditionalParameters = aditionalParameters;
	}

}
