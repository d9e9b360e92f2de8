package splash;

import java.io.Serializable;

/**
 * Quem recebe o fim da tela de abertura (splash). Vai nos argumentos do fragmento, por isso é
 * {@link Serializable}.
 */
public interface SplashScreenCallback extends Serializable {

    /** The splash time ran out. */
    void onFinish();

    /** Whether the login was already run when the splash ends. */
    void setLoginExecuted(boolean executed);

    /** Whether the screen was opened by a logout ("came_from_logout" extra). */
    void setCameFromLogout(boolean cameFromLogout);
}
