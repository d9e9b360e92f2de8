/*
 * Holds relative service paths for the login, titularity and pilot-app requests, plus the key
 * names for branch, account, holder, password, location, welcome-dialog and client data fields.
 */
package br.com.bb.android.util;

public class Constants {
	/**
	 * These fields are not final, so any code can reassign them at run time.
	 */
	public static String LOGIN_SERVICE = "servico/ServicoLogin/login";
	public static String TITULARITY_SERVICE = "servico/ServicoTitularidade/titularidade";
	public static final String mRelativePilotUrl = "servico/ServicoPiloto/aplicativosEmPiloto";

	public static String BRANCH = "dependenciaOrigem";
	public static String CLIENT_NAME = "nomeCliente";
	public static String ACCOUNT_NUMBER = "numeroContratoOrigem";
	public static String HOLDER = "titularidade";
	public static String PASSWORD = "senhaConta";
	public static String LATITUDE = "latitude";
	public static String LONGITUDE = "longitude";
	public static String DEFAULT_LOCATION = "";
	public static String SHOW_WELCOME_DIALOG = "showWelcomeDialog";
	public static String MCI = "mci";
	public static String NOME = "nome";
	public static String FOTO = "imagem";
}
