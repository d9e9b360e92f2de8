package br.com.bb.android.json;

/**
 * Representa o possiveis exibir rodape
 */
public enum ExibirRodape {
	/**
	 * Constant names are used as the JSON values, so their exact spelling and case must be kept.
	 */
	Nao,
	Sim
}
