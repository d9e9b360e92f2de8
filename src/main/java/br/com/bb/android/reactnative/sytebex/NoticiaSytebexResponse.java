/*
 * Holds one configured screen: its route name and whether it begins or ends a capture flow.
 * SyteBexConfigureService parses it from the notice JSON and matches it case-insensitively against
 * route names.
 */
package br.com.bb.android.reactnative.sytebex;

public class NoticiaSytebexResponse {

	private String nomeTela;

	private Boolean isInicioFluxo;

	private Boolean isFimFluxo;

	public NoticiaSytebexResponse(String nomeTela, Boolean isInicioFluxo, Boolean isFimFluxo) {
		this.nomeTela = nomeTela;
		this.isInicioFluxo = isInicioFluxo;
		this.isFimFluxo = isFimFluxo;
	}

	public Boolean getFimFluxo() {
		return isFimFluxo;
	}

	public Boolean getInicioFluxo() {
		return isInicioFluxo;
	}

	public String getNomeTela() {
		return nomeTela;
	}

	public void setFimFluxo(Boolean fimFluxo) {
		isFimFluxo = fimFluxo;
	}

	public void setInicioFluxo(Boolean inicioFluxo) {
		isInicioFluxo = inicioFluxo;
	}

	public void setNomeTela(String nomeTela) {
		this.nomeTela = nomeTela;
	}
}
