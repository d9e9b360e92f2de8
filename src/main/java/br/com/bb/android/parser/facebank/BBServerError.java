/*
 * Error payload returned by the server, holding an error message plus historico and subHistorico
 * strings, and read by BBServerErrorParser.
 */
package br.com.bb.android.parser.facebank;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The root key is bbServerErro, spelled without a final r, and must match the JSON exactly as
 * written.
 */
@JsonRootName("bbServerErro")
public class BBServerError extends GenericBean {

	@JsonProperty("mensagemDeErro")
	private String mMensagemDeErro;

	@JsonProperty("historico")
	private String mHistorico;

	@JsonProperty("subHistorico")
	private String mSubHistorico;

	public String getMensagemDeErro() {
		return mMensagemDeErro;
	}

	public void setMensagemDeErro(String mensagemDeErro) {
		this.mMensagemDeErro = mensagemDeErro;
	}
	
	public String getHistorico() {
		return mHistorico;
	}
	
	public void setHistorico(String historico) {
		this.mHistorico = historico;
	}
	
	public String getSubHistorico() {
		return mSubHistorico;
	}
	
	public void setSubHistorico(String subHistorico) {
		this.mSubHistorico = subHistorico;
	}
}
