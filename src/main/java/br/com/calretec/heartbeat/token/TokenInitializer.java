package br.com.calretec.heartbeat.token;

import android.content.Context;

import br.com.calretec.storage.ReportData;

/**
 * Class responsible to be the link to the entities responsible to perform the operations with the Token module,
 * and the aggregation of the data required to perform the operations.
 */
public class TokenInitializer {

    /**
     * The Application context
     */
    private Context context;
    /**
     * The object related to make all operations with the Token
     */
    private TokenManager core;
    /**
     * The payload data required to perform all operations with the Token
     */
    private ReportData parameters;

    /**
     * A single ReportData instance is created here and passed to every operation, so parameters
     * added once are sent with all later requests.
     */
    public TokenInitializer(Context applicationContext){
        context = applicationContext;
        core = new TokenManager();
        parameters = new ReportData();
    }

    public void requestAuthorization(final Token.RequestAuthorizationCallback callback){
       // An empty string stands in for the phone value.
       core.requestAuthorization(context, parameters, "", callback);
    }

    public void dismiss(final Token.DismissCallback callback){
        core.dismiss(context, parameters, callback);
    }

    public void getToken(final Token.TokenCallback callback){
        core.requestToken(context, parameters, callback);
    }

    public void requestAuthorization(String phone, final Token.RequestAuthorizationCallback callback){
        core.requestAuthorization(context, parameters, phone, callback);
    }

    public void authorize(String code, Token.AuthorizeCallback callback){
        core.authorize(context, parameters, code, callback);
    }

    public void addParameter(String key, String value){
        // Parameters put here become part of the payload used by every later operation.
        parameters.putUserParam(key, value);
    }

    public boolean hasSeed(){
        // Runs synchronously on the caller's thread and returns the manager's result directly.
        return core.verifyToken(context, parameters);
    }

    public void checkToken(Token.CheckTokenCallback callback){
        core.checkToken(context, parameters, callback);
    }

}
