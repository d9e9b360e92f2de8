/*
 * RadioButton that carries the BBView strings nome, acao and evento plus an int idPerfil, and maps
 * ativo onto the enabled state. valor, textoInformativo and Protocolo are not stored: their
 * setters ignore input and their getters return null.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import br.com.bb.android.customs.builder.view.Protocolo;

/**
 * Extensão RadioButton para componentes com tipo radio
 */
public class BBRadioButton extends RadioButton implements BBView {

	/**
	 * Defaults to 0 until setIdPerfil is called; nothing in this class reads it.
	 */
	private int idPerfil;

	private String evento;
	private String nome;
	private String acao;

	public BBRadioButton(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public BBRadioButton(Context context) {
		super(context);
	}

	public int getIdPerfil() {
		return idPerfil;
	}

	public void setIdPerfil(int idPerfil) {
		this.idPerfil = idPerfil;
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
		// Reports the enabled state, not the checked state, as "true" or "false".
		return String.valueOf(this.isEnabled());
	}

	@Override
	public void setAtivo(String ativo) {
		// Quotes are stripped, so "'false'" disables the button; null throws NullPointerException.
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
