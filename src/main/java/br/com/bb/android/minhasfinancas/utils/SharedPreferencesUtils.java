package br.com.bb.android.minhasfinancas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.minhasfinancas.modelo.ClientUtilsResponse;

/**
 * Preferências locais do Minhas Finanças: dia de início do mês do usuário, data do sistema
 * (como o serviço a envia, "dd.MM.yyyy") e timestamp de adesão do cliente.
 */
public final class SharedPreferencesUtils {

	static final String PREFERENCIAS = "minhas_financas";

	private static final String DIA_PADRAO_USUARIO = "dia_padrao_usuario";
	private static final String DATA_SISTEMA = "data_sistema";
	private static final String TIMESTAMP_ADESAO_CLIENTE = "timestamp_adesao_cliente";

	private SharedPreferencesUtils() {
	}

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
	}

	public static void setDiaPadraoUsuario(Context context, int dia) {
		getPreferences(context).edit().putInt(DIA_PADRAO_USUARIO, dia).commit();
	}

	/**
	 * @return o dia gravado, ou null quando nenhum dia foi gravado.
	 */
	public static Integer getDiaPadraoUsuario(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.contains(DIA_PADRAO_USUARIO) ? preferences.getInt(DIA_PADRAO_USUARIO, 1) : null;
	}

	public static void setDataSistema(Context context, String dataSistema) {
		getPreferences(context).edit().putString(DATA_SISTEMA, dataSistema).commit();
	}

	/**
	 * @return a data do sistema gravada, ou null quando não há nenhuma.
	 */
	public static String getDataSistema(Context context) {
		return getPreferences(context).getString(DATA_SISTEMA, null);
	}

	/**
	 * Grava o timestamp de adesão dos dados do cliente da resposta.
	 */
	public static void setTimestampAdesaoCliente(Context context, ClientUtilsResponse response) {
		getPreferences(context).edit()
				.putString(TIMESTAMP_ADESAO_CLIENTE, response.getDadosCliente().getTimestampAdesao()).commit();
	}

	public static String getTimestampAdesaoCliente(Context context) {
		return getPreferences(context).getString(TIMESTAMP_ADESAO_CLIENTE, null);
	}

	/**
	 * Apaga todas as preferências do Minhas Finanças.
	 */
	public static void clean(Context context) {
		getPreferences(context).edit().clear().commit();
	}
}
