/*
 * A check box that switches camera capture between automatic and manual mode, then reprocesses any
 * pending barcode read under the new mode. On each toggle it records the choice through
 * ModoCapturaCamera. If the current activity still holds a parse code, it then runs that code
 * through the "codigodebarras" executor from AcaoParseFactory.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import br.com.bb.android.Global;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.AcaoParseFactory;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.service.ModoCapturaCamera;
import br.com.bb.android.utils.Logger;

public class BBCheckBoxCapturaAutomatica extends CheckBox implements CompoundButton.OnCheckedChangeListener {

	private AcaoParseFactory parseFactory;
	private Global global;
		
	public BBCheckBoxCapturaAutomatica(Context context) {
		super(context);
		global = Global.getSessao();
		parseFactory = AcaoParseFactory.getInstancia();
	}

	public BBCheckBoxCapturaAutomatica(Context context, AttributeSet attrs) {
		super(context, attrs);
		global = Global.getSessao();
		parseFactory = AcaoParseFactory.getInstancia();
		
		// Only this constructor registers the box as its own listener. A box built with the
		// single-argument constructor does not react to toggles.
		this.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The current session context is cast to BaseActivity, so toggles are expected while a
		// BaseActivity is current. A BaseException from reprocessing is logged with its tag and
		// description, not rethrown.
		BaseActivity activity = (BaseActivity) global.getContextoAtual();
		
		ModoCapturaCamera mCapturaCamera = new ModoCapturaCamera(this.getContext());
		if (isChecked) {	
			mCapturaCamera.atualizarArquivoComVersao("automatico");
		}
		else {
			mCapturaCamera.atualizarArquivoComVersao("manual");
		}
		
		// Reprocessa a leitura de codigo de barras pendente com o novo modo de captura
		try {	
			if(activity.getAcaoParseCode() != null) {
				ExecutorAcao executorCodigoBarra = parseFactory.obterExecutor("codigodebarras");
				executorCodigoBarra.processarAcao(activity.getAcaoParseCode(), activity);
			} 
		} catch (BaseException e) {
			Logger.getInstancia().erro(e.getTagErro(), e.getDescricao());
		}
	}

}
