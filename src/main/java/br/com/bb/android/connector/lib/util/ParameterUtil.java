package br.com.bb.android.connector.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParameterUtil {

    private static String PARAMETERS_DIVISOR = "&";
    private static String PARAMETERS_APPENDER = "?";
    private static String ASSIGNMENT = "=";
    private static String UTF8 = "UTF-8";

    /**
     * Merges the query parameters already in urlAlvo with parametros, so a given key wins over the
     * URL's. For example, "a/b?x=1" plus {x=2} gives "a/b?x=2". HashMap order means the parameter
     * order in the result is not fixed.
     */
    public static String addParametersToUrl(String urlAlvo, Map<String, String> parametros) {

        Map<String, String> novosPrametros = new HashMap<String, String>();
        // os valores da url já estão codificados; são decodificados para não serem codificados duas vezes
        for (Map.Entry<String, String> parametroUrl : getParameters(urlAlvo).entrySet()) {
            try {
                novosPrametros.put(URLDecoder.decode(parametroUrl.getKey(), UTF8),
                        URLDecoder.decode(parametroUrl.getValue(), UTF8));
            } catch (UnsupportedEncodingException e) {
                novosPrametros.put(parametroUrl.getKey(), parametroUrl.getValue());
            }
        }
        String queryString = ParameterUtil.getRelativePath(urlAlvo);

        // parâmetros informados sobrescrevem os da url
        novosPrametros.putAll(parametros);

        if (novosPrametros.size() > 0) {
            queryString += PARAMETERS_APPENDER;
        }

        queryString += retrievesQueryStringParametersFromParametersMap(novosPrametros);

        return queryString;
    }

    /**
     * Devolve o host da url alvo
     * 
     * @param urlAlvoStr
     * @return
     */
    public static String getHostFromUrl(String urlAlvoStr) {

        // Strips only lowercase http/https prefixes; whatever precedes the first "/" is taken as
        // host[:port].
        String host = urlAlvoStr.replace("http://", "").replace("https://", "");
        String[] splitUrl = host.split("/");

        host = splitUrl[0].split(":")[0];

        return host;
    }

    /**
     * Splits on the first "?" and then on "&" and "="; values are not decoded. A pair with no
     * value, or a value holding "=", loses data because only index 1 is kept. Duplicate keys keep
     * the last one.
     */
    public static Map<String, String> getParameters(String queryUrl) {

        Map<String, String> parameterMap = new HashMap<String, String>();

        if (queryUrl.contains(PARAMETERS_APPENDER)) {
            // The "?" is escaped because split takes a regex.
            String[] queryParametersString = queryUrl.split("\\" + PARAMETERS_APPENDER, -1)[1].split(PARAMETERS_DIVISOR);

            for (int i = 0; i < queryParametersString.length; i++) {

                String[] splitedParameter = queryParametersString[i].split(ASSIGNMENT);

                if (splitedParameter.length > 1) {
                    parameterMap.put(splitedParameter[0], splitedParameter[1]);
                }
            }
        }

        return parameterMap;
    }

    /**
     * Retorna um Map com os parâmetros que foram passados na queryString
     * 
     * Suporte para parâmetros com ? e = no valor dos parâmetros da URL.
     * 
     * Cada parâmetro é dividido pelo primeiro igual (=) encontrado
     * 
     * @param queryString
     *            String
     * 
     * @return Map
     */
    public static Map<String, String> getParametersFromQueryString(String queryString) {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        if (queryString == null) {
            return parameterMap;
        }
        String[] queryParametersString = queryString.split(PARAMETERS_DIVISOR);
        for (String parameterString : queryParametersString) {
            // The limit of 2 keeps any "=" inside the value, e.g. "a=b=c" gives a -> "b=c".
            String[] splitedParameter = parameterString.split(ASSIGNMENT, 2);
            if (splitedParameter.length > 1 && parameterMap.get(splitedParameter[0]) == null) // Não
                                                                                              // sobrescreve
                                                                                              // parâmetros
                                                                                              // já
                                                                                              // lidos
            {
                try {
                    parameterMap.put(splitedParameter[0], URLDecoder.decode(splitedParameter[1], UTF8));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported, so this fallback of storing the raw value should
                    // not run.
                    parameterMap.put(splitedParameter[0], splitedParameter[1]);
                }
            }
        }
        return parameterMap;
    }

    /**
     * Recupera a porta da url alvo
     * 
     * @param urlAlvoStr
     * @return
     */
    public static int getPort(String urlAlvoStr) {

        String host = urlAlvoStr.replace("http://", "").replace("https://", "");
        String[] splitUrl = host.split("/");

        String[] portSplit = splitUrl[0].split(":");

        // -1 signals that no explicit port is present; a non-numeric port throws
        // NumberFormatException.
        if (portSplit.length < 2) {
            return -1;
        }

        int port = Integer.parseInt(portSplit[1]);

        return port;
    }

    public static String getRelativePath(String url) {
        // Everything before the first "?"; the whole string if there is none.
        return url.split("\\" + PARAMETERS_APPENDER)[0];
    }

    /**
     * Transforma os pares {@code key/value} em parâmetros de uma queryString.
     * Não serão inseridos parâmetros com chave nula ou com valor nulo.
     * Todos os parâmetros serão URL Encoded.
     * Em caso de falha de encoding cairá num fallback, retornando a string sem encoding
     * 
     * @param parameters
     *            os pares {@code key/value}
     * @return os parâmetros no formato queryString
     */
    public static String retrievesQueryStringParametersFromParametersMap(Map<String,String> parameters) {
        StringBuilder builder = new StringBuilder();
        if (parameters == null) {
            return "";
        }
        try{
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                if (parameter.getKey() == null || parameter.getValue() == null) {
                    continue;
                }
                builder.append(URLEncoder.encode(parameter.getKey(), UTF8))
                    .append(ASSIGNMENT)
                    .append(URLEncoder.encode(parameter.getValue(), UTF8))
                    .append(PARAMETERS_DIVISOR);
            }
        } catch (UnsupportedEncodingException e) {
            // Clears the partly encoded output before rebuilding it without encoding.
            builder.delete(0, builder.length() -1);
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                if (parameter.getKey() == null || parameter.getValue() == null) {
                    continue;
                }
                builder.append(parameter.getKey())
                .append(ASSIGNMENT)
                .append(parameter.getValue())
                .append(PARAMETERS_DIVISOR);
            }
        }
        // Drops the trailing "&" left by the loop, so "a=1&" becomes "a=1".
        if (builder.length() > 0) {
            builder.deleteCharAt( builder.lastIndexOf(PARAMETERS_DIVISOR) );
        }
        return builder.toString();
    }

    /**
     * Adds entries only for keys missing from the JSON. org.json get throws on a missing key, so
     * the insert happens in the catch branch.
     */
    public JSONObject apppendParametersToJSON(String json, Map<String, String> parametros) throws JSONException {

        JSONObject jsonObject = new JSONObject(json);

        for (Map.Entry<String, String> entryMap : parametros.entrySet()) {

            try {
                if (entryMap.getKey() != null && jsonObject.get(entryMap.getKey()) == null) {
                    //valores já presentes no JSON são mantidos
                    jsonObject.put(entryMap.getKey(), entryMap.getValue());
                }
            } catch (JSONException e) {
                jsonObject.put(entryMap.getKey(), entryMap.getValue());
            }

        }
        
        return jsonObject;
    }

}
