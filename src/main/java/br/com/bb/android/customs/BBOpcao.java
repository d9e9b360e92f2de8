/*
 * Bare View standing for one option, holding the BBView strings nome, acao and evento and mapping
 * ativo onto the enabled state; valor, textoInformativo and Protocolo are not kept.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.view.View;

import br.com.bb.android.customs.builder.view.Protocolo;

/**
 * Extensão View que simula uma opção.
 */
public class BBOpcao extends View implements BBView {

	private String evento;
	private String nome;
	private String acao;

	/**
	 * Only a Context constructor exists, so the view is created in code; layout inflation needs a
	 * (Context, AttributeSet) constructor.
	 */
	public BBOpcao(Context context) {
		super(context);
	}

	@Override
	public String getNome() {
		return nome;
	}

	@Override
	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public String getAcao() {
		return acao;
	}

	@Override
	public void setAcao(String acao) {
		this.acao = acao;
	}

	@Override
	public String getEvento() {
		return evento;
	}

	@Override
	public void setEvento(String evento) {
		this.evento = evento;
	}

	@Override
	public String getAtivo() {
		return String.valueOf(this.isEnabled());
	}

	@Override
	public void setAtivo(String ativo) {
		// Strips single quotes, then enables only on "true" ignoring case; null throws
		// NullPointerException.
		this.setEnabled(Boolean.parseBoolean(ativo.replace("'", "")));
	}

	@Override
	public String getValor() {
		return null;
	}

	@Override
	public void setValor(String valor) {
    	// Não implementado
	}

	@Override
	public String getTextoInformativo() {
		return null;
	}

	@Override
	public void setTextoInformativo(String textoInformativo) {
    	// Não implementado
	}

	@Override
	public void setProtocolo(Protocolo protocolo) {
		
	}

	@Override
	public Protocolo getProtocolo() {
		return null;
	}
	
}
