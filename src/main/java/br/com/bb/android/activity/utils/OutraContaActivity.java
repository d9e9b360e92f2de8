/*
 * Table screen for switching accounts: it clears the logged-in flag on create and on every resume,
 * and clears the global parameters and keys on resume.
 */
package br.com.bb.android.activity.utils;

import android.os.Bundle;

import br.com.bb.android.Global;
import br.com.bb.android.activity.TabelaActivity;

public class OutraContaActivity extends TabelaActivity {

	/**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Cleared before super.onCreate, so the flag is already false while the parent builds the
    	// screen.
    	getGlobal().setLogado(false);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
    	getGlobal().setLogado(false);
    	Global.getParametros().clear();
    	Global.getKeys().clear();
    	super.onResume();
    }
    
}
