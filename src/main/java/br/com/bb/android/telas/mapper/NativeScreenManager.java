/*
 * Registers every screen mapping the native-screen library needs. Each private builder returns a
 * fresh map keyed by a string screen identifier: Activity classes, fragment class names, display
 * titles, external app package names, and handler classes. configureNativeScreen builds each map
 * once and hands it to the static setters on BBRNNativeScreen, along with a pilot service path and
 * a generic activity class. Because the library receives these through static setters, the values
 * stay global. A Context is required because one external-app package name comes from a string
 * resource.
 */
package br.com.bb.android.telas.mapper;

import android.content.Context;

import br.com.bb.android.GenericFragmentActivity;
import br.com.bb.android.R;
import br.com.bb.android.apptoapp.AppToAppActivity;
import br.com.bb.android.apptoapp.AppToAppOurocardActivity;
import br.com.bb.android.bbcode.BBCodeActivity;
import br.com.bb.android.boleto.SegundaViaBoletoActivity;
import br.com.bb.android.cambio.CambioSmartphoneActivity;
import br.com.bb.android.consulta.deposito.ConsultaDepositoSmartphoneActivity;
import br.com.bb.android.debitoautomatico.DebitoAutomaticoCameraActivity;
import br.com.bb.android.financieseuimovel.FinancieSeuImovelActivity;
import br.com.bb.android.gat.GatSmartphoneActivity;
import br.com.bb.android.international.ui.BBInternationalAccountManagerActivity;
import br.com.bb.android.international.ui.BBInternationalTransactionalActivity;
import br.com.bb.android.messenger.MessengerActivity;
import br.com.bb.android.nativescreen.lib.BBRNNativeScreen;
import br.com.bb.android.newpassword.NewPasswordActivity;
import br.com.bb.android.notifications.ExternalNotificationsActivity;
import br.com.bb.android.notifications.NotificationsActivity;
import br.com.bb.android.openaccountpf.OpenAccountActivityPF;
import br.com.bb.android.openaccountpj.OpenAccountActivityPJ;
import br.com.bb.android.ourocard.OurocardRequestActivity;
import br.com.bb.android.pagamentoourecebimento.PagamentoRecebimentoCameraActivity;
import br.com.bb.android.pve.PVESmartphoneActivity;
import br.com.bb.android.sac.SACActivitySmartphone;
import br.com.bb.android.saquemovel.SaqueMovelSmartphoneActivity;
import br.com.bb.android.telas.AboutActivity;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.telas.SingleMessageFragment;
import br.com.bb.android.telas.TelefoneActivitySmartphone;
import br.com.bb.android.watson.WatsonActivity;
import br.com.bb.android.webview.PortalBBActivity;
import br.com.bb.android.wifi.WifiSmartphoneActivity;

import java.util.HashMap;

import password.flow.PasswordCentralHandler;

/**
 * Holds no state; each call to configureNativeScreen rebuilds every map from scratch and passes it
 * to the library.
 */
public class NativeScreenManager {
	
	
	/**
	 * Maps each screen identifier to the Activity class that opens it. The raw Class type lets
	 * activities of any kind share one map. Keys are case-sensitive strings and must match the
	 * identifiers the library looks up.
	 */
	private HashMap<String, Class> configureActivitiesMap() {
		final HashMap<String, Class> result = new HashMap<String, Class>();
		
		// HOME points at the fragment container activity rather than a feature-specific one.
		result.put("HOME", FragmentContainerActivitySmartphone.class);
        result.put("SAQUE_MOVEL", SaqueMovelSmartphoneActivity.class);
        result.put("BB_CODE", BBCodeActivity.class);
        result.put("TELEFONES", TelefoneActivitySmartphone.class);
        result.put("SAC_ATENDIMENTO", SACActivitySmartphone.class);
        result.put("PORTAL_BB", PortalBBActivity.class);
        result.put("SEGUNDA_VIA", SegundaViaBoletoActivity.class);
        result.put("SOBRE", AboutActivity.class);
        result.put("TAXA_DE_CAMBIO", CambioSmartphoneActivity.class);
        result.put("CONSULTA_ENVELOPE", ConsultaDepositoSmartphoneActivity.class);
        result.put("PAGAR_OU_RECEBER", PagamentoRecebimentoCameraActivity.class);
        result.put("EMISSAO_SENHA", GatSmartphoneActivity.class);
        result.put("CRED_VEICULO", PVESmartphoneActivity.class);
        result.put("BB_INTERNACIONAL", BBInternationalAccountManagerActivity.class);
        // This key was already put above. HashMap.put replaces the earlier value, and both calls
        // name the same class, so the map holds a single entry for it.
        result.put("PAGAR_OU_RECEBER", PagamentoRecebimentoCameraActivity.class);
        result.put("WI_FI", WifiSmartphoneActivity.class);
        result.put("CONTA_FACIL", OpenAccountActivityPF.class);
        result.put("CONTA_FACIL_PJ", OpenAccountActivityPJ.class);
        result.put("OUROCARD_NAO_CORRENTISTA", OurocardRequestActivity.class);
        result.put("NOTIFICACOES", NotificationsActivity.class);
        result.put("FALE_COM_GERENTE", MessengerActivity.class);
        result.put("CRED_IMOVEL", FinancieSeuImovelActivity.class);
        result.put("INTERNACIONAL", BBInternationalTransactionalActivity.class);
        result.put("EXTERNAL_NOTIFICATION", ExternalNotificationsActivity.class);
        result.put("8DIGIT_HELP", NewPasswordActivity.class);
        result.put("WATSON", WatsonActivity.class);
        result.put("DEBITO_AUTOMATICO", DebitoAutomaticoCameraActivity.class);
        result.put("APP_TO_APP", AppToAppActivity.class);
        result.put("APP_TO_APP_OUROCARD", AppToAppOurocardActivity.class);
        
        return result;
	}
	
	/**
	 * Values are Android package names for separate installed apps, not classes inside this one.
	 * OUROCARD_E is read from the app's string resources, which is why this builder needs a
	 * Context. The other entries are fixed literals.
	 */
	private HashMap<String, String> configureExternalApps(final Context context) {
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put("OUROCARD_E", context.getString(R.string.pkg_walletbb));
		result.put("EMPRESA", "br.com.bb.android.pj");
		result.put("GOVERNO", "br.com.bb.android.gov");
		result.put("GEOMAPA_RURAL", "br.com.bb.android.plantar");
        result.put("HOME_BROKER", "br.com.bb.investimentosbb");
        result.put("TRATO", "tratoehtrato.com.br.trato");
        result.put("CARTEIRA_BB", "br.com.bb.android.carteirabb");
		
		return result;
	}
	
	/**
	 * Unlike the activities map, values here are fully qualified class names as Strings, taken
	 * from Class.getName().
	 */
	private HashMap<String, String> configureFragmentsMap() {
		final HashMap<String, String> result = new HashMap<String, String>();

		result.put("SINGLEMESSAGE", SingleMessageFragment.class.getName());
		
		return result;
	}
	
	/**
	 * Holds a single key for now, FORGOT_PASSWORD, mapped to a handler class. The map is passed to
	 * the library as its handler map.
	 */
	private HashMap<String, Class> configureHandlers(final Context context) {
		final HashMap<String, Class> result = new HashMap<String, Class>();
		
		result.put("FORGOT_PASSWORD", PasswordCentralHandler.class);
		
		return result;
	}
	
	private HashMap<String, String> configureScreensMap() {
		final HashMap<String, String> result = new HashMap<String, String>();
		
		result.put("SAQUE_MOVEL", "Saque M\u00f3vel");
		result.put("BB_CODE", "BB Code");
		result.put("TELEFONES", "Ligue pra N\u00f3s");
		result.put("SAC_ATENDIMENTO", "SAC - Atendimento");
		result.put("PORTAL_BB", "Portal BB");
		result.put("SEGUNDA_VIA", "Segunda Via");
		result.put("SOBRE", "Sobre");		
		result.put("TAXA_DE_CAMBIO", "Taxa de C\u00e2mbio");
		result.put("CONSULTA_ENVELOPE", "Consulta de Envelope");
		result.put("PAGAR_OU_RECEBER", "Pagar ou Receber");
		result.put("EMISSAO_SENHA", "Emiss\u00e3o de Senha");
		result.put("CRED_VEICULO", "Cr\u00e9dito de Ve\u00edculo");
		result.put("BB_INTERNACIONAL", "BB Internacional");
		result.put("WI_FI", "Wifi");
		result.put("CONTA_FACIL", "Conta F\u00e1cil");
		result.put("CONTA_FACIL_PJ", "Conta F\u00e1cil PJ");
		result.put("OUROCARD_NAO_CORRENTISTA", "Ourocard N\u00e3o Correntista");
		result.put("NFC", "NFC");
		result.put("CRED_IMOVEL", "Cr\u00e9dito Imobili\u00e1rio");
		result.put("INTERNACIONAL", "BB Internacional");
		
		return result;
	}
	/**
	 * Entry point that pushes all configuration into BBRNNativeScreen. The map builders run in the
	 * order written. The Context is passed only to the two builders that accept it.
	 */
	public void configureNativeScreen(final Context context) {

	    // This relative service path is handed to the library as it stands; this class never
	    // resolves it against a host.
	    final String pilotRelativeURL = "servico/ServicoPiloto/aplicativosEmPiloto";
		BBRNNativeScreen.setPilotRelativeURL(pilotRelativeURL);
		BBRNNativeScreen.setActivitiesMap(configureActivitiesMap());
		BBRNNativeScreen.setFragmentsMap(configureFragmentsMap());
		BBRNNativeScreen.setScreensMap(configureScreensMap());
		// The library receives GenericFragmentActivity as its generic activity class.
		BBRNNativeScreen.setGenericActivityClass(GenericFragmentActivity.class);
		BBRNNativeScreen.setExternalApps(configureExternalApps(context));
		BBRNNativeScreen.setHandlerMap(configureHandlers(context));
	}

}
