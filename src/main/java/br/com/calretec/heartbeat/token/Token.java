package br.com.calretec.heartbeat.token;

import android.content.Context;

/**
 * Class responsible to be the link between the main operations a user can perform with the Token module, and the
 * operations itself.
 */
public class Token {

    /**
     * The object holding all operations that can be performed on a token
     */
    private TokenInitializer tokenInitializer;

    /**
     * The constructor of Token, it receives the Context of the application
     * @param applicationContext The context of the application extending this library
     */
    public Token(Context applicationContext) {
        // Any exception or error from init is passed on to the caller, so a Token never exists with
        // tokenInitializer left null.
        try {
            // Only the application-wide context is kept, never the caller's context.
            this.init(applicationContext.getApplicationContext());
        }catch (Exception in){
            throw new IllegalStateException(in);
        }catch (Error er){
            throw er;
        }

    }

    /**
     * This method initializes the object responsible to make all operations with tokens, see {@link TokenManager} for
     * further details on the availables operations
     * @param applicationContext The context of the application extending this library
     */
    private void init(Context applicationContext){
        this.tokenInitializer = new TokenInitializer(applicationContext);
    }

    /**
     * This method is used to add a new parameter to be sent with the requests. The library supports only
     * key/value string parameters here.
     * @param key The key for the configured parameter.
     * @param value The value of the configured parameter.
     */
    public void addParameter(String key, String value){
        // Like most public methods here, failures are swallowed and no callback runs.
        try {
            tokenInitializer.addParameter(key, value);
        }catch (Exception in){

        }catch (Error er){

        }
    }

    /**
     * Checks if the SDK has a seed locally.
     * @return true if the SDK has a seed, false otherwise
     */
    public boolean hasSeed(){
        // Unlike the other methods this call is not wrapped, so any exception here, including a
        // null tokenInitializer, reaches the caller.
        return this.tokenInitializer.hasSeed();
    }

    /**
     * This method is used to request a on-line validation for a seed.
     * @param otpCode The code used to authorize the seed
     * @param callback The parameter used to receive the results from the operation
     */
    public void authorize(String otpCode, final AuthorizeCallback callback){
        try {
            tokenInitializer.authorize(otpCode, callback);
        }catch (Exception in){

        }catch (Error er){

        }
    }

    /**
     * This method is used to check if the local seed is in a valid state and can be used by the SDK
     * @param callback The parameter used to receive the results from the operation
     */
    public void checkToken(final CheckTokenCallback callback){
        try {
            tokenInitializer.checkToken(callback);
        }catch (Exception in){

        }catch (Error er){

        }
    }

    /**
     * This method is used to dismiss the SDK.
     * @param callback The parameter used to receive the results from the operation
     */
    public void dismiss(final DismissCallback callback){
        try {
            tokenInitializer.dismiss(callback);
        }catch (Exception in){

        }catch (Error er){

        }
    }

    /**
     * This method is used to request a token to the SDK.
     * @param callback The parameter used to receive the results from the operation
     */
    public void getToken(final TokenCallback callback){
        try {
            tokenInitializer.getToken(callback);
        }catch (Exception in){

        }catch (Error er){

        }
    }

    /**
     * This method is used to request to the server an authorization to the operations on SDK.
     * @param phone The value sent along with the authorization request
     * @param callback The parameter used to receive the results from the operation
     */
    public void requestAuthorization(String phone, final RequestAuthorizationCallback callback){
        try {
            tokenInitializer.requestAuthorization(phone, callback);
        }catch (Exception in){

        }catch (Error er){

        }
    }

    /**
     * This method is used to request to the server an authorization to the operations on SDK, sending an empty
     * value instead of the one accepted by {@link #requestAuthorization(String, RequestAuthorizationCallback)}.
     * @param callback The parameter used to receive the results from the operation
     */
    public void requestAuthorization(final RequestAuthorizationCallback callback){
        // Delegates to the overload with an empty phone value.
        try {
            tokenInitializer.requestAuthorization(callback);
        }catch (Exception in){

        }catch (Error er){

        }
    }

    /**
     * The interface for callback while requesting authorization
     */
    public interface RequestAuthorizationCallback{
        /**
         * This is called if the request authorization task is successfully completed
         */
        void onSuccess();

        /**
         * This is called if the request authorization task fail while executing
         * @param error The error code that happened during the execution of the task.
         */
        void onFailure(int error);
    }

    /**
     * The interface for callback while requesting a token
     */
    public interface TokenCallback{
        /**
         * This is called if the request token task is successfully completed
         * @param response The response containing the token result and the token duration
         */
        void onSuccess(TokenResponse response);

        /**
         * This is called if the request token task fail while executing
         * @param error The error code that happened during the execution of the task.
         */
        void onFailure(int error);
    }

    /**
     * The interface for callback while dismissing the SDK
     */
    public interface DismissCallback{
        /**
         * Invoked when the dismiss task completes successfully.
         */
        void onSuccess();

        /**
         * Invoked with the error code when the dismiss task fails.
         */
        void onFailure(int error);
    }

    /**
     * The interface for callback while checking seed validity
     */
    public interface CheckTokenCallback{
        /**
         * This is called if the check token task is successfully completed
         */
        void onSuccess();

        /**
         * This is called if the check token task fail while executing
         */
        void onFailure(int error);
    }

    /**
     * The interface for callback while authorizing the seed
     */
    public interface AuthorizeCallback{
        /**
         * This is called if the authorize task is successfully completed
         */
        void onSuccess();

        /**
         * This is called if the the authorize task fail while executing
         */
        void onFailure(int error);
    }


}
