/*
 * Loads the client's registration data through ConsultaDadosClienteService, saves parts of it in
 * shared preferences and reports the outcome to a LoadDataCallback. It also changes the user's
 * start day through AlterarDiaInicioCalculoBalancoService and reports that outcome through a React
 * Native Promise. A static flag shared by all instances records whether a load has succeeded;
 * cleanData resets it and wipes the preferences and local SQLite tables. Results arrive in the
 * service callbacks, so callers learn the outcome only through the callback or the promise.
 */
package br.com.bb.android.minhasfinancas.componentes.load;

import android.content.Context;

import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.minhasfinancas.modelo.ClientUtilsResponse;
import br.com.bb.android.minhasfinancas.persistencia.TabelasMinhasFinancasSqlite;
import br.com.bb.android.minhasfinancas.bean.ClientUtilsStringResponse;
import br.com.bb.android.minhasfinancas.service.AlterarDiaInicioCalculoBalancoService;
import br.com.bb.android.minhasfinancas.service.ConsultaDadosClienteService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.utils.MFAnalise;
import br.com.bb.android.minhasfinancas.utils.SharedPreferencesUtils;
import br.com.bb.android.minhasfinancas.utils.Utils;

import com.facebook.react.bridge.Promise;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadManager {

	private static final String TAG = "LoadManager";

	/**
	 * Contexto usado pelas tarefas e preferências.
	 */
	private final Context mContext;

	/**
	 * Set to true only after a successful load and to false in cleanData; read through
	 * isClientDataLoaded.
	 */
	private static boolean loadClientData;

	/**
	 * Construtor padrão.
	 *
	 * @param context Contexto usado pelas tarefas e preferências
	 */
	public LoadManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Método responsável por receber os dados cadastrais do cliente.
	 */
	private void consultaDadosCliente(final LoadDataCallback loadDataCallback) {

		new ConsultaDadosClienteService<ClientUtilsResponse>(new TaskCallback<ClientUtilsResponse>() {
			@Override
			public void handleResponse(ClientUtilsResponse response) {

				// Success needs a non-null response, a non-null bean and a non-null current date;
				// any other case falls through to onClientDataError.
				if(response != null && response.getDadosCliente() != null) {

					ClientUtilsResponse.ClientUtilsResponseBean dadosCliente = response.getDadosCliente();

					if (dadosCliente.getDataAtual() != null) {
						SharedPreferencesUtils.setDiaPadraoUsuario(mContext, dadosCliente.getDiaInicioMes());
						SharedPreferencesUtils.setDataSistema(mContext, dadosCliente.getDataAtual());

						// An empty adhesion timestamp is replaced with the device's current time
						// in the pattern yyyy-MM-dd-HH.mm.ss.SS before the response is saved, so
						// the saved value is never empty.
						if (StringUtil.isEmptyString(dadosCliente.getTimestampAdesao())) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SS");
							dadosCliente.setTimestampAdesao(sdf.format(new Date()));
						}

						SharedPreferencesUtils.setTimestampAdesaoCliente(mContext, response);

						// The flag is set before the callback runs, so code in
						// onClientDataReceived already sees isClientDataLoaded as true; the period
						// is fetched after the start day and system date have been written to
						// preferences.
						loadClientData = true;
						loadDataCallback.onClientDataReceived(dadosCliente.getDiaInicioMes(), Utils.getPeriodoUsuario(mContext));
						return;
					}
				}

				loadDataCallback.onClientDataError();

			}

			@Override
			public Context getContext() {
				return mContext;
			}

			@Override
			public void handleError(Exception e) {
				// The error is recorded through MFAnalise, and the requester then gets the same
				// onClientDataError as for an invalid response.
				MFAnalise.Erro.servicoDados(getContext(), e);

				loadDataCallback.onClientDataError();
			}
		}, ClientUtilsResponse.class).execute();
	}

	public static boolean isClientDataLoaded() {
		return loadClientData;
	}

	/**
	 * Método para solicitar a limpeza geral dos dados.
	 */
	public void cleanData() {
		// The flag is reset first, then the preferences and every local table are erased.
		loadClientData = false;
		SharedPreferencesUtils.clean(mContext);
		TabelasMinhasFinancasSqlite tabelasMinhasFinancasSqlite = new TabelasMinhasFinancasSqlite(mContext);
		tabelasMinhasFinancasSqlite.apagarTodas();
	}

	/**
	 * Método para solicitar a carga de dados do cliente.
	 *
	 * @param loadDataCallback Interfarce de callback para o solicitante.
	 */
	public void loadClientData(final LoadDataCallback loadDataCallback) {
		consultaDadosCliente(loadDataCallback);
	}

	/**
	 * Ação para alterar o dia do usuário.
	 *
	 * @param dia dia a sofrer a alteração de solicitação do usário.
	 */
	public void setUserDate(final String dia, final Promise promise) {
		new AlterarDiaInicioCalculoBalancoService(new TaskCallback<ClientUtilsStringResponse>() {
			@Override
			public void handleResponse(ClientUtilsStringResponse response) {
				// The preference changes only after the service responds successfully; dia is
				// parsed as a decimal integer here, and the promise resolves with the original
				// string.
				SharedPreferencesUtils.setDiaPadraoUsuario(mContext, Integer.parseInt(dia));
				promise.resolve(dia);
			}

			@Override
			public Context getContext() {
				return mContext;
			}

			@Override
			public void handleError(Exception e) {
				// On failure the exception is logged and used to reject the promise, and the
				// stored day stays unchanged.
				Logger.error(TAG, "Erro: " + e.getMessage());
				promise.reject(e);
			}
		}, dia).execute();
	}
}
