/*
 * Holds an identifier, idh, obtained from a server security request. The device-reading
 * constructor takes the telephony device ID, or the Android ID when that is null, left-pads it
 * with zeros to 32 characters and posts it under the parameter id through Conector. It then stores
 * the response as idh; any exception is logged and leaves idh empty.
 */
package br.com.bb.android.service;

import android.app.Activity;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import br.com.bb.android.utils.Acao;
import br.com.bb.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Seguranca {

    private TelephonyManager tm;
	private String idh; 

	public Seguranca(TelephonyManager tm, Activity activity) {
		
		this.tm = tm;
		this.idh = "";
		
			try {
				
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			int tamanhoStringFinal = 32;
			String id = null;
			if (this.tm.getDeviceId() != null) {
				id = this.tm.getDeviceId();
			} else {
				id = Settings.Secure.getString(activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			nameValuePairs.add(new BasicNameValuePair("id",
					Seguranca.preencheStringInicio("" + 0, id, tamanhoStringFinal)));
	
			this.idh = Conector.getInstance().postRequestSeguranca(
					Acao.ACAO_SEGURANCA,
					nameValuePairs, activity);
			
			} catch (Exception e){
				Logger.getInstancia().log(e);
			}

	}

	public Seguranca(String idh) {
		
		
		this.idh = idh;
	}

	/**
	 * Prepends caracter once for each missing position. With a multi-character caracter the result
	 * exceeds the target length. A null texto throws.
	 */
	public static String preencheStringInicio(String caracter,
			String texto, int tamanhoStringFinal) {

		String stringFinal = texto;
		// The padding count is fixed by the original length: for caracter "0", texto "abc" and
		// length 5, two zeros are added, giving "00abc". A texto already at or beyond the target
		// length is returned unchanged.
		for (int i = 0; i < (tamanhoStringFinal - texto.length()); i++) {
			stringFinal = caracter + stringFinal;
		}
		
		return stringFinal;
	}

	public String getIdh() {
		return idh;
	}
	
	
	public void setIdh(String idh) {
		this.idh = idh;
	}

	public TelephonyManager getTm() {
		return tm;
	}

	
	public void setTm(TelephonyManager tm) {
		this.tm = tm;
	}
}
