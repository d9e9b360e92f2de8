/*
 * Startup activity that runs app initialisation behind a full-screen splash dialog. AsyncSplash
 * shows the dialog, then works off the main thread. It forces the builder and listener factory
 * singletons to initialise, sets a Seguranca when connected, loads the main profile once and
 * computes icon sizes. It also preloads the default applications. Back on the main thread, it
 * opens MenuIconicoActivity when there is a connection. Otherwise it closes the activity and the
 * splash after 3 seconds. Memory usage is logged between steps through DesempenhoActivity.
 */
package br.com.bb.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.utils.DesempenhoActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.dao.PerfilDAO;
import br.com.bb.android.dto.IconeMetricas;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.factory.BuilderLayoutFactory;
import br.com.bb.android.factory.BuilderTelaFactory;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.service.GerenciadorConteiner;
import br.com.bb.android.service.GerenciadorImagem;
import br.com.bb.android.service.Seguranca;
import br.com.bb.android.utils.UtilMetricas;

import java.net.SocketTimeoutException;

public class IniciarActivity extends Activity {

	private GerenciadorImagem gerenciadorImagem = GerenciadorImagem.getInstance();
	private GerenciadorConteiner gerenciadorConteiner = GerenciadorConteiner.getInstancia();
	private Global global = Global.getSessao();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DesempenhoActivity.imprimirInfosMemoria(this);
		super.onCreate(savedInstanceState);
		// Registers this activity in the session both as the ACTIVITY_INICIO attribute and as the
		// current context before the background work starts.
		global.setAtributo("ACTIVITY_INICIO", this);
		global.setContextoAtual(this);


		// The two nulls fill the Void varargs, so doInBackground receives no real parameters.
		new AsyncSplash().execute(null, null);

		DesempenhoActivity.imprimirInfosMemoria(this);

	}

	/**
	 * Calling getInstancia only to create each factory singleton here, in the background, with a
	 * memory log after each one.
	 */
	private void iniciarFabricas() {
		
		DesempenhoActivity.imprimirInfosMemoria(this);
		BuilderComponentFactory.getInstancia();
		DesempenhoActivity.imprimirInfosMemoria(this);
		BuilderLayoutFactory.getInstancia();
		DesempenhoActivity.imprimirInfosMemoria(this);
		BuilderTelaFactory.getInstancia();
		DesempenhoActivity.imprimirInfosMemoria(this);
		BuilderViewFactory.getInstancia();
		DesempenhoActivity.imprimirInfosMemoria(this);
		ListenerFactory.getInstancia();
		DesempenhoActivity.imprimirInfosMemoria(this);
		
		
	}

	private void atribuiSegurancaASessaoGlobal() {

		// atribui seguranca a sessao global
		if (Utils.estaConectado(this)) {
			
			if (global.getSeguranca() == null) {
				// A Seguranca is created at most once per session, and only while a connection
				// exists. It receives the telephony service and this activity.
				global.setSeguranca(new Seguranca((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE), this));
			}

		}

	}
	
	

	private void carregarPerfil() {

		// ****** CARREGANDO O PERFIL ********//
		if (global.getPerfil() == null) {

			// The profile comes from PerfilDAO only when the session has none yet.
			global.setPerfil(new PerfilDAO().carregaPerfilPrincipal(this));

		}
		
		DesempenhoActivity.imprimirInfosMemoria(this);
		
	}

	
	
	/**
	 * Returns false after a short toast when offline. Otherwise it starts MenuIconicoActivity with
	 * CLEAR_TOP, so activities above an existing instance are removed, and returns true.
	 */
	private boolean acessarAplicacao() {
		DesempenhoActivity.imprimirInfosMemoria(this);
		if (!Utils.estaConectado(this)) {
			Toast.makeText(this, getString(R.string.aparelho_sem_conexao), Toast.LENGTH_SHORT).show();
			return false;
		} else {
			// Iniciando a MenuIconicoActivity
			Intent oferta = new Intent(this, MenuIconicoActivity.class);
			oferta.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oferta);
			return true;
		}
	}	
	
	
	/**
	 * Sizes icons from the screen's longer side for height and its shorter side for width,
	 * whatever the orientation. For example, a 480x800 portrait screen gives altura = 800 ×
	 * percentualLargura. The same device in landscape (800x480) takes widthPixels, again 800.
	 * Orientations other than portrait are treated like landscape.
	 */
	private void iniciarMetricasIcones(){
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		IconeMetricas iconeMetricas = IconeMetricas.getInstancia(metrics);
		
		switch (UtilMetricas.getOrientation(this)) {
		case Configuration.ORIENTATION_PORTRAIT:
			
			iconeMetricas.setAltura((int)(metrics.heightPixels * iconeMetricas.getPercentualLargura()));
			iconeMetricas.setLargura((int)(metrics.widthPixels * iconeMetricas.getPercentualAltura()));
			
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			
			iconeMetricas.setAltura((int)(metrics.widthPixels * iconeMetricas.getPercentualLargura()));
			iconeMetricas.setLargura((int)(metrics.heightPixels * iconeMetricas.getPercentualAltura()));
			
			break;

		default:
			
			iconeMetricas.setAltura((int)(metrics.widthPixels * iconeMetricas.getPercentualLargura()));
			iconeMetricas.setLargura((int)(metrics.heightPixels * iconeMetricas.getPercentualAltura()));
			
			break;
		}
		
	}

	private class AsyncSplash extends AsyncTask<Void, Void, Void> {

		// Tela de abertura exibida enquanto a inicialização é feita.
		private Dialog dialogSplash = new Dialog(IniciarActivity.this);

		@Override
		protected void onPreExecute() {
			// The no-title feature must be requested before setContentView, or the window rejects
			// it.
			dialogSplash.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogSplash.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialogSplash.setContentView(R.layout.inicializacao);
			dialogSplash.show();
		}

		@Override
		protected Void doInBackground(Void... v) {
			
			iniciarFabricas();
			atribuiSegurancaASessaoGlobal();
			carregarPerfil();
			
			iniciarMetricasIcones();
			
			// Antes da main activity entrar em cena, carrega os aplicativos padrão em memória
			try {
				// Loading failures are only printed. Startup continues and onPostExecute still
				// opens the menu when connected.
				gerenciadorConteiner.carregarAplicativosDefault(IniciarActivity.this);
			} catch (ConectorException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// When there is no connection, a toast has already been shown. The activity finishes
			// and the splash is dismissed 3000 ms later, giving time to read the toast.
			if (!acessarAplicacao()) {

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						finish();
						dialogSplash.dismiss();
					}
				}, 3000);

			} else {

				// On success the splash is left showing and stored in the session under "SPLASH",
				// so it can be dismissed later from there.
				global.setAtributo("SPLASH", dialogSplash);

			}

		}
	}

	

}
