package br.com.bb.android.urlscheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.bb.android.AppParam;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.config.ServerConfig;
import backend.environment.ServerEnvironment;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.login.RendererPendingOperation;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlSchemeUtil {
    
    
    /**
     * Non-production links use the server URL plus "rapido?t=", production links the configured
     * redirect page plus "?t="; PATH_CUT is where extractBase64FromUrl cuts.
     */
    private static String PATH_DESENV = "rapido?t=";
    private static String PATH_PRODUCAO = "?t=";
    private static String PATH_CUT = "?t=";
    private static String PATH_START = "http";
    
    public static String buildShareText(Context context, Transaction mTransaction, ClientAccount clientSelected) {
        
        String messageHeader = mTransaction.getShareText() + " " + clientSelected.getClientName();
        String link = createURLFromServer();
        String parametersBase64 = mountParameters(mTransaction, clientSelected);
        // The base URL already ends in "?t=", so the appended Base64 string becomes the value of
        // t.
        return messageHeader + "\n" + link + parametersBase64;
        
    }

    private static String createURLFromServer() {
        
        // Only the PRODUCAO environment group reads the redirect page from AppParamsConfig; every
        // other group builds on the current server URL.
        if (ServerConfig.getInstance().getEnvironmentGroup() == ServerEnvironment.PRODUCAO) {
            
            return AppParamsConfig.getInstance()
                    .getParam(AppParam.PARAM_URL_PAGAR_E_RECEBER_PAGINA_REDIRECIONAMENTO.toString()) + PATH_PRODUCAO;
            
        } else {
            
            return ServerConfig.getInstance().getURL() + PATH_DESENV;
            
            
        }
    }
    
    public static String buildShareTitle(Context context, Transaction mTransaction, ClientAccount clientSelected) {
        // The title depends only on the app name resource, framed by " - ".
        String appChooserTitle = " - " + context.getResources().getString(R.string.app_full_name) + " - ";
        return appChooserTitle;
    }

    private static String mountParameters(Transaction mTransaction, ClientAccount clientSelected) {
        
        StringBuilder finalQueryString = new StringBuilder();
        finalQueryString.append("a=").append(clientSelected.getClientBranch()).append("&");
        finalQueryString.append("c=").append(clientSelected.getAccountNumber()).append("&");
        // Example: branch 1234, account 5678 and transaction id 7 give "a=1234&c=5678&t=7" before
        // Base64 encoding.
        finalQueryString.append("t=").append(mTransaction.getIdTransaction());
        
        return StringUtil.convertStringToBase64(finalQueryString.toString());
    }
    
    public static boolean isUrlSchemeCall(Intent intent) {
        
        return intent != null && intent.getData() != null && intent.getData().getScheme() != null
                && intent.getData().getHost() != null && intent.getData().getScheme().equalsIgnoreCase("bbapp")
                && intent.getData().getHost().equalsIgnoreCase("opr") && intent.getData().getQuery() != null;
        
    }
    
    /**
     * If retrievePathFromUri returns null, no pending operation is created and null is returned.
     */
    public static PendingOperation createUrlSchemePendingOperation(Context context, Uri data) {
        
        PathDestination pathDestination = retrievePathFromUri(context, data);
        if (pathDestination == null) {
            return null;
        }
        // The path is the transaction's action and the parameters are the converted server keys.
        PendingOperation pendingOperation = new RendererPendingOperation(pathDestination.getPath(),
                pathDestination.getParameterMap());
        
        return pendingOperation;

    }
    
    public static PathDestination retrievePathFromUri(Context context, Uri data) {
        
        // extractBase64FromUrl dereferences params without a null check; isUrlSchemeCall is what
        // checks the query is non-null.
        String params = data.getQuery();

        return retrievePathFromUri(context, params);
        
    }

    public static PathDestination retrievePathFromUri(Context context, String params) {
        
        String stringWithoutLink = extractBase64FromUrl(params);
        PathDestination pathDestination = null;
        
        try {

            // Decoding failures thrown as IllegalArgumentException or IOException are swallowed
            // below, leaving the result null.
            Map<String, String> parameterMap = StringUtil.convertActionParameterToMap(StringUtil.convertBase64ToString(stringWithoutLink));
            
            // Without a t key, or with no transaction whose id equals it, null is returned;
            // otherwise the first match wins.
            if(parameterMap.containsKey("t")){
                
                UrlSchemeDefinitionsManager urlSchemeDefinitionsManager = new UrlSchemeDefinitionsManager();
                List<Transaction> transactionList = urlSchemeDefinitionsManager.getTransactionList(context);
                
                for(Transaction transaction : transactionList){
                    if(transaction.getIdTransaction().equals(parameterMap.get("t"))){
                        // t is removed so the transaction id is not forwarded as a server
                        // parameter.
                        parameterMap.remove("t");
                        pathDestination =
                                new PathDestination(transaction.getAction(),
                                        convertUrlSchemeParametersToServerParameters(transaction, parameterMap));
                        break;
                    }
                }
                
            }
        
        } catch (IllegalArgumentException e) {
            // Ignored
            
        } catch (IOException e) {
            // Ignored
            
        }
        
        return pathDestination;
    }
    
    public static String extractBase64FromUrl(String urlFull){
        if(
                urlFull.startsWith(PATH_START) &&
                urlFull.contains(PATH_CUT)){
            return urlFull.substring(urlFull.indexOf(PATH_CUT) + PATH_CUT.length());
        }else {
            return urlFull;
        }
    }
    
    /**
     * Method who realize the conversion of UrlScheme parameters, that's using
     * short keys, to the Server parameters.
     *
     * @param transaction
     * @param parameterMap
     *            the parameters extracted from the UrlScheme call
     *
     * @return return a map with the keys representing the server parameters
     */
    public static Map<String, String> convertUrlSchemeParametersToServerParameters(Transaction transaction,
            Map<String, String> parameterMap) {

        Map<String, String> convertedMap = new HashMap<String, String>();
        
        for (Map.Entry<String, String> parameter : parameterMap.entrySet()) {
            // Keys the transaction does not define are dropped, so an extra key in the link is
            // ignored.
            if(transaction.containsParameterKey(parameter.getKey())){
                convertedMap.put(transaction.getParameterByKey(parameter.getKey()), parameter.getValue());
            }
        }
        
        return convertedMap;
    }
    
}
