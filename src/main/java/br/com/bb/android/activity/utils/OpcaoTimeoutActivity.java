/*
 * Shown after a timeout: its retry button re-runs, through a listener from ListenerFactory, the
 * action named by the "acaoAtual" extra of the starting intent, and the back button closes the
 * screen.
 */
package br.com.bb.android.activity.utils;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.factory.ListenerFactory;

public class OpcaoTimeoutActivity extends BaseActivity {
	
	private ListenerFactory listenerFactory;
	
	public OpcaoTimeoutActivity() {
		super(null);
		this.listenerFactory = ListenerFactory.getInstancia();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreateConteiner(savedInstanceState);
        setContentView(R.layout.opcao_timeout);
        
        Button buttonTentar = (Button) findViewById(R.id.btn_tentar);
		buttonTentar.setOnClickListener(listenerFactory.obterListener(obterAcaoExecutada(), this));
	}

	private String obterAcaoExecutada(){
		// Empty when the intent has no extras; if extras exist but lack "acaoAtual", the cast
		// yields null instead.
		String acaoExecutada = "";

		Intent intent = this.getIntent();
		Bundle parametros = intent.getExtras();
		
		if (parametros != null) {
			acaoExecutada = (String)parametros.get("acaoAtual");
		}
		
		return acaoExecutada;
	}

	@Override
	public void onBackPressed() {	    
		// Back only closes this screen, without the base class's back handling.
		finish(); 	    
	}
}
