package br.com.bb.mov.componentes;

/**
 * Interface para montar o Widget.
 * 
 * @param <E>
 *            , Por exemplo, Botao, Campo, etc
 */
public interface Montavel<E> {

	/**
	 * Método para montar um widget em um Objeto.
	 * 
	 * @return E
	 *            , Tipo de um Objeto para ser montado, por exemplo, Botao, Campo, etc.
	 */
	E montar();

}
