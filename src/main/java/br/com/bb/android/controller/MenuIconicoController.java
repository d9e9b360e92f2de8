/*
 * Loads and renders the icon menu, preferring the server and falling back to the menu stored
 * locally for the session profile. Each path first makes sure a profile is in the session, then
 * stores the parsed Conteiner, updates the session's menu-rendered flag and renders. The server
 * path and the direct render also ensure a mandatory nickname, taken from storage or from the
 * device's first account of the configured type. The class also fetches screen versioning data and
 * hands it to Versionador.
 */
package br.com.bb.android.controller;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.dao.ApelidoDAO;
import br.com.bb.android.dao.PerfilDAO;
import br.com.bb.android.dto.Versionamento;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ParseException;
import br.com.bb.android.factory.RenderFactory;
import br.com.bb.android.service.Versionador;

import java.util.List;

import org.json.JSONObject;

/**
 * Manipula acesso ao dados de menu iconico.
 *
 */
public class MenuIconicoController extends BaseController {

	public MenuIconicoController() {
		super(RenderFactory.novoMenuIconicoRender());
	}

	@Override
	public void carregarActivity(BaseActivity activity, String urlConteiner) {

		boolean carregadoDoServidor = false;

		try {
			// The server is tried only when connected; when it is skipped or returns false, the
			// local menu is rendered instead, and a BaseException from either path is shown
			// through exibirErroPorThread.
			if (isConectado(activity.getApplication())) {
				carregadoDoServidor = carregarDoServidor(activity, urlConteiner);
			}
			if (!carregadoDoServidor) {
				carregaLocal(activity);
			}
		} catch (BaseException e) {
			activity.exibirErroPorThread(e.getDescricao());
		}
	}

	@Override
	public void carregarConteiner(BaseActivity activity, String urlActivity) {

		// Records the URL as the current action but loads only the local container, without
		// rendering it.
		Global.getSessao().setAcaoAtual(urlActivity);
		carregarPerfil(activity);
		carregarConteinerOffline(activity, urlActivity);
	}

	private void carregarConteinerOffline(BaseActivity activity,
			String urlActivity) {
		try {
			obterConteinerLocal(activity);
		} catch (ParseException e) {
			activity.exibirErroPorThread(e.getDescricao());
		}
	}

	private void obterConteinerLocal(Activity activity) throws ParseException {

		try {
			JSONObject json = requestObjectJSONLocal(activity);

			// A missing local menu leaves the stored container and the flag unchanged.
			if (json != null) {
				setConteiner(parseJSONtoConteiner(json));
				Global.getSessao().setMenuIconicoRenderizado(true);
			}
		} catch (BaseException e) {
			ParseException parseException = new ParseException(activity.getString(R.string.carregar_conteiner),
					activity.getString(R.string.erro_controller_menu_iconico));
			throw parseException;
		}
	}

	private void carregaLocal(BaseActivity activity) throws BaseException {
		carregarPerfil(activity);
		try {
			JSONObject json = requestObjectJSONLocal(activity);
			// With no local menu, a connection error is shown instead of rendering.
			if (json == null) {
				activity.exibirErroPorThread(activity.getString(R.string.erro_conexao));
			} else {
				setConteiner(parseJSONtoConteiner(json));
				Global.getSessao().setMenuIconicoRenderizado(true);
				renderConteiner(getConteiner(), false, "", activity);
			}
		} catch (BaseException e) {
			ParseException parseException = new ParseException(activity.getString(R.string.carregar_activity),
					activity.getString(R.string.erro_controller_menu_iconico_local));
			throw parseException;
		}
	}

	private boolean carregarDoServidor(BaseActivity activity, String urlActivity) throws BaseException {

		carregarPerfil(activity);
		try {
			JSONObject json = requestObjectJSON(urlActivity, activity);
			// A failed request, or a null server response reaching the parser, returns false,
			// so the caller falls back to local data.
			setConteiner(parseJSONtoConteiner(json));
		} catch (Exception e) {
			return false;
		}
		try {
			// The menu URL sets the rendered flag, the more-apps URL clears it, and any other URL
			// leaves it as it was.
			if(urlActivity != null && urlActivity.equals(Global.getSessao().getParametrosApp().get("urlMenuIconico"))) {
				Global.getSessao().setMenuIconicoRenderizado(true);
			} else if(urlActivity != null && urlActivity.equals(Global.getSessao().getParametrosApp().get("urlMaisAplicacao"))) {
				Global.getSessao().setMenuIconicoRenderizado(false);
			}
			renderConteiner(getConteiner(), false, urlActivity, activity);
			processaRecuperacaoApelido(activity);
			return true;
		} catch (Exception e) {
			// Failures after a successful parse do not fall back to local data; they surface as a
			// ParseException.
			ParseException parseException = new ParseException(activity.getString(R.string.carregar_activity),
					activity.getString(R.string.erro_controller_menu_iconico_servidor));
			throw parseException;
		}
	}

	@Override
	public void carregarActivity(BaseActivity activity) throws BaseException {
		carregarPerfil(activity);
		// Renders whatever container is current without fetching anything, then ensures the
		// nickname.
		renderConteiner(getConteiner(), false, "", activity);
		processaRecuperacaoApelido(activity);
	}

	private void processaRecuperacaoApelido(Activity activity) {
		String apelido = recuperaApelido(activity);

		// A blank or missing nickname opens dialog 3; otherwise it becomes the session's mandatory
		// nickname.
		if ((apelido == null) || ("".equals(apelido.trim()))) {
			activity.showDialog(3);
		} else
			setApelidoObrigatorio(apelido);
	}

	private String recuperaApelido(Activity activity) {
		String apelido = leApelido(activity);

		// A nickname taken from the account name is also saved, so later reads find it in storage.
		if ((apelido == null) || ("".equals(apelido.trim()))) {
			String apelidoGMail = getApelidoDeContaGMail(activity);

			if ((apelidoGMail != null) && (!apelidoGMail.trim().equals(""))) {
				new ApelidoDAO().gravarApelidoObrigatorio(activity, apelidoGMail);
				apelido = apelidoGMail;
			}
		}
		return apelido;
	}

	private String getApelidoDeContaGMail(Context context) {
		String novoApelido = null;
		AccountManager aManager = AccountManager.get(context);

		String tipoEmailGoogle = Global.getSessao().getParametrosApp().get("tipoEmailGoogle");
		Account[] accounts = aManager.getAccountsByType(tipoEmailGoogle);

		if ((accounts != null) && (accounts.length > 0)) {
			// Only the first account is used, and its text before the first '@' becomes the
			// nickname, so name@domain gives name; a name without '@' gives null.
			String conta = accounts[0].name;
			String[] divisao = conta.split("@");
			if (divisao.length > 1) {
				novoApelido = divisao[0];
			}
		}
		return novoApelido;
	}

	private void carregarPerfil(Context ctx) {

		// An existing session profile is kept; storage is read only when none is set.
		if (getPerfil() == null) {
			setPerfil(PerfilDAO.getInstance().carregaPerfilPrincipal(ctx));
		}
	}
	
	public void verificarVersionamento(Activity activity){
		try{
			JSONObject json = requestMapJSON(Global.getSessao().getParametrosApp().get("urlVersionamento"), activity);
			List<Versionamento> telasVersionamento = parseToMap(json);

			for (Versionamento val : telasVersionamento) {
				// Each screen name is prefixed with the contextoPF parameter, so with contextoPF
				// /pf/ a screen named saldo becomes /pf/saldo.
				String valorNomeTela = Global.getSessao().getParametrosApp().get("contextoPF") + val.getNomeTela();
				val.setNomeTela(valorNomeTela);
			}
			Global.getSessao().setTelasVersionamento(telasVersionamento);
			Versionador.verificaVersionamentoSemPerfil(telasVersionamento, activity);
		}catch (Exception e) {
			// Any exception is printed and swallowed; if it happens before the session is updated,
			// the previous versioning list stays.
			e.printStackTrace();
		}
	}

	@Override
	public void carregarActivitySemFundo(BaseActivity activity) {
		
	}
}
