/*
 * Shows the header menu and wires its exit row and its other-account row to click listeners from
 * ListenerFactory, each built from the action stored under the app parameters "urlLogoff" and
 * "outraConta".
 */
package br.com.bb.android.activity.utils;

import android.os.Bundle;
import android.widget.TableRow;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.factory.ListenerFactory;

public class MenuCabecalhoActivity extends BaseActivity {
	
	private ListenerFactory listenerFactory;

	public MenuCabecalhoActivity() {
		// Passes a null controller to the base activity.
		super(null);
		this.listenerFactory = ListenerFactory.getInstancia();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_cabecalho);
        
        TableRow sair = (TableRow) findViewById(R.id.sairRow);
        sair.setOnClickListener(listenerFactory.obterListener(getGlobal().getParametrosApp().get("urlLogoff"), this));
        TableRow outraConta = (TableRow) findViewById(R.id.outraContaRow);
        outraConta.setOnClickListener(listenerFactory.obterListener(getGlobal().getParametrosApp().get("outraConta"), this));
    }
    
    
}
