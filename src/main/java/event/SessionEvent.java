package event;

/**
 * Estados da sessão do usuário avisados pelo {@link EventManager}.
 */
public enum SessionEvent {
    /** Uma conta entrou (login concluído). */
    ACCOUNT_LOGGED,
    /** Nenhuma conta logada (logout, sessão encerrada ou seleção desfeita). */
    NO_ACCOUNT_LOGGED,
    /** Uma conta foi selecionada para a operação corrente. */
    ACCOUNT_SELECTED
}
