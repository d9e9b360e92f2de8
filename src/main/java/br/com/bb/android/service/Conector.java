/*
 * Sends HTTP requests to the app's server and returns the replies as text, decoded images or a
 * saved PDF path. Every request gets its address from defineUrlConexao, which joins the base from
 * getUrlCentralizador (cached under "urlServidorAtual" or picked from a stored pilot flag), the PF
 * or PJ context path and the action. postRequest is the main path: it normalises the action, moves
 * query pairs and the installed-app list into the form body, adds cookie, User-Agent, push and
 * apelido data, and reads a possibly gzipped reply. It may repeat the call once against the beta
 * server or after a timeout. State is shared through the Global session (current action,
 * jsessionid, cached UserAgent, server URL, flags), which must hold its parameters and current
 * context before any call.
 */
package br.com.bb.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.Display;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.dao.GerenciadorImagemDAO;
import br.com.bb.android.dao.MenuIconicoDAO;
import br.com.bb.android.dao.MenuTelasDAO;
import br.com.bb.android.domain.UserAgent;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.service.util.UtilArquivo;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.TipoContextoEnum;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.android.utils.UtilString;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared connector obtained through getInstance; all request methods read and write the
 * same Global session, so request order affects the cookie, server choice and flags seen by the
 * next call.
 */
public final class Conector {

	/**
	 * Connect timeout in milliseconds for most requests; the container call uses 30000, and the
	 * health check uses 15000 to connect and 5000 to read.
	 */
	private static final int TIME_OUT = 20000;
	private static final String UTF8 = "UTF-8";
	private static Conector conector;
	private Logger logger = Logger.getInstancia();
	/**
	 * Captured once when the class loads and shared by the static getUrlCentralizador and every
	 * instance method.
	 */
	private static Global global = Global.getSessao();
	private MenuIconicoDAO menuIconicoDAO = MenuIconicoDAO.getInstance();

	private Conector() {

	}

	/**
	 * Creates the instance on the first call only; later calls return that same object, so the
	 * instance fields are built once.
	 */
	public static Conector getInstance() {

		if (conector == null) {
			conector = new Conector();
		}
		return conector;
	}

	/**
	 * Efetua a chamada POST ao servidor e retorna uma String JSON com a
	 * resposta
	 * 
	 * @param acao
	 * @param parametros
	 * @param activity
	 * @return
	 * @throws ConectorException
	 * @throws SocketTimeoutException
	 */
	public String postRequest(String acao,
			List<BasicNameValuePair> parametros, Activity activity)
			throws ConectorException, SocketTimeoutException {

		URL url = null;
		URLConnection urlConnection = null;
		InputStreamReader isr = null;
		StringBuffer json = new StringBuffer();

		try {

			// Dereferences the previous action, so Global must already hold one. If the last call
			// went to a users URL, the cached server URL is cleared and getUrlCentralizador works
			// it out again from the stored pilot flag.
			if (global.getAcaoAtual().startsWith(
					global.getParametrosApp().get("urlUsuarios"))) {
				updateUrlServidorAtual(null);
			}

			// The slash-trimmed action builds the URL, but the menu check gets the raw acao, so it
			// matches urlMenuIconico only as the caller wrote it.
			String action = validarAcao(acao);
			parametros = addAplicacoesParaMenuIconico(acao, activity,
					parametros, true);

			// Recorded before the body is written because adicionaParametrosPush checks the
			// current action to decide whether to send push data. The stored value still has any
			// query string, since that is removed only on the next step.
			global.setAcaoAtual(action);

			if (parametros == null) {
				parametros = new ArrayList<BasicNameValuePair>();
			}

			// Example: "consulta?id=5&tipo=a" becomes "consulta", and the pairs id=5 and tipo=a
			// are appended to parametros, so they travel in the POST body instead of the URL.
			action = removeParametroDaAcao(action, parametros);

			boolean novaTentativa = false;

			try {
				url = defineUrlConexao(action, url);

				urlConnection = url.openConnection();
				urlConnection.setConnectTimeout(TIME_OUT);
				// Headers and body must be written before getInputStream, which sends the request
				// and waits for the reply; setting headers after the connection opens is rejected
				// by URLConnection.
				addParametrosNaRequisicao(parametros, urlConnection, activity);

				isr = new InputStreamReader(comprimirRequisicao(urlConnection,
						urlConnection.getInputStream()), UTF8);

				montarJSonDaResposta(json, isr);

				boolean redirecionadoParaPiloto = false;
				boolean respostaDescartada = false;

				try {

					// Only replies to the generic login screen are checked for a redirect to the
					// pilot server; all other actions keep the first reply as it is.
					if (global.getAcaoAtual().startsWith(
							global.getParametrosApp().get(
									"urlTelaLoginGenerico"))) {

						JSONObject jsonCentralizadorServidor = parseToServerRedirect(
								activity, json);

						if (jsonCentralizadorServidor != null) {

							// The first reply is dropped: the buffer is replaced because
							// montarJSonDaResposta appends, and the old reader and connection are
							// closed before the second request starts.
							json = new StringBuffer();
							respostaDescartada = true;

							finalizarInputStreamReader(isr);
							finalizaConexoes(urlConnection);

							// Must run before defineUrlConexao below, so the new URL is built on
							// the beta base; the stored preference keeps that choice for later
							// calls and restarts, through getUrlCentralizador.
							updateUrlServidorAtual(global
									.getParametrosApp().get(
											"urlCentralizadorBeta"));

							SharedPreferences prefs = activity
									.getApplicationContext()
									.getSharedPreferences(
											"br.com.bb.android.mov-android-app",
											Context.MODE_PRIVATE);

							SharedPreferences.Editor edit = prefs.edit();

							edit.putBoolean("aplicativoPiloto", true);
							edit.commit();

							url = defineUrlConexao(action, url);

							urlConnection = url.openConnection();
							urlConnection.setConnectTimeout(TIME_OUT);

							// Added to the same list that already carries push and apelido pairs
							// from the first write. Those are skipped as duplicates by contains,
							// but piloto is added without a check.
							parametros.add(new BasicNameValuePair("piloto",
									Boolean.valueOf(true).toString()));

							addParametrosNaRequisicao(parametros,
									urlConnection, activity);
							isr = new InputStreamReader(comprimirRequisicao(
									urlConnection,
									urlConnection.getInputStream()), UTF8);

							redirecionadoParaPiloto = true;
						}
					}
				} catch (Exception ex) {
					// Errors here are swallowed while the first reply is still intact. Once it has
					// been dropped they are rethrown as IOException, which the outer catch turns
					// into the connection-error SocketTimeoutException.
					ex.printStackTrace();
					if (respostaDescartada) {
						throw new IOException(String.valueOf(ex.getMessage()));
					}
				}

				if (redirecionadoParaPiloto) {
					try {

						// Reads the beta server's reply into the now empty buffer; a failure here
						// is only printed, and the method goes on with whatever was read.
						montarJSonDaResposta(json, isr);

						global.setRedirecionandoPiloto(true);

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

			} catch (SocketTimeoutException timeout) {
				// A timeout anywhere in the first attempt or the redirect leads to exactly one
				// repeat of the request below.
				novaTentativa = true;
			} catch (UnsupportedEncodingException enc) {
				// This catch has to stay above the IOException catch because
				// UnsupportedEncodingException is a subclass of it. Both cases reach callers as
				// SocketTimeoutException with the same connection-error message.
				logger.erro(activity.getString(R.string.erro), activity
						.getString(R.string.executar_transacao), enc);
				throw new SocketTimeoutException(
						activity.getString(R.string.erro_conexao));
			} catch (IOException ioe) {
				logger.erro(activity.getString(R.string.erro), activity
						.getString(R.string.executar_transacao), ioe);
				throw new SocketTimeoutException(
						activity.getString(R.string.erro_conexao));
			}

			if (novaTentativa) {
				// Repete a requisicao uma vez apos o timeout
				try {
					url = null;
					// The repeat rebuilds the URL from the current server base and sends the same
					// parameter list again, including pairs added during the first attempt.
					urlConnection = defineUrlConexao(action, url)
							.openConnection();
					urlConnection.setConnectTimeout(TIME_OUT);
					addParametrosNaRequisicao(parametros, urlConnection,
							activity);
					isr = new InputStreamReader(comprimirRequisicao(
							urlConnection, urlConnection.getInputStream()),
							UTF8);

					montarJSonDaResposta(json, isr);
				} catch (Exception e) {
					throw new SocketTimeoutException(
							activity.getString(R.string.erro_conexao));
				}
			}

			// Post-processing runs only when a connection exists: the session cookie is taken from
			// its headers, one-shot screen and selection-box parameters are cleared, and a logoff
			// action drops the cached server URL so the next call chooses again.
			if (urlConnection != null) {

				setaJSessionIdNaSessaoGlobal(urlConnection);

				if (global.getAtributo("parametros") != null) {
					global.limpaParametrosTela();
				}

				if (global.getAtributo("parametrosCaixaSelecao") != null) {
					global.limpaParametrosCaixaSelecao();
				}

				if (action.startsWith(global.getParametrosApp().get(
						"urlLogoff"))) {
					updateUrlServidorAtual(null);
				}
			}

		} finally {

			// Runs on success and on every exception path; the connection is disconnected only if
			// it is an HttpURLConnection.
			finalizarInputStreamReader(isr);
			finalizaConexoes(urlConnection);

		}
		// Uses the original acao, so the menu reply is stored only when the caller's action equals
		// urlMenuIconico.
		return retornaJSon(json, activity.getApplication(), acao);
	}

	/**
	 * Efetua a chamada POST do conteiner de aplicativos.
	 * 
	 * @param acao
	 * @param parametros
	 * @param activity
	 * @return
	 * @throws ConectorException
	 * @throws SocketTimeoutException
	 */
	public String requestConteinerAplicativos(
			String acao, List<BasicNameValuePair> parametros,
			Activity activity) throws ConectorException, SocketTimeoutException {

		URL url = null;
		URLConnection urlConnection = null;

		InputStreamReader isr = null;
		StringBuffer json = new StringBuffer();

		try {

			// Unlike postRequest, this path sets no current action, makes no redirect check and
			// keeps no cookie from the reply. With false, the menu-rendered flag is left alone on
			// a menu action and is still set to false for others.
			String action = validarAcao(acao);
			if (parametros == null) {
				parametros = new ArrayList<BasicNameValuePair>();
			}
			parametros = addAplicacoesParaMenuIconico(acao, activity,
					parametros, false);
			url = defineUrlConexao(action, url);
			urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(30000);
			addParametrosNaRequisicao(parametros, urlConnection, activity);

			isr = new InputStreamReader(comprimirRequisicao(urlConnection,
					urlConnection.getInputStream()), UTF8);

			montarJSonDaResposta(json, isr);

		} catch (SocketTimeoutException timeout) {
			logger.erro(activity.getString(R.string.erro),
					activity.getString(R.string.executar_transacao));
			throw new SocketTimeoutException(
					activity.getString(R.string.erro_conexao));
		} catch (UnsupportedEncodingException enc) {
			logger.erro(activity.getString(R.string.erro),
					activity.getString(R.string.executar_transacao), enc);
		} catch (IOException ioe) {
			logger.erro(activity.getString(R.string.erro),
					activity.getString(R.string.executar_transacao), ioe);

		} finally {
			finalizarInputStreamReader(isr);
			finalizaConexoes(urlConnection);
		}
		// Returns the raw body without retornaJSon, so no menu data is stored for this request.
		return json.toString();
	}

	/**
	 * Metodo responsavel por retirar os parametros enviados na URL dos
	 * parametros globais
	 * 
	 * @param acao
	 *            nome da acao a ser removido o parametro
	 * @param parametros
	 *            parametros globais
	 * @return acao sem o parametro na URL
	 */
	private String removeParametroDaAcao(String acao,
			List<BasicNameValuePair> parametros) {
		// A "?" at index 0 is not treated as a separator. Each "&" segment must contain "=",
		// otherwise substring gets a negative end index and throws. Values are kept as written,
		// not decoded.
		if (acao.indexOf("?") > 0) {
			String nomeAcao = acao.substring(0, acao.indexOf("?"));
			String parametro = acao.substring(acao.indexOf("?") + 1,
					acao.length());
			while (!parametro.equals("")) {
				String chave = parametro.substring(0, parametro.indexOf("="));
				String valor;
				if (parametro.indexOf("&") > 0) {
					valor = parametro.substring(parametro.indexOf("=") + 1,
							parametro.indexOf("&"));
					parametro = parametro.substring(parametro.indexOf("&") + 1,
							parametro.length());
				} else {
					valor = parametro.substring(parametro.indexOf("=") + 1,
							parametro.length());
					parametro = "";
				}
				BasicNameValuePair parm = new BasicNameValuePair(chave, valor);
				parametros.add(parm);
			}
			acao = nomeAcao;
		}
		return acao;
	}

	/**
	 * 
	 * Define qual URl de conexao o app irá trocar dados.
	 * 
	 * @param acao
	 * @param url
	 * @return
	 * @throws MalformedURLException
	 */
	private URL defineUrlConexao(String acao, URL url)
			throws MalformedURLException {

		String enderecoPost = montaUrlContexto(global.getContexto());

		enderecoPost = getUrlCentralizador() + enderecoPost;

		Global.getSessao().setIpServidor(enderecoPost);

		// In development mode a non-empty session IP is used as the prefix; otherwise, and in
		// every other mode, the address built above is used.
		if (Global.isDesenvolvimento()) {
			if (!UtilString.isNullOrEmpty(Global.getSessao().getIpServidor())) {
				url = new URL(Global.getSessao().getIpServidor() + acao);
			} else {
				url = new URL(enderecoPost + acao);
			}
		} else {
			url = new URL(enderecoPost + acao);
		}

		// The full request URL is written to the log at error level on every request.
		logger.erro(global.getContextoAtual().getString(R.string.erro),
				url.toString());

		return url;
	}

	/**
	 * Monta a URL de acordo com o contexto PF/PJ.
	 * 
	 * @param contexto
	 * @return endereco
	 */
	private String montaUrlContexto(String contexto) {
		// Any context other than the PF value, including unknown values, selects the PJ path; a
		// null context throws.
		return contexto.equals(TipoContextoEnum.PF.toString()) ? getContextoPF()
				: getContextoPJ();
	}

	/**
	 * Efetua um request apartir de uma url.
	 * 
	 * @param requestUrl
	 * @return
	 * @throws ConectorException
	 * @throws SocketTimeoutException
	 */
	public String requestXML(String requestUrl, Context context)
			throws ConectorException, SocketTimeoutException {

		// Simple GET: no body and no gzip handling. The session cookie and User-Agent are sent the
		// same way as in postRequest.
		URL url;
		URLConnection urlConnection;
		String resposta = "";

		try {

			url = new URL(requestUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(TIME_OUT);
			if (temCookieDaSessao()) {
				urlConnection.setRequestProperty("Cookie",
						(String) global.getAtributo("jsessionid"));
			}
			urlConnection.setRequestProperty("User-Agent",
					getUserAgent(context));

			// Scanner drops line endings, so each line gets "\n" again; a non-empty result
			// therefore always ends with a newline.
			Scanner scan = new Scanner(urlConnection.getInputStream());

			while (scan.hasNextLine()) {
				resposta += scan.nextLine() + "\n";
			}

			logger.erro(context.getString(R.string.xml_ou_json), resposta);

		} catch (SocketTimeoutException timeout) {
			throw new SocketTimeoutException(
					context.getString(R.string.erro_conexao));
		} catch (UnsupportedEncodingException enc) {
			logger.erro(context.getString(R.string.erro),
					context.getString(R.string.executar_transacao), enc);
			throw new SocketTimeoutException(
					context.getString(R.string.erro_conexao));
		} catch (IOException ioe) {
			logger.erro(context.getString(R.string.erro),
					context.getString(R.string.executar_transacao), ioe);
			throw new SocketTimeoutException(
					context.getString(R.string.erro_conexao));
		}
		return resposta;
	}

	private void finalizarInputStreamReader(InputStreamReader isr) {

	}

	/**
	 * Valida a acao, vendo se seu texto comeca com barra e se termina com
	 * barra.
	 * 
	 * @param acao
	 * @return
	 */
	private String validarAcao(String acao) {
		// Removes at most one slash from each end: "/conta/saldo/" becomes "conta/saldo", but
		// "//x" becomes "/x". A null or empty action falls back to urlTelaLogin.
		String acaoValida;

		if (!UtilString.isNullOrEmpty(acao)) {

			acaoValida = acao;

			if (acaoValida.startsWith("/")) {
				acaoValida = acaoValida.substring(1);
			}

			if (acaoValida.endsWith("/")) {
				acaoValida = acaoValida.substring(0, acaoValida.length() - 1);
			}
		} else {
			acaoValida = global.getParametrosApp().get("urlTelaLogin");
		}

		return acaoValida;
	}

	/**
	 * Verifica se o servidor esta respondendo.
	 * 
	 * @param context
	 * @return
	 * @throws ConectorException
	 */
	public boolean servidorRespondendo(Context context) throws ConectorException {

		// Health check: fetches urlAppsPadrao with a short read timeout and discards the body;
		// only whether it could be read matters.
		URL url = null;
		URLConnection urlConnection = null;
		StringBuffer json = new StringBuffer();
		InputStreamReader isr = null;
		boolean retorno = true;

		try {

			try {

				String acao = global.getParametrosApp().get("urlAppsPadrao");

				url = new URL(getUrlCentralizador() + acao);

				url = defineUrlConexao(acao, url);

				urlConnection = url.openConnection();
				urlConnection.setConnectTimeout(15000);
				urlConnection.setReadTimeout(5000);
				urlConnection.setRequestProperty("User-Agent",
						getUserAgent(context));

				logger.erro("User-Agent", global.getUserAgent().toString());

				isr = new InputStreamReader(comprimirRequisicao(urlConnection,
						urlConnection.getInputStream()), UTF8);

				montarJSonDaResposta(json, isr);

			} catch (Exception e) {
				retorno = false;
				Global.getSessao().setModoOffline(true);
			}

		} finally {
			finalizarInputStreamReader(isr);
			finalizaConexoes(urlConnection);
		}

		return retorno;

	}

	/**
	 * Adicionar aplicacoes na lista do menu iconico
	 * 
	 * @param acao
	 * @param context
	 * @param parametros
	 * @return
	 */
	private List<BasicNameValuePair> addAplicacoesParaMenuIconico(String acao,
			Context context, List<BasicNameValuePair> parametros,
			boolean salvarParametroNaGlobal) {
		// Applies only when acao exactly equals urlMenuIconico or urlMaisAplicacao;
		// urlMaisAplicacao must be present or the equals call throws.
		String url_menu = global.getParametrosApp().get("urlMenuIconico");
		if (url_menu == null)
			url_menu = "";

		if (url_menu.equals(acao)
				|| global.getParametrosApp().get("urlMaisAplicacao")
				.equals(acao)) {
			String action = "";

			if (salvarParametroNaGlobal) {
				// The flag becomes true only for the menu action and false for the more-apps
				// action. retornaJSon later uses it to decide whether to store the reply.
				global.setMenuIconicoRenderizado(url_menu.equals(acao));
			}
			if (context instanceof MenuIconicoActivity) {
				((MenuIconicoActivity) context).setMenuIconico(true);
			}
			// The installed-app names are joined with a trailing ";", for example "a;b;", and sent
			// as "instalados"; an empty list sends an empty value.
			List<String> aplicacoes = menuIconicoDAO.consultaAplicativo(context);
			for (String aplicacao : aplicacoes) {
				action += aplicacao + ";";
			}

			if (parametros == null) {
				parametros = new ArrayList<BasicNameValuePair>();
			}

			parametros.add(new BasicNameValuePair("instalados", action));

		} else {
			global.setMenuIconicoRenderizado(false);
		}
		return parametros;
	}

	public Bitmap requestImagem(ImagemDTO imagem, int widthOriginal,
			int heightOriginal) {
		URL url = null;
		URLConnection urlConnection = null;
		Bitmap bm = null;
		try {
			url = new URL(getUrlCentralizador() + imagem.getOrigem());

			url = defineUrlConexao(imagem.getOrigem(), url);

			urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(TIME_OUT);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The sample size comes from UtilMetricas with the caller's sizes; BitmapFactory takes
			// powers of two, so 2 decodes at half width and half height.
			options.inSampleSize = UtilMetricas.calculateInSampleSize(options,
					widthOriginal, heightOriginal);

			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];
			// RGB_565 uses two bytes per pixel instead of four for ARGB_8888 and drops alpha. The
			// 32 KB buffer is reused while decoding.
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			bm = BitmapFactory.decodeStream(urlConnection.getInputStream(),
					null, options);

			// Salvar imagem

			if (bm != null) {
				// Only a decoded bitmap is stored; BitmapFactory returns null for data it cannot
				// decode, and the method then returns null.
				salvarImagem(imagem, bm);
			}
		} catch (FileNotFoundException e) {
			logger.erro(global.getContextoAtual().getString(R.string.erro),
					global.getContextoAtual()
							.getString(R.string.imagem_nao_encontrada));
		} catch (IOException e) {
			logger.log(e);
		} catch (Exception e) {
			logger.erro(global.getContextoAtual().getString(R.string.erro),
					global.getContextoAtual()
							.getString(R.string.erro_download_imagem));
		} finally {
			finalizaConexoes(urlConnection, null);
		}
		return bm;
	}

	public Drawable requestImagemDrawable(ImagemDTO imagem)
			throws ConectorException {
		URL url = null;
		URLConnection urlConnection = null;
		Drawable image = null;
		try {
			url = new URL(getUrlCentralizador() + imagem.getOrigem());

			url = defineUrlConexao(imagem.getOrigem(), url);

			urlConnection = url.openConnection();
			// Any exception other than IOException thrown here goes to the caller; an I/O failure
			// returns null.
			image = Drawable.createFromStream(urlConnection.getInputStream(),
					"");

			// Salvar imagem

			if (image != null) {
				salvarImagem(imagem, image);
			}

		} catch (FileNotFoundException e) {
			logger.erro(global.getContextoAtual().getString(R.string.erro),
					global.getContextoAtual()
							.getString(R.string.imagem_nao_encontrada));
		} catch (IOException e) {
			logger.log(e);
		} finally {
			finalizaConexoes(urlConnection, null);
		}
		return image;
	}

	public Bitmap requestImagemBitmap(ImagemDTO imagem) {
		URL url = null;
		URLConnection urlConnection = null;
		Bitmap bitmap = null;
		InputStream inputStream = null;
		BitmapFactory.Options options = null;
		try {
			url = new URL(getUrlCentralizador() + imagem.getOrigem());
			url = defineUrlConexao(imagem.getOrigem(), url);
			// Uses Apache HttpClient instead of URLConnection and sends no cookie or User-Agent.
			// The HTTP status is not checked, so an error page simply fails to decode and yields
			// null.
			HttpGet httpRequest = new HttpGet(url.toURI());
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient
					.execute(httpRequest);

			HttpEntity entity = response.getEntity();

			// Buffers the whole entity in memory before decoding; urlConnection stays null, so the
			// finally block only closes this stream.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			inputStream = bufHttpEntity.getContent();
			options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);

			// Salvar imagem
			if (bitmap != null) {
				salvarImagem(imagem, bitmap);
			}

		} catch (FileNotFoundException e) {
			logger.erro(global.getContextoAtual().getString(R.string.erro),
					global.getContextoAtual()
							.getString(R.string.imagem_nao_encontrada));
		} catch (IOException e) {
			logger.log(e);
		} catch (URISyntaxException e) {
			logger.log(e);
		} finally {
			finalizaConexoes(urlConnection, inputStream);
		}
		return bitmap;
	}

	/**
	 * @param imagem
	 * @param in
	 */

	public synchronized void salvarImagem(ImagemDTO imagem, Bitmap in) {

		// Define deadline da imagem

		java.util.Calendar dataAtual = Calendar.getInstance();
		// The stored copy expires 30 days after the download, for example a download on the 1st
		// expires on the 31st of a 30-day month.
		dataAtual.add(Calendar.DATE, 30);
		imagem.setDataVencimento(dataAtual);

		// Remove do BD e insere imagem

		GerenciadorImagemDAO imagemDAO = GerenciadorImagemDAO.getInstance();
		// Deleting by name before inserting keeps one database row per image name, and the file on
		// disk is written after the row.
		imagemDAO.deletarImagemPorNome(imagem);
		imagemDAO.salvarImagem(imagem);

		// Salva o arquivo fisicamente

		UtilArquivo.salvarArquivoImagem(imagem, in);
	}

	/**
	 * @param imagem
	 * @param in
	 */
	public void salvarImagem(ImagemDTO imagem, Drawable in) {

		// Define deadline da imagem

		java.util.Calendar dataAtual = Calendar.getInstance();
		// Same expiry and delete-then-insert sequence as the Bitmap version, with the Drawable
		// written to disk.
		dataAtual.add(Calendar.DATE, 30);
		imagem.setDataVencimento(dataAtual);

		// Remove do BD e insere imagem

		GerenciadorImagemDAO imagemDAO = GerenciadorImagemDAO.getInstance();
		imagemDAO.deletarImagemPorNome(imagem);
		imagemDAO.salvarImagem(imagem);

		// Salva o arquivo fisicamente

		UtilArquivo.salvarArquivoImagem(imagem, in);
	}

	/**
	 * Le o retorno do servidor.
	 * 
	 * @param json
	 * @param in
	 * @throws IOException
	 */
	private void montarJSonDaResposta(StringBuffer json, Reader in)
			throws IOException {
		int read;
		// Reads in 32K-character blocks until read returns -1 and appends to the buffer, so
		// callers must pass an empty buffer to avoid mixing replies. The reader, and with it the
		// connection stream, is closed afterwards.
		char[] buff = new char[1024 * 32];
		do {
			read = in.read(buff, 0, buff.length);
			if (read > 0) {
				json.append(buff, 0, read);
			}
		} while (read >= 0);
		in.close();
	}

	/**
	 * Uso no gzip do inputStream
	 * 
	 * @param urlConnection
	 * @param is
	 * @return
	 * @throws IOException
	 */
	private InputStream comprimirRequisicao(URLConnection urlConnection,
			InputStream is) throws IOException {
		// Decompresses rather than compresses: the stream is wrapped in GZIPInputStream only when
		// the reply declares gzip, in any letter case; otherwise the raw stream is returned.
		if (urlConnection.getHeaderField("Content-Encoding") != null) {
			if ("gzip".equalsIgnoreCase(urlConnection
					.getHeaderField("Content-Encoding"))) {
				is = new GZIPInputStream(is);
				logger.erro(
						global.getContextoAtual().getString(R.string.url),
						is.toString());
			}
		}
		return is;
	}

	private String retornaJSon(StringBuffer json, Context context, String acao) {
		String resposta = null;
		// Always non-null from the shown callers. The reply is stored as container menu data only
		// when the menu flag is set, the body is not empty and acao matches urlMenuIconico
		// ignoring case.
		if (json != null) {
			resposta = json.toString();
			logger.log(context.getString(R.string.xml_ou_json), resposta);
			if (global.isMenuIconicoRenderizado() && !resposta.equals("")
					&& acao.equalsIgnoreCase(
							global.getParametrosApp().get("urlMenuIconico"))) {
				MenuTelasDAO.atualizaMenuConteiner(context, resposta);
			}

		}
		return resposta;
	}

	private void persistirJson(String json, Context context) {
		if (global.isMenuIconicoRenderizado()) {
			MenuTelasDAO.atualizaMenuConteiner(context, json);
		}
	}

	/**
	 * Finaliza objetos de conexao remanescentes
	 * 
	 * @param urlConnection
	 */
	private void finalizaConexoes(URLConnection urlConnection) {
		// Only HTTP connections are disconnected; null or other connection types are left as they
		// are.
		if (urlConnection != null
				&& urlConnection instanceof HttpURLConnection) {
			((HttpURLConnection) urlConnection).disconnect();
		}
	}

	/**
	 * Finaliza objetos de conexao remanescentes
	 * 
	 * @param urlConnection
	 */
	private void finalizaConexoes(URLConnection urlConnection, InputStream is) {
		try {
			// The stream is closed before the connection is disconnected; an IOException while
			// closing is logged and ends the method.
			if (is != null) {
				is.close();
			}
			finalizaConexoes(urlConnection);
		} catch (IOException e) {
			logger.log(e);
		}
	}

	/**
	 * Salvar o idSessaoAtual efetuando as validacoes correspondentes
	 * 
	 * @param urlConnection
	 */
	private void setaJSessionIdNaSessaoGlobal(URLConnection urlConnection) {
		String idSessaoAtual;
		// The raw Set-Cookie header value is stored and later sent back unchanged as the Cookie
		// header. A missing header is read as an empty string.
		if (urlConnection.getHeaderField("Set-Cookie") == null) {
			idSessaoAtual = "";
		} else {
			idSessaoAtual = urlConnection.getHeaderField("Set-Cookie");
		}

		// Stores when nothing is stored yet, even an empty value, or when a new non-empty header
		// differs. For example, stored "A" with header "B" marks the user logged out and stores
		// "B"; stored "A" with no header changes nothing.
		if (global.getAtributo("jsessionid") == null
				|| ((!idSessaoAtual.equals((String) global
						.getAtributo("jsessionid")) && !idSessaoAtual.equals("")))) {

			String jSessionIDAtual = (String) global.getAtributo("jsessionid");
			if (jSessionIDAtual != null && !jSessionIDAtual.equals(idSessaoAtual)) {
				global.setLogado(false);
			}
			global.setAtributo("jsessionid", idSessaoAtual);
		}
	}

	/**
	 * Adiciona os cabecalhos e escreve os parametros na requisicao
	 * 
	 * @param parametros
	 * @param urlConnection
	 * @param activity
	 * @throws IOException
	 */
	private void addParametrosNaRequisicao(List<BasicNameValuePair> parametros,
			URLConnection urlConnection, Activity activity) throws IOException {

		// Only this path asks for gzip; comprimirRequisicao decompresses whenever the reply says
		// gzip.
		urlConnection.setRequestProperty("Accept-Encoding", "gzip");

		urlConnection.setDoOutput(true);

		if (temCookieDaSessao()) {
			urlConnection.setRequestProperty("Cookie",
					(String) global.getAtributo("jsessionid"));
		}

		urlConnection.setRequestProperty("User-Agent", getUserAgent(activity));

		logger.erro("User-Agent", global.getUserAgent().toString());

		// Push data and apelido are appended to the caller's list, so the list grows across
		// repeats. contains compares both name and value, which keeps an identical pair from being
		// added twice.
		adicionaParametrosPush(parametros);

		if (global.getApelidoObrigatorio() != null && !global.getApelidoObrigatorio().equals("")) {
			BasicNameValuePair apelido = new BasicNameValuePair("apelido",
					global.getApelidoObrigatorio());
			if (!parametros.contains(apelido)) {
				parametros.add(apelido);
			}
		}

		// The body is written last: getOutputStream opens the connection, after which request
		// headers can no longer be changed.
		writeOutConnection(getParametros(parametros, urlConnection),
				urlConnection);

	}

	/**
	 * Verifica se ja existe um ID da sessao na sessaoGlobal
	 * 
	 * @return Cookie ja definido
	 */
	private boolean temCookieDaSessao() {
		// Both null and an empty stored value mean no cookie, so setaJSessionIdNaSessaoGlobal's
		// empty placeholder is never sent.
		return global.getAtributo("jsessionid") != null
				&& !"".equals(global.getAtributo("jsessionid"));
	}

	private String getUserAgent(Context context) {

		// Built once and cached in Global; later calls ignore the context passed. The app version
		// falls back to "0" if the package cannot be found.
		if (global.getUserAgent() == null) {
			UserAgent.UserAgentBuilder builder = new UserAgent.UserAgentBuilder();

			String versionApp = "0";
			try {
				versionApp = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				logger.erro(context.getString(R.string.erro), e.getMessage());
			}

			builder.setMarca(Build.MANUFACTURER)
					.setModelo(Build.MODEL)
					.setSistemaOperacional("Android")
					.setVersaoSistemaOperacional(Build.VERSION.RELEASE)
					.setBuildSistemaOperacional(Build.DISPLAY)
					.setAplicativo(context.getString(R.string.app_name_code))
					.setVersaoAplicativo(versionApp).setLocale(Locale.getDefault());

			populaBuilderHardware(builder, context);
			global.setUserAgent(builder.builder());
		}
		return global.getUserAgent().toString();
	}

	/**
	 * Realiza o preenchimento das informacoes de hardware do aparelho para o
	 * builder do UserAgent
	 * 
	 * @param builder
	 * @param context
	 */
	private void populaBuilderHardware(UserAgent.UserAgentBuilder builder,
			Context context) {

		try {
			// The context must be an Activity to read the display. Any exception is caught below,
			// so the cast or another failure leaves the remaining hardware fields unset while the
			// agent is still built.
			Activity a = (Activity) context;

			Display mDisplay = a.getWindowManager().getDefaultDisplay();

			int width = mDisplay.getWidth();
			int height = mDisplay.getHeight();
			// Resolution is written as width_height, for example "720_1280".
			String resolucao = "" + width + "_" + height;

			PackageManager pm = context.getPackageManager();
			String espacoExterno = null;
			if (UtilListener.temSDCard()) {
				StatFs stat = new StatFs(Environment
						.getExternalStorageDirectory().getPath());

				long blockInternSize = stat.getBlockSize();
				long countInternBlocks = stat.getBlockCount();
				// Total capacity, computed as block size times block count and formatted as
				// readable text, for example "1.00 GB". It stays null when UtilListener reports no
				// SD card.
				espacoExterno = Formatter.formatFileSize(context,
						blockInternSize * countInternBlocks);
			}

			StatFs status = new StatFs(Environment.getDataDirectory().getPath());

			long blockExternalSize = status.getBlockSize();
			long countExternalBlocks = status.getBlockCount();

			String espacoInterno = Formatter.formatFileSize(context,
					blockExternalSize * countExternalBlocks);

			List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

			builder.setResolucao(resolucao);
			// Voice recognition counts as available when at least one activity handles the
			// speech-recognition intent.
			builder.setReconhecimentoVoz(activities.size() > 0);
			builder.setCamera(pm
					.hasSystemFeature(PackageManager.FEATURE_CAMERA));
			builder.setCameraFrontal(pm
					.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT));
			builder.setEspacoSDExterno(espacoExterno);
			builder.setEspacoSDInterno(espacoInterno);
			builder.setNfc(pm.hasSystemFeature(PackageManager.FEATURE_NFC));
			builder.setRam(UtilListener.getTotalMemoria(context));
			builder.setCpu(UtilListener.getCPUInfo());
			builder.setClock(UtilListener.getClockCPU());
			builder.setRoot(false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Escreve no OutputStream da conexao os parametros
	 * 
	 * @param parametro
	 * @param urlConnection
	 * @throws IOException
	 */
	private void writeOutConnection(String parametro,
			URLConnection urlConnection) throws IOException {
		// Opening the output stream connects. Write errors are logged and not rethrown, so a
		// failed write shows up only when the reply is read.
		OutputStreamWriter wr = new OutputStreamWriter(
				urlConnection.getOutputStream());
		try {
			wr.write(parametro);
			wr.flush();
		} catch (Exception e) {
			logger.erro(e.toString(), e.getMessage());
		} finally {
			if (wr != null) {
				wr.close();
			}
		}
	}

	private String getParametros(List<BasicNameValuePair> parametros,
			URLConnection urlConnection) throws UnsupportedEncodingException {

		// Produces "name=value&" for every pair, with a trailing "&"; for example, the pairs a=1
		// and b=x y give "a=1&b=x+y&". An empty or null list gives an empty body.
		StringBuffer postParametros = new StringBuffer();
		if (parametros != null) {
			for (BasicNameValuePair basic : parametros) {
				// Text that isEncoding judges already encoded is appended as it is so it is not
				// encoded twice. A null name or value counts as encoded and is appended as the
				// text "null".
				if (!isEncoding(basic.getName())) {
					postParametros.append(URLEncoder.encode(basic.getName(),
							UTF8));
				} else {
					postParametros.append(basic.getName());
				}
				postParametros.append("=");

				if (!isEncoding(basic.getValue())) {
					postParametros.append(URLEncoder.encode(basic.getValue(),
							UTF8));
				} else {
					postParametros.append(basic.getValue());
				}
				postParametros.append("&");
			}
		}

		return postParametros.toString();
	}

	private void adicionaParametrosPush(List<BasicNameValuePair> parametros) {
		// Push data is sent only for login actions, and only when GCM has a non-empty registration
		// id, meaning the device is registered.
		if (global.getAcaoAtual() != null
				&& global.getAcaoAtual().startsWith(
						global.getParametrosApp().get("urlTelaLogin"))) {

			// adiciona os parametros para o push notification

			String regId = GCMRegistrar.getRegistrationId(global
					.getContextoAtual());

			if (!regId.equals("")) {

				// captura o idDispositivo

				TelephonyManager telephonyManager = (TelephonyManager) global
						.getContextoAtual().getSystemService(
								Context.TELEPHONY_SERVICE);

				String IMEI = telephonyManager.getDeviceId();

				// IMEI ausente ou composto apenas de zeros usa o ANDROID_ID
				if (IMEI == null
						|| IMEI.equalsIgnoreCase("null")
						|| IMEI.equalsIgnoreCase("")
						|| (IMEI.split(String.valueOf(0)).length - 1) == -1) {
					IMEI = Settings.Secure.getString(global
							.getContextoAtual().getContentResolver(),
							Settings.Secure.ANDROID_ID);
				}

				BasicNameValuePair parametroRegId = new BasicNameValuePair(
						"idRegistroNotificacao", regId);

				BasicNameValuePair parametroIMEI = new BasicNameValuePair(
						"idDispositivo", IMEI);

				if (!parametros.contains(parametroRegId)) {
					parametros.add(parametroRegId);
				}
				if (!parametros.contains(parametroIMEI)) {
					parametros.add(parametroIMEI);
				}
			}
		}
	}

	/**
	 * Metodo que valida se o parametro esta encoding
	 * 
	 * @param parametro
	 * @return
	 */
	public boolean isEncoding(String parametro) {
		// True when the text contains a %XX escape, for example "a%20b". It is also true when the
		// whole text uses only letters, digits and . * _ % + - and has at least one "+", for
		// example "a+b", which is then sent raw and decoded by form rules as "a b".
		boolean encoding = false;
		if (parametro != null) {
			String strRegex = "%[a-fA-F0-9]{2}";
			Pattern regex = Pattern.compile(strRegex);
			Matcher m = regex.matcher(parametro);

			if (m.find()) {
				encoding = true;
			}

			String strRegexMais = "[A-Za-z0-9.*_%+-]*\\+[A-Za-z0-9.*_%+-]*";

			Pattern regexMais = Pattern.compile(strRegexMais);

			Matcher mMais = regexMais.matcher(parametro);

			if (mMais.matches()) {
				encoding = true;
			}

		} else {
			// Null is reported as encoded so getParametros never passes it to URLEncoder.
			encoding = true;
		}
		return encoding;
	}

	public String postRequestSeguranca(String acao,
			List<BasicNameValuePair> parametros, Activity activity)
			throws ConectorException {
		StringBuffer json = new StringBuffer();

		URLConnection urlConnection = null;

		try {
			// This path neither normalises the action nor adds push, apelido or gzip data, but a
			// gzipped reply is still decoded. Every failure sets offline mode and becomes a
			// ConectorException.
			URL url = new URL(getUrlCentralizador() + acao);

			url = defineUrlConexao(acao, url);

			urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(TIME_OUT);

			addParametroNaRequisicaoSegura(parametros, urlConnection, activity);

			InputStreamReader isr = new InputStreamReader(
					comprimirRequisicao(urlConnection,
							urlConnection.getInputStream()), UTF8);

			montarJSonDaResposta(json, isr);

		} catch (Exception e) {
			Global.getSessao().setModoOffline(true);
			logger.erro(activity.getString(R.string.erro),
					activity.getString(R.string.executar_transacao), e);
			throw new ConectorException(activity.getString(R.string.erro),
					activity.getString(R.string.executar_transacao));
		} finally {
			finalizaConexoes(urlConnection);
		}
		return (json.toString());
	}

	private void addParametroNaRequisicaoSegura(
			List<BasicNameValuePair> parametros, URLConnection urlConnection,
			Context context) throws IOException {
		urlConnection.setDoOutput(true);

		// A stored empty cookie is still sent here, unlike temCookieDaSessao's check in the main
		// path.
		if (global.getAtributo("jsessionid") != null) {
			urlConnection.setRequestProperty("Cookie",
					(String) global.getAtributo("jsessionid"));
		}

		urlConnection.setRequestProperty("User-Agent", getUserAgent(context));

		logger.erro("User-Agent", global.getUserAgent().toString());

		writeOutConnection(getParametros(parametros, urlConnection),
				urlConnection);

		// Reading a response header after the write makes the connection send the request and
		// fetch the headers. The cookie is captured only if none is stored yet, and getInputStream
		// later reads the body.
		if (global.getAtributo("jsessionid") == null) {
			global.setAtributo("jsessionid",
					urlConnection.getHeaderField("Set-Cookie"));
		}
		logger.erro(context.getString(R.string.url_conexao),
				urlConnection.toString());
	}

	public String requestPDF(String urlPDF, Context contexto, int idPDF) {
		String retorno = "";
		URL url = null;
		try {

			// The PDF address is built like any action address. The directory and file names are
			// joined as plain strings, so the parameters must include their own path separators.
			String caminhoPDF = defineUrlConexao(urlPDF, url).toString();
			String caminhoDirExterno = Environment
					.getExternalStorageDirectory().toString();

			caminhoDirExterno += global.getParametrosApp().get(
					"nomeDiretorioPdf");

			File dir = new File(caminhoDirExterno);
			// mkdir creates only the last directory level; the file is deleted and recreated empty
			// before the download begins.
			if (!dir.exists()) {
				dir.mkdir();
			}

			File arquivo = new File(caminhoDirExterno
					+ global.getParametrosApp().get("nomeArquivoPdf"));

			if (arquivo.exists()) {
				arquivo.delete();
			}

			arquivo.createNewFile();

			DefaultHttpClient dhc = new DefaultHttpClient();

			HttpGet httpGet = new HttpGet(caminhoPDF);

			if (global.getAtributo("jsessionid") != null) {
				httpGet.setHeader("Cookie",
						(String) global.getAtributo("jsessionid"));
			}
			httpGet.setHeader("User-Agent", getUserAgent(contexto));

			HttpResponse response = dhc.execute(httpGet);

			StatusLine status = response.getStatusLine();
			// Only a 200 reply fills the file, returns its path and records idPDF; any other
			// status or exception returns "", which leaves the empty file in place.
			if (status != null && status.getStatusCode() == 200) {
				response.getEntity().writeTo(new FileOutputStream(arquivo));
				caminhoDirExterno += global.getParametrosApp().get(
						"nomeArquivoPdf");
				retorno = caminhoDirExterno;
				global.setIdentificadorPDF(idPDF);
			}
		} catch (Exception e) {
			logger.erro(contexto.getString(R.string.erro),
					contexto.getString(R.string.erro_pdf));
		}
		return retorno;
	}

	private String getContextoPF() {
		return global.getParametrosApp().get("contextoPF");
	}

	private String getContextoPJ() {
		return global.getParametrosApp().get("contextoPJ");
	}

	// centralizador
	public static String getUrlCentralizador() {

		// Once cached under "urlServidorAtual", the server URL is reused until
		// updateUrlServidorAtual(null) clears it.
		String servidorAtual = global.getParametrosApp().get(
				"urlServidorAtual");

		if (servidorAtual == null) {

			boolean appInBeta = false;
			try {

				// Reads the pilot flag that postRequest stores after a redirect; any failure, such
				// as a missing current context, counts as not pilot.
				appInBeta = global
						.getContextoAtual()
						.getApplicationContext()
						.getSharedPreferences(
								"br.com.bb.android.mov-android-app",
								Context.MODE_PRIVATE)
						.getBoolean("aplicativoPiloto", false);

			} catch (Exception e) {
				appInBeta = false;
			}

			if (appInBeta) {
				servidorAtual = global.getParametrosApp().get(
						"urlCentralizadorBeta");

				global.getParametrosApp().put("urlServidorAtual",
						servidorAtual);

			} else {
				servidorAtual = global.getParametrosApp().get(
						"urlCentralizador");

				global.getParametrosApp().put("urlServidorAtual",
						servidorAtual);
			}

		}

		return servidorAtual;

	}

	private String updateUrlServidorAtual(String novaUrl) {

		// Passing null clears the cached server so the next getUrlCentralizador call decides again
		// from the stored flag.
		return global.getParametrosApp().put("urlServidorAtual",
				novaUrl);

	}

	private JSONObject parseToServerRedirect(Context contexto,
			StringBuffer json) {

		JSONObject jsonObject;

		try {

			jsonObject = new JSONObject(json.toString());

			if (jsonObject != null) {

				// A redirect is recognised only when the reply's top-level object holds the nested
				// redirect object, its TIPO equals CentralizadorServidor ignoring case, and its
				// piloto text parses as true.
				JSONObject object = jsonObject
						.optJSONObject("br.com.bb.mov.infra.CentralizadorServidor");

				if (object != null) {

					String tipo = object
							.optString("TIPO");

					if (tipo != null
							&& tipo.equalsIgnoreCase("CentralizadorServidor")) {

						String piloto = object
								.optString("piloto");

						// optString returns "" for a missing key and Boolean.valueOf("") is false,
						// so a missing piloto means no redirect; "TRUE" also counts as true.
						if (piloto != null && Boolean.valueOf(piloto)) {

							return object;

						}

					}

				}

			}

		} catch (JSONException e) {
			// A reply that is not JSON, such as an HTML page, is logged and treated as no
			// redirect.
			logger.erro(contexto.getString(R.string.erro),
					String.valueOf(e.getMessage()));
		}

		return null;
	}
}
