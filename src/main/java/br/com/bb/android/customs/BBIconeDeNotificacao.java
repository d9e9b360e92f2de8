/*
 * LinearLayout for a notification icon that stores the BBView strings nome, acao and evento and
 * maps ativo onto the enabled state. Unlike BBIcone it keeps no Protocolo, valor or
 * textoInformativo: their setters drop the value and their getters return null.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.bb.android.customs.builder.view.Protocolo;

public class BBIconeDeNotificacao extends LinearLayout implements BBView {

	private String evento;
	private String nome;
	private String acao;
	
	public BBIconeDeNotificacao(Context context) {
		super(context);
	}

	public BBIconeDeNotificacao(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		// Quotes are removed before parsing, so "'true'" enables and anything other than "true"
		// (case ignored) disables; a null ativo throws NullPointerException.
		this.setEnabled(Boolean.parseBoolean(ativo.replace("'", "")));
	}

	@Override
	public String getValor() {
		return null;
	}

	@Override
	public void setValor(String valor) {
		
	}

	@Override
	public String getTextoInformativo() {
		return null;
	}

	@Override
	public void setTextoInformativo(String textoInformativo) {
		
	}

	@Override
	public void setProtocolo(Protocolo protocolo) {
		
	}

	@Override
	public Protocolo getProtocolo() {
		return null;
	}
	
}
