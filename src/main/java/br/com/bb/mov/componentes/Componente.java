package br.com.bb.mov.componentes;

/**
 * Esta interface define métodos que são utilizados por todo componente de primeiro nível do motor do M.O.V. 
 * 
 *
 */
public interface Componente {
	
	/**
	 * Método utilizado para a obtenção do valor do atributo nome.
	 * 
	 * @return Retorna o nome do componente.
	 */
	String getNome();
	
	/**
	 * Método utilizado para a obtenção do valor do atributo TIPO.
	 * 
	 * @return Retorna o tipo do componente.
	 */
	String getTIPO();
	
}
