/*
 * Main-menu screen identical to MenuIconicoActivity, except that the action it records is the
 * configured "urlMaisAplicacao" address.
 */
package br.com.bb.android.activity;

public class LojaActivity extends MenuIconicoActivity {

	@Override
	public void setAcaoAtual() {
		
		getGlobal().addAcaoExecutada(getGlobal().getParametrosApp().get("urlMaisAplicacao"));
				
	}
}
