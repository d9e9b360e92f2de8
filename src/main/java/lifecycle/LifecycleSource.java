package lifecycle;

/**
 * Tela que repassa os toques interceptados aos observadores registrados.
 */
public interface LifecycleSource {

    void addObserver(ScreenObserver observer);

    void removeObserver(ScreenObserver observer);
}
