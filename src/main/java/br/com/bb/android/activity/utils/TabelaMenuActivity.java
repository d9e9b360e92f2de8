/*
 * Menu table screen that, on each resume, empties the global parameters and keys and clears the
 * action in progress.
 */
package br.com.bb.android.activity.utils;

import br.com.bb.android.Global;
import br.com.bb.android.activity.TabelaActivity;

public class TabelaMenuActivity extends TabelaActivity {
    
    @Override
    protected void onResume() {
    	Global.getParametros().clear();
    	Global.getKeys().clear();
    	// Only asks the runtime to collect garbage; the runtime may ignore it.
    	System.gc();
    	getGlobal().limpaAcaoExecutando();
    	super.onResume();
    }
    
}
