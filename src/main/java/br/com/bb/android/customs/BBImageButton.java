/*
 * ImageButton that carries an acao string, an int layout and a legenda caption as plain state for
 * other code to read; nothing here uses them to draw or react.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Extensão ImageButton
 */
public class BBImageButton extends ImageButton {

	private String acao;
	private int layout;

	private String legenda;
	
	public BBImageButton(Context context) {
		super(context);
	}
	
	/**
	 * Sets legenda at construction; the other constructors leave it null.
	 */
	public BBImageButton(Context context, String legenda){
		super(context);
		this.legenda = legenda;
	}

	public BBImageButton(Context context, AttributeSet atr){
		super(context, atr);
	}

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public String getLegenda() {
		return legenda;
	}

	public void setLegenda(String legenda) {
		this.legenda = legenda;
	}
	
}
