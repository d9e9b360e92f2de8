package br.com.bb.android.servicemanager;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Classe a ser mapeada de acordo com a mensagem de erro
 * 
 *
 */
@JsonRootName("erroServico")
public class ErrorMessage {

	/**
	 * JSON keys are Portuguese while the fields keep English names; the mapping relies on these
	 * annotations.
	 */
	@JsonProperty("mensagemDeErro")
	private String mErrorString;
	@JsonProperty("historico")
	private String mHistory;
	@JsonProperty("subHistorico")
	private String mSubHistory;
	
	/**
	 * @return the mErrorString
	 */
	public String getErrorString() {
		return mErrorString;
	}
	/**
	 * @param mErrorString the mErrorString to set
	 */
	public void setErrorString(String mErrorString) {
		this.mErrorString = mErrorString;
	}
	/**
	 * @return the mHistory
	 */
	public String getHistory() {
		return mHistory;
	}
	/**
	 * @param mHistory the mHistory to set
	 */
	public void setHistory(String mHistory) {
		this.mHistory = mHistory;
	}
	/**
	 * @return the mSubHistory
	 */
	public String getSubHistory() {
		return mSubHistory;
	}
	/**
	 * @param mSubHistory the mSubHistory to set
	 */
	public void setSubHistory(String mSubHistory) {
		this.mSubHistory = mSubHistory;
	}
}
