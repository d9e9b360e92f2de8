/*
 * Android Button that carries the name, action and event strings the screen framework reads, plus
 * an attached text field, a radio button list, a protocol and a validation flag. Its value is the
 * button's displayed text, and its active state is the enabled flag written as "true" or "false".
 * Equality and hash depend only on action and name.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import br.com.bb.android.customs.builder.view.Protocolo;

import java.util.List;

public class BBButton extends Button  implements BBView  {

	/**
	 * setId and getId override View's versions and keep the id only in this field, without calling
	 * the superclass.
	 */
	private int id;
	private EditText texto;
	private List<BBRadioButton> grupoRadio;

	private String acao;
	private String nome;
	private String evento;

	private Protocolo protocolo;
	
	private boolean executaValidacao;

	public BBButton(Context context) {
		super(context);
	}
	
	/**
	 * Sets only the action; name, event and protocol stay null until their setters run.
	 */
	public BBButton(Context context, String acao){
		super(context);
		this.acao = acao;
	}

	public BBButton(Context context, AttributeSet atr) {
		super(context, atr);
	}

	@Override
	public String getAcao() {
		return  acao;
	}

	@Override
	public void setAcao(String acao) {
		this.acao = acao;
	}
	
	public void setTexto(EditText texto) {
		this.texto = texto;
	}

	public EditText getTexto() {
		return texto;
	}
	
	public List<BBRadioButton> getGrupoRadio() {
		return grupoRadio;
	}

	public void setGrupoRadio(List<BBRadioButton> radios) {
		this.grupoRadio = radios;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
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
	public String getEvento() {
		return evento;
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
	public void setAtivo(String ativo) {
		// Single quotes are stripped before parsing, so "'false'" disables the button and only
		// "true", in any letter case, enables it.
		setEnabled(Boolean.parseBoolean(ativo.replace("\'", "")));
	}

	@Override
	public String getValor() {
		// getText returns a CharSequence, so it is converted to a String for the framework.
		return String.valueOf(getText());
	}

	@Override
	public void setValor(String valor) {
		// Writes the value as the button's label, so getValor afterwards returns the same text.
		this.setText(valor);
	}

	@Override
	public String getTextoInformativo() {
		return null;
	}

	@Override
	public void setTextoInformativo(String textoInfo) {
	}

	/**
	 * Uses the same fields as equals, so buttons that compare equal hash alike. Changing acao or
	 * nome while the button is in a hash set leaves the entry under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		BBButton other = (BBButton) obj;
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

	public boolean isExecutaValidacao() {
		return executaValidacao;
	}

	public void setExecutaValidacao(boolean executaValidacao) {
		this.executaValidacao = executaValidacao;
	}

	@Override
	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}

	@Override
	public Protocolo getProtocolo() {
		return this.protocolo;
	}
}
