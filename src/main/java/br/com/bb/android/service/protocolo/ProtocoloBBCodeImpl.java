/*
 * Handles the "ABRIRBBCODE" protocol, whose parsed form carries no data.
 */
package br.com.bb.android.service.protocolo;

import android.app.Activity;
import android.content.Intent;

import br.com.bb.android.Global;
import br.com.bb.android.bbcode.BBCodeActivity;
import br.com.bb.android.customs.builder.protocolo.AbrirBBCode;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.utils.UtilListener;

/**
 * Opens BBCodeActivity for a result and clears the current session action.
 */
public class ProtocoloBBCodeImpl extends ProtocoloBase{

	/**
	 * The request code passed with the launch, which comes back with BBCodeActivity's result.
	 */
	private static final int BBCODE_REQUEST_CODE = 2;
	
	@Override
	public void processaProtocolo(Activity activity,Protocolo protocolo) {
		
		// Open dialogs are closed both before and after the launch call.
		UtilListener.fecharDialogs();
		
		Intent bbcode = new Intent(activity,BBCodeActivity.class);
		
		activity.startActivityForResult(bbcode, BBCODE_REQUEST_CODE);
		
		UtilListener.fecharDialogs();

		Global.getSessao().setAcaoAtual("");
	}
	
	@Override
	public String getTipo() {
		return "ABRIRBBCODE";
	}

	@Override
	public Protocolo getProtocoloParseado(String protocolo) {
		// The protocol string is ignored, since an AbrirBBCode needs no fields.
		return new AbrirBBCode();
	}
}
