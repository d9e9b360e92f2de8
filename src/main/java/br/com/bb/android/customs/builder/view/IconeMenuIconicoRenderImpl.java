/*
 * Menu option builder that produces no view: buildOpcao returns null for every option and
 * activity.
 */
package br.com.bb.android.customs.builder.view;

import android.app.Activity;
import android.view.View;

import br.com.bb.android.contrato.Menu;
import br.com.bb.android.customs.builder.BuilderItenMenu;

public class IconeMenuIconicoRenderImpl implements BuilderItenMenu {

	@Override
	public View buildOpcao(Menu opcao, Activity activity) {
		return null;
	}

}
