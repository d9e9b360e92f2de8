package br.com.bb.android.mypage.bankStatement;

import android.view.Gravity;

/**
 * Enumerator responsável por definir  
 * tipos de alinhamento da coluna.
 *
 */
public enum ColumnAlignment {
	 
	/**
	 * LEFT and RIGHT also center vertically, so text sits in the middle of the fixed-height rows.
	 */
	LEFT(Gravity.LEFT | Gravity.CENTER_VERTICAL),RIGHT(Gravity.RIGHT | Gravity.CENTER_VERTICAL),CENTER(Gravity.CENTER);

	private int mAlign;
	
	ColumnAlignment(int align){
		mAlign = align;
	}
	
	public int getAlign(){
		return mAlign;
	}
}
