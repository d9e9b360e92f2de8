package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import app.request.ServiceRequestExecutor;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.apptoapp.AppToAppHandler;
import br.com.bb.android.apptoapp.RetornoAutorizacaoDispositivoOurocard;
import br.com.bb.android.util.parser.JsonResponseParser;

import java.net.URLDecoder;
import java.util.Map;

import session2.ProtocolRequest;
import wallet.launcher.WalletLauncher;

/**
 * Reads "acao=" from the URL: a value starting with "servico" may run the device authorization,
 * anything else opens the wallet.
 */
@Deprecated
public class OpenOurocardProtocolHandler<T,A extends Activity> implements ProtocolHandler<T, A> {

	/**
	 * State is kept on the instance so the background task can read it later; a second handle()
	 * before the task runs replaces it.
	 */
	private String acao;
	private Context mContext;
	private Map<String, String> parameterMap;
	
	public OpenOurocardProtocolHandler() {
		super();
	}
	
	/**
	 * Recorta da URL o valor que esta apos a chave inicial e antes do terminador.
	 * 
	 * @param url URL completa que deseja cortar
	 * @param inicial chave apos a qual o valor comeca
	 * @param fim terminador do valor
	 * @return String com o valor recortado, ou vazia se a chave nao existir
	 */
	private String cutProtocol(String url, String inicial, String fim){
		String retorno = "";
		if(url.contains(inicial)){
			int inicio = url.indexOf(inicial)+inicial.length();
			retorno = url.substring(inicio, url.length());			
		}else{
			return retorno;
		}
		
		if(retorno.contains(fim)){
			int limite = retorno.indexOf(fim);
			retorno = retorno.substring(0, limite);
		}
				
		return retorno;
	}
	
	/**
	 * Verifica se eh necessario executar algum servico antes de chamar o Ourocard, e executa-o.
	 */
	@SuppressWarnings("unchecked")
	private void executeActionBeforeCallOurocard(Context context, String recoveredProtocol, Map<String, String> parameterMap) {
		// Only actions containing "autorizarAppOurocard" start the task; other "servico" actions
		// do nothing.
		if (!StringUtil.isEmptyString(acao) && acao.contains("autorizarAppOurocard")) {
			new AuthorizeAppToAppDevice().execute();
		}
	}
	
	@Override
	public void handle(Context context, ActionCallback<T, A> callback,
			String recoveredProtocol, Map<String, String> parameterMap,
			final ProtocolRequest clientAccount) {
		
		final String CHAVE_TRATA_ACAO = "acao=";
		final String TERMINADOR_CHAVE = "&";
		
		this.parameterMap = parameterMap;
		this.mContext = context;
		
		try {
			String acaoText = cutProtocol(recoveredProtocol, CHAVE_TRATA_ACAO, TERMINADOR_CHAVE);
			acao = URLDecoder.decode(acaoText, "UTF-8");			
			
			if(!StringUtil.isEmptyString(acao) && acao.startsWith("servico")){
				executeActionBeforeCallOurocard(context, recoveredProtocol, parameterMap);
			}else{
				WalletLauncher.openWalletBB(context);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Autoriza o dispositivo para o app-to-app em segundo plano e troca de app com o resultado.
	 */
	class AuthorizeAppToAppDevice extends ParallelAsyncTask<Void, Void, Void> {

		RetornoAutorizacaoDispositivoOurocard dto;
		Integer errorCode;
		boolean tryLogin = false;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ServerRequest request = ServerRequest.createAServerRequest()
						.requestingOn(acao)
						.addingAllParameters(parameterMap)
						.withinContext(mContext);

				JsonResponseParser<RetornoAutorizacaoDispositivoOurocard> parser = 
						new JsonResponseParser<RetornoAutorizacaoDispositivoOurocard>( RetornoAutorizacaoDispositivoOurocard.class);

				ServiceRequestExecutor<RetornoAutorizacaoDispositivoOurocard> getDataToPrintTask = new ServiceRequestExecutor<RetornoAutorizacaoDispositivoOurocard>(request,parser, mContext, null);

				getDataToPrintTask.execute();
				dto = getDataToPrintTask.getResult();
			} catch (Exception e) {
				// This internal code only marks failure; onPostExecute maps any error to 4000.
				errorCode = 3000;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			int codeResult = 0;
			if(errorCode != null) {
				codeResult = 4000;
			} else if(! dto.isEquipamentoLiberado()) {
				codeResult = 4000;
			}
			AppToAppHandler.getInstance().switchApp(mContext, codeResult);			
		}
	}
}
