/*
 * Auto-adjusting screen that empties the global parameters and keys each time it resumes.
 */
package br.com.bb.android.activity.utils;

import br.com.bb.android.Global;
import br.com.bb.android.activity.AutoAjustavelActivity;

public class RelacionamentoActivity extends AutoAjustavelActivity {

	@Override
	protected void onResume() {
		Global.getParametros().clear();
		Global.getKeys().clear();
		super.onResume();
	}
	
	
}
