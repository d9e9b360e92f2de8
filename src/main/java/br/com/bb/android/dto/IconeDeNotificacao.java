/*
 * Icon that also carries a notification count, held as a String and null until set; TIPO comes
 * from the iconeDeNotificacao object type.
 */
package br.com.bb.android.dto;

import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Icone;

public class IconeDeNotificacao extends Icone implements Componente{

	public static final String TIPO = ObjetoJSON.iconeDeNotificacao.toString();
	
	private String numeroDeNotificacoes;

	public String getNumeroDeNotificacoes() {
		return numeroDeNotificacoes;
	}

	public void setNumeroDeNotificacoes(String numeroDeNotificacoes) {
		this.numeroDeNotificacoes = numeroDeNotificacoes;
	}
}
