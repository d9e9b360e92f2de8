/*
 * Layout-based button that carries name, action and event strings for the screen framework and
 * maps its enabled state to text. Its value reports whether it is enabled, as "true" or "false",
 * and setAtivo accepts that text with single quotes stripped. Equality and hash use only action
 * and name, so two buttons with the same pair count as equal in sets and maps.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.bb.android.customs.builder.view.Protocolo;

public class BBBotao extends LinearLayout implements BBView {

	/**
	 * setId and getId override View's versions and use only this field without calling the
	 * superclass.
	 */
	private int id;
	private EditText texto;
	private String nome;
	private String evento;
	private String acao;

	public BBBotao(Context context) {
		super(context);
	}
	
	public BBBotao(Context context, AttributeSet atributos) {
		super(context, atributos);
	}

	@Override
	public String getAcao() {
		return acao;
	}
	
	@Override
	public String getAtivo() {
		return null;
	}
	
	@Override
	public String getEvento() {
		return evento;
	}
	
	@Override
	public String getNome() {
		return nome;
	}
	
	@Override
	public String getTextoInformativo() {
		return null;
	}
	
	@Override
	public String getValor() {
		return String.valueOf(isEnabled());
	}

	@Override
	public void setAcao(String acao) {
		this.acao = acao;
	}
	
	@Override
	public void setAtivo(String valor) {
		// Quotes are removed first, so "'true'" enables the button and any other text, "yes"
		// included, disables it.
		setEnabled(Boolean.parseBoolean(valor.replace("\'", "")));
	}
	
	@Override
	public void setEvento(String evento) {
		this.evento = evento;
	}
	
	@Override
	public void setNome(String nome) {
		this.nome = nome;
	}
	@Override
	public void setTextoInformativo(String textoInfo) {
	}

	@Override
	public void setValor(String valor) {
		
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}
	
	public void setTexto(EditText texto) {
		this.texto = texto;
	}
	
	public EditText getTexto() {
		return texto;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Built from the same two fields as equals, so equal buttons hash alike. Changing acao or
		// nome while the button sits in a hash set leaves the entry under its old hash.
		result = prime * result + ((acao == null) ? 0 : acao.hashCode());
		result = prime * result + ((nome == null) ? 0 : nome.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BBBotao other = (BBBotao) obj;
		if (acao == null) {
			if (other.acao != null)
				return false;
		} else if (!acao.equals(other.acao))
			return false;
		if (nome == null) {
			if (other.nome != null)
				return false;
		} else if (!nome.equals(other.nome))
			return false;
		return true;
	}

	@Override
	public void setProtocolo(Protocolo protocolo) {

	}

	@Override
	public Protocolo getProtocolo() {
		return null;
	}

}
