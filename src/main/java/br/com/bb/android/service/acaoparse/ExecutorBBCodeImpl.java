/*
 * Opens BBCodeActivity for a result without reading the parsed action, and then clears the
 * session's current action.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.content.Intent;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.bbcode.BBCodeActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.UtilListener;

public class ExecutorBBCodeImpl implements ExecutorAcao {

	/**
	 * Request code that the calling activity gets back in its result callback for this screen.
	 */
	private static final int BBCODE_REQUEST_CODE = 2;

	@Override
	public void processarAcao(final AcaoParse acaoParse,final Activity contextoAtual) throws BaseException {
		executaBBCode(contextoAtual);
	}

	private void executaBBCode(final Activity contextoAtual){
        UtilListener.fecharDialogs();
        
        Intent it = new Intent(contextoAtual, BBCodeActivity.class);
        contextoAtual.startActivityForResult(it, BBCODE_REQUEST_CODE);
        
        // startActivityForResult returns at once, so this second close runs right after the
        // launch, not after the screen finishes.
        UtilListener.fecharDialogs();
        
        Global.getSessao().setAcaoAtual("");
	}
	
}
