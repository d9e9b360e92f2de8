package app.account;

/**
 * Ambientes de acesso acompanhados pelo coletor de navegação. Cada um tem o id do site no coletor
 * padrão e o id no coletor alternativo (usado quando {@code BBAnalytics.configure} aponta
 * para outro endereço).
 */
public enum LoginEnvironment {
    LOGIN_PF(1, 2),
    LOGIN_COOPERATIVA(3, 4);

    private final int defaultId;
    private final int alternateId;

    LoginEnvironment(int defaultId, int alternateId) {
        this.defaultId = defaultId;
        this.alternateId = alternateId;
    }

    public int getDefaultId() {
        return defaultId;
    }

    public int getAlternateId() {
        return alternateId;
    }
}
