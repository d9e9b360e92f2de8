/*
 * Contract for building the View of one menu option from a Menu entry.
 */
package br.com.bb.android.customs.builder;

import android.app.Activity;
import android.view.View;

import br.com.bb.android.contrato.Menu;

public interface BuilderItenMenu {
	
	public View buildOpcao(Menu menu,Activity context);

}
