package br.com.bb.android.bbcode.utils;

import java.io.Serializable;

/**
 * Controla erros seguidos do mesmo tipo.
 */
public class TratadorExcecao implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int ERRO_INTEGRIDADE_HMAC = 0x01;
	public static final int ERRO_TAMANHO_CHAVE_INVALIDO = 0x02;
	public static final int ERRO_LAYOUT_INVALIDO = 0x03;
	public static final int ERRO_CHAVES_IGUAIS = 0x04;
	
	private int countErros;
	/**
	 * 0 matches none of the codes, so the first error always resets the count to 1.
	 */
	private int erroAnterior = 0;
	/**
	 * @return a quantidade de erros identificados.
	 */
	public int getCountErros() {
		return countErros;
	}

	/**
	 * @return o ultimo erro identificado.
	 */
	public int getErroAnterior() {
		return erroAnterior;
	}

	/**
	 * Informa a quantidade de erros identificados.
	 * @param countErros a quantidade de erros identificados.
	 */
	public void setCountErros(int countErros) {
		this.countErros = countErros;
	}

	/**
	 * Informa o ultimo erro identificado.
	 * @param erroAnterior o ultimo erro identificado.
	 */
	public void setErroAnterior(int erroAnterior) {
		this.erroAnterior = erroAnterior;
	}

	/**
	 * Verifica se foi tres ou mais erros do mesmo tipo seguidos.
	 * @param erroAtual o erro identificado agora.
	 * @return true indicando que foram 3 ou mais erros seguidos do mesmo tipo, false informando que nao ocorreu.
	 */
	public boolean tratarTresErroSeguidos(int erroAtual) {
		// A different code restarts counting. Only unbroken runs count.
		if (this.erroAnterior != erroAtual) {
			this.erroAnterior = erroAtual;
			this.countErros = 1;
		} else {
			this.countErros++;
		}
		
		// True from the third consecutive identical error onward, e.g. codes 2,2,2 ->
		// false,false,true.
		return countErros < 3 ? false : true;
	}
}
