package contracts;

/**
 * Fonte de um valor de configuração em texto (por exemplo, a senha do keystore que
 * {@code KeystoreManager.get()} devolve).
 */
public interface AccountClient {

    String get();
}
