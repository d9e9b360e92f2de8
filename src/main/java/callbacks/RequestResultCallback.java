package callbacks;

/**
 * Recebe o fim de uma requisição: se deu certo e, se não, a exceção.
 */
public interface RequestResultCallback {

    void onResult(boolean success, Exception exception);
}
