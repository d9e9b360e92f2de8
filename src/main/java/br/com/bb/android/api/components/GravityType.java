package br.com.bb.android.api.components;

import android.view.Gravity;

/**
 * Gravidade dos componentes no XML.
 * 
 */
public enum GravityType {
	
	/**
	 * Each constant's description equals its name, so byDescription accepts exactly these five
	 * uppercase words.
	 */
	ESQUERDA("ESQUERDA"), DIREITA("DIREITA"), CENTRO("CENTRO"), EMCIMA("EMCIMA"), EMBAIXO("EMBAIXO");
	
	private String	mGravity;
	
	private GravityType(String gravity) {
		this.mGravity = gravity;
		
	}
	
	/**
	 * Recupera esta enumeração a partir do seu Gravity correspondente.
	 * 
	 * @param gravity O gravity desejado
	 * @return A enumeração cujo gravity é igual ao parâmetro tipo; null em
	 *         qualquer outro caso
	 */
	public static GravityType byDescription(String gravity) {
		// Matching is case-sensitive; null or unknown text returns null.
		for (GravityType gravityType : values()) {
			if (gravityType.mGravity.equals(gravity)) {
				return gravityType;
			}
		}
		return null;
	}
	
	/**
	 * Retorna um valor inteiro a partir do GravityType passado.
	 * 
	 * @param type
	 * @return Gravidade com valor inteiro
	 */
	public int getGravity(GravityType type) {
		int value = Gravity.LEFT;
		switch (type) {
		case DIREITA:
			value = Gravity.RIGHT;
			break;
		case ESQUERDA:
			value = Gravity.LEFT;
			break;
		case CENTRO:
			value = Gravity.CENTER;
			break;
		case EMCIMA:
			value = Gravity.TOP;
			break;
		case EMBAIXO:
			value = Gravity.BOTTOM;
			break;
		// Every constant has its own case, so this branch is not reached with a non-null type.
		default:
			value = Gravity.RIGHT;
			break;
		}
		return value;
	}
}
