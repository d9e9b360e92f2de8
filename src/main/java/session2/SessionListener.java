package session2;

/***
 *Interface para a callback listener do timer de sessao
 *
 */
public interface SessionListener {

    /**
     * Called when the session timer restarts. updateTimer receives the remaining time already
     * formatted as text.
     */
    public void onResetTimer();
    public void updateTimer(String timeString);
    public void sessionExpired();
    public void missingThirtySeconds();

}
