/*
 * Plain Android Button that adds one string property, chave, which callers set and read; both
 * constructors only pass their arguments through to Button.
 */
package br.com.bb.android.bbcode.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BBButton extends Button {

	private String      chave;
	
	public BBButton(Context context, AttributeSet attrs) {
		/** Construtor **/
		super(context, attrs);
	}
	
	public BBButton(Context context) {
		/** Construtor **/
		super(context);
	}
	
	public String getChave() {
		return chave;
	}
	
	public void setChave(String chave) {
		this.chave = chave;
	}
}
