/*
 * Builds the launcher grid's list of app entries for the current device and splits it between the
 * first page and a more-apps overflow. getAppsContainerItems assembles a fresh ordered list on
 * each call, and some entries depend on device type, camera, pilot flags and installed plugins.
 * configureAppsContainerItemsDataSource fills the page slots from that list and ends with a shared
 * more-apps entry when items overflow. getMaisAplicativosAppsContainerItems rebuilds the list to
 * return the overflow, so both calls must see the same device state for their indexes to line up.
 */
package br.com.bb.android.appscontainer;

import android.app.Activity;
import android.os.Build;

import br.com.bb.android.R;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.HardwareUtil;
import br.com.bb.android.login.pilot.AppsContainerPilot;
import br.com.bb.android.ourocard.OurocardUtils;
import br.com.bb.android.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppContainerDataSource {

	/**
	 * Weak, so this data source does not keep the activity alive; each check reads the reference
	 * again.
	 */
	private WeakReference<Activity> mWeakReferenceActivity;
	private AppsContainerItem mAppsContainerItemMaisAplicativos = null;
	
	public AppContainerDataSource(Activity activity){
		
		mWeakReferenceActivity = new WeakReference<Activity>(activity);
		
		// Built once and appended whenever the page overflows.
		mAppsContainerItemMaisAplicativos = new AppsContainerItem("Mais Aplicativos",
				R.drawable.ic_more, R.string.app_container_more_apps, AppIdentifier.MORE_APPS);
	}
	
	public List<AppsContainerItem> configureAppsContainerItemsDataSource(AppsContainerPage.AppsContainerPageBuilder pageBuilder, 
			int pageRows, int columnsMaxNumber) {
		
		List<AppsContainerItem> appsContainerItems = getAppsContainerItems();
						
		List<AppsContainerItem> selectedAppsContainerItems = new ArrayList<AppsContainerItem>();
						
		// One slot is reserved for the more-apps entry: with 2 rows of 4 columns, 7 apps fit
		// beside it.
		int requestedItems = pageRows * columnsMaxNumber - 1;
		int maxItems;
						
		// Overflow happens only when at least two items would spill; a single extra item takes the
		// reserved slot instead. With 7 requested, 12 items give 7 apps plus more-apps, 8 items
		// show all 8, and 5 items show all 5.
		if(requestedItems < appsContainerItems.size() - 1) {
			maxItems = requestedItems;
		} else {
			maxItems = appsContainerItems.size();
		}
						
		for(int i=0; i<maxItems; i++){
			selectedAppsContainerItems.add(appsContainerItems.get(i));
		}
				
		// True only when the list was cut. A zero-slot grid gives requestedItems of -1, so any
		// non-empty list yields just the more-apps entry.
		if(appsContainerItems.size() > maxItems){
			selectedAppsContainerItems.add(mAppsContainerItemMaisAplicativos);
		}
		
		return selectedAppsContainerItems;
	}
	
	public List<AppsContainerItem> getMaisAplicativosAppsContainerItems(List<AppsContainerItem> selectedAppsContainerItems){
		
		List<AppsContainerItem> maisAplicativosAppsContainerItems = new ArrayList<AppsContainerItem>();
		
		List<AppsContainerItem> appsContainerItems = getAppsContainerItems();
		
		// Starts at size minus one, expecting the last selected entry to be the more-apps item.
		// With 7 apps plus that item, indexes 7 onward are returned, which is 5 entries of a
		// 12-item list.
		for(int i=selectedAppsContainerItems.size() - 1;i<appsContainerItems.size();i++){
			maisAplicativosAppsContainerItems.add(appsContainerItems.get(i));
		}
		
		return maisAplicativosAppsContainerItems;
	}	
	
	/**
	 * The order here is the display order, and each conditional entry shifts the indexes of
	 * everything after it.
	 */
	public List<AppsContainerItem> getAppsContainerItems(){
		
		List<AppsContainerItem> appsContainerItems = new ArrayList<AppsContainerItem>();
		
		AppsContainerPilot pilotController = new AppsContainerPilot();
		
		// BB Code needs both a smartphone and a camera, while Saque móvel below needs only a
		// camera.
		if(AndroidUtil.isSmartphone(mWeakReferenceActivity.get()) && HardwareUtil.hasCamera(mWeakReferenceActivity.get())){
			appsContainerItems.add(new AppsContainerItem("BB Code", R.drawable.ic_bb_code, R.string.app_bbcode_name, AppIdentifier.BB_CODE));
		}
		
		appsContainerItems.add(new AppsContainerItem("Financiamento", R.drawable.ic_pve, R.string.app_container_boleto_pve, AppIdentifier.PVE));
		
		appsContainerItems.add(new AppsContainerItem("Emisssao Senha", R.drawable.ic_ticket, R.string.app_container_emissao_senha, AppIdentifier.EMISSAO_SENHA));
		
		if(pilotController.isPilotEnableForItem(mWeakReferenceActivity.get(), PilotModeEnum.PAGAR_E_RECEBER)){
			appsContainerItems.add(new AppsContainerItem("Pagar Ou Receber", R.drawable.ic_pagar_ou_receber, R.string.app_container_pagar_ou_receber, AppIdentifier.PAGAR_OU_RECEBER));
		}
		
		if(OurocardUtils.isEnabled(mWeakReferenceActivity.get())){
			appsContainerItems.add(new AppsContainerItem("Ourocard", R.drawable.ic_ourocard, R.string.app_container_ourocard_e, AppIdentifier.OUROCARD));
		}
		
		if(HardwareUtil.hasCamera(mWeakReferenceActivity.get())){
			appsContainerItems.add(new AppsContainerItem("Saque móvel", R.drawable.ic_saque_movel, R.string.app_container_saque_movel, AppIdentifier.SAQUE_MOVEL));
		}
		
		appsContainerItems.add(new AppsContainerItem("SAC", R.drawable.ic_sac_atendimento, R.string.app_container_sac, AppIdentifier.SAC));
		
		appsContainerItems.add(new AppsContainerItem("2ª Via do boleto", R.drawable.ic_segunda_via_boleto, R.string.app_container_boleto_segunda_via, AppIdentifier.BOLETO_SEGUNDA_VIA));
		
		// Entries that point to another app pass a market details URL as the first argument
		// instead of a plain label.
		appsContainerItems.add(new AppsContainerItem(
			"aparelho:aplicacaoNativa?url="+ "market://details?id=br.com.bb.android.pj", 
			R.drawable.ic_gerenciador_financeiro, R.string.app_container_gerenciador_financeiro, AppIdentifier.GERENCIADOR_FINANCEIRO));
		
		if(AndroidUtil.isKindleFire() == false){
			appsContainerItems.add(new AppsContainerItem(
				"aparelho:aplicacaoNativa?url="+ "market://details?id=br.com.bb.android.gov", 
				R.drawable.ic_bb_governo, R.string.app_container_bb_governo, AppIdentifier.BB_GOVERNO));
		}
		
		if(AndroidUtil.isKindleFire() == false){
			appsContainerItems.add(new AppsContainerItem(
					"aparelho:aplicacaoNativa?url="+ "market://details?id=br.com.bb.homebroker", 
					R.drawable.ic_home_broker, R.string.app_container_home_broker, AppIdentifier.HOME_BROKER));
		}
		
		appsContainerItems.add(new AppsContainerItem("Consulta Depósito", R.drawable.ic_consulta_env_dep, R.string.app_container_consulta_deposito, AppIdentifier.CONSULTA_DEPOSITO));		
		
		appsContainerItems.add(new AppsContainerItem("Taxas de câmbio", R.drawable.ic_cambio, R.string.app_container_cambio, AppIdentifier.CAMBIO));		
		
		appsContainerItems.add(new AppsContainerItem("Site BB", R.drawable.ic_portal_bb, R.string.app_container_portal_bb, AppIdentifier.PORTAL_BB));
		
		appsContainerItems.add(new AppsContainerItem("Encontre o BB", R.drawable.ic_rede_atendimento, R.string.app_bbcode_rede_atendimento, AppIdentifier.REDE_DE_ATENDIMENTO));		
		
		// Offered only when the PDF plugin is absent, the device is not a Kindle Fire and Android
		// is older than Lollipop.
		if(AppUtil.isBBPdfPluginInstalled(mWeakReferenceActivity.get()) == false && AndroidUtil.isKindleFire() == false && AndroidUtil.getCurrentAndroidVersion() < Build.VERSION_CODES.LOLLIPOP){
			appsContainerItems.add(new AppsContainerItem(
				"aparelho:aplicacaoNativa?url="+ "market://details?id=br.com.bb.android.pluginPDF", 
				R.drawable.ic_plugin_pdf, R.string.app_container_plugin_pdf, AppIdentifier.PLUGIN_PDF));
		}
		
		if(AndroidUtil.isSmartphone(mWeakReferenceActivity.get())){
			appsContainerItems.add(new AppsContainerItem("BB Internacional", R.drawable.ic_bb_international, R.string.app_container_bbinternational, AppIdentifier.BB_INTERNATIONAL));
		}
		
		appsContainerItems.add(new AppsContainerItem("Sobre", R.drawable.ic_info, R.string.app_container_about, AppIdentifier.ABOUT));
		
		return appsContainerItems;
	}	
}
