package session2;

import br.com.bb.android.connector.lib.HeaderInterceptor;

import app.chat3.SessionConfig;
import event.EventManager;
import event.SessionEvent;

import java.io.Serializable;

/** Esta classe é a que representará a sessão da aplicação
 *
 * <b>Pós condições:</b> se conseguir iniciar sessão, o singleton
 * é criado, se não, uma exceção será criada
 */
public class ApplicationSession implements Serializable {

    /**
     * Instância singleton da sessão da aplicação
     */
    private static ApplicationSession instance = null;

    /**
     * Guarda a referência da conta atualmente logada
     */
    protected ClientAccount account;

    protected SessionProfile profile;

    /**
     * True - Sessão está pronta.
     * <br>
     * False - Sessão ainda não está pronta para uso
     */
    private boolean active = false;

    /**
     * Kept apart from the session instance and not cleared by logout().
     */
    private static ClientAccount loggedAccount;
    public static boolean loginFlag;

    private ApplicationSession() {
    }

    /**
     * Cria a sessão para a conta logada, reaproveitando a atual se for da mesma conta.
     * @param loggedClientAccount conta logada, não pode ser nula
     * @return sessão da aplicação
     */
    public static ApplicationSession createSession(ClientAccount loggedClientAccount) {
        if (loggedClientAccount == null) {
            throw new IllegalArgumentException("loggedClientAccount can not be null");
        }
        // A new session is made only when none exists or the account differs by equals. Only then
        // is ACCOUNT_LOGGED dispatched, so logging in again with the same account fires no event.
        if (instance == null || !(instance.getAccount().equals(loggedClientAccount))) {
            // Always a LoggedSession, so after logout() a kept reference throws on getAccount()
            // instead of returning the old account.
            instance = new LoggedSession();
            instance.account = loggedClientAccount;
            EventManager.getInstance().dispatch(SessionEvent.ACCOUNT_LOGGED);
        }
        return instance;
    }

    /**
     * Ao acessar este método fora de uma chamada inicializadora, uma exceção será lançada
     *
     * @return sessão da aplicação
     * @exception IllegalStateException caso a sessão ainda não foi criada
     */
    public static ApplicationSession getInstance() {

        if (instance == null) {
            throw new IllegalStateException("An ApplicationSession must exist. None was created. Was login really made?");
        }

        return instance;
    }


    /**
     * Determines if the active accounts session was created or not.
     *
     * @return true if there is an active accounts session, false otherwise.
     */
    public static Boolean isLoggedIn() {
        return instance != null;
    }

    /**
     * Remove a instancia da sessão estática
     */
    public static void logout() {
        // Clears the singleton before dispatching NO_ACCOUNT_LOGGED, so listeners already see
        // isLoggedIn() as false. The header token is cleared last.
        instance = null;
        EventManager.getInstance().dispatch(SessionEvent.NO_ACCOUNT_LOGGED);
        HeaderInterceptor.cleanToken();
    }

    public static void setLoggedAccount(ClientAccount clientAccount) {
        loggedAccount = clientAccount;
    }

    public static ClientAccount getLoggedAccount() {
        return loggedAccount;
    }

    public ClientAccount getAccount() {
        return account;
    }

    public SessionProfile getProfile() {
        return profile;
    }

    /**
     * Define se esta sessão está ativa.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Ends the global session, not only this instance.
     */
    public void endSession() {
        logout();
    }

    /**
     * Sessão que só devolve a conta enquanto houver login ativo
     */
    private static class LoggedSession extends ApplicationSession {

        private LoggedSession() {
            super();
        }

        @Override
        public ClientAccount getAccount() {
            // Checks that this object is still the current singleton session. An old instance
            // stays unusable after a later login.
            if (instance != this) {
                throw new IllegalStateException("This ApplicationSession is not at a legal state anymore. Log in with new user to have a new one.");
            }
            return super.getAccount();
        }

    }

    public static SessionConfig getConfig() {
        return null;
    }
}
