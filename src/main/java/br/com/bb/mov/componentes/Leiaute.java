package br.com.bb.mov.componentes;

/**
 * Interface utilizada para diferenciar leiautes predeterminados.
 */
public interface Leiaute {

	/**
	 * Método que deve retornar o nome do leiaute.
	 * @return String contendo o nome do leiaute.
	 */
	String getNome();
	
}
