package br.com.bb.android.api.navigation;

/**
 * Esta classe é responsavel pela tomada de decisão de
 * andamento da navegação da classe.
 *
 */
public class Navigator {

    /**
     * Eagerly created, so getInstance always returns the same instance.
     */
    private static final Navigator SINGLETON = new Navigator();

    private Navigator() {
    }

    public static Navigator getInstance() {
        return SINGLETON;
    }

    /**
     * Has no effect yet, like addToStack and removeFromStack, so callers must not rely on any
     * stack state.
     */
    public void clearStack() {
        //TODO Implementar o clear Stack
    }

    public void addToStack(String acao) {
        //TODO Adicionar activity na stack
    }

    public void removeFromStack(String acao) {
        //TODO Remover uma activity da stack
    }

}
