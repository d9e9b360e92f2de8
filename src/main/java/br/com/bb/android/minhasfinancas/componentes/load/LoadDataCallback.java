package br.com.bb.android.minhasfinancas.componentes.load;

import br.com.bb.android.minhasfinancas.modelo.DataInicioFim;

/**
 * Receives the result of loading the client's registration data.
 */
public interface LoadDataCallback {

	/**
	 * Chamada quando a consulta dos dados cadastrais do cliente é executada com sucesso.
	 *
	 * @param day dia de inicio do mês
	 * @param dataInicioFim data de inicio e fim
	 */
	void onClientDataReceived(int day, DataInicioFim dataInicioFim);

	/**
	 * Chamada quando a consulta dos dados cadastrais do cliente não foi executada com sucesso.
	 */
	void onClientDataError();

}
