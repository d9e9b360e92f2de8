package observer;

/**
 * Activity que repassa os resultados de activities iniciadas por ela aos observadores
 * registrados por código de requisição.
 */
public interface AccountRepository {

    void addActivityResultObserver(int requestCode, ActivityResultObserver observer);
}
