package app.account2;

import session2.ProtocolRequest;

/**
 * Classes que usam conta selecionada e que precisam ser avisadas de mudanças devem implementar este listener.
 *
 */
public interface AccountSelectionListener {

	/**
	 * Receives null when the selection is cleared.
	 */
	public void onAccountSelected(ProtocolRequest managedAccount);
	
}
