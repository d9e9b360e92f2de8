/*
 * Refreshes the stored NFC transaction list. It posts to the urlNFC parameter, unwraps the nested
 * JSON, and replaces the list through TransacaoNfcDAO only when the list version vs differs from
 * the one kept in shared preferences. Any exception is printed and ends the run.
 */
package br.com.bb.android.service;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.bb.android.Global;
import br.com.bb.android.dao.TransacaoNfcDAO;
import br.com.bb.android.dto.TransacaoNFC;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

class NFCTimerTask extends TimerTask {

	@Override
	public void run() {

		Conector conector = Conector.getInstance();
		try {
			// The session's current context must be an Activity for this cast.
			String stringNFC = conector.postRequest(Global.getSessao().getParametrosApp().get("urlNFC"), null, (Activity)Global.getSessao().getContextoAtual());
			if(stringNFC!= null){
				JSONObject jsonObject = new JSONObject(stringNFC);
				if (jsonObject.isNull("string")){
					return;
				}

				// The "string" field holds JSON text, so it is parsed a second time.
				String transacoes = jsonObject.getString("string");

				JSONObject transacoesObject = new JSONObject(transacoes);

				if (transacoesObject.isNull("vs")){
					return;
				}

				SharedPreferences prefsPessoais = PreferenceManager
						.getDefaultSharedPreferences(Global.getSessao().getContextoAtual());

				// "1" is used when no version has been stored yet, so a server vs of "1" is
				// skipped even on the first run.
				String versaoLista = prefsPessoais.getString("versaoLista", "1");

				if (versaoLista.equalsIgnoreCase(transacoesObject.getString("vs"))){
					return;
				}

				// Saved before the list is read. If transacoes_nfc is missing or later parsing
				// throws, this version is still recorded and skipped on later runs.
				SharedPreferences.Editor editor = prefsPessoais.edit();
				editor.putString("versaoLista", transacoesObject.getString("vs"));
				editor.commit();
				
				if (transacoesObject.isNull("transacoes_nfc")){
					return;
				}

				// The array arrives as text, and each element is itself a string that is parsed
				// again as an object.
				JSONArray arrayTransacao = new JSONArray(transacoesObject.getString("transacoes_nfc"));

				List<TransacaoNFC> listaTransacao = new ArrayList<TransacaoNFC>();

				for (int i=0; i < arrayTransacao.length(); i++) {

					String t = arrayTransacao.getString(i);

					JSONObject transacao = new JSONObject(t);

					TransacaoNFC transacaoNFC = new TransacaoNFC();

					// An absent or null short key leaves the matching field unset.
					if (!transacao.isNull("tp")){
						transacaoNFC.setTipo(transacao.getString("tp"));
					}
				
					if (!transacao.isNull("ds")){
						transacaoNFC.setDescricao(transacao.getString("ds"));
					}
					
					if (!transacao.isNull("ac")){
						transacaoNFC.setAcao(transacao.getString("ac"));
					}
					
					if (!transacao.isNull("vs")){
						transacaoNFC.setVersao(transacao.getString("vs"));
					}
					
					if (!transacao.isNull("ui")){
						transacaoNFC.setUrlImagem(transacao.getString("ui"));
					}
					
					if (!transacao.isNull("hi")){
						transacaoNFC.setHashImagem(transacao.getString("hi"));
					}

					listaTransacao.add(transacaoNFC);

				}

				TransacaoNfcDAO.getInstance().atualizaLista(listaTransacao, Global.getSessao().getContextoAtual());

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
