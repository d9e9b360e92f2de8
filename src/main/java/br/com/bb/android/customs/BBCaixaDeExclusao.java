/*
 * ImageView that stores name, action and event strings for the screen framework and exposes its
 * enabled flag as "true" or "false" text. Its value is always the empty string, and it gives null
 * for its informative text and protocol.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.widget.ImageView;

import br.com.bb.android.customs.builder.view.Protocolo;

public class BBCaixaDeExclusao extends ImageView implements BBView  {
	
	private String nome;
	private String evento;
	private String acao;

	public BBCaixaDeExclusao(Context context) {
		super(context);
	}
	
	@Override
	public String getAcao() {
		return this.acao;
	}
	
	@Override
	public void setAcao(String acao) {
		this.acao = acao;
	}

	@Override
	public String getNome() {
		return this.nome;
	}

	@Override
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	@Override
	public String getEvento() {
		return this.evento;
	}

	@Override
	public void setEvento(String evento) {
		this.evento = evento;
	}
	
	@Override
	public String getAtivo() {
		return String.valueOf(isEnabled());
	}

	@Override
	public void setAtivo(String valor) {
		// Single quotes are stripped before parsing, so "'true'" enables the view and any other
		// text disables it.
		setEnabled(Boolean.parseBoolean(valor.replace("\'", "")));		
	}	
	
	@Override
	public String getValor() {
		// Returns an empty string rather than null, so callers that read values get text.
		return "";
	}

	@Override
	public void setValor(String valor) {
	}

	@Override
	public String getTextoInformativo() {
		return null;
	}

	@Override
	public void setTextoInformativo(String textoInfo) {
	}

	@Override
	public void setProtocolo(Protocolo protocolo) {

	}

	@Override
	public Protocolo getProtocolo() {
		return null;
	}



}
