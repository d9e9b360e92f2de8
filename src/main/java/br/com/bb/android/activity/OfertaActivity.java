/*
 * Offer screen that lays out oferta_rodape and fills it through BaseActivity.carregarActivity,
 * showing the error description if loading fails. It marks the icon menu as rendered in the
 * session either way. Its options menu comes from the base class, with item ids 0 and 1 handled
 * here as switching account and exiting.
 */
package br.com.bb.android.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.bb.android.R;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.ControllerFactory;

public class OfertaActivity extends BaseActivity {

	public OfertaActivity() {

		super(ControllerFactory.novoOfertaController());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		try {
			
			setContentView(R.layout.oferta_rodape);
			carregarActivity(this);

		} catch (BaseException e) {

			exibirErro(e.getDescricao());

		}

		// Set even when loading failed, since the catch above does not return.
		getGlobal().setMenuIconicoRenderizado(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenuDefault(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean wasHandled = true;

		// Ids other than 0 and 1 return false, so the framework can handle them.
		switch (item.getItemId()) {
		// Trocar conta
		case 0: {
			try {
				outraContaSelecionado();
			} catch (BaseException e) {

				// A failure to switch accounts is only printed, and the item still counts as
				// handled.
				e.printStackTrace();

			}
			break;
		}
		// Sair
		case 1: {
			sair();
			break;
		}

		default:
			wasHandled = false;
		}
		return wasHandled;
	}

}
