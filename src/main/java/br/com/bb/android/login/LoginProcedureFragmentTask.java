/*
 * Runs the account login off the UI thread and reports the outcome through LoginTaskCallbacks.
 * doInBackground validates the entered account and password, then asks the pilot service which
 * mode applies and sets the process-wide ServerConfig environment from it. It then generates the
 * IDH, authenticates, and checks that the account the server returned matches the entered one.
 * Only after that does it open the session, save the logon or generate an id, and run versioning.
 * Each checked failure it catches becomes an empty SegmentedClientAccount carrying an error
 * message, so onPostExecute gets one result object on both paths. Call setPilotApps before
 * execute() for it to affect the pilot check.
 */
package br.com.bb.android.login;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.exception.AccountManagerException;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.security.IDHManager;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.login.exceptions.DifferentAccountException;
import br.com.bb.android.login.exceptions.ExceptionConverter;
import br.com.bb.android.login.exceptions.InvalidLoginDataException;
import br.com.bb.android.login.pilot.AppsContainerPilot;
import br.com.bb.android.login.pilot.PilotProcedure;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.android.reporterror.ResponsiveReportErrorBuilder;
import br.com.bb.android.versioning.VersioningService;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import pilot.PilotConfig;
import pilot.PilotConfigParser;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import io.fabric.sdk.android.Fabric;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Tarefa assíncrona que executa os métodos necessários para realização do procedimento de login, 
 * comunica o processo através dos métodos do Callbacks para atualização da view.
 */
@SuppressLint("ValidFragment")
public class LoginProcedureFragmentTask extends AsyncTask<Void, Void, SegmentedClientAccount> {
	
	/**
	 * Relative path given to PilotProcedure to ask which apps are in pilot for this client.
	 */
	public static final String mRelativePilotUrl = "servico/ServicoPiloto/aplicativosEmPiloto";
	private BaseActivity mBaseActivity;
	private  LoginTaskCallbacks mCallbacks;
	/**
	 * Class.toString() yields "class " followed by the qualified name, so log lines carry that
	 * prefix.
	 */
	public static final String TAG = LoginProcedureFragmentTask.class.toString();
	private final ClientAccount mClienteAccount;
	private final String mPassword;
	private boolean mSaveAccount;
	/**
	 * Mode tested against the pilot answer in doInBackground. It is only read there, so changes
	 * made after execute() may not be seen.
	 */
	public PilotModeEnum mPilotMode = PilotModeEnum.ACCESSE_SUA_CONTA;
	/**
	 * Becomes true only when VersioningService.executeVersioning returns normally. It is passed to
	 * onLoginPostExecute so the caller can tell whether versioning ran.
	 */
	private boolean mIsVersioningDone = false;
	/**
	 * Keeps the activity for the task's whole run. It is used for strings, error logging, Fabric's
	 * application context and every service call.
	 */
	public LoginProcedureFragmentTask(BaseActivity baseActivity, LoginTaskCallbacks callback, ClientAccount client, String password, boolean saveAccount){
		mBaseActivity = baseActivity;
		mCallbacks = callback;
		mClienteAccount = client;
		mPassword = password;
		mSaveAccount = saveAccount;
	}
	
	@Override
	protected void onPreExecute() {
		// The callback is optional. With null, the task still logs in but notifies no one.
		if(mCallbacks != null){			
			mCallbacks.onLoginPreExecute();			
		}		
	}
	
	/**
	 * Realiza o procedimento de login.
	 */
	@Override
	protected SegmentedClientAccount doInBackground(Void... params) {
		
		try{
			// Runs before any network call. Invalid input returns an error result at once, and
			// neither the pilot query nor authentication happens.
			LoginService.validateLoginService(mClienteAccount, mPassword);
		}catch (InvalidLoginDataException e) {
			SegmentedClientAccount accountUserIvalid = new  SegmentedClientAccount();
			// Saved under the login label with the validation message. This keeps it apart from
			// the InvalidLoginDataException that authentication can throw later.
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login), mBaseActivity.getString(R.string.app_login_validation));
			BBLog.d(TAG, "Dados a serem enviados para login sao invalidos, a requisicao nao sera feita.");			
			accountUserIvalid.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			return accountUserIvalid;
		}
		
		try{
			// The pilot answer is fetched first because it decides which server environment the
			// later IDH and authentication calls use.
			Pilot pilot = new PilotProcedure(mBaseActivity, mClienteAccount, mRelativePilotUrl).isPilot();
			new AppsContainerPilot().enableContainerItemsPilot(mBaseActivity, pilot);
			
			// ServerConfig is a shared singleton, so the environment chosen here stays in effect
			// for the rest of the process, not just this task.
			if(pilot.isPilot(mPilotMode)){
				ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOT);
				if(mCallbacks != null){					
					// Unlike the pre and post callbacks, this one is invoked from the background
					// thread inside doInBackground.
					mCallbacks.onPilotModeChange();
				}
			}else{
				ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);
			}
			
			// IDH connection or response failures are logged and swallowed, so login goes on
			// without it. A MessageErrorException still escapes to the catch below.
			processIDH();
			
			SegmentedClientAccount accountUser  = LoginService.accountUserAuthenticate(mBaseActivity, mClienteAccount, mPassword);
			if(accountUser != null){
				// Jackson's convertValue copies the Pilot answer into a PilotConfig attached to
				// the account. This happens before the null checks below, so only a non-null
				// result gets it.
				accountUser.setPilot(PilotConfigParser.OBJECT_MAPPER.convertValue(pilot, PilotConfig.class));
			}
			
			
			// A missing result, contract number or branch is handled as a different account, not
			// as a server error.
			if(accountUser == null || accountUser.getContractNumber() == null || accountUser.getClientBranch() == null){
				throw new DifferentAccountException();
			}else if(isSameAccount(accountUser, mClienteAccount)){
		
				// The session is created only after the account check passes, so a mismatched
				// account never becomes the active session.
				ApplicationSession.createASession(accountUser);

				// Fabric is set up and the login event logged only when the FABRIC pilot mode is
				// active. The segment and home-page choice become custom attributes.
				if(Pilot.is(PilotModeEnum.FABRIC)){
					
					Fabric.with(mBaseActivity.getApplicationContext(), new Crashlytics());
					Answers.getInstance().logLogin(new LoginEvent()
					.putMethod("Agencia/Conta/Senha")
					.putSuccess(true)
					.putCustomAttribute("Segmento", accountUser.getClientSegment().getLabel())
					.putCustomAttribute("Pagina Inicial", Utils.getDefaultInHome(mBaseActivity)?"Minhas Financas":"Minha Pagina"));
				}
				
				// With mSaveAccount the logon is persisted. Otherwise only an id is generated for
				// this device. Either call may throw AccountManagerException.
				if(mSaveAccount){
					accountUser.saveLogon(mBaseActivity);					
				}else{
					accountUser.generateId(mBaseActivity);
				}
				
			}else{
				throw new DifferentAccountException();
			}
			
			// Versioning failures are logged but do not fail the login. The authenticated account
			// is still returned, and mIsVersioningDone stays false.
			try {
				VersioningService.executeVersioning(mBaseActivity, accountUser);
				mIsVersioningDone = true;
			} catch (NetworkOutOfRangeException e) {
				ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_versioning), mBaseActivity.getString(R.string.api_conection_problem));
				BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), " ", e);
			} catch (CouldNotCreateHttpConnectionToServerException e) {
				ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_versioning), mBaseActivity.getString(R.string.api_conection_problem));
				BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), " ", e);
			} catch (ResponseWithErrorException e) {
				BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), " ", e);
				ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_versioning), mBaseActivity.getString(R.string.api_serverresponsewitherror));
			} catch (CouldNotDecompressResponseException e) {
				BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), " ", e);
				ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_versioning), mBaseActivity.getString(R.string.api_errorinserverresponse));
			} catch (JsonParseException | JsonMappingException	| MessageErrorException e) {
				ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_versioning), mBaseActivity.getString(R.string.api_json_mapping_error));
			}
			
			// Reached only after the account check passed, so this value is the non-null
			// authenticated account.
			return accountUser;
		}catch (AccountManagerException e) {
			// Every catch below builds a fresh empty SegmentedClientAccount whose error message
			// ExceptionConverter derives from the exception. The callback tells failure apart by
			// that message.
			SegmentedClientAccount accountUserError = new  SegmentedClientAccount();
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_account_mannager), mBaseActivity.getString(R.string.app_save_data));
			BBLog.e(TAG, "", e);			
			accountUserError.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			return accountUserError;
		}catch (DifferentAccountException e) {
			SegmentedClientAccount accountUserError = new  SegmentedClientAccount();
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login), mBaseActivity.getString(R.string.app_different_account));
			BBLog.e(TAG, "", e);							
			accountUserError.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			return accountUserError;
		}catch (NetworkOutOfRangeException e) {
			SegmentedClientAccount accountUserError = new SegmentedClientAccount();
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login), mBaseActivity.getString(R.string.api_conection_problem));
			 // On network loss the result also carries a report builder holding the exception
			 // message and the full stack trace, printed into a string through the StringWriter
			 // below.
			 accountUserError.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			 
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			e.printStackTrace(printWriter);
			 
			 ResponsiveReportErrorBuilder builder = new ResponsiveReportErrorBuilder(e.getMessage(), stringWriter.toString());
			 
			 accountUserError.setReportErrorBuilder(builder);
			return accountUserError;
		} catch (CouldNotCreateHttpConnectionToServerException e) {
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login), mBaseActivity.getString(R.string.api_conection_problem));
			SegmentedClientAccount accountUserError = new  SegmentedClientAccount();			
			accountUserError.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			return accountUserError;
		} catch (ResponseWithErrorException e) {
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login), mBaseActivity.getString(R.string.api_serverresponsewitherror));
			SegmentedClientAccount accountUserError = new  SegmentedClientAccount();			
			accountUserError.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			return accountUserError;					
		}catch (InvalidLoginDataException e) {
			// This InvalidLoginDataException comes from authentication, not the earlier
			// validation, so it is logged with the server-response-error string.
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login), mBaseActivity.getString(R.string.api_serverresponsewitherror));
			SegmentedClientAccount accountUserError = new  SegmentedClientAccount();			
			accountUserError.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			return accountUserError;					
		}catch (CouldNotDecompressResponseException e) {
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login), mBaseActivity.getString(R.string.api_errorinserverresponse));
			SegmentedClientAccount accountUserError = new  SegmentedClientAccount();			
			accountUserError.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			return accountUserError;		
		}catch (JsonParseException e) {
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login), mBaseActivity.getString(R.string.api_json_mapping_error));
			SegmentedClientAccount accountUserError = new  SegmentedClientAccount();			
			accountUserError.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			return accountUserError;		
		}catch (JsonMappingException e) {
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login), mBaseActivity.getString(R.string.api_json_mapping_error));
			SegmentedClientAccount accountUserError = new  SegmentedClientAccount();			
			accountUserError.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			return accountUserError;		
		} catch (MessageErrorException e) {
			// The exception's own message is logged here, not a fixed resource string.
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_login), e.getMessage());
			SegmentedClientAccount accountUserError = new  SegmentedClientAccount();			
			accountUserError.setErrorMessage(new ExceptionConverter().getMessageByException(mBaseActivity,e));
			return accountUserError;
		}
	}

	/**
	 * Network, HTTP connection, error response and decompression failures are each logged under
	 * the IDH label and swallowed. MessageErrorException is declared instead and reaches
	 * doInBackground's catch.
	 */
	private void processIDH() throws MessageErrorException{
		try{
			IDHManager.generateIDH(mBaseActivity);
		}catch (NetworkOutOfRangeException e) {
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_idh), mBaseActivity.getString(R.string.api_conection_problem));
			BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), "NetworkOutOfRangeException ", e);			
		} catch (CouldNotCreateHttpConnectionToServerException e) {
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_idh), mBaseActivity.getString(R.string.api_conection_problem));
			BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), "CouldNotCreateHttpConnectionToServerException ", e);
			
		} catch (ResponseWithErrorException e) {
			BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), "ResponseWithErrorException ", e);
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_idh), mBaseActivity.getString(R.string.api_serverresponsewitherror));
			
		} catch (CouldNotDecompressResponseException e) {
			BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), "CouldNotDecompressResponseException ", e);
			ErrorLogController.saveError(mBaseActivity, mBaseActivity.getString(R.string.app_idh), mBaseActivity.getString(R.string.api_errorinserverresponse));			
		}
	}
	
	/**
	 * Comunica o término do procedimento de login via Callback.
	 */
	@Override
	protected void onPostExecute(SegmentedClientAccount accountUser) {
		if(mCallbacks != null){
			// The password is handed back with the result so the callback can use it after login
			// without keeping its own copy.
			mCallbacks.onLoginPostExecute(accountUser, mIsVersioningDone, mPassword);  
		}
	}
	
	/**
	 * Verifica se a conta logada é a mesma da informada pelo usuario.
	 * 
	 * @param accountUser - Conta Logada.
	 * @param clientAccount - Conta informada.
	 * @return true se agência e conta coincidirem ou se alguma das contas for nula.
	 */
	private boolean isSameAccount(SegmentedClientAccount accountUser, ClientAccount clientAccount){
		// Working copies are normalized so the caller's account objects stay unchanged.
		SegmentedClientAccount accountUserComparative = new  SegmentedClientAccount();
		ClientAccount clientAccountComparative = new ClientAccount();
		// Starts true, so when either account is null the method reports a match and login
		// continues.
		boolean result = true;
		if(accountUser != null && clientAccount != null){
			// Values with a hyphen pass through replaceXfor0 and removeSpecialChar. Others pass
			// through replaceXfor0 only.
			if(accountUser.getContractNumber().contains("-")){
				accountUserComparative.setContractNumber(StringUtil.removeSpecialChar(RendererUtils.replaceXfor0(accountUser.getContractNumber())));
			}else{
				accountUserComparative.setContractNumber(RendererUtils.replaceXfor0(accountUser.getContractNumber()));
			}
						
			if(accountUser.getClientBranch().contains("-")){
				accountUserComparative.setClientBranch(StringUtil.removeSpecialChar(RendererUtils.replaceXfor0(accountUser.getClientBranch())));			
			}else{
				accountUserComparative.setClientBranch(RendererUtils.replaceXfor0(accountUser.getClientBranch()));
			}
			accountUserComparative.setHolder(accountUser.getHolder());
			
			
			if(clientAccount.getAccountNumber().contains("-")){
				clientAccountComparative.setAccountNumber(StringUtil.removeSpecialChar(RendererUtils.replaceXfor0(clientAccount.getAccountNumber())));
			}else{
				clientAccountComparative.setAccountNumber(RendererUtils.replaceXfor0(clientAccount.getAccountNumber()));
			}
						
			if(clientAccount.getClientBranch().contains("-")){
				clientAccountComparative.setClientBranch(StringUtil.removeSpecialChar(RendererUtils.replaceXfor0(clientAccount.getClientBranch())));			
			}else{
				clientAccountComparative.setClientBranch(RendererUtils.replaceXfor0(clientAccount.getClientBranch()));			
			}
			clientAccountComparative.setHolder(clientAccount.getHolder());
						
			// Both pairs go through transformToIntToCompare. A mismatch in either the branch pair
			// or the account-number pair makes the result false.
			if(!transformToIntToCompare(accountUserComparative.getClientBranch(), clientAccountComparative.getClientBranch()) ||
					!transformToIntToCompare(accountUserComparative.getAccountNumber(), clientAccountComparative.getAccountNumber()))
			{
				result = false;
			}	
		}
		
		return result;
	}
	
	/**
	 * Define o modo de piloto verificado durante o procedimento de login.
	 * @see AppsContainerPilot
	 * 
	 * @param pilotmode
	 */
	public void setPilotApps(PilotModeEnum pilotmode) {
		// Overrides the default ACCESSE_SUA_CONTA mode that doInBackground checks the pilot answer
		// against.
		mPilotMode = pilotmode;
	}

	/**
	 * Compares as integers, so leading zeros are ignored: "01234" and "1234" both parse to 1234
	 * and match. A non-numeric value, or one above 2147483647, makes Integer.parseInt throw
	 * NumberFormatException, which none of doInBackground's catch blocks handle.
	 */
	private boolean transformToIntToCompare(String serverResponse, String informedByClient) {
		int intServerResponse = Integer.parseInt(StringUtil.removeSpecialChar(serverResponse));
		int intInformedByClient = Integer.parseInt(StringUtil.removeSpecialChar(informedByClient));
		return intServerResponse == intInformedByClient;
	}

	/**
	 * The pre and post methods run on the UI thread through the AsyncTask hooks. onPilotModeChange
	 * is called from doInBackground's worker thread.
	 */
	public interface LoginTaskCallbacks{
		void onLoginPreExecute();
		/**
		 * result is either the authenticated account or an empty one carrying an error message.
		 * mIsVersioningDone reports whether versioning finished without an exception.
		 */
		void onLoginPostExecute(SegmentedClientAccount result, boolean mIsVersioningDone, String password);
		void onPilotModeChange();
	}
	
}
