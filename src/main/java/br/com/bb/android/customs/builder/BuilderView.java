/*
 * Contract for rendering one logical Componente into an Android View for an activity, action and
 * Protocolo.
 */
package br.com.bb.android.customs.builder;

import android.view.View;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.utils.Logger;
import br.com.bb.mov.componentes.Componente;

public interface BuilderView {

	/**
	 * Interface field, so it is static and final and one Logger is shared by every implementation.
	 */
	Logger logger = Logger.getInstancia();

	public View buildView(Componente componente, BaseActivity context, String acao, boolean proximoComVisibilidade, Protocolo protocolo);
	
}
