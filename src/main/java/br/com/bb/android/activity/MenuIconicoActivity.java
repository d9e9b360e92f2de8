/*
 * Runs the start screen that shows the icon menu. On first entry, when Global's video flag is set,
 * an AsyncTask cleans storage, seeds the local database from raw resources and loads the menu
 * container in the background. It then posts to a Handler that builds the screen on the UI thread.
 * Otherwise the screen is built at once from the container Global already holds. construirTela
 * then sends pending push-notification and NFC intents to NavegadorService and places the version
 * label. Shared Global flags (menu rendered, container rendered, called from context item, show
 * video) decide which path each lifecycle call takes.
 */
package br.com.bb.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.DialogIp;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.utils.VideoActivity;
import br.com.bb.android.customs.BBButton;
import br.com.bb.android.customs.BBIcone;
import br.com.bb.android.customs.adapter.MenuConteinerAdapter;
import br.com.bb.android.dao.ApelidoDAO;
import br.com.bb.android.dao.MenuIconicoDAO;
import br.com.bb.android.dao.MenuTelasDAO;
import br.com.bb.android.dao.NotificacaoDAO;
import br.com.bb.android.dao.PerfilDAO;
import br.com.bb.android.dao.TransacaoNfcDAO;
import br.com.bb.android.domain.WrapConteiner;
import br.com.bb.android.dto.IconeMetricas;
import br.com.bb.android.dto.MenuComCortina;
import br.com.bb.android.dto.Notificacao;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.dto.TransacaoNFC;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.factory.AcaoParseFactory;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.factory.BuilderLayoutFactory;
import br.com.bb.android.factory.BuilderTelaFactory;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.android.factory.ControllerFactory;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.service.GerenciadorConteiner;
import br.com.bb.android.service.GerenciadorImagem;
import br.com.bb.android.service.LimpadorDisco;
import br.com.bb.android.service.MenuIconicoTask;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.service.VersionamentoTask;
import br.com.bb.android.service.carga.ProdutorCargaImagem;
import br.com.bb.android.utils.TipoContextoEnum;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.android.viewflow.ViewFlow;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.Icone;
import br.com.bb.mov.componentes.MenuIconico;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MenuIconicoActivity extends BaseActivity {

	/**
	 * Static so other classes can ask isRenderizado whether the screen has been built. It is reset
	 * to false before the splash task runs and set to true at the end of construirTela.
	 */
	private static boolean renderizado = false;

	public static boolean isRenderizado() {
		return renderizado;
	}

	private MenuTelasDAO menuTelasDAO;
	private MenuIconicoDAO menuIconicoDAO = MenuIconicoDAO.getInstance();
	private GerenciadorImagem gerenciadorImagem = GerenciadorImagem.getInstance();
	private GerenciadorConteiner gerenciadorConteiner = GerenciadorConteiner.getInstancia();
	/**
	 * Mirrors Global's menu-rendered flag. onBackPressed reads it to choose between leaving the
	 * app through sair and the normal back behaviour.
	 */
	private boolean isMenuIconico = false;
	public boolean isMenuIconico() {
		return isMenuIconico;
	}
	public void setMenuIconico(boolean isMenuIconico) {
		this.isMenuIconico = isMenuIconico;
	}

	/**
	 * Created while the activity is constructed on the UI thread, so messages sent from
	 * AsyncSplash.doInBackground are handled on the UI thread, where views may be touched.
	 */
	private RefreshHandler mRedrawHandler = new RefreshHandler();

	/**
	 * Receives the success signal from AsyncSplash and ignores the message content. It builds the
	 * screen first and then closes the splash progress dialog.
	 */
	public class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			setMenuIconico(getGlobal().isMenuIconicoRenderizado());
			construirTela();

			// dismiss can throw if the dialog's window is already gone. In that case the reference
			// is still cleared and the failure is only logged.
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				}
				catch (Exception e) {
					progressDialog = null;
					logger.erro(getString(R.string.erro),
							getString(R.string.falha_concorrencia));
				}
			}
		}
	}

	/**
	 * Splash path. Shows a progress dialog, and the intro video if needed, on the UI thread, then
	 * loads everything in the background. On success it signals mRedrawHandler; on failure it
	 * signals mErroHandler after a delay.
	 */
	private class AsyncSplash extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = UtilListener.obterDialog(MenuIconicoActivity.this);
			progressDialog.show();

			// The activity-private preference "exibir" defaults to true, so the video starts only
			// on the first run. It is written as false before the video starts, so later runs skip
			// it.
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			String restoredText = prefs.getString("exibir",
					String.valueOf(true));

			if(restoredText.equalsIgnoreCase(String.valueOf(true))){

				SharedPreferences.Editor editor = getPreferences(
						Context.MODE_PRIVATE).edit();
				editor.putString("exibir", String.valueOf(false));
				editor.commit();
				Intent video = new Intent(MenuIconicoActivity.this, VideoActivity.class);
				// NO_HISTORY keeps the video out of the back stack, so leaving it returns to this
				// screen.
				video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(video);
			}
		}

		@Override
		protected Void doInBackground(Void... v) {
			try {
				iniciarAplicativo();

				// The container is read only after iniciarAplicativo has called carregarConteiner,
				// which loads it for the controller.
				Conteiner conteiner = getController().getConteiner();

				// Se o conteiner vier nulo, exibe o erro de conexao.
				if (conteiner != null) {
					// Registering the wrapped container in Global lets construirTela read it back
					// through getVerificaConteiner.
					WrapConteiner wrapConteiner = new WrapConteiner(conteiner, 0, getGlobal()
							.getParametrosApp().get("urlMenuIconico"));
					getGlobal().addConteiner(wrapConteiner);

					mRedrawHandler.sendEmptyMessage(0);
				}
				else {
					// A null container and both caught exceptions all lead to the same
					// no-connection dialog, which appears 8000 ms later.
					mErroHandler.sendEmptyMessageDelayed(0, 8000);
				}
			}
			catch (BaseException e) {

				mErroHandler.sendEmptyMessageDelayed(0, 8000);
			} 
			catch (SocketTimeoutException e) {

				mErroHandler.sendEmptyMessageDelayed(0, 8000);
			}

			return null;
		}
	}

	/**
	 * Shown when the app parameters are empty. The dialog cannot be cancelled, and its only exit
	 * is a tap that ends the whole process with System.exit.
	 */
	public class ErroHandlerCfg extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			final Dialog erroDialog = new Dialog(MenuIconicoActivity.this);
			erroDialog.setContentView(R.layout.erro_parse);
			// A colour drawable of 0 is fully transparent, which hides the default window
			// background so only the custom layout shows.
			erroDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			erroDialog.setCancelable(false);
			erroDialog.show();

			TextView txtErro = (TextView) erroDialog
					.findViewById(R.id.msg_erro);
			txtErro.setText(getString(R.string.erro_parser_xml));

			RelativeLayout layout = (RelativeLayout) erroDialog
					.findViewById(R.id.popup_layout);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					erroDialog.dismiss();
					System.exit(0);
				}
			});
		}
	}

	/**
	 * No-connection error. It works like ErroHandlerCfg but can be cancelled, and a tap calls sair
	 * to go to the home screen instead of ending the process.
	 */
	public class ErroHandlerDefault extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			final Dialog erroDialog = new Dialog(MenuIconicoActivity.this);
			erroDialog.setContentView(R.layout.erro_parse);
			erroDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			erroDialog.show();

			TextView txtErro = (TextView) erroDialog
					.findViewById(R.id.msg_erro);
			txtErro.setText(getString(R.string.erro_nenhuma_conexao));

			RelativeLayout layout = (RelativeLayout) erroDialog
					.findViewById(R.id.popup_layout);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					erroDialog.dismiss();
					sair();
				}
			});
		}
	}

	/**
	 * Both error handlers are created with the activity, so their dialogs are built on the UI
	 * thread even when the message comes from the background task.
	 */
	private ErroHandlerDefault mErroHandler = new ErroHandlerDefault();

	private ErroHandlerCfg mErroCfg = new ErroHandlerCfg();

	/**
	 * The controller passed here is the one getController returns inside AsyncSplash.
	 */
	public MenuIconicoActivity() {
		super(ControllerFactory.novoMenuIconicoController());
	}

	/**
	 * May also run again from onNewIntent with a null bundle. The PDF check and the Global setup
	 * come before super.onCreateConteiner. Everything after that runs only when getParametrosApp
	 * has entries, because each later step reads its URLs from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		trataExibicaoIconePDF();

		getGlobal().setIpServidor(null);
		getGlobal().setContextoAtual(MenuIconicoActivity.this);
		getGlobal().setContexto(TipoContextoEnum.PF.toString());

		super.onCreateConteiner(savedInstanceState);

		if (getGlobal().getParametrosApp().isEmpty()) {
			// Called directly rather than through a message, so the configuration error dialog
			// appears at once. The handler never reads the null message.
			mErroCfg.handleMessage(null);
		}
		else {
			setContentViewConteiner(R.layout.menu_iconico);
			// Versioning data is fetched only when the map is missing or empty, so a repeated
			// onCreate does not download it again.
			if (getGlobal().getMapaTelasVersionamento() == null
					|| getGlobal().getMapaTelasVersionamento().size() == 0) {
				verificarVersionamento();
			}
			setAcaoAtual();

			getGlobal().setContextoAtual(this);
			getGlobal().setFlagDesenvolvimento();

			getGlobal().setContextoAnteriorNotificacao(this);

			if (Global.isDesenvolvimento() == true) {
				DialogIp dialogIp = new DialogIp(this);
				dialogIp.montaDialogIp();
			}

			// Inicializar menu iconico

			if (getGlobal().getExibirVideo()) {
				// First entry goes through the splash task. The video flag is then cleared, so
				// later re-creations build the screen directly from the container already in
				// Global.
				renderizado = false;
				new AsyncSplash().execute();
				getGlobal().setExibirVideo(false);
			} 
			else {
				// Direct path with no background loading. setCarregouTela(true) lets onPostCreate
				// start the MenuIconicoTask download.
				setMenuIconico(getGlobal()
						.isMenuIconicoRenderizado());
				construirTela();
				getGlobal().setCarregouTela(true);
			}
		}
	}

	private void trataExibicaoIconePDF() {
		// exibe o icone do plugin quando o servico de PDF nao esta instalado
		Intent serviceIntent = new Intent( getGlobal().getParametrosApp().get("servicoPDF") );
		serviceIntent.setAction(getGlobal().getParametrosApp().get("actionPDF"));
		// queryIntentServices returns an empty list when no service handles the intent, so the
		// plugin icon is shown exactly when zero services match.
		List<ResolveInfo> listaServicosPDF = this.getPackageManager().queryIntentServices(serviceIntent, PackageManager.GET_SERVICES);
		getGlobal().setExibirIconePlugin(listaServicosPDF.size() <=0 ? true:false);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The menu download starts only when the screen was built on the direct path
		// (carregouTela) and isAtualizandoConteiner is false. On the splash path carregouTela is
		// not set here.
		if(!getGlobal().isAtualizandoConteiner()&&getGlobal().isCarregouTela()){
			MenuIconicoTask downloadMenuIconico = new MenuIconicoTask();
			downloadMenuIconico.execute(this);
		}
		
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void setAcaoAtual() {
		getGlobal().addAcaoExecutada(getGlobal().getParametrosApp()
				.get("urlMenuIconico"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChangedConteiner(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent comes first so construirTela, which reads getIntent for notification codes and
		// NFC messages, sees the new intent.
		setIntent(intent);

		super.onNewIntent(intent);
		// After a context-menu deletion the flag is consumed and onCreate runs again with no saved
		// state, which rebuilds the menu from the container that ContextItemSelectedTask stored.
		if (getGlobal().isChamadoPeloContextItem()) {
			getGlobal().setMontarTitulo(false);
			getGlobal().setChamadoPeloContextItem(false);
			onCreate(null);
		}
	}

	@Override
	protected void onResume() {
		// The view exists only once the menu layout is set, so the notification icon is wired only
		// on the normal path.
		ImageView iconeNotificacao = (ImageView) this.findViewById(R.id.icone_notificacao);
		if (iconeNotificacao != null) {

			getGlobal().setIconeNotificacao(iconeNotificacao);

			NotificacaoDAO notificacaoDAO = NotificacaoDAO.getInstance();
			boolean existeNotificacao = notificacaoDAO.existeNotificacaoNaoLida(this);

			if (existeNotificacao) {

				iconeNotificacao.setImageDrawable(getResources().getDrawable(R.drawable.icone_com_novidades));
			} else {

				iconeNotificacao.setImageDrawable(getResources().getDrawable(R.drawable.icone_sem_novidades));
			}

			iconeNotificacao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					UtilListener.abrirDialog(MenuIconicoActivity.this);

					NotificacaoDAO notificacaoDAO = NotificacaoDAO.getInstance();
					Collection<Perfil> perfil = notificacaoDAO.recuperaPerfilComNotificacao(MenuIconicoActivity.this);

					getGlobal().setPerfilNotificacao(perfil);

					// Exactly one profile with notifications goes straight to login for that
					// profile. Zero or several profiles go to the account chooser.
					if (perfil.size() == 1) {

						getGlobal().setPerfil((Perfil) perfil.toArray()[0]);
						Intent intentLogin = new Intent(MenuIconicoActivity.this, TelaLoginNotificacaoActivity.class);
						intentLogin.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentLogin);
					} 
					else {

						Intent intentNotificacao = new Intent(MenuIconicoActivity.this, TelaContasNotificacaoActivity.class);
						intentNotificacao.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentNotificacao);
					}
				}
			});
		}

		// Unless Global asks to keep the waiting dialog, the dialog left open by InicioActivity is
		// closed here. It is only dismissed while showing, and the static reference is cleared so
		// it is not dismissed twice.
		if (!getGlobal().isContinuarExibindoAguarde()) {
			if (InicioActivity.pDialog != null) {
				if (InicioActivity.pDialog.isShowing()) {
					try {
						InicioActivity.pDialog.dismiss();
						InicioActivity.pDialog = null;
					}
					catch (Exception e) {
						logger.erro(getString(R.string.erro),
								getString(R.string.erro_aguarde_inicio));
					}
				}
			}

			// If the container-specific resume throws, the default resume runs instead, so the
			// activity still resumes.
			try{
				super.onResumeConteiner();
			}catch(Exception e){
				super.onResumeDefault();
			}
		}

		// When the waiting dialog must stay, only the default resume runs and a new waiting dialog
		// is opened.
		if(getGlobal().isContinuarExibindoAguarde()){
			super.onResumeDefault();
			UtilListener.abrirDialog(MenuIconicoActivity.this);
		}

		//garante que só será apresentada a tela para instalação do plugin uma única vez
		if(!getGlobal().isPluginInstalado()){
			getGlobal().setPluginInstalado(true);
			//abre a loja para instalar o plugin
			Uri uriLoja = Uri.parse( getGlobal().getParametrosApp().get("urlPluginLoja") );
			Intent googlePlay = new Intent(Intent.ACTION_VIEW, uriLoja);
			startActivity(googlePlay);

		}

	}

	/**
	 * Runs on the AsyncSplash background thread. The steps run in order: clean the disk, compute
	 * icon sizes, load the embedded image configuration, and seed the menu and app list on first
	 * use. It then registers the built-in apps unless uninstalled, seeds the NFC transaction list
	 * if empty, and loads the container. Connector and timeout exceptions reach AsyncSplash, which
	 * shows the no-connection dialog.
	 */
	public void iniciarAplicativo() throws ConectorException,
	SocketTimeoutException {

		limpezaSandBox();

		// Icon sizes are computed before the container loads, so the menu is laid out with sizes
		// for the current screen.
		iniciarMetricasIcones();

		iniciarConfiguracoesEmbarcadas();

		// An empty stored menu marks the first run, so the embedded JSON defaults are saved only
		// then.
		if (MenuTelasDAO.getMenuIconico(this, null).equals("")) {
			salvaJSON();
		}

		// An app found in the uninstalled list is never added back, which keeps a user's removal.
		// An app not in the list is saved only if it is not already installed, so no duplicate is
		// created.
		List<String> listAppDesinstalados = menuIconicoDAO.consultaAplicativoDesinstalados(this);
		if (!listAppDesinstalados.contains("Saque Móvel")) {
			if (!menuIconicoDAO.aplicativoInstalado("Saque Móvel", this)) {
				menuIconicoDAO.salvarAplicativo("Saque Móvel", this);
			}
		}

		if (!listAppDesinstalados.contains("NFC")) {

			if (!menuIconicoDAO.aplicativoInstalado("NFC", this)) {

				menuIconicoDAO.salvarAplicativo("NFC", this);
			}
		}

		List<TransacaoNFC> listaDeTransacoes = TransacaoNfcDAO.getInstance().getListaTransacaoNFC(this);

		// A null or empty list both count as "not seeded", so the embedded transactions are loaded
		// only once.
		if (listaDeTransacoes == null || listaDeTransacoes.size() == 0) {

			salvaTransacoesNFC();
		}

		carregarConteiner(this, getGlobal().getParametrosApp().get(
				"urlMenuIconico"));
		getGlobal().addAcaoExecutada(
				getGlobal().getParametrosApp().get("urlMenuIconico"));
		setResult(Activity.RESULT_OK);
	}

	/**
	 * Runs in its own VersionamentoTask, so onCreate does not wait for the download.
	 */
	private void verificarVersionamento() {
		VersionamentoTask downloadVersionamento = new VersionamentoTask();
		downloadVersionamento.execute(this);

	}

	/**
	 * Reads the 'lista_nfc' property from a raw properties resource as JSON and unwraps it twice.
	 * The outer field 'string' holds a second JSON text, which carries the version 'vs' and the
	 * array 'transacoes_nfc'. A missing field ends the method quietly. A parse or IO failure is
	 * logged, and the list is inserted only after the whole array has been parsed.
	 */
	private void salvaTransacoesNFC() {
		Properties properties = new Properties();

		try {
			properties.load(getResources().openRawResource(R.raw.transacoes_nfc));
			String transacaoJSON = properties.getProperty("lista_nfc");

			if (transacaoJSON != null) {

				JSONObject jsonObject = new JSONObject(transacaoJSON);
				if( jsonObject.isNull("string") ) return;

				String transacoes = jsonObject.getString("string");
				JSONObject transacoesObject = new JSONObject(transacoes);

				if( !transacoesObject.isNull("vs") ){
					SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = share.edit();
					// The list version goes to the default shared preferences under 'versaoLista'.
					// These are separate from the activity-private preferences that hold the video
					// flag.
					editor.putString("versaoLista", transacoesObject.getString("vs"));
					editor.commit();
				}

				if( transacoesObject.isNull("transacoes_nfc") ) return;

				JSONArray arrayTransacao = new JSONArray(transacoesObject.getString("transacoes_nfc"));

				List<TransacaoNFC> listaTransacao = new ArrayList<TransacaoNFC>();
				// Each array element is turned into a string and parsed as its own object. Absent
				// keys leave the matching TransacaoNFC field unset.
				for (int i = 0; i < arrayTransacao.length(); i++) {

					String t = arrayTransacao.getString(i);
					JSONObject transacao = new JSONObject(t);

					TransacaoNFC transacaoNFC = new TransacaoNFC();
					if (!transacao.isNull("tp")) {
						transacaoNFC.setTipo(transacao.getString("tp"));
					}

					if (!transacao.isNull("ds")) {
						transacaoNFC.setDescricao(transacao.getString("ds"));
					}

					if (!transacao.isNull("ac")) {
						transacaoNFC.setAcao(transacao.getString("ac"));
					}

					if (!transacao.isNull("vs")) {
						transacaoNFC.setVersao(transacao.getString("vs"));
					}

					if (!transacao.isNull("ui")) {
						transacaoNFC.setUrlImagem(transacao.getString("ui"));
					}

					if (!transacao.isNull("hi")) {
						transacaoNFC.setHashImagem(transacao.getString("hi"));
					}

					listaTransacao.add(transacaoNFC);
				}

				TransacaoNfcDAO.getInstance().insereListaTransacaoNFC(listaTransacao, this);
			}

		} 
		catch (Exception e) {
			logger.erro(getString(R.string.erro), getString(R.string.json_embarcado));
		}
	}

	/**
	 * Stores the 'aplicativosPadrao' property as the menu. Then, only on first use and when no app
	 * is saved yet, it saves the app names found under the numeric keys "1", "2" and so on.
	 */
	private void salvaJSON() {

		Properties properties = new Properties();

		try {
			properties.load(getResources().openRawResource(R.raw.json));
			MenuTelasDAO.adicionaMenuConteiner(this, properties.getProperty("aplicativosPadrao"));

			if (!menuIconicoDAO.existeAplicativo(this) && getGlobal().isPrimeiroUso()) {

				boolean temNFC = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
				// The loop stops at the first missing number. For example, with keys
				// aplicativosPadrao, 1, 2 and 3 the size is 4, so i runs from 1 to 3 and all three
				// apps are read.
				for (int i = 1; i < properties.size(); i++) {
					String aplicativo = properties.getProperty(i+"");

					if (aplicativo == null) {

						break;
					}

					// On a device without NFC hardware, an entry named nfc, in any letter case, is
					// skipped.
					if (temNFC == false) {

						if (aplicativo.equalsIgnoreCase("nfc")) {

							continue;
						}
					}

					menuIconicoDAO.salvarAplicativo(aplicativo, this);
				}
				logger.erro(getString(R.string.erro), getString(R.string.json_embarcado));
			}

		} catch (Resources.NotFoundException e) {
			logger.erro(getString(R.string.erro), e.getMessage());
		} catch (IOException e) {
			logger.erro(getString(R.string.erro), e.getMessage());
		}
	}

	/**
	 * Runs first in iniciarAplicativo, before any file is seeded or downloaded.
	 */
	private void limpezaSandBox() {
		LimpadorDisco limpadorDisco = new LimpadorDisco(this);
		limpadorDisco.executarLimpeza();
	}

	private void iniciarConfiguracoesEmbarcadas() {
		ProdutorCargaImagem cargaImagem = new ProdutorCargaImagem(
				getApplicationContext());
		// The image XML is processed only when existeConfiguracaoEmcarcadas reports no stored
		// configuration.
		if (cargaImagem.existeConfiguracaoEmcarcadas() == false) {
			cargaImagem.processarXML();
		}
	}

	private void iniciarFabricas() {
		BuilderComponentFactory.getInstancia();
		BuilderLayoutFactory.getInstancia();
		BuilderTelaFactory.getInstancia();
		BuilderViewFactory.getInstancia();
		ListenerFactory.getInstancia();
		AcaoParseFactory.getInstancia();
	}
	
	@SuppressWarnings("unused")
	private void carregarPerfil() {
		if (getGlobal().getPerfil() == null) {
			PerfilDAO perfilDao = new PerfilDAO();
			Perfil perfil = perfilDao.carregaPerfilPrincipal(this);
			getGlobal().setPerfil(perfil);
		}
	}

	/**
	 * Icon height and width are fractions of the screen. In portrait, height uses heightPixels and
	 * width uses widthPixels. In landscape and any other orientation, height uses widthPixels
	 * times percentualLargura and width uses heightPixels times percentualAltura. Example with
	 * percentages 0.2 and 0.25: portrait 480x800 gives height 160 and width 120; landscape 800x480
	 * gives height 200 and width 96. The casts truncate the results.
	 */
	private void iniciarMetricasIcones() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		IconeMetricas iconeMetricas = IconeMetricas.getInstancia(metrics);

		switch (UtilMetricas.getOrientation(this)) {
		case Configuration.ORIENTATION_PORTRAIT:
			iconeMetricas.setAltura((int) (metrics.heightPixels * iconeMetricas
					.getPercentualAltura()));
			iconeMetricas.setLargura((int) (metrics.widthPixels * iconeMetricas
					.getPercentualLargura()));
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			iconeMetricas.setAltura((int) (metrics.widthPixels * iconeMetricas
					.getPercentualLargura()));
			iconeMetricas.setLargura((int) (metrics.heightPixels * iconeMetricas
					.getPercentualAltura()));
			break;

		default:
			iconeMetricas.setAltura((int) (metrics.widthPixels * iconeMetricas
					.getPercentualLargura()));
			iconeMetricas.setLargura((int) (metrics.heightPixels * iconeMetricas
					.getPercentualAltura()));
			break;
		}
	}

	/**
	 * Runs on the UI thread from both paths. It purges notifications that expired as of today,
	 * then shows the menu and marks rendering as done. After that it handles a pending push
	 * notification, an incoming NFC message and the placement of the version label.
	 */
	@SuppressLint("NewApi")
	private void construirTela() {

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String date = sdf.format(new Date());
		NotificacaoDAO notificacao = NotificacaoDAO.getInstance();
		notificacao.limpaNotificacaoExpirada(MenuIconicoActivity.this, date);

		//tratando a exibicao do MenuIconico
		Conteiner conteiner = getGlobal().getVerificaConteiner();

		// If Global holds no container, or its first screen is not a MenuIconico, the menu is
		// loaded from its URL. Otherwise the held container is shown, and a BaseException becomes
		// an error dialog.
		if( conteiner == null || !(conteiner.getTelas().get(0) instanceof MenuIconico)  ){
			carregarActivity(this, getGlobal().getParametrosApp().get("urlMenuIconico"));
		}
		else{
			try{
				carregarActivity(this);
			}catch(BaseException e){
				exibirErroPorThread(e.getDescricao());
			}
		}

		getGlobal().setExibirVideo(false);
		renderizado = true;
		getGlobal().setConteinerRenderizado(true);
		setMenuIconico(renderizado);

		String codigoNotificacao = getIntent().getStringExtra("codigoNotificacao");
		// The received flag changes only when both codes exist. It becomes true when the intent's
		// code matches Global's code, ignoring case, and false when they differ. If either code is
		// missing, the flag keeps its earlier value.
		if (codigoNotificacao != null && getGlobal().getCodigoNotificacao() != null) {
			if (codigoNotificacao.equalsIgnoreCase(getGlobal().getCodigoNotificacao())) {
				getGlobal().setNotificacaoRecebida(true);
			} 
			else {
				getGlobal().setNotificacaoRecebida(false);
			}
		}

		if (getGlobal().isNotificacaoRecebida()) {
			UtilListener.abrirDialog(MenuIconicoActivity.this);
			String acao = getGlobal().getAcaoExecutando();
			NotificacaoDAO notificacaoDAO = NotificacaoDAO.getInstance();
			Notificacao n = notificacaoDAO.getNotificacao(MenuIconicoActivity.this, getGlobal().getCodigoNotificacao());

			if (n != null) {

				// The waiting dialog stays up when the current action is the menu itself, or after
				// a stored context activity is finished and cleared.
				if (getGlobal().getAcaoAtual().equals(getGlobal().getParametrosApp().get("urlMenuIconico"))) {
					getGlobal().setExibirAguardeNotificacao(true);
				} 

				if (getGlobal().getContextoBBCode() != null) {
					getGlobal().getContextoBBCode().finish();
					getGlobal().setContextoBBCode(null);
					getGlobal().setExibirAguardeNotificacao(true);
				}

				List<BasicNameValuePair> listaParametro = new ArrayList<BasicNameValuePair>();
				// The push parameter joins the push code, titularidade, agencia and conta with
				// '|'. For example, codes A, 1, 0001 and 12345 give "A|1|0001|12345".
				BasicNameValuePair push = new BasicNameValuePair("push", n.getCodigoDoPush() + "|" + n.getTitularidade() + "|" + n.getAgencia() + "|" + n.getConta());
				listaParametro.add(push);
				getGlobal().concatenaAtributoParams(listaParametro);

				// The flag is cleared before navigating, so a later construirTela does not handle
				// the same notification again.
				getGlobal().setNotificacaoRecebida(false);

				try {
					NavegadorService nav = new NavegadorService(MenuIconicoActivity.this, n.getUrlCentralizador());
					nav.execute();
				} catch (Exception e) {
					logger.erro(getString(R.string.erro), getString(R.string.erro_navegar));
				}

			} else {
				// No stored notification matches the code, so the waiting dialog opened above is
				// closed.
				UtilListener.fecharDialogs();
			}
		}

		// NDEF extras are read only on GINGERBREAD_MR1 and later. SuppressLint covers these newer
		// API calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {

			try {

				Parcelable[] rawMsgs = getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
				if (rawMsgs != null && rawMsgs.length > 0) {

					UtilListener.abrirDialog(MenuIconicoActivity.this);

					getGlobal().setMensagemNFC(false);
					// Only the first record of the first message is used. Its payload bytes become
					// the text from which both the parameter list and the action URL are parsed.
					NdefMessage mensagem = (NdefMessage) rawMsgs[0];
					String mensagemString = new String(mensagem.getRecords()[0].getPayload());
					List<BasicNameValuePair> parametros = UtilListener.realizaParserJsonNFC(mensagemString);
					getGlobal().setListaParametrosNFC(parametros);

					UtilListener.adicionaContasNFC(this, parametros);
					String acao = UtilListener.getAcaoNFC(mensagemString);
					getGlobal().concatenaAtributoParams(parametros);
					NavegadorService nav = new NavegadorService(MenuIconicoActivity.this, acao);
					nav.execute();

				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}

		// setar versao na tela
		try {
			// The framework's internal title container id is looked up by reflection. If the
			// class, field or view is missing, the label stays where it is and only an error is
			// logged.
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("com.android.internal.R$id");
			Field f = c.getField("title_container");
			int titleContainerId = f.getInt(null);

			ViewGroup titulo = (ViewGroup) getWindow()
					.findViewById(titleContainerId);

			if (titulo != null) {
				int alturaTitulo = titulo.getHeight();
				TextView lblVersao = (TextView) titulo.findViewById(R.id.lbl_versao);

				if (lblVersao != null) {

					RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layout.alignWithParent = true;

					DisplayMetrics metrics = getResources().getDisplayMetrics();
					int larguraTotal = metrics.widthPixels;
					// The left margin places the label at 65% of the screen width. For a 480 px
					// screen: 480 - 480*35/100 = 480 - 168 = 312.
					int margemEsquerda = larguraTotal - larguraTotal * 35 / 100;
					layout.leftMargin = margemEsquerda;
					// A zero height, meaning the title is not laid out yet, keeps the value Global
					// stored earlier. Otherwise 77% of the height is stored, using integer
					// division: 60 - 60*23/100 = 60 - 13 = 47.
					if (alturaTitulo != 0) {

						getGlobal().setAlturaTituloConteiner(alturaTitulo - alturaTitulo * 23 / 100);
					}

					layout.topMargin = getGlobal().getAlturaTituloConteiner();
					lblVersao.setLayoutParams(layout);

				}
			}

		} catch (Exception e) {
			logger.erro(getString(R.string.erro),
					getString(R.string.erro_versao));
		}
	}

	/**
	 * Ids 1 to 3 are the nickname prompts: optional, new with a "not now" button, and mandatory
	 * without cancel. Id 4 is the no-connection notice, and 99 is passed to the superclass. Any
	 * other id returns null. The ids must match the dismissDialog calls in the listeners below.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		final int DIALOG_APELIDO = 1;
		final int DIALOG_APELIDO_NOVO = 2;
		final int DIALOG_APELIDO_OBRIGATORIO = 3;
		final int DIALOG_SEM_CONEXAO = 4;
		switch (id) {
		case DIALOG_APELIDO:
			View inf = LayoutInflater.from(this)
			.inflate(R.layout.apelido_dialog, null);
			BBButton btnC = (BBButton) inf.findViewById(R.id.btnCriar);
			// The button is given its EditText so the shared listener can read the typed nickname
			// from the button alone.
			btnC.setTexto((EditText) inf.findViewById(R.id.edTxtApelido));
			btnC.setOnClickListener(this.listenerBtnCriar);

			dialog = new AlertDialog.Builder(MenuIconicoActivity.this).setView(inf).create();
			break;
		case DIALOG_APELIDO_NOVO:
			View info = LayoutInflater.from(this)
			.inflate(R.layout.apelido, null);
			BBButton btnCriar = (BBButton) info.findViewById(R.id.btnCriar);
			btnCriar.setTexto((EditText) info.findViewById(R.id.edTxtApelido));
			btnCriar.setOnClickListener(this.listenerBtnCriarNovo);

			BBButton btnAgoraNao = (BBButton) info.findViewById(R.id.btnAgoraNao);
			btnAgoraNao.setOnClickListener(this.listenerBtnAgoraNao);

			dialog = new AlertDialog.Builder(MenuIconicoActivity.this).setView(info).create();
			break;
		case DIALOG_APELIDO_OBRIGATORIO:
			View in = LayoutInflater.from(this)
			.inflate(R.layout.apelidoobrigatorio, null);
			BBButton bCriar = (BBButton) in.findViewById(R.id.btnCriar);
			bCriar.setTexto((EditText) in.findViewById(R.id.edTxtApelido));
			bCriar.setOnClickListener(this.listenerBtnCriarApelidoObrigatorio);

			dialog = new AlertDialog.Builder(MenuIconicoActivity.this).setCancelable(false).setView(in).create();
			break;
		case DIALOG_SEM_CONEXAO:
			View viewSemConexao = LayoutInflater.from(this)
			.inflate(R.layout.semconexao, null);

			dialog = new android.app.AlertDialog.Builder(MenuIconicoActivity.this).setCancelable(false)
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// OK starts a new session, finishes this screen and sends the user to the home
					// screen.
					Global.getNovaSessao();
					MenuIconicoActivity.this.finish();

					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			})
			.setView(viewSemConexao).create();
			break;

		case 99:

			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	public void gravaApelido(String apelido) {
		PerfilDAO perfilDao = new PerfilDAO();
		perfilDao.gravarApelido(this, getGlobal().getPerfil(), apelido);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenuDefault(menu);
		// Item id 1 is handled as exit in onOptionsItemSelected. Id 0 there runs
		// outraContaSelecionado.
		menu.add(0, 1, 0, getString(R.string.sair));
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(getString(R.string.deseja_excluir));
		// The item's id is the pressed view's id and its group is 0, which onContextItemSelected
		// checks before deleting.
		menu.add(0, v.getId(), 0, getString(R.string.excluir));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		if (item.getGroupId() == 0) {

			try {
				new ContextItemSelectedTask().execute(item);
			} catch (Exception e) {
				logger.erro(getString(R.string.erro), e.getMessage());
			}
			return true;
		}

		return false;
	}

	/**
	 * Deletes the long-pressed app. It removes the app from storage, drops the matching icon from
	 * each menu screen and stores the updated container in Global. It then relaunches this
	 * activity with CLEAR_TOP and the context-item flag, so onNewIntent rebuilds the screen.
	 */
	private class ContextItemSelectedTask extends
	AsyncTask<MenuItem, Void, Void> {

		private ViewFlow viewFlow;
		private MenuConteinerAdapter menuConteinerAdapter;

		@Override
		protected void onPreExecute() {
			viewFlow = ((ViewFlow) findViewById(R.id.viewflow));
			menuConteinerAdapter = (MenuConteinerAdapter) viewFlow.getAdapter();
		}

		@Override
		protected Void doInBackground(MenuItem... params) {
			BBIcone.BBIconeContextMenuInfo menuInfo = (BBIcone.BBIconeContextMenuInfo) params[0]
					.getMenuInfo();
			String acaoIcone = menuInfo.targetIcone.getNome();

			// A null name becomes an empty string, so excluirAplicativo and the comparison below
			// receive a value.
			if (acaoIcone == null) {
				acaoIcone = "";
			}
			menuIconicoDAO.excluirAplicativo(acaoIcone, getApplication());
			ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			MenuConteinerAdapter menuConteinerAdapter = (MenuConteinerAdapter) viewFlow
					.getAdapter();
			Conteiner conteiner = menuConteinerAdapter.getConteiner();

			for (int i = 0; i < conteiner.getTelas().size(); i++) {
				MenuComCortina menu = (MenuComCortina) conteiner.getTelas().get(
						i);
				for (int j = 0; j < menu.getIcones().size(); j++) {
					Icone icone = menu.getIcones().get(j);
					if (icone.getNome().equals(acaoIcone)) {
						menu.remove(icone);
						// break leaves only the inner loop, so at most one icon is removed per
						// screen and the list just changed is not walked further.
						break;
					}
				}
			}
			WrapConteiner wrapConteiner = new WrapConteiner(conteiner, 0, getGlobal().getParametrosApp().get("urlMenuIconico"));
			getGlobal().addConteiner(wrapConteiner);
			Intent i = new Intent(MenuIconicoActivity.this,
					MenuIconicoActivity.class);

			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getGlobal().setChamadoPeloContextItem(true);
			startActivity(i);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The adapter captured in onPreExecute is set again, so the flow redraws from its
			// modified container.
			viewFlow.setAdapter(menuConteinerAdapter);
		}
	}

	/**
	 * Empty text shows a toast and keeps the dialog open. Otherwise the nickname is saved for
	 * Global's current profile and dialog 1 is closed.
	 */
	private View.OnClickListener listenerBtnCriar = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BBButton view = (BBButton) v;
			if ("".equals(view.getTexto().getText().toString())) {
				Toast.makeText(MenuIconicoActivity.this,
						getString(R.string.informe_apelido), Toast.LENGTH_LONG)
						.show();
			} else {
				gravaApelido(((BBButton) v).getTexto().getText().toString());
				dismissDialog(1);
			}
		}
	};

	/**
	 * Same check as listenerBtnCriar for dialog 2. After saving, the title greets the user with
	 * the profile's nickname.
	 */
	private View.OnClickListener listenerBtnCriarNovo = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BBButton view = (BBButton) v;
			if ("".equals(view.getTexto().getText().toString())) {
				Toast.makeText(MenuIconicoActivity.this,
						getString(R.string.informe_apelido), Toast.LENGTH_LONG)
						.show();
			} else {
				gravaApelido(((BBButton) v).getTexto().getText().toString());
				MenuIconicoActivity.this.setTitle(getString(R.string.seja_bem_vindo) + getGlobal().getPerfil().getApelido());
				dismissDialog(2);
			}
		}
	};

	/**
	 * Closes dialog 2 without saving anything and only changes the title.
	 */
	private View.OnClickListener listenerBtnAgoraNao = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MenuIconicoActivity.this.setTitle(getString(R.string.criar_depois));
			dismissDialog(2);
		}
	};

	private View.OnClickListener listenerBtnCriarApelidoObrigatorio = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BBButton btn = (BBButton)v;
			// The soft keyboard is hidden before validation, so a toast for an empty nickname is
			// not covered by it.
			InputMethodManager inputManager = (InputMethodManager) MenuIconicoActivity.this.getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(btn.getTexto().getApplicationWindowToken(), 0);
			innerOnClickBtnCriarApelidoObrigatorio(v);
		}
	};

	/**
	 * Dialog 3 cannot be cancelled, so it stays open until a non-empty nickname is saved through
	 * ApelidoDAO.
	 */
	private void innerOnClickBtnCriarApelidoObrigatorio(View v) {
		BBButton view = (BBButton) v;
		if ("".equals(view.getTexto().getText().toString())) {
			Toast.makeText(MenuIconicoActivity.this,getString(R.string.informe_apelido), Toast.LENGTH_LONG).show();
		} 
		else {
			ApelidoDAO apelidoDao = new ApelidoDAO();
			apelidoDao.gravarApelidoObrigatorio(this, (((BBButton) v).getTexto().getText().toString()));
			dismissDialog(3);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		// Any id other than 0 and 1 returns false, so the item is left to other handlers.
		boolean executouAcao = true;

		switch (item.getItemId()){
		case 0:
			try {
				outraContaSelecionado();
			} catch (BaseException e) {
				exibirErroPorThread(e.getDescricao());
			}
			break;
		case 1:
			sair();
			break;
		default:
			executouAcao = false;
			break;
		}

		return executouAcao;
	}

	@Override
	public void onBackPressed(){
		// On the icon menu, back leaves through sair instead of closing to a previous screen.
		if(isMenuIconico()){
			sair();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Sets the flags the next entry reads (menu rendered true, container rendered false), then
	 * shows the home screen and finishes this activity.
	 */
	@Override
	public void sair(){
		getGlobal().setMenuIconicoRenderizado(true);
		getGlobal().setConteinerRenderizado(false);
		Intent close = new Intent(Intent.ACTION_MAIN);
		close.addCategory(Intent.CATEGORY_HOME);
		startActivity(close);
		finish();
	}

	@Override
	public void exibirErro(String erro) {
		// Unlike the handler dialogs, a tap here only closes this dialog and neither exits nor
		// leaves the screen.
		final Dialog erroDialog = new Dialog(this);
		erroDialog.setContentView(R.layout.erro_parse);
		erroDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		erroDialog.show();

		TextView txtErro = (TextView) erroDialog.findViewById(R.id.msg_erro);
		txtErro.setText(erro);

		RelativeLayout layout = (RelativeLayout) erroDialog.findViewById(R.id.popup_layout);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				erroDialog.dismiss();

			}
		});

		// Closes the dialogs opened through UtilListener, such as a waiting dialog left open by
		// the failed action.
		UtilListener.fecharDialogs();

	}
}
