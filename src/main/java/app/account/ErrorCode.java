package app.account;

/**
 * Categorias e ação dos eventos de erro enviados ao coletor de navegação.
 */
public enum ErrorCode {
    SERVER_ERROR_CATEGORY("Erro_Servidor"),
    USER_ERROR_CATEGORY("Erro_Usuario"),
    SYSTEM_ERROR_CATEGORY("Erro_Sistema"),
    ERROR_ACTION("Erro");

    private final String value;

    ErrorCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
