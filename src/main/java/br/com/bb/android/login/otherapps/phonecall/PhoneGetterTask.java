package br.com.bb.android.login.otherapps.phonecall;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.parser.GenericWrappedParser;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.Serializable;

/**
 * Task responsável por obter do servidor
 * uma lista de números telefônicos.
 */
public class PhoneGetterTask extends AsyncTask<Void, Void, AsyncResultPhoneList> implements Serializable {
	/**
	 * Serializable is declared, but the Context and callback fields are not serializable types, so
	 * serializing an instance is not expected to succeed.
	 */
	private static final long serialVersionUID = -879621L;

	/**
	 * Takes its name from PhoneGetterCallbacks, not from this class.
	 */
	public static String TAG = PhoneGetterCallbacks.class.getSimpleName();
	private String MANAGER_PHONE_URL = "servico/ServicoListaTelefones/telefonesAtendimentoLogado";
	private String GENERAL_PHONE_URL = "servico/ServicoListaTelefones/telefonesAtendimentoNaoLogado";

	/**
	 * <b> CUIDADO QUANDO MANIPULAR CONTEXTOS. </b>
	 * ----
	 * Do not use this variable as intent to show components/execute operations, This Context may and correctly represent:
	 * a) the latest/current Activity on the foreground, or;
	 * b) an Activity which was previously visible, however now not currently showing, or;
	 * c) the application context.
	 * ----
	 * Use of this variable should be done as follow:
	 * a) reading resource values;
	 * b) fragment caller.
	 */
	private Context mContext;
	private PhoneGetterCallbacks mActionCallBack;
	private String mUrl;

	/**
	 * Construtor.
	 * 
	 * @param context
     *          - Representando o context local onde a requisição e/ou chamada dos métodos 
     *          de callback precisam ser realizados.
	 * @param actionCallBack
	 * 			- Interface do fragment que receberá as notificações
	 * 			em tempos chaves da requisição. ( métodos de callback da classe )
	 * @param phoneType
	 * 			- Valor representando qual a lista de telefones de interesse
	 * 			do usuário.
	 */
	public PhoneGetterTask(Context context, PhoneGetterCallbacks actionCallBack, PHONE_TYPE phoneType){
		mContext = context;
		mActionCallBack = actionCallBack;
		// Any value other than GENERAL_PHONE, including null, selects the logged-in endpoint.
		if (phoneType == PHONE_TYPE.GENERAL_PHONE){
			mUrl = GENERAL_PHONE_URL;
		}
		else {
			mUrl = MANAGER_PHONE_URL;
		}
	}

	@Override
	protected AsyncResultPhoneList doInBackground(Void... arg0) {
		// The request runs on the background thread; mContext is used only for resources and error
		// logging here, never to show UI.
		ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn(mUrl).withinContext(mContext);
        ServiceManager<BBFacebankPhoneSection> smInstance = new ServiceManager<BBFacebankPhoneSection>(serverRequest, new GenericWrappedParser<BBFacebankPhoneSection>(BBFacebankPhoneSection.class), mContext, "");
        try {
            smInstance.execute();
        } catch (NetworkOutOfRangeException e) {
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_phone), mContext.getString(R.string.api_conection_problem));
            return new AsyncResultPhoneList(null, AsyncError.NETWORK_OUT_OF_RANGE);

        } catch (CouldNotCreateHttpConnectionToServerException e) {
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_phone), mContext.getString(R.string.api_conection_problem));
            return new AsyncResultPhoneList(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);
            
        } catch (ResponseWithErrorException
        		| CouldNotDecompressResponseException
        		| JsonParseException
        		| JsonMappingException
        		| MessageErrorException e) {
            // Every server, decompression and JSON failure is reported as INVALID_FORM_DATA, so
            // callers cannot tell them apart.
            return new AsyncResultPhoneList(null, AsyncError.INVALID_FORM_DATA);
        }
        // Reached only when execute throws none of the caught exceptions; the list may still be
        // null if the payload lacked the key.
        return new AsyncResultPhoneList(smInstance.getResult().getPhoneSectionList(), null);
	}

	@Override
	protected void onPostExecute(AsyncResultPhoneList asyncResult) {
		// A null callback is allowed; the result is then dropped.
		if ( mActionCallBack != null ){
			mActionCallBack.phoneGetterPostExecute(asyncResult);
		}
	}


	/**
	 * Enum representando o tipo de solicitação de lista de telefones feito ao servidor:
	 * *) PHONE_TYPE.GENERAL_PHONE: telefones de atendimento sem login.
	 * *) PHONE_TYPE.MANAGER_PHONE: telefones de atendimento com login.
	 */
	public enum PHONE_TYPE {
		MANAGER_PHONE(1),
		GENERAL_PHONE(2);


		private int mTypeCode;

		PHONE_TYPE(int typeCode){
			mTypeCode = typeCode;
		}

		public int getTypeCode(){
			return mTypeCode;
		}

		/**
		 * Unknown codes fall back to MANAGER_PHONE instead of null, e.g. get(7) returns
		 * MANAGER_PHONE.
		 */
		public static PHONE_TYPE get(int typeCode){
			PHONE_TYPE result = MANAGER_PHONE;
			for (PHONE_TYPE pT : PHONE_TYPE.values()){
				if(pT.getTypeCode() == typeCode){
					result = pT;
					break;
				}
			}
			return result;
		}
	}
}
