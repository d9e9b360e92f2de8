package br.com.bb.android.login;

import android.content.Context;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.appscontainer.tablet.AppsContainerActivityTablet;

/**
 * Classe utilitaria para a tela de login
 */
public final class UtilLogin {

	private UtilLogin() {
	}

	/**
	 * Saber se a atividade de login esta ativa nesse momento.
	 */
	public static boolean isLoginActive(final Context context) {
		// On a smartphone this checks the smartphone apps container, otherwise the tablet one; the
		// result is the same as isAppsContainerActive.
		return (AndroidUtil.isSmartphone(context) ? AppsContainerActivitySmartphone.isActive()
				: AppsContainerActivityTablet.isActive());
	}

	/**
	 * Saber se o container de apps a atividade de login esta ativa nesse momento.
	 */
	public static boolean isAppsContainerActive(final Context context) {

		return (AndroidUtil.isSmartphone(context) ? AppsContainerActivitySmartphone.isActive()
				: AppsContainerActivityTablet.isActive());
	}

	/**
	 * Retorna a classe de acordo com o tipo.
	 */
	public static Class<? extends BaseActivity> getLoginClass(final Context context) {
		// Returns the same class as getMainActivityClassByDevice for a given context.
		return (AndroidUtil.isSmartphone(context) ? AppsContainerActivitySmartphone.class
				: AppsContainerActivityTablet.class);
	}

	/**
	 * Verifica o tipo de aparelho para disponibilizar a activity correspondente SmartPhone ou Tablet
	 */
	public static Class<? extends BaseActivity> getMainActivityClassByDevice(final Context context) {
		return (AndroidUtil.isSmartphone(context) ? AppsContainerActivitySmartphone.class
				: AppsContainerActivityTablet.class);
	}

}
