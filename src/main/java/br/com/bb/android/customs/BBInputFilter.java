/*
 * InputFilter holding a mask and a validation expression; filtering looks only at the mask's
 * length.
 */
package br.com.bb.android.customs;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Filtro de entrada do campo, com mascara e expressao validadora.
 */
public class BBInputFilter implements InputFilter {

	private String mask;
	
	private String expressaoValidadora;

	public BBInputFilter(String mask, String expressaoValidadora){
		this.mask = mask;
		this.expressaoValidadora = expressaoValidadora;
	}

	public String getExpressaoValidadora() {
		return expressaoValidadora;
	}

	public void setExpressaoValidadora(String expressaoValidadora) {
		this.expressaoValidadora = expressaoValidadora;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,int dend) {
		
		String result = null;

		// Replaces typed text with "1" while the field's length differs from the mask's, unless
		// the source is "" or "1". E.g. mask "99/99" (length 5), current text "12", typing "a"
		// yields "1"; once the text is 5 characters long, input passes through unchanged.
		if(dest.length() != mask.length() && !"".equals(source) && !String.valueOf(1).equals(source)){
			
			dest.subSequence(dstart, dend);
			
			result = String.valueOf(1);
		}
		
		// Returning null tells Android to accept the source text as typed.
		return result;
	}

}
