/*
 * Turns an action string into the Intent for the next screen, working on a background thread and
 * then starting that screen on the UI thread. doInBackground calls obterIntencao. That method
 * handles "nfc:" and "push:" actions directly. For any other action it gets a Conteiner, either
 * from the session's stored containers or from server, versioned or offline JSON, and registers it
 * in the session. It then chooses the activity class and flags and attaches the screen actions.
 * onPostExecute merges the caller's extras, starts the Intent and decides whether to finish the
 * current activity. Profile, login state, the running action, the container stack and the
 * versioning maps all live in the shared Global session, so the order of steps in obterIntencao
 * and getConteiner matters.
 */
package br.com.bb.android.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.AutoAjustavelActivity;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.activity.ConteinerActivity;
import br.com.bb.android.activity.LojaActivity;
import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.activity.OfertaActivity;
import br.com.bb.android.activity.TabelaActivity;
import br.com.bb.android.activity.TelaErroActivity;
import br.com.bb.android.activity.TelaListaNotificacaoActivity;
import br.com.bb.android.activity.TelaLoginNotificacaoActivity;
import br.com.bb.android.activity.TelaOutraContaActivity;
import br.com.bb.android.activity.TelaTransacaoNfcActivity;
import br.com.bb.android.activity.utils.TabelaMenuActivity;
import br.com.bb.android.activity.utils.UploadDeFotoActivity;
import br.com.bb.android.barcode.ITFActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.customs.component.AcheFacil;
import br.com.bb.android.customs.layout.Oferta;
import br.com.bb.android.dao.MenuTelasDAO;
import br.com.bb.android.dao.PerfilDAO;
import br.com.bb.android.dao.PerfilPJDAO;
import br.com.bb.android.dao.WidgetDAO;
import br.com.bb.android.domain.WrapConteiner;
import br.com.bb.android.dto.AutoAjustavel;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.dto.Versionamento;
import br.com.bb.android.dto.Widget;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.android.nfc.NFCManager;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.ProtocoloEnum;
import br.com.bb.android.utils.TipoContextoEnum;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.MenuIconico;
import br.com.bb.mov.componentes.Tabela;
import br.com.bb.mov.componentes.Tela;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service para montagem da transição de telas baseada no parser do JSON
 * e retorno do objeto do conectado para a tela seguinte.
 *
 */
public class NavegadorService extends AsyncTask<Void, Void, Void> {
	private final Conector conector = Conector.getInstance();
	private final Logger logger = Logger.getInstancia();
	private final Parse parse = Parse.getInstance();
	/**
	 * Session singleton shared with the rest of the app; most navigation state is read and written
	 * through it.
	 */
	private Global global = Global.getSessao();
	/**
	 * Written by doInBackground and read by onPostExecute; it stays null when an exception was
	 * caught or when an NFC transaction only shows its waiting dialog, and then nothing is
	 * started.
	 */
	private Intent intent;
	private Activity mActivityAtual;
	private String mAcaoTarget;
	private Bundle mExtras;
	/**
	 * Position of the chosen screen inside the container. It is 0 for containers parsed from JSON,
	 * copied from the stored wrap for "conteinerLocal", or found by name for local actions; it is
	 * passed to WrapConteiner and to the Intent.
	 */
	private int indiceDeTela = 0;
	/**
	 * Waiting dialog of an NFC transaction, shared between the Cancel button on the UI thread and
	 * the Timer thread; whichever dismisses it first sets it to null so the other does nothing.
	 */
	private AlertDialog dialogo;
	private NFCManager nfcManeger = new NFCManager();

	/**
	 * Without extras, onPostExecute starts the Intent with only the extras obterIntencao put on
	 * it.
	 */
	public NavegadorService(Activity activityAtual, String acaoTarget) {
		super();
		mActivityAtual = activityAtual;
		mAcaoTarget = acaoTarget;
	}

	/**
	 * When extras are given, onPostExecute uses them in place of the Intent's own extras, keeping
	 * only acoesTela and indiceTela.
	 */
	public NavegadorService(Activity activityAtual, String acaoTarget, Bundle extras) {
		super();
		mActivityAtual = activityAtual;
		mAcaoTarget = acaoTarget;
		mExtras = extras;
	}

	/**
	 * Runs obterIntencao off the UI thread. Every catch closes open dialogs and clears the
	 * session's running action before reporting, so another action can start afterwards. A
	 * JSONException is dropped without a message and leaves intent null. The error branches cast
	 * the current activity to BaseActivity.
	 */
	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			intent = obterIntencao();
		} catch (BaseException e) {
			UtilListener.fecharDialogs();
			global.limpaAcaoExecutando();
			final BaseActivity baseActivity = (BaseActivity) mActivityAtual;
			baseActivity.exibirErroPorThread(e.getDescricao());
		} catch (JSONException e) {
			UtilListener.fecharDialogs();
			global.limpaAcaoExecutando();
		} catch (SocketTimeoutException e) {
			UtilListener.fecharDialogs();
			global.limpaAcaoExecutando();
			logger.erro(mActivityAtual.getString(R.string.erro), e.getMessage());
			// A timeout logs the message and hands the target action to UtilListener.exibeDialogo
			// along with the activity.
			UtilListener.exibeDialogo((BaseActivity) mActivityAtual, mAcaoTarget);
		} catch (ParseException e) {
			UtilListener.fecharDialogs();
			global.limpaAcaoExecutando();
			final BaseActivity baseActivity = (BaseActivity) mActivityAtual;
			baseActivity.exibirErroPorThread(e.getMessage());
		}
		return null;
	}

	/**
	 * Runs on the UI thread after doInBackground. The pilot-environment notice is shown once,
	 * because its flag is cleared before the Toast.
	 */
	@Override
	protected void onPostExecute(Void result) {
		if (global.isRedirecionandoPiloto()) {
			global.setRedirecionandoPiloto(false);
			Toast.makeText(mActivityAtual, mActivityAtual.getText(R.string.ambiente_piloto),
					Toast.LENGTH_LONG).show();
		}

		if (intent != null) {
			if (mExtras != null) {
				// replaceExtras removes every extra, so acoesTela is read first and put back, and
				// indiceTela is added again. For example, with caller extras {a} the Intent ends
				// up with a, acoesTela and indiceTela.
				ArrayList<String> acoes = intent.getStringArrayListExtra("acoesTela");
				intent.replaceExtras(mExtras);
				intent.putStringArrayListExtra("acoesTela", acoes);
				intent.putExtra("indiceTela", indiceDeTela);
			}
			mActivityAtual.startActivity(intent);
		}
		/*
		 * NFC: Fecha a tela atual após executar a
		 * ação: nfc:abrirTelaTransacoes
		 */
		if (global.isFecharTelaNFC() && mAcaoTarget.contains("nfc:abrirTelaTransacoes")) {
			// The flag is reset so only one NFC transactions action closes its screen.
			global.setFecharTelaNFC(false);
			mActivityAtual.finish();
		}
		// Fecha a atividade atual.
		String url_menu = global.getParametrosApp().get("urlMenuIconico");
		// An absent menu URL becomes "" so the equals call below has a non-null receiver.
		if (url_menu == null) {
			url_menu = "";
		}
		// The current activity is closed when it is the barcode or photo-upload screen, when the
		// action is the iconic menu URL, or when "conteinerLocal" was requested from any activity
		// other than MenuIconicoActivity.
		if ((mActivityAtual instanceof ITFActivity)
				|| (mActivityAtual instanceof UploadDeFotoActivity) || url_menu.equals(mAcaoTarget)
				|| isConteinerLocal(mActivityAtual)) {
			mActivityAtual.finish();
		}
	}

	/**
	 * True only for the "conteinerLocal" action started outside MenuIconicoActivity.
	 */
	private boolean isConteinerLocal(Activity activity) {
		return !(activity instanceof MenuIconicoActivity) && "conteinerLocal".equals(mAcaoTarget);
	}

	/**
	 * The NFC and push branches return early. Every other action, including unmatched "nfc:" or
	 * "push:" actions and a push login response without a "login" object, falls through to the
	 * container path at the end.
	 */
	private Intent obterIntencao() throws JSONException, BaseException, SocketTimeoutException {
		// Records whether the action is the iconic menu URL, compared ignoring case.
		global.setChamadoPeloContextItem(mAcaoTarget.equalsIgnoreCase(global.getParametrosApp().get("urlMenuIconico")));
		// Inicia NFC
		if (mAcaoTarget != null
				&& mAcaoTarget.contains("nfc:")) {
			// Keeps the text after the first colon, so "nfc:outra" yields "outra".
			String acaoNfc = mAcaoTarget.substring(mAcaoTarget.indexOf(":") + 1);
			if (acaoNfc.equalsIgnoreCase("outra")) {
				Intent intentLogin = new Intent(mActivityAtual, TelaOutraContaActivity.class);
				intentLogin.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				return intentLogin;
			}
			// Tela de transações
			else if (acaoNfc.contains("abrirTelaTransacoes")) {
				List<BasicNameValuePair> listaParametros = new ArrayList<BasicNameValuePair>();
				// Fills listaParametros with name/value pairs taken from the action text; the
				// names are compared below with string resources, ignoring case.
				UtilListener.removeParametroDaAcaoNFC(acaoNfc, listaParametros);
				Perfil perfilNFC = new Perfil();
				for (BasicNameValuePair chaveValor : listaParametros) {
					// Available parameters: titularidade, ag, cc
					if (chaveValor.getName().equalsIgnoreCase(
							mActivityAtual.getString(R.string.parametro_agencia))) {
						perfilNFC.setAgencia(chaveValor.getValue());
					} else if (chaveValor.getName().equalsIgnoreCase(
							mActivityAtual.getString(R.string.parametro_conta))) {
						perfilNFC.setConta(chaveValor.getValue());
					} else if (chaveValor.getName().equalsIgnoreCase(
							mActivityAtual.getString(R.string.titularidade))) {
						// Integer.valueOf throws NumberFormatException when the titularidade value
						// is not numeric.
						perfilNFC.setTitularidade(Integer.valueOf(chaveValor.getValue()));
					}
				}
				
				// The session profile is replaced by one holding only the NFC agency, account and
				// titularidade before the transactions screen opens.
				global.setPerfil(perfilNFC);
				Intent intentLogin = new Intent(mActivityAtual, TelaTransacaoNfcActivity.class);
				intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				return intentLogin;
				
			}
			// Executa Transacao
			else if (acaoNfc.contains("executaTransacao")) {
				// Available parameters: tt, ag, cc
				List<BasicNameValuePair> listaParametros = new ArrayList<BasicNameValuePair>();
				UtilListener.removeParametroDaAcaoNFC(acaoNfc, listaParametros);
				Perfil perfilNFC = new Perfil();
				// All three parameters must appear; a repeated name overwrites the earlier value
				// and still counts once.
				boolean isTitularidadeFilled = false;
				boolean isAgenciaFilled = false;
				boolean isContaFilled = false;
				for (BasicNameValuePair chaveValor : listaParametros) {
					if (chaveValor.getName().equalsIgnoreCase(
						mActivityAtual.getString(R.string.parametro_agencia))) {
						perfilNFC.setAgencia(chaveValor.getValue());
						isAgenciaFilled = true;
					} else if (chaveValor.getName().equalsIgnoreCase(
						mActivityAtual.getString(R.string.parametro_conta))) {
						perfilNFC.setConta(chaveValor.getValue());
						isContaFilled = true;
					} else if (chaveValor.getName().equalsIgnoreCase(
						mActivityAtual.getString(R.string.titularidade))) {
						perfilNFC.setTitularidade(Integer.valueOf((chaveValor
								.getValue())));
						isTitularidadeFilled = true;
					}
				}
				// Valida se todos os campos foram preenchidos
				if (!isTitularidadeFilled || !isAgenciaFilled || !isContaFilled) {
					// This ParseException is caught in doInBackground, which shows the
					// problema_parse text and leaves intent null.
					throw new ParseException(mActivityAtual
							.getString(R.string.problema_parse));
				}

				global.setPerfil(perfilNFC);

				JSONObject js = new JSONObject();
				JSONObject jsonParametros = new JSONObject();
				// Every received pair is copied, including names not checked above, and the "pr"
				// array is added after them.
				for (BasicNameValuePair chaveValor : listaParametros) {
					jsonParametros.put(chaveValor.getName(), chaveValor.getValue());
				}
				// Agency and account are formatted with the resource masks and then passed through
				// UtilString.inverte before they go into the "pr" array.
				String agencia = UtilString.aplicarMascara(global.getPerfil().getAgencia(),
						mActivityAtual.getString(R.string.mascara_agencia));
				String conta = UtilString.aplicarMascara(global.getPerfil().getConta(), mActivityAtual
						.getString(R.string.mascara_conta));

				JSONArray array = new JSONArray();
				array.put(new BasicNameValuePair("tt", "" + global.getPerfil().getTitularidade()));
				array.put(new BasicNameValuePair("ag", UtilString.inverte(agencia)));
				array.put(new BasicNameValuePair("cc", UtilString.inverte(conta)));
				jsonParametros.put("pr", array);

				js.put("br.msg.nfc", jsonParametros);

				// The whole message object is serialized and handed to NFCManager.executarNFC.
				nfcManeger.executarNFC(js.toString());
				// This method runs on a background thread, so the dialog is built and shown
				// through runOnUiThread.
				mActivityAtual.runOnUiThread(new Runnable() {
					public void run() {
						UtilListener.fecharDialogs();
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivityAtual);
						// Define o texto do dialog
						builder.setMessage(mActivityAtual
								.getString(R.string.mensagem_transacao_nfc));
						// Define o botão neutro (não-positivo e não-negativo)
						// do dialog
						builder.setNeutralButton(mActivityAtual
								.getString(R.string.btnLabelAlertCancelar),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The Timer task may already have closed the dialog, so
										// Cancel acts only on a dialog that is still showing.
										// Cancel also clears the running action and turns NFC off.
										if ((dialogo != null) && (dialogo.isShowing())) {
											dialogo.dismiss();
											dialogo = null;
											global.setAcaoExecutando("");
											nfcManeger.desativaNFC();
										}
									}
								});
						// Exibe o dialog na tela
						builder.setCancelable(false);
						dialogo = builder.create();
						dialogo.show();
					}
				});

				// After 5000 ms this closes the dialog, but only while the running action still
				// contains "nfc" and the dialog is showing. It runs on the Timer's own thread and
				// does not turn NFC off.
				TimerTask task = new TimerTask() {
					public void run() {
						if ((global.getAcaoExecutando().contains("nfc")) && (dialogo != null)
								&& (dialogo.isShowing())) {
							dialogo.dismiss();
							dialogo = null;
							global.setAcaoExecutando("");
						}
					}
				};

				Timer timer = new Timer();
				// Fecha o dialogo após 5 segundos
				timer.schedule(task, 5000);
				// Returning null makes onPostExecute start nothing, so the waiting dialog stays on
				// the current screen.
				return null;
			}
		}
		// Inicia Push
		else if (mAcaoTarget != null
				&& mAcaoTarget.contains("push:")) {

			// Text after the first colon picks the push case, either a "telaLoginPush" match or
			// exactly "login".
			String acaoNotificacao = mAcaoTarget.substring(mAcaoTarget.indexOf(":") + 1);
			// Tela de login por notificação
			if (acaoNotificacao.contains("telaLoginPush")) {
				List<BasicNameValuePair> listaParametros = new ArrayList<BasicNameValuePair>();
				// Parameters are read with the same helper as the NFC actions.
				UtilListener.removeParametroDaAcaoNFC(acaoNotificacao, listaParametros);
				Perfil perfilNotificacao = new Perfil();
				for (BasicNameValuePair chaveValor : listaParametros) {
					// Available parameters: titularidade, ag, cc
					if (chaveValor.getName().equalsIgnoreCase(mActivityAtual.getString(R.string.parametro_agencia))) {
						perfilNotificacao.setAgencia(chaveValor.getValue());
					} else if (chaveValor.getName().equalsIgnoreCase(mActivityAtual.getString(R.string.parametro_conta))) {
						perfilNotificacao.setConta(chaveValor.getValue());
					} else if (chaveValor.getName().equalsIgnoreCase(mActivityAtual.getString(R.string.titularidade))) {
						perfilNotificacao.setTitularidade(Integer.valueOf(chaveValor.getValue()));
					}
				}
				global.setPerfil(perfilNotificacao);
				Intent intentLogin = new Intent(mActivityAtual, TelaLoginNotificacaoActivity.class);
				intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
				return intentLogin;
			} else if (acaoNotificacao.equals("login")) {
				// A new Seguranca is stored before montaParametros builds the login request
				// parameters.
				global.setSeguranca(new Seguranca((TelephonyManager) mActivityAtual
						.getSystemService(Context.TELEPHONY_SERVICE), mActivityAtual));
				List<BasicNameValuePair> params = UtilListener.montaParametros(mActivityAtual);
				String respostaLogin = conector.postRequest(
						global.getParametrosApp().get("urlLoginNotificacao"), params,
						mActivityAtual);
				Logger.getInstancia().log(mActivityAtual.getString(R.string.xml_ou_json), respostaLogin);
				// An empty or null answer leads to the error screen instead of an exception.
				if (respostaLogin == null || respostaLogin.equalsIgnoreCase("")) {
					return iniciaActivityErro(mActivityAtual.getString(R.string.erro_comunicacao_login_notificacao));
				}
				try {
					JSONObject jsonObject = new JSONObject(respostaLogin);

					// If the response has no "login" object, no intent is returned here and the
					// push action continues to the container path below.
					if (!jsonObject.isNull("login")) {
						JSONObject mLogin = jsonObject.getJSONObject("login");
						if (!mLogin.isNull("mensagemDeErro")) {
							String mensagemErro = mLogin.getString("mensagemDeErro");
							return iniciaActivityErro(mensagemErro);
						} else {
							Intent intentLista = new Intent(mActivityAtual, TelaListaNotificacaoActivity.class);
							intentLista.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The profile built from the response is stored, then segmentation is
							// reset and its images downloaded, before the notification list opens.
							global.setPerfil(buildPerfilByJson(mLogin));
							SegmentacaoService.reiniciarSegmentacao();
							baixarImagensParaSegmentacao();
							return intentLista;
						}
					}
				} catch (Exception e) {
					// Any failure while parsing or loading the profile, including the image
					// download, becomes the erro_parser error screen.
					e.printStackTrace();
					return iniciaActivityErro(mActivityAtual.getString(R.string.erro_parser));
				}
			}
		}
		// Generic path: a null container becomes a ParseException, which doInBackground reports.
		Conteiner conteiner = this.getConteiner();
		if (conteiner == null) {
			throw new ParseException(mActivityAtual.getString(R.string.problema_parse));
		}

		// "conteinerLocal" reuses the wrap already in the session, so it is not added again.
		if (!"conteinerLocal".equals(mAcaoTarget)) {
			WrapConteiner wrapConteiner = new WrapConteiner(conteiner, indiceDeTela, mAcaoTarget);
			wrapConteiner.setMenuDeRodape(global.getMenuDeRodape());

			List<Tela> telas = conteiner.getTelas();

			// The footer visibility follows the selected screen, not the first one.
			global.setExibirRodape(wrapConteiner.getConteiner().getTelas().get(indiceDeTela)
					.getExibirMenuDeRodape());

			// For each screen with a non-empty find-helper URL, the session's whole helper list is
			// attached to the wrap when any cached entry matches. Otherwise the map is fetched
			// once and appended to both the wrap's list and the session list. For example, with
			// two screens using the same new URL, the first fetches it and the second then finds
			// it cached.
			for (Tela tela : telas) {

				boolean temAcheFacil = false;
				if ((tela.getAcheFacil() != null)
						&& (!tela.getAcheFacil().equals(""))
						&& (global.getListaAcheFacil().size() > 0)) {
					for (AcheFacil aFacil : global.getListaAcheFacil()) {
						if (aFacil.existeAcheFacil(tela.getAcheFacil())) {
							temAcheFacil = true;
							wrapConteiner.setListaAcheFacil(global.getListaAcheFacil());
						}
					}
				}
				if ((temAcheFacil == false) && (tela.getAcheFacil() != null)
						&& (!tela.getAcheFacil().equals(""))) {

					Map<String, String> mapaAcheFacil = obtemAcheFacil(tela.getAcheFacil());
					AcheFacil acheFacil = new AcheFacil(tela.getAcheFacil(), mapaAcheFacil);
					wrapConteiner.getListaAcheFacil().add(acheFacil);
					global.getListaAcheFacil().add(acheFacil);
				}
			}
			// The wrap is stored in the session, where getConteiner reads it back for later local
			// actions.
			global.addConteiner(wrapConteiner);
		}

		Intent intencao = iniciarIntent(conteiner);

		// acoesTela holds three entries: the target action, the screen name, and protocoloLocal
		// followed by the name. With protocoloLocal P and screen N, the list is [action, N, PN].
		ArrayList<String> acoes = new ArrayList<String>();

		acoes.add(mAcaoTarget);
		String nome = conteiner.getTelas().get(indiceDeTela).getNome();
		acoes.add(nome);
		acoes.add(global.getParametrosApp().get("protocoloLocal") + nome);

		global.setExibirRodape(conteiner.getTelas().get(indiceDeTela).getExibirMenuDeRodape());

		intencao.putStringArrayListExtra("acoesTela", acoes);

		// Selection-box data of the current screen goes to the next one as "entradaTelaLocal", but
		// only when it has entries.
		if (mActivityAtual instanceof BaseActivity) {
			final BaseActivity baseActivity = (BaseActivity) mActivityAtual;
			if (baseActivity.getConteinerCaixaSelecao().size() > 0) {
				intencao.putExtra("entradaTelaLocal", baseActivity.getConteinerCaixaSelecao()
						.convertToParceable());
			}
		}

		adicionarFlag(intencao, conteiner);
		// Widget loading is switched off and switched back on only when the action equals
		// urlTelaWidgets exactly.
		Global.getSessao().setCarregarWidgets(false);
		if (global.getParametrosApp().get("urlTelaWidgets").equals(mAcaoTarget)) {
			Global.getSessao().setCarregarWidgets(true);
		}

		return intencao;
	}

	/**
	 * Builds an Intent for the error screen, with the message stored under the R.string.erro text
	 * as key.
	 */
	private Intent iniciaActivityErro(String mensagem) {
		final Intent intentError = new Intent(mActivityAtual, TelaErroActivity.class);
		intentError.putExtra(mActivityAtual.getString(R.string.erro), mensagem);

		return intentError;
	}

	/**
	 * Copies only the fields present and non-null in the login object. PerfilDAO.carregaIdPerfil
	 * then returns the profile that is stored in the session.
	 */
	private Perfil buildPerfilByJson(JSONObject mLogin) throws JSONException {
		Perfil perfil = new Perfil();
		if (!mLogin.isNull("titularidade")) {
			perfil.setTitularidade(mLogin.getInt("titularidade"));
		}
		if (!mLogin.isNull("dependenciaOrigem")) {
			perfil.setAgencia(mLogin.getString("dependenciaOrigem"));
		}
		if (!mLogin.isNull("numeroContratoOrigem")) {
			perfil.setConta(mLogin.getString("numeroContratoOrigem"));
		}
		if (!mLogin.isNull("segmento")) {
			perfil.setSegmento(mLogin.getString("segmento"));
		}
		return PerfilDAO.getInstance().carregaIdPerfil(mActivityAtual, perfil);
	}

	/**
	 * Posts to the find-helper URL and reads the "map" array. Each inner array gives a key at
	 * position 0 and a value at position 1, so ["a","b"] maps a to b. Inner arrays of length 1 and
	 * non-array entries are skipped. A response without "map" gives an empty map. Any parsing
	 * failure, including a null response, becomes a ConectorException.
	 */
	private Map<String, String> obtemAcheFacil(String acheFacil) throws ConectorException,
			SocketTimeoutException {

		Map<String, String> mapTransacoes = new HashMap<String, String>();

		String jsonString = conector.postRequest(acheFacil, null, mActivityAtual);

		try {

			JSONObject jsonObject = new JSONObject(jsonString);

			if (!jsonObject.isNull(ObjetoJSON.map.toString())) {

				JSONArray transacoes = jsonObject.getJSONArray(ObjetoJSON.map.toString());

				for (int i = 0; i < transacoes.length(); i++) {

					if (transacoes.get(i) instanceof JSONArray) {
						JSONArray transacao = (JSONArray) transacoes.get(i);

						for (int j = 1; j < transacao.length(); j++) {
							mapTransacoes.put(transacao.getString(0), transacao.getString(1));
						}
					}
				}
				return mapTransacoes;
			}

		} catch (Exception e) {
			throw new ConectorException(mActivityAtual.getString(R.string.erro),
					mActivityAtual.getString(R.string.erro_parse_jsonString));
		}

		return mapTransacoes;
	}

	/**
	 * The home and PJ-menu flags are reset first so they reflect only this navigation. A sliding
	 * container with more than one screen always goes to ConteinerActivity. Otherwise the type of
	 * the selected screen picks the activity; a type not matched here leaves the result null.
	 */
	private Intent iniciarIntent(Conteiner conteiner) {
		Intent intencao = null;
		Global.getSessao().setTelaHome(false);
		Global.getSessao().setTelaMenuPJ(false);

		String login = global.getParametrosApp().get("urlTelaLogin");
		if (login == null) {
			login = "";
		}
		String loginPJ = global.getParametrosApp().get("urlTelaLoginPJ");
		if (loginPJ == null) {
			loginPJ = "";
		}
		if (conteiner.getTelas().size() > 1 && conteiner.isDeslizante()) {
			// The home check uses login.contains(mAcaoTarget), so it is true whenever the action
			// is a substring of the login URL, while the home and widget URLs must be contained in
			// the action.
			if (mAcaoTarget.contains((CharSequence) global.getParametrosApp().get("urlTelaHome")) || login.contains(mAcaoTarget) || mAcaoTarget.contains((CharSequence) global.getParametrosApp().get("urlTelaWidgets"))) {
				Global.getSessao().setTelaHome(true);
			}
			if ((mAcaoTarget.contains((CharSequence) global.getParametrosApp().get("urlTelaMenu")) || mAcaoTarget.contains(loginPJ)) && global.getContexto().equals(TipoContextoEnum.PJ.toString())) {
				Global.getSessao().setTelaMenuPJ(true);
			}
			intencao = new Intent(mActivityAtual, ConteinerActivity.class);

		} else if (conteiner.getTelas().get(indiceDeTela) instanceof AutoAjustavel) {
			// Auto-adjusting screens have no special cases and always open AutoAjustavelActivity.
			intencao = iniciarIntentAutoAjustavel();

		} else if (conteiner.getTelas().get(indiceDeTela) instanceof MenuIconico) {
			intencao = iniciarIntentMenuIconico();

		} else if (conteiner.getTelas().get(indiceDeTela) instanceof Tabela) {
			if ((mAcaoTarget.contains((CharSequence) global.getParametrosApp().get("urlTelaMenu")) || mAcaoTarget.contains(loginPJ)) && global.getContexto().equals(TipoContextoEnum.PJ.toString())) {
				Global.getSessao().setTelaMenuPJ(true);
			}
			intencao = iniciarIntentTabela();
		} else if (conteiner.getTelas().get(indiceDeTela) instanceof Oferta) {
			// Offer screens are opened without history, though adicionarFlag may later replace
			// these flags.
			intencao = new Intent(mActivityAtual, OfertaActivity.class);
			intencao.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		}

		return intencao;
	}

	/**
	 * The action equal to urlMaisAplicacao opens the store screen; any other iconic menu opens
	 * MenuIconicoActivity.
	 */
	private Intent iniciarIntentMenuIconico() {
		Intent intencao;
		if (global.getParametrosApp().get("urlMaisAplicacao").equals(mAcaoTarget)) {
			// inicia uma activity que funciona como loja de Aplicativos
			intencao = new Intent(mActivityAtual, LojaActivity.class);
		} else {
			intencao = new Intent(mActivityAtual, MenuIconicoActivity.class);
		}

		return intencao;
	}

	private Intent iniciarIntentAutoAjustavel() {
		Intent intencao = new Intent(mActivityAtual, AutoAjustavelActivity.class);
		return intencao;
	}

	/**
	 * The menu, favorites and config URLs open TabelaMenuActivity without history; other tables
	 * open TabelaActivity. Both receive the screen index.
	 */
	private Intent iniciarIntentTabela() {
		Intent intencao;
		if (global.getParametrosApp().get("urlTelaMenu").equals(mAcaoTarget)
				|| global.getParametrosApp().get("urlTelaFavoritos").equals(mAcaoTarget)
				|| global.getParametrosApp().get("urlTelaConfig").equals(mAcaoTarget)) {
			intencao = new Intent(mActivityAtual, TabelaMenuActivity.class);
			intencao.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		} else {
			intencao = new Intent(mActivityAtual, TabelaActivity.class);
		}
		intencao.putExtra("indiceTela", indiceDeTela);
		return intencao;
	}

	/**
	 * setFlags replaces any flags iniciarIntent set. The iconic menu gets CLEAR_TOP. A menu, home
	 * or widgets action gets CLEAR_TOP with NO_HISTORY, except the menu, favorites and config
	 * URLs, which keep their earlier flags. Any other action gets NO_HISTORY. For example,
	 * urlTelaMenu passes podeLimparAnteriores but is excluded, so its TabelaMenuActivity keeps
	 * NO_HISTORY.
	 */
	private void adicionarFlag(Intent intencao, Conteiner conteiner) {
		String url_menu = global.getParametrosApp().get("urlMenuIconico");
		if (url_menu == null) {
			url_menu = "";
		}
		if (url_menu.equals(mAcaoTarget)) {
			intencao.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			if (podeLimparAnteriores()) {
				if (!global.getParametrosApp().get("urlTelaMenu").equals(mAcaoTarget)
						&& !global.getParametrosApp().get("urlTelaFavoritos").equals(
								mAcaoTarget)
						&& !global.getParametrosApp().get("urlTelaConfig")
								.equals(mAcaoTarget)) {
					intencao.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
				}
			} else {
				if (conteiner != null) {
					intencao.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				}
			}
		}
	}

	/**
	 * Home is matched by containment in the home URL, so any substring of it counts; the menu and
	 * widget URLs must match exactly.
	 */
	private boolean podeLimparAnteriores() {
		return global.getParametrosApp().get("urlTelaMenu").equals(mAcaoTarget)
				|| global.getParametrosApp().get("urlTelaHome").contains(mAcaoTarget) || global
				.getParametrosApp().get("urlTelaWidgets").equals(mAcaoTarget);
	}

	/**
	 * Four sources, tried in order. A PF login posts the session's "parametros" to the login URL,
	 * with the installed widgets appended. Logoff clears the session fields, posts the logoff and
	 * loads the iconic menu. A connected device goes through trataVersionamento. Offline, the
	 * locally saved menu is used, which can be null.
	 */
	private JSONObject requestObjectJSON(String acao) throws JSONException, BaseException,
			SocketTimeoutException {

		String login = global.getParametrosApp().get("urlTelaLogin");
		if (login == null) {
			login = "";
		}

		JSONObject object;
		// Tratamento de opção de login
		if (acao.equals(login)
				&& global.getContexto().equals(TipoContextoEnum.PF.toString())) {
			// The session id is cleared before the login post, so the login request goes out
			// without it.
			global.setAtributo("jsessionid", null);

			List<BasicNameValuePair> params = (List<BasicNameValuePair>) global.getAtributo("parametros");
			String json = conector.postRequest(addWidgetsInstaladoAAcaoLogin(acao), params, mActivityAtual);

			object = new JSONObject(json);
		}
		// Tratamento de opção de logoff
		else if (acao.equals(global.getParametrosApp().get("urlLogoff"))) {
			global.setLogado(false);
			global.setAtributo("jsessionid", null);
			Global.getSessao().setExibirVideo(false);
			global.setMenuIconicoRenderizado(true);
			global.setAtributo("urlServidorAtual", null);

			conector.postRequest(global.getParametrosApp().get("urlLogoff"), null, mActivityAtual);
			// Seguranca is rebuilt only when the device is connected, and before the menu is
			// requested.
			atualizaSegurancaASessaoGlobal(mActivityAtual);

			object = new JSONObject(conector.postRequest(
					global.getParametrosApp().get("urlMenuIconico"), null, mActivityAtual));
		} else if (Utils.estaConectado(mActivityAtual)) {
			List<BasicNameValuePair> params = (List<BasicNameValuePair>) global.getAtributo("parametros");
			object = new JSONObject(trataVersionamento(acao, params));
		} else {
			object = requestObjectJSONLocal(mActivityAtual);
		}

		return object;
	}

	private void atualizaSegurancaASessaoGlobal(Activity activity) {
		if (Utils.estaConectado(activity)) {
			global.setSeguranca(new Seguranca((TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE), activity));
		}
	}

	/**
	 * Adiciona Widgets instalados à path de login
	 */
	private String addWidgetsInstaladoAAcaoLogin(String acao) {
		// With installed widgets named a and b, the action gets "?" followed by the
		// widgetInstalados protocol name, "=" and "a;b;"; with none, it is returned unchanged.
		String acaoLogin = acao;
		List<Widget> listaWidgets = WidgetDAO.getListaDeWidgets(mActivityAtual);
		if ((listaWidgets != null) && (listaWidgets.size() > 0)) {
			String widIns = "?"+ProtocoloEnum.widgetInstalados.toString()+"=";
			for (Widget widget : listaWidgets) {
				widIns = widIns + widget.getNome() + ";";
			}
			acaoLogin = acaoLogin + widIns;
		}
		return acaoLogin;
	}

	/**
	 * Faz a manutenção do versionamento de Telas
	 */
	private String trataVersionamento(String acao, List<BasicNameValuePair> params)
			throws JSONException, ConectorException, SocketTimeoutException {
		// Verificar se a acao é versionada e montar acaoPF
		String jsonString = "";
		// Versioning keys are the context prefix (contextoPF or contextoPJ) followed by the
		// action, so prefix "pf/" and action "menu" give "pf/menu". The server is called when an
		// update is pending or the key is not versionable; otherwise the saved copy is used and
		// the server is only a fallback. Local actions return "".
		if (!global.isAcaoLocal(acao)) {
			String contextoAtual = "";
			if (global.getContexto().equals(TipoContextoEnum.PF.toString())) {
				contextoAtual = global.getParametrosApp().get("contextoPF");
			} else {
				contextoAtual = global.getParametrosApp().get("contextoPJ");
			}
			if (acaoPossuiAtualizacao(contextoAtual + acao) || !isAcaoVersionavel(contextoAtual + acao)) {
				String json = conector.postRequest(acao, params, mActivityAtual);
				// An empty answer is raised as ConectorException with the executar_transacao
				// message, and nothing is versioned.
				if (UtilString.isNullOrEmpty(json)) {
					throw new ConectorException(
							mActivityAtual.getString(R.string.executar_transacao));
				}
				// The fresh JSON is saved with the hash known for this key, and the pending update
				// is removed, so the next call reads the saved copy.
				if (isAcaoVersionavel(contextoAtual + acao)) {
					// criar um tela-DTO para versionamento.
					Versionamento versionamento = new Versionamento();
					versionamento.setNomeTela(contextoAtual + acao);
					versionamento.setHashTela(global.getMapaTelasVersionamento()
							.get(contextoAtual + acao));
					Versionador.versionaTela(versionamento, json, mActivityAtual);
					global.getMapaTelasVersionamentoParaAtualiza().remove(contextoAtual + acao);
				}
				jsonString = json;
			} else {
				String jsonVersionado = Versionador.buscaJsonTelaVersionada(contextoAtual + acao,
						Global.getSessao().getPerfil(), mActivityAtual);
				if (jsonVersionado != null) {
					jsonString = jsonVersionado;
				} else {
					String json = conector.postRequest(acao, params, mActivityAtual);
					if (UtilString.isNullOrEmpty(json)) {
						throw new ConectorException(
								mActivityAtual.getString(R.string.executar_transacao));
					}
					if (isAcaoVersionavel(contextoAtual + acao)) {
						// criar um tela-DTO para versionamento.
						Versionamento versionamento = new Versionamento();
						versionamento.setNomeTela(contextoAtual + acao);
						versionamento.setHashTela(global.getMapaTelasVersionamento().get(
								contextoAtual + acao));
						Versionador.versionaTela(versionamento, json, mActivityAtual);
						global.getMapaTelasVersionamentoParaAtualiza().remove(acao);
					}
					jsonString = json;
				}
			}
		}
		return jsonString;
	}

	/**
	 * A null update map means no pending update.
	 */
	private boolean acaoPossuiAtualizacao(String acao) {
		return (global.getMapaTelasVersionamentoParaAtualiza() != null)
				&& (global.getMapaTelasVersionamentoParaAtualiza().containsKey(acao));
	}

	/**
	 * Only keys listed in the session's version map are versionable; a null map means none are.
	 */
	private boolean isAcaoVersionavel(String acao) {
		return (global.getMapaTelasVersionamento() != null)
				&& (global.getMapaTelasVersionamento().containsKey(acao));
	}

	/**
	 * Delegates to Versionador.verificaAcaoVersionada with a null second argument.
	 */
	private boolean isAcaoVersionadaJaSalva(String acao) {
		return Versionador.verificaAcaoVersionada(acao, null, mActivityAtual);
	}

	/**
	 * Obtém o JSON do MenuIconico salvo localmente para o perfil atual
	 */
	private JSONObject requestObjectJSONLocal(Activity activity) throws JSONException {
		// Returns null unless the saved menu for the session profile contains the conteiner key.
		JSONObject object = null;
		String jsonString = MenuTelasDAO.getMenuIconico(activity.getApplication(), getPerfil());
		if ((jsonString != null) && (jsonString.contains(ObjetoJSON.conteiner.toString()))) {
			object = new JSONObject(jsonString);
		}
		return object;
	}

	/**
	 * retorna o Perfil global
	 */
	protected Perfil getPerfil() {
		return Global.getSessao().getPerfil();
	}

	/**
	 * Local actions and "conteinerLocal" reuse the session's current wrap. "conteinerLocal"
	 * restores its stored index, and local actions look the screen up by name. Other actions parse
	 * freshly requested JSON and start at index 0. Afterwards, login-type actions whose container
	 * is not an error screen rebuild the profile and reset segmentation. Session parameters and
	 * keys are cleared only for non-error containers.
	 */
	private Conteiner getConteiner() throws JSONException, BaseException, SocketTimeoutException {
		Conteiner conteiner;
		if (global.isAcaoLocal(mAcaoTarget) || "conteinerLocal".equals(mAcaoTarget)) {
			WrapConteiner wrapConteiner = global.getWrapConteiner();
			conteiner = wrapConteiner.getConteiner();

			if ("conteinerLocal".equals(mAcaoTarget)) {
				indiceDeTela = wrapConteiner.getIndiceTela();
			} else {
				atualizarIndiceDaTela(mAcaoTarget, conteiner);
			}

		} else {
			conteiner = parse.parseJSONtoConteiner(requestObjectJSON(mAcaoTarget));
			indiceDeTela = 0;
		}
		String login = global.getParametrosApp().get("urlTelaLogin");
		if (login == null) {
			login = "";
		}

		// The PF login must equal the action exactly and applies only in the PF context.
		if (mAcaoTarget.equals(login) && !isTelaErro(conteiner)
				&& global.getContexto().equals(TipoContextoEnum.PF.toString())) {
			buildPerfil(conteiner);
			SegmentacaoService.reiniciarSegmentacao();
			baixarImagensParaSegmentacao();
		}
		login = global.getParametrosApp().get("urlTelaLoginPJ");
		// The PJ login does not check the context and does not download segmentation images.
		if ((login != null) && (mAcaoTarget.equals(login))
				&& (!isTelaErro(conteiner))) {
			buildPerfil(conteiner);
			SegmentacaoService.reiniciarSegmentacao();
		}

		// Função para LOGIN PUSH
		login = global.getParametrosApp().get("urlLoginPush");
		// The push, NFC, PDF and mobile-withdrawal logins match when the action contains their
		// URL, so an action carrying extra text still triggers the profile rebuild.
		if ((login != null) && (mAcaoTarget.contains(login))
				&& (!isTelaErro(conteiner))) {
			buildPerfil(conteiner);
			SegmentacaoService.reiniciarSegmentacao();
			baixarImagensParaSegmentacao();
		}

		// Função para LOGIN NFC
		login = global.getParametrosApp().get("urlLoginNFC");
		if ((login != null) && (mAcaoTarget.contains(login))
				&& (!isTelaErro(conteiner))) {
			buildPerfil(conteiner);
			SegmentacaoService.reiniciarSegmentacao();
			baixarImagensParaSegmentacao();
		}
		
		// Função para LOGIN PDF 
		login = global.getParametrosApp().get("urlLoginPDF");
		if ((login != null) && (mAcaoTarget.contains(login))
				&& (!isTelaErro(conteiner))) {
			buildPerfil(conteiner);
			SegmentacaoService.reiniciarSegmentacao();
			baixarImagensParaSegmentacao();
		}
		
		// Função para LOGIN SAQUE MÓVEL
		if (mAcaoTarget.contains((CharSequence) global.getParametrosApp().get("loginSaqueMovel"))
				&& (!isTelaErro(conteiner))) {
			buildPerfil(conteiner);
			SegmentacaoService.reiniciarSegmentacao();
			baixarImagensParaSegmentacao();
		}
		

		// After an error screen the session parameters and keys are left in place.
		if (!isTelaErro(conteiner)) {
			global.limparParametrosEKeys();
		}

		return conteiner;
	}

	/**
	 * Atualiza o indice da tela na memoria de WrapConteiner que irá ser usado
	 * pelas proximas activities da pilha
	 */
	private void atualizarIndiceDaTela(String acao, Conteiner conteiner) {
		// Keeps the text after the first colon, so "x:extrato" looks for screen "extrato"; an
		// action without a colon is compared whole. With no matching name the index keeps its
		// previous value.
		String nomeTela = acao.substring(acao.indexOf(":") + 1);

		for (int i = 0; i < conteiner.getTelas().size(); i++) {
			Tela tela = conteiner.getTelas().get(i);
			if (nomeTela.equals(tela.getNome())) {
				indiceDeTela = i;
				break;
			}
		}
	}

	/**
	 * Faz o download das imagens para serem utilizadas no processo de
	 * segmentação do login
	 */
	private void baixarImagensParaSegmentacao() throws BaseException, SocketTimeoutException {
		// Posts to the segmentation URL and parses only a response containing the list key. JSON
		// errors are logged and ignored, while connection errors and timeouts reach the caller.
		try {
			Context context = mActivityAtual.getApplication();

			String listaImagens = conector.postRequest(
					global.getParametrosApp().get("urlSegmentacao"), null, mActivityAtual);

			if ((listaImagens != null) && (listaImagens.contains(ObjetoJSON.list.toString()))) {
				JSONObject jsonObject = new JSONObject(listaImagens);
				parse.parseJSONtoList(jsonObject, context);
			}
		} catch (JSONException e) {
			logger.erro(global.getContextoAtual().getString(R.string.erro),
					global.getContextoAtual().getString(R.string.erro_parser), e);
		}
	}

	/**
	 * Grava o novo perfil do usuario.
	 */
	private void buildPerfil(Conteiner conteiner) {
		// The login flag is set first, whatever the context; a context other than PF or PJ leaves
		// the profile unchanged.
		global.setLogado(true);
		if (global.getContexto().equals(TipoContextoEnum.PF.toString())) {
			PerfilDAO dao = new PerfilDAO();
			global.setPerfil(dao.persistePerfil(mActivityAtual, dao.montaPerfil(conteiner)));
		} else if (global.getContexto().equals(TipoContextoEnum.PJ.toString())) {
			PerfilPJDAO perfilPJDAO = new PerfilPJDAO();
			global.setPerfil(perfilPJDAO.persistePerfil(mActivityAtual,
					perfilPJDAO.montaPerfilPJ(conteiner)));
		}
	}

	/**
	 * Verifica se o conteiner não possui as informações de perfil; neste caso
	 * é considerado tela de erro (TRUE)
	 */
	private boolean isTelaErro(Conteiner conteiner) {
		// Screens are checked in order. The first session-parameter key containing protocoloPerfil
		// makes the result false at once. A screen with no parameters, or only non-matching keys,
		// marks an error unless it is a MenuIconico, and the loop stops at the first screen still
		// marked. For example, a MenuIconico with no parameters followed by a screen with a
		// profile key gives false. A null container also gives false.
		boolean isErro = false;
		if (conteiner != null) {
			for (Tela tela : conteiner.getTelas()) {
				if ((tela.getParametrosDeSessao() == null) || (tela.getParametrosDeSessao().isEmpty())) {
					isErro = true;
				} else {
					for (String key : tela.getParametrosDeSessao().keySet()) {
						if (key.contains((CharSequence) global.getParametrosApp().get("protocoloPerfil"))) {
							return false;
						}
						isErro = true;
					}
				}

				if (tela instanceof MenuIconico) {
					isErro = false;
				}
				if (isErro) {
					break;
				}
			}
			return isErro;
		} else {
			return false;
		}
	}
}
