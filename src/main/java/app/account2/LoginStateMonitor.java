package app.account2;

import event.SessionEvent;
import event.SessionEventListener;

/**
 * Objeto usado para conferir o estado atual do usuário que está logado.
 *
 */
public class LoginStateMonitor implements SessionEventListener {

	/**
	 * Created eagerly; currentState is null until the first event arrives.
	 */
	private static LoginStateMonitor monitor = new LoginStateMonitor();
	private SessionEvent currentState;

	public static LoginStateMonitor getInstance() {
		return monitor;
	}

	/**
	 * Verifica se o estado ativo é de acordo com o informado
	 */
	public boolean isCurrentState(SessionEvent state) {
		// Throws NullPointerException if state is null.
		return state.equals(currentState);
	}

	@Override
	public void onStateChanged(SessionEvent state) {
		this.currentState = state;
	}

}
