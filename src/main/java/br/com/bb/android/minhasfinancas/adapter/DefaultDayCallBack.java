/*
 * Base callback whose empty onSelect subclasses override to receive the tapped day.
 */
package br.com.bb.android.minhasfinancas.adapter;

public class DefaultDayCallBack {

	public void onSelect(String item) {

	}
}
