/*
 * Static helpers that read the logged-on accounts from the SQLite account repositories and derive
 * values from them: the client's segment, a shared-preferences key prefix, and whether any account
 * exists. getEAccountSegment and getPrefixoPreferenciasPorConta both go through
 * getClientAccountList and use only the first account returned. Other helpers ask PackageManager
 * whether a service for the configured PDF action is installed, and map a segmented account to a
 * ProfileType. The rest format the latest login and latest error as text, falling back to a string
 * resource, and build File paths under external storage.
 */
package br.com.bb.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import br.com.bb.android.AppParam;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.pj.ClientAccountPJ;
import br.com.bb.android.accountmanager.pj.persistence.SqliteClientAccountPJRepository;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.latesterror.LatestError;
import br.com.bb.android.api.latesterror.persistence.LatestErrorDAO;
import br.com.bb.android.api.parser.layout.ProfileType;
import br.com.bb.android.api.serverlogger.ActiveInstance;
import br.com.bb.android.api.serverlogger.ServerLoggerDAO;
import br.com.bb.android.util.formatter.ActiveInstanceFormatter;
import br.com.bb.android.util.formatter.LatestErrorFormatter;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.io.File;
import java.util.List;

/**
 * classe utilitaria.
 * Cada eqipe deve criar sua classe AppUtil e adicionar os metodos que forem necessários.
 * 
 */

public class AppUtil {
	
	/**
	 * Prefix for per-account preference names; UserPreferences also joins it with
	 * SUFIXO_PREFENCIAS when building its first-access key.
	 */
	public static final String PREFIXO_PREFENCIAS = "$$.bb.ntf__";
	public static final String SUFIXO_PREFENCIAS = "__shrprf";
	
	/**
	 * Busca qual o codigo do segmento definido em clientSegment
	 * @param context Context
	 * @return EAccountSegment
	 */
	public static EAccountSegment getEAccountSegment(Context context) {
		// A repository failure reaches this caller as the RuntimeException thrown by
		// getClientAccountList.
		List<ClientAccount> clientAccounts = getClientAccountList(context);
		EAccountSegment eAccountSegment = null;
		if (clientAccounts != null && !clientAccounts.isEmpty()) {
			// Only the first account counts; a missing client segment, or a code the lookup maps
			// to null, leaves the value null.
			eAccountSegment = clientAccounts.get(0).getClientSegment() == null ? null : EAccountSegment.get(clientAccounts.get(0).getClientSegment().getCode());
		}
		// Falls back to PESSOA_FISICA when there are no accounts or no segment could be resolved,
		// so this method never returns null.
		if (eAccountSegment == null) {
			eAccountSegment = EAccountSegment.PESSOA_FISICA;
		}
		return eAccountSegment;
	}
	
	
	
	/**
	 * Monta o prefixo a ser utilizado para armazenar preferências no sharepreferences.
	 * Obtem este valor a partir da primeira conta listada.
	 * @param context Context
	 * @return String
	 */
	public static String getPrefixoPreferenciasPorConta(Context context) {
		String preferencias = PREFIXO_PREFENCIAS;
		List<ClientAccount> clientAccounts = getClientAccountList(context);
		if (clientAccounts != null && !clientAccounts.isEmpty()){
			ClientAccount clientAccount = clientAccounts.get(0);
			// Appends branch and account number plus a trailing separator, e.g. branch 1234 and
			// account 56789 give $$.bb.ntf__123456789__; with no accounts the bare prefix is
			// returned.
			preferencias += (clientAccount.getClientBranch() + clientAccount.getAccountNumber() + "__");
		}
		return preferencias;
	}
	
	/**
	 * Retorna a lista de contas utilizadas.
	 * @param context Context
	 * @return List<ClientAccount>
	 */
	public static List<ClientAccount> getClientAccountList(Context context){
		List<ClientAccount> clientAccounts = null;
		try {
			clientAccounts = SqliteClientAccountRepository.getSharedInstance(context).listAllLogonAccounts();
		} catch (CouldNotListAllException ex) {
			// Wraps the checked CouldNotListAllException in an unchecked RuntimeException, so
			// callers need no try block but the failure still propagates.
			throw new RuntimeException("Aconteceu uma exceção ao tentar listar as contas.", ex);
		}
		return clientAccounts;
	}
	
	/**
	 * Retorna a lista de contas utilizadas.
	 * @param context Context
	 * @return List<ClientAccountPJ>
	 */
	public static List<ClientAccountPJ> getClientAccountPJList(Context context){
		List<ClientAccountPJ> clientAccounts = null;
		try {
			// Same pattern as getClientAccountList, reading the PJ account repository instead.
			clientAccounts = SqliteClientAccountPJRepository.getSharedInstance(context).listAllLogonAccounts();
		} catch (CouldNotListAllException ex) {
			throw new RuntimeException("Aconteceu uma exceção ao tentar listar as contas.", ex);
		}
		return clientAccounts;
	}
	
	/**
	 * Verifica se o plugin do bb está instalado
	 * 
	 * @param context Context
	 * 
	 * @return boolean
	 */
	public static boolean isBBPdfPluginInstalled(Context context) {
		boolean result = false;
		Intent intentService = new Intent(AppParamsConfig.getInstance().getParam(AppParam.PARAM_SERVICO_PDF.getName()));
		// setAction replaces the action passed to the constructor, so the service query matches on
		// the PARAM_ACTION_PDF value.
		intentService.setAction(AppParamsConfig.getInstance().getParam(AppParam.PARAM_ACTION_PDF.getName()));
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentServices(intentService, PackageManager.GET_SERVICES);
		// A single matching service is enough to report the plugin as installed.
		if (list.size() > 0) {
			result = true;
		} 
		return result;
	}
	
	/**
	 * True when the logon-account repository lists at least one account; unlike
	 * getClientAccountList, a listing failure is swallowed and reported as false.
	 */
	public static boolean hasSomeAccount(Context context) {
		boolean hasAccount = false;
		try {
			hasAccount = SqliteClientAccountRepository.getSharedInstance(context).listAllLogonAccounts().size() > 0 ? true : false;
		} catch (CouldNotListAllException e) {
			hasAccount = false;
		}
		return hasAccount;
	}
	
	/**
	 * Retorna o tipo de perfil de acordo com o segmento que validou o cliente.
	 * 
	 * @param segmentedClientAccount SegmentedClientAccount
	 * @return ProfileType
	 */
	public static ProfileType getProfileType(SegmentedClientAccount segmentedClientAccount) {
		// Only ESTILO and PRIVATE map to their own profile; every other segment keeps DEFAULT.
		ProfileType profileType = ProfileType.DEFAULT;
		if(segmentedClientAccount.getEAccountSegment().equals(EAccountSegment.ESTILO)) {
			profileType = ProfileType.ESTILO;
		} else if(segmentedClientAccount.getEAccountSegment().equals(EAccountSegment.PRIVATE)) {
			profileType = ProfileType.PRIVATE;
		}
		return profileType;
	}
	
	public static String buildLatestActiveInstance(final Context context, final String idStart) {
		// Reads the most recent active instance stored by ServerLoggerDAO; when there is none, the
		// app_no_latest_login text is returned instead of a formatted message.
		final ActiveInstance latestInstance = new ServerLoggerDAO(context).getLatestActiveInstance();
		final String latestLogin = latestInstance == null ?
				context.getText(R.string.app_no_latest_login).toString() : new ActiveInstanceFormatter().getFormattedMessage(context, latestInstance, idStart);
				return latestLogin;
	}
	
	public static String buildLatestError(final Context context, final String idStart, final LatestError latestError) {
		// A null error yields the app_no_latest_error text; otherwise LatestErrorFormatter builds
		// the message using idStart.
		return latestError == null ? context.getText(R.string.app_no_latest_error).toString() 
				: new LatestErrorFormatter().getFormattedMessage(context, idStart, latestError);
	}
	
	public static LatestError getLatestError(final Context context) {
		return new LatestErrorDAO(context).getLatestError();
	}
	/**
	 * Only builds the path: the directory named by a string resource under the external storage
	 * root is not created here.
	 */
	public static File getTemporaryDirectory(Context context) {
		return new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_temporary_receipt_lowercase_directory));
	}
	
	/**
	 * Same as getTemporaryDirectory, using the receipts directory name.
	 */
	public static File getReceiptDirectory(Context context) {
		return new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_receipts_directory_lowercase));
	}
}
