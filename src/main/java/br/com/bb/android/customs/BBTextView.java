/*
 * A text view that exposes name, action, event, enabled state and displayed text through the
 * BBView contract. The protocol is neither stored nor returned.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.widget.TextView;

import br.com.bb.android.customs.builder.view.Protocolo;

/**
 * Essa classe representa um BBTextView, que dever ser editável a qualquer momento.
 *
 */
public class BBTextView extends TextView implements BBView {

	private String nome;

	private String acao;

	private String evento;
	

	public BBTextView(Context context) {
		super(context);
	}
	
	/**
	 * The first extra argument becomes the action; calling with no extra arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public BBTextView(Context context, String... params) {
		super(context);
		this.acao = params[0];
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
		return String.valueOf(this.isEnabled());
	}

	@Override
	public void setAtivo(String ativo) {
		this.setEnabled(Boolean.parseBoolean(ativo.replace("'", "")));
	}

	/**
	 * Value and informative text both read and write the same displayed text, so setting one
	 * replaces the other.
	 */
	@Override
	public String getValor() {
		return String.valueOf(this.getText());
	}

	@Override
	public void setValor(String valor) {
		this.setText(valor);
	}

	@Override
	public String getTextoInformativo() {
		return String.valueOf(this.getText());
	}

	@Override
	public void setTextoInformativo(String textoInformativo) {
		this.setText(textoInformativo);
	}
	
	@Override
	public String toString() {
		// Printing the view yields its displayed text.
		return this.getValor();
	}

	@Override
	public void setProtocolo(Protocolo protocolo) {
	}

	@Override
	public Protocolo getProtocolo() {
		return null;
	}
}
