package app.login;

/**
 * The <code>AsyncTask</code> uses this interface to notify the caller that the
 * login operation is ready
 */
public interface LoginCallback
{
    /**
     * Called by the <code>AsyncTask</code> when the login operation is done
     * 
     * @param client the result from the operation
     */
    void onLoginResult( AuthorizationDto client );
}
