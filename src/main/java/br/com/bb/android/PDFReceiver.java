/*
 * Handles a scan result carried in the codigoLido extra, sent to the activity stored as the
 * session's current context. With a code, it saves the profiles' account data in the session and
 * navigates to the configured urlPagamentoPDF with idEvento 0001 and the code as query parameters.
 * Without a code, it waits for navigation to conteinerLocal, then shows dialog 99. In both cases
 * it then clears the session's keep-showing-wait flag; any exception is only printed and leaves
 * that flag unchanged.
 */
package br.com.bb.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.bb.android.dao.PerfilDAO;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.service.NavegadorService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PDFReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			String codigoLido = intent.getExtras().getString("codigoLido");
			if(codigoLido != null && !codigoLido.equals("")) {		
				carregaParametrosContas(context);
				new NavegadorService((Activity) Global.getSessao().getContextoAtual(), Global.getSessao().getParametrosApp().get("urlPagamentoPDF") + "?" +

						"idEvento" + "=" + "0001" + "&" +

						"codigoBarraCapturado" + "=" + codigoLido).execute();
			} else {
				// Sem código lido no scan: navega para o conteinerLocal e exibe o diálogo 99
				new NavegadorService((Activity) Global.getSessao().getContextoAtual(), "conteinerLocal").execute().get();
				((Activity) Global.getSessao().getContextoAtual()).showDialog(99);
			}
			Global.getSessao().setContinuarExibindoAguarde(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void carregaParametrosContas(Context context) {
		List<Perfil> listaPerfis = PerfilDAO.getInstance().carregaPerfis(context);
		String parametroValor = "";
		// With no profiles nothing is stored, so any earlier "parametros" attribute in the session
		// stays as it was.
		if(listaPerfis.size() > 0) {
			String separador = "|";
			for (Perfil perfil : listaPerfis) {
				// Each profile adds agencia|conta|titularidade|; so profiles (1,2,3) and (4,5,6)
				// give 1|2|3|;4|5|6|; as the "usuarios" value.
				parametroValor += (perfil.getAgencia() + separador);
				parametroValor += (perfil.getConta() + separador);
				parametroValor += (perfil.getTitularidade() + separador);
				parametroValor += ";";
			}
			List<BasicNameValuePair> parametros = new ArrayList<BasicNameValuePair>();
			parametros.add(new BasicNameValuePair("usuarios", parametroValor));
			Global.getSessao().setAtributo("parametros", parametros);
		}
	}
}
