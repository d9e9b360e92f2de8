package br.com.bb.android.data;

import br.com.bb.android.api.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A locally stored record: identifier, group and screen parameters, each never null.
 */
public class LocalData {

	/**
	 * constante para inserir, deletar ou recuperar dados.
	 * */
	public enum LocalDataOperations {
		INSERT("insert"), DELETE("delete"), RETRIEVE("select");

		/**
		 * Nome da operacao.
		 */
		private String operation;

		/**
		 * Construtor.
		 * 
		 * @param aAction
		 *            .
		 */
		private LocalDataOperations(final String aAction) {
			this.operation = aAction;
		}

		/***
		 * Método para podermos comparar uma operacao.
		 * 
		 * @param aAction
		 * @return
		 */
		public boolean isOperation(final String aAction) {
			// Compares ignoring case, so "SELECT" matches RETRIEVE.
			return this.operation.equalsIgnoreCase(aAction);
		}

		@Override
		public String toString() {
			return this.operation;
		}
	}

	/**
	 * Nomes dos parametros da query string de dados locais.
	 * */
	public enum QueryStringParameters {
		OPERATION("operacao"), SUCCESS("sucesso"), REGISTER_IDENTIFIER(
				"identificadorDoRegistro"), REGISTER_GROUP("grupoDeRegistro"), SCREEN_PARAMETER(
				"valores"), ACTION("acaoRetorno");

		private final String parameterName;

		private QueryStringParameters(final String aParameterName) {
			this.parameterName = aParameterName;
		}

		public String toString() {
			return this.parameterName;
		}

		/**
		 * Recupera o valor do paramentro passado na query string.
		 * 
		 * @param aQueryString
		 *            .
		 * @param context
		 *            .
		 * @return aParameterValue
		 * */
		public static String retrieveParamValueFromQueryString(
				final String aQueryString, final QueryStringParameters context) {
			return StringUtil.retrieveParamValueFromQueryString(aQueryString,
					context.toString(), false);
		}
	}

	private String mRegisterIdentifier;
	private String mRegisterGroup;
	private String mScreenParameter;

	public LocalData() {
		this.mRegisterIdentifier = "";
		this.mRegisterGroup = "";
		this.mScreenParameter = "";
	}

	public String getRegisterIdentifier() {
		return mRegisterIdentifier;
	}

	/**
	 * Null is ignored so the field keeps its previous value, empty by default.
	 */
	public void setRegisterIdentifier(String mRegisterIdentifier) {
		if (mRegisterIdentifier != null)
			this.mRegisterIdentifier = mRegisterIdentifier;
	}

	public String getRegisterGroup() {
		return mRegisterGroup;
	}

	public void setRegisterGroup(String mRegisterGrup) {
		if (mRegisterGrup != null)
			this.mRegisterGroup = mRegisterGrup;
	}

	public String getScreenParameter() {
		return mScreenParameter;
	}

	public void setScreenParameter(String mScreenParameter) {
		if (mScreenParameter != null)
			this.mScreenParameter = mScreenParameter;
	}

	/**
	 * Serializar o objeto para json.
	 * 
	 * @return Objeto JSONObject.
	 * @throws JSONException
	 *             ao gerar exceção.
	 */
	public JSONObject toJSon() throws JSONException {
		// Only the identifier and screen parameters are written; the group is left out.
		JSONObject jsonObj = new JSONObject();

		jsonObj.put(QueryStringParameters.REGISTER_IDENTIFIER.toString(),
				this.mRegisterIdentifier);

		// The screen parameter must hold a JSON array text; the default empty string throws
		// JSONException.
		JSONArray jArray = new JSONArray(mScreenParameter);
		jsonObj.put(QueryStringParameters.SCREEN_PARAMETER.toString(), jArray);
		return jsonObj;
	}

}
