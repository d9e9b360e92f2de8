package br.com.bb.android.api;

/**
 * Representa um Handler que tem o fluxo de execução separado do {@link android.app.Fragment}.
 *
 */
public interface FragmentsFlowHandler {

	/**
	 * Starts the flow this handler owns, separate from the fragment.
	 */
	void executeFlow();
	
	void onBackPressed();
}
