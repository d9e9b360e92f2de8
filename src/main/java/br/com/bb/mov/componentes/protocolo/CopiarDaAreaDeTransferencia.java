/*
 * Builds the aparelho:copiarDaAreaDeTransferencia command, whose itemTipoDado value is an inline
 * JSON-like object of four quoted fields. The builder stores every input as a string.
 * protocoloEhValido parses and checks those strings, and montar writes them back unchanged.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * Copiar da area de transferencia (Não confundir com Copiar para a area de
 * transferencia)
 * 
 */
public class CopiarDaAreaDeTransferencia extends Protocolo {

	private String manterApenasNumeros;
	private String mensagemErro;
	private String tamanhoMaximo;
	private String tamanhoMinimo;

	@Override
	protected boolean protocoloEhValido() {

		// Both sizes must parse as non-negative ints, and manterApenasNumeros must read true or
		// false in any letter case. Integer.valueOf throws NumberFormatException on text such as
		// "abc", and that exception propagates out of toString.
		if (getTamanhoMinimo() != null) {
			int minimo = Integer.valueOf(getTamanhoMinimo());
			if (minimo >= 0) {
				if (getTamanhoMaximo() != null) {
					int maximo = Integer.valueOf(getTamanhoMaximo());
					if (maximo >= 0) {
						if (getManterApenasNumeros() != null
								&& (getManterApenasNumeros().equalsIgnoreCase("true") || getManterApenasNumeros()
										.equalsIgnoreCase("false"))) {
							// A message is needed only when both sizes are above zero. Minimum
							// "0", maximum "10", "TRUE" and no message passes, while minimum "4",
							// maximum "8", "false" and no message fails.
							if (minimo > 0 && maximo > 0) {
								if (getMensagemErro() == null)
									return false;
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	protected String montar() {
		// Every value, numeric ones included, is written as a quoted string, e.g.
		// {"tamanhoMinimo":"4","tamanhoMaximo":"8",...}, with no escaping or URL encoding.
		String tamanhoMinimo = "\"tamanhoMinimo\":\"" + getTamanhoMinimo() + "\",";
		String tamanhoMaximo = "\"tamanhoMaximo\":\"" + getTamanhoMaximo() + "\",";
		String manterApenasNumeros = "\"manterApenasNumeros\":\"" + getManterApenasNumeros() + "\",";
		String mensagemErro = "\"mensagemErro\":\"" + getMensagemErro() + "\"";

		return "aparelho:copiarDaAreaDeTransferencia?itemTipoDado={" + tamanhoMinimo + tamanhoMaximo + manterApenasNumeros + mensagemErro
				+ "}";
	}

	public String getTamanhoMaximo() {
		return tamanhoMaximo;
	}

	public String getTamanhoMinimo() {
		return tamanhoMinimo;
	}

	public String getManterApenasNumeros() {
		return manterApenasNumeros;
	}

	public String getMensagemErro() {
		return mensagemErro;
	}

	public CopiarDaAreaDeTransferencia comTamanhoMinimo(String tamanhoMinimo) {
		this.tamanhoMinimo = tamanhoMinimo;
		return this;
	}

	public CopiarDaAreaDeTransferencia comTamanhoMaximo(String tamanhoMaximo) {
		this.tamanhoMaximo = tamanhoMaximo;
		return this;
	}

	public CopiarDaAreaDeTransferencia comManterApenasNumeros(String manterApenasNumeros) {
		this.manterApenasNumeros = manterApenasNumeros;
		return this;
	}

	public CopiarDaAreaDeTransferencia comMensagemErro(String mensagemErro) {
		this.mensagemErro = mensagemErro;
		return this;
	}

}
