package br.com.bb.mov.componentes;

import java.util.Arrays;
import java.util.List;

/**
 * Enumeração que contempla as orientações que uma tela deve ser exibida.
 */
public enum OrientacoesDeTela {
	/**Orientação paisagem rotacionada para a esquerda*/
	LANDSCAPE_LEFT,
	/**Orientação paisagem rotacionada para a direita*/
	LANDSCAPE_RIGHT,
	/**Na sua posição natural OrientacoesDeTela.PORTRAIT*/
	PORTRAIT,
	/**posição ao contrário Inteiramente de cabeça para baixo orientação*/
	PORTRAIT_UPSIDE_DOWN;

	/**
	 * Retorna uma lista com todas as orientações disponíveis.
	 *
	 * @return Lista de Orientações de tela.
	 */
	public static List<OrientacoesDeTela> todasOrientacoes() {
		// Same order as the declaration; Arrays.asList gives a fixed-size list, so add and remove
		// throw.
		return Arrays.asList(LANDSCAPE_LEFT, LANDSCAPE_RIGHT, PORTRAIT, PORTRAIT_UPSIDE_DOWN);
	}
}
