package br.com.bb.android.ourocard;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.utils.AndroidUtil;

/**
 * Acesso ao aplicativo Ourocard (pacote em R.string.pkg_walletbb) a partir do container de apps.
 */
public final class OurocardUtils {

	private static final String MARKET_DETAILS = "market://details?id=";

	private OurocardUtils() {
	}

	/**
	 * O item Ourocard aparece só para o cliente logado no piloto OurocardE.
	 */
	public static boolean isEnabled(Context context) {
		return Pilot.is(PilotModeEnum.OUROCARD_E);
	}

	/**
	 * Abre o aplicativo Ourocard quando instalado; senão, a sua página na loja.
	 */
	public static void openAppOurocard(Activity activity) {
		String pacote = activity.getString(R.string.pkg_walletbb);
		if (AndroidUtil.isPackageInstalled(pacote, activity)) {
			AndroidUtil.launchInstalledPackage(pacote, activity);
		} else {
			AndroidUtil.lauchGooglePlayToInstallApp(MARKET_DETAILS + pacote, activity);
		}
	}
}
