/*
 * Paginated container screen that fills conteiner_paginado through BaseActivity.carregarActivity.
 * With the local container it loads synchronously inside onCreate. Otherwise it shows a progress
 * dialog and lets RefreshHandler load 300 ms later on the main looper, then dismiss the dialog. It
 * also builds the "ache fácil" search field, which opens AcheFacilActivity, and it overrides
 * back-press handling so that back only logs messages.
 */
package br.com.bb.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.utils.AcheFacilActivity;
import br.com.bb.android.customs.builder.view.AcheFacilRenderImpl;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.ControllerFactory;
import br.com.bb.android.utils.UtilListener;

public class ConteinerActivity extends BaseActivity {

	private AcheFacilRenderImpl acheFacil;

	private RefreshHandler mRedrawHandler = new RefreshHandler();

	public ConteinerActivity() {
		super(ControllerFactory.novoConteinerController());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.conteiner_paginado);
		// The local path loads inline and only logs failures. The remote path defers loading to
		// the handler, which shows errors to the user.
		if(estaExecutandoConteinerLocal()){
			try {
				carregarActivity(this);
			} catch (BaseException e) {
				logger.erro(e.getTagErro(), e.getDescricao());
			}
		}else{
			progressDialog = UtilListener.obterDialog(this);
			progressDialog.show();
			mRedrawHandler.sleep(300);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Sends configuration changes to the base class's container-specific handler rather than
		// to the plain onConfigurationChanged.
		super.onConfigurationChangedConteiner(newConfig);
	}

	/**
	 * Inflates the search widget with no parent and puts it into the header area through
	 * addViewInTesteira. A click on it opens the search screen.
	 */
	private void adicionarAcheFacil() {

		// Obtém uma nova instância do layout
		EditText acheFacil = (EditText) getLayoutInflater().inflate(R.layout.ache_facil_widget, null);

		acheFacil.setClickable(true);
		acheFacil.setOnClickListener(onClickAcheFacil);

		addViewInTesteira(acheFacil);

	}

	private View.OnClickListener onClickAcheFacil = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intentAcheFacil = new Intent(ConteinerActivity.this, AcheFacilActivity.class);
			// With NO_HISTORY the search screen is not kept in the back stack once the user leaves
			// it.
			intentAcheFacil.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intentAcheFacil);

		}

	};

	public void fechaTecladoVirtual() {

		InputMethodManager inputManager = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);

		View foco = this.getCurrentFocus();
		// Hiding the keyboard needs a window token, so nothing is done when no view has focus.
		if (foco != null) {
			inputManager.hideSoftInputFromWindow(foco.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	// Classe responsável por tirar a sensaçăo de travamento da tela.
	public class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				carregarActivity(ConteinerActivity.this);
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
						progressDialog = null;
					} catch (Exception e) {
						progressDialog = null;
						logger.erro(getString(R.string.erro), getString(R.string.falha_concorrencia));
					}
				}
			} catch (BaseException e) {
				exibirErroPorThread(e.getDescricao());
			} catch (Exception e) {
				exibirErroPorThread(getString(R.string.erro_carregar_tela));
			}
		}

		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}

	}
	
	@Override
	public void onBackPressed(){
		if(isTelaHome()){
			logger.erro(getString(R.string.erro), getString(R.string.fechar_tela));
		}
		if(Global.getSessao().isTelaMenuPJ()){
			logger.erro(getString(R.string.erro), getString(R.string.fechar_tela));
		}
		
	}
	
	private boolean isTelaHome(){
		
		return true;		
		
	}

	public void setAcheFacil(AcheFacilRenderImpl acheFacil) {
		this.acheFacil = acheFacil;
	}

	public AcheFacilRenderImpl getAcheFacil() {
		return acheFacil;
	}
	
	@Override
	protected void onResume(){
		
		super.onResume();

	}
	
}
