/*
 * Screen whose content is built by BaseActivity.carregarActivity through a RefreshHandler instead
 * of directly in onCreate. When the local container is running, the load is posted with no delay.
 * Otherwise a progress dialog is shown first and the load is posted 300 ms later, so the dialog
 * can appear before the work blocks the main thread. After loading, the handler dismisses the
 * dialog.
 */
package br.com.bb.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import br.com.bb.android.R;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.ControllerFactory;
import br.com.bb.android.utils.UtilListener;

public class AutoAjustavelActivity extends BaseActivity {

	public AutoAjustavelActivity() {	
		super(ControllerFactory.novoAutoAjustavelController());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabela_default);		
		if(estaExecutandoConteinerLocal()){
			mRedrawHandler.sleep(0);
		}else{
			progressDialog = UtilListener.obterDialog(this);
			progressDialog.show();			
			mRedrawHandler.sleep(300);
		}
	}

	private RefreshHandler mRedrawHandler = new RefreshHandler();

	// Classe responsável por tirar a sensaçăo de travamento da tela.
	public class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				carregarActivity(AutoAjustavelActivity.this);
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
			}
		}

		public void sleep(long delayMillis) {
			// Removes any pending message 0 first, so repeated calls leave only one load
			// scheduled.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	
	}
	
}
