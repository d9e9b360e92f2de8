package br.com.bb.android.login.pilot;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotParser;
import br.com.bb.android.servicemanager.ServiceManager;
import br.com.bb.android.util.Constants;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Classe que aciona o serviço de piloto e converte o retorno em um objeto de piloto para ser processado pelo App
 */
public class PilotProcedure {

	private ClientAccount mClientAccount;
	private Context mContext;
	private String mRelativeUrl;

	/***
	 * Instancia <code>PilotProcedure</code> 
	 * @param context Contexto da activity
	 * @param clientAccount Conta do usuário logado
	 * @param relativeUrl caminho do piloto do subApp
	 */
	public PilotProcedure(Context context, ClientAccount  clientAccount, String relativeUrl) { 
		this.mClientAccount = clientAccount;
		this.mContext = context;
		this.mRelativeUrl=relativeUrl;
	}

	
	/**
	 * faz uma chamada ao serviço de piloto para obter todos os pilotos ativos e nesse request filtra os demais pilotos para analisar 
	 * se o sub-app está ativo naquele piloto.  
	 * @return Objeto <code>Pilot</code>
	 */
	public Pilot isPilot() {
		// Forces the shared ServerConfig singleton to production before every call, which also
		// affects any other request built afterwards.
		ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);
		ServerRequest serverRequest = null; 
		
		// Chamada padrão, se for utilizar outro filtro de sub-app somente executar o filtro desejado no base param da requisição.
		serverRequest = ServerRequest.createAServerRequest().requestingOn(mRelativeUrl)
						.addingParameter(Constants.BRANCH, mClientAccount.getClientBranch())
						.addingParameter(Constants.ACCOUNT_NUMBER,mClientAccount.getAccountNumber())
						.addingParameter(Constants.HOLDER, String.valueOf(mClientAccount.getHolder()))
						.withinContext(mContext);
		
		// Faz o request e converte o json no objeto pilot
		Pilot result = null;
		// The empty string is passed where MenuService passes the logged client id.
		ServiceManager<Pilot> smInstance = new ServiceManager<Pilot>(serverRequest, new PilotParser(), mContext, "");
		
		// Every handled failure ends in an empty Pilot rather than null, so callers can always ask
		// isPilot on the result. Exceptions not listed here still propagate to the caller.
		try {
			smInstance.execute();
			result = smInstance.getResult();
		} catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException e) {
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_pilot_identification), mContext.getString(R.string.api_conection_problem));
			BBLog.e("Segmentation", "Unable to Identify if Client is pilot");
			result = new Pilot();
		} catch (ResponseWithErrorException e) {
			BBLog.e("Segmentation", "Unable to Identify if Client is pilot");
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_pilot_identification), mContext.getString(R.string.api_serverresponsewitherror));
			result = new Pilot();
		} catch (CouldNotDecompressResponseException e) {
			BBLog.e("Segmentation", "Unable to Identify if Client is pilot");
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_pilot_identification), mContext.getString(R.string.api_errorinserverresponse));
			result = new Pilot();
		} catch (JsonParseException | JsonMappingException  e){
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_pilot_identification),mContext.getString(R.string.api_json_mapping_error));
			result = new Pilot();
		}catch (MessageErrorException e){
			// The server message itself is stored as the error text, so it may be null when the
			// exception carries none.
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_pilot_identification),e.getMessage());
			result = new Pilot();
		}
		return result;
	}
}
