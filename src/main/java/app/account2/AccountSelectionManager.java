package app.account2;

import session2.ProtocolRequest;
import event.EventManager;
import event.SessionEvent;
import event.SessionEventListener;

/**
 * Objeto que serve como referência global da conta que está selecionada.
 * Para saber o estado de uma conta, o {@link LoginStateMonitor} deve ser usado.
 */
public class AccountSelectionManager implements SessionEventListener {

	/**
	 * Created lazily without synchronization and registered with EventManager in its constructor.
	 */
	private static AccountSelectionManager manager;
	/**
	 * Holds a single listener; setting a new one replaces the previous.
	 */
	private AccountSelectionListener listener;
	private ProtocolRequest selectedAccount = null;
	
	private AccountSelectionManager() {
		EventManager.getInstance().addListener(this);
	}
	
	public static AccountSelectionManager getInstance() {
		if(manager == null)
			manager = new AccountSelectionManager();
			
		return manager;
	}
	
	public ProtocolRequest getSelectedAccount() {
		return this.selectedAccount;
	}
	
	/**
	 * Define o listener avisado sempre que a conta selecionada muda.
	 */
	public void setListener(AccountSelectionListener listener) {
		this.listener = listener;
	}
	
	public void setSelectedAccount(ProtocolRequest managedAccount) {
		this.selectedAccount = managedAccount;
		// The event is fired before the listener is called, so this manager's own
		// NO_ACCOUNT_LOGGED handler runs with selectedAccount already null.
		EventManager.getInstance().fireEvent(managedAccount!= null ? SessionEvent.ACCOUNT_SELECTED : SessionEvent.NO_ACCOUNT_LOGGED);
		
		if(listener != null) {
			listener.onAccountSelected(managedAccount);
		}
	}

	@Override
	public void onStateChanged(SessionEvent state) {
		// Clears the selection without notifying the listener.
		if(state == SessionEvent.NO_ACCOUNT_LOGGED) {
			//remove conta automaticamente.
			this.selectedAccount = null;
		}
	}

}
