package br.com.bb.android.biometry.security;

import java.math.BigInteger;

/**
 * Define uma interface de persistencia chave / valor.
 * Essa persistencia deve salvar dados de maneira segura
 */
public interface KeystoreMap {
	
	/**
	 * Salva um valor (em forma de String) no banco de dados, de acordo com uma chave informada.
	 * 
	 * @param key chave do valor a ser salvo
	 * @param value valor a ser salvo
	 * @param id identificacao, utilizado como string de segurança, quando possivel
	 *
	 * @return TRUE ou FALSE de acordo com o sucesso ou nao da operacao
	 */
	public boolean save(String key, String value, BigInteger id);

	/**
	 * Recupera um valor especifico referente a chave informada
	 * 
	 * @param key chave do valor a ser recuperado
	 * @param id identificacao para aumentar a seguranca dependendo da implementacao
	 * 
	 * @return valor referente a chave, ou null se nao puder ser recuperado
	 */
	public String get(String key, BigInteger id);

	/**
	 * Remove um valor especifico referente a chave informada
	 * 
	 * @param key chave referente ao ao valor a ser removido
	 * @param id identificacao para aumentar a seguranca dependendo da implementacao
	 * 
	 * @return TRUE ou FALSE de acordo com o sucesso ou nao da operacao
	 */
	public boolean remove(String key, BigInteger id);
	
	/**
	 * Reloads the cached value for the alias and id from storage.
	 */
	public void loadKey(String alias, BigInteger publicExponent);
	
	/**
	 *  Classe Chave utilizada para identificar de forma unica um valor no cache
	 */
	public class Key {
		private String alias2;
		private BigInteger publicExponent;

		Key(String alias, BigInteger publicExponent) {
			this.alias2 = alias;
			this.publicExponent = publicExponent;
		}

		@Override
		public boolean equals(Object o) {
			// Throws if alias2 or publicExponent is null.
			return o instanceof Key ? this.alias2.equals(((Key)o).alias2) && this.publicExponent.equals(((Key)o).publicExponent)
							   : false;
		}		
		
		@Override
		public int hashCode() {
			// Hashes only the exponent; equal keys still match since equals also checks the alias.
			return this.publicExponent.hashCode();
		}
	}
}
