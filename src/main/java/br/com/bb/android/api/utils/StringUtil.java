package br.com.bb.android.api.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Classe responsável por fornecer meios de manipulação de Strings.
 */
public final class StringUtil {

    /**
     * Null, empty and whitespace-only text all count as empty.
     */
    public static boolean isEmptyString(CharSequence text) {
        return text == null || "".equals(text.toString().trim());
    }

    public static boolean isEmptyString(String text) {
        return text == null || "".equals(text.trim());
    }
    /**
     * Construtor padrão.
     */
    private StringUtil() {
    }
    
    /**
     * Removes at most one leading and one trailing '/', so "/a/b/" becomes "a/b" and "//a" becomes
     * "/a". Empty input returns "".
     */
    public static String adaptUri(String strWithUri){
       String response = "";
       if(!StringUtil.isEmptyString(strWithUri)){
         response = strWithUri;

             if(response.startsWith("/"))
             {
                 response = response.substring(1);
             }
             
             if(response.endsWith("/"))
             {
                response = response.substring(0, response.length() - 1);
             }
       }
       
       return response;
    }

    /**
     * Capitaliza a primeira letra de um texto.
     * 
     * @param text
     *            String de entrada
     * @return String com a primeira letra em upper case.
     */
    @SuppressLint("DefaultLocale")
    public static String capitalizeFirstLetter(String text) {
        if (!isEmptyString(text)) {
            String startingCapitalLetter = text.substring(0, 1).toUpperCase();
            String oldName = text.substring(1);
            return startingCapitalLetter + oldName;
        } else {
            return "";
        }
    }

    /**
     * Converte um parâmetro de ação de uma URI em um mapa de objetos chave=valor
     * presentes no mapa
     * 
     * @param strWithUri
     *            String com a URI para passar a ser um mapa
     * 
     * @return Um mapa com os objetos identificados na entrada
     */
    public static Map<String, String> convertActionParameterToMap(String strWithUri) {

        Map<String, String> map = new HashMap<String, String>();
        if (strWithUri == null) {
            return map;
        }

        // Só modifica o que esta após a ?
        String[] splited = strWithUri.split("\\?");
        if (splited.length < 1) {
            return map;
        } else {
            // Caso raro em que não há nada após a interrogação
            // Parâmetros são entregues após a interrogação
            strWithUri = splited.length == 1 ? splited[0] : splited[1];
        }

        String[] keyValues = strWithUri.split("&");
        for (String keyValue : keyValues) {
            // Pairs with no '=' or no value are dropped, "a=b=c" keeps only "b", and a repeated
            // key keeps its last value.
            String[] values = keyValue.split("=");
            if (values.length > 1) {
                map.put(values[0], values[1]);
            }
        }
        return map;
    }

    /**
     * Converte uma string em base64 para uma string decodificada.
     * 
     * @param base64String
     *            - String codificada em Base64.
     * @return String decodificada.
     */
    public static String convertBase64ToString(String base64String) {
        try {
            return new String(Base64.decode(base64String, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Converte uma string para uma string codificada em base 64.
     *
     * @param dados
     *            - String a ser codificada.
     * @return String codificada.
     */
    public static String convertStringToBase64(String dados) {
        try {
            // Base64.DEFAULT adds line breaks to long output and a trailing newline.
            return Base64.encodeToString(dados.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Formata um número de CPF.
     * 
     * @param cpf
     *            CFP a ser formatado.
     * @return CPF formatado caso não seja null, caso seja será devolvido null o
     *         próprio.
     */
    public static String formatCpf(String cpf) {
        String val = cpf;
        if (cpf == null) {
            val = null;
        } else if (cpf.length() == 11) {
            val = cpf.replace(".", "").replace("-", "");
            val = val.substring(0, 3) + "." + val.substring(3, 6) + "." + val.substring(6, 9) + "-" + val.substring(9, 11);
        }

        return val;
    }

    /**
     * Corta uma String e concatena uma sequência se ela excede o limite.
     * 
     * @param message
     *            Mensagem a ser verificada.
     * @param threshold
     *            Tamanho máximo antes da quebra.
     * @param suffix Sequência a ser concatenada.
     * @return Mensagem cortada.
     */
    public static String handleTextOverflow(String message, int threshold, String suffix) {

        // Text shorter than threshold is returned unchanged. Otherwise it is cut to exactly
        // threshold characters plus the suffix, for example ("abcdef", 3, "...") gives "abc...".
        if (message.length() < threshold)
            return message;

        return message.substring(0, threshold) + suffix;
    }

    /**
     * Verifica se o JKey é válido.
     *
     * @param text
     *            JKey com máscara.
     *
     * @return true se o JKey é válido, false caso contrário.
     */
    @SuppressLint("DefaultLocale")
    public static boolean isJKeyValid(String text) {
        return !isEmptyString(text) && text.length() == 8;
    }

    public static boolean isNumber(String string) {
        // Unlike isNumeric, this accepts no minus sign and throws on null.
        return Pattern.matches("\\d+", string);
    }

    /**
     * Verifica se uma string é numérica (apenas valores inteiros)
     * 
     * @param str
     *            String a ser verificada
     * @return True se e somente se todos os caracteres forem dígitos
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?\\d+");
    }

    /**
     * Normaliza strings removendo acentos.
     * 
     * @param s
     *            String que deve ser normalizada.
     * @return A string normalizada, sem acentos.
     */
    public static String normalizeSpecialCharacters(CharSequence s) {
        String normalized;
        // NFD splits accented letters into a base letter plus a combining mark, which the next
        // line removes, so "ação" becomes "acao".
        normalized = Normalizer.normalize(s, Normalizer.Form.NFD);
        normalized = normalized.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return normalized;
    }

    /**
     * Treats the last character as the check digit, so "12345" becomes "1234-5". Text that already
     * contains '-', or is one character or shorter, is returned unchanged.
     */
    public static String putHyphenInBranchOrAccount(String enteredText) {
        String output = enteredText;
        if (enteredText != null && enteredText.length() > 1) {
            if (enteredText.contains("-") == false) {
                String digitBranchOrAccount = enteredText.substring(enteredText.length() - 1);
                String number = enteredText.substring(0, enteredText.length() - 1);
                output = number + "-" + digitBranchOrAccount;
            }
        }
        return output;
    }

    /**
     * Remove o digito do número (e o hífen que o separa) do conteúdo formatado de uma conta ou de uma agência.
     *
     * @param format
     *            Conteúdo formatado de conta ou de agência.
     * @return Conteúdo sem o digito de conta ou de agência.
     */
    public static String removeDigit(String format) {
        String result = format;
        if (result != null) {
            String[] split = result.split("-", 2);
            if (split.length > 0) {
                result = split[0];
            }
        }
        return result;
    }

    /**
     * Remove os parâmetros de uma queryString.
     * 
     * @param queryString
     *            QueryString que será removida os parâmetros.
     * @return QueryString sem parâmetros.
     */
    public static String removeParametersFromQueryString(String queryString) {
        if (isEmptyString(queryString)) {
            return queryString;
        }

        return queryString.split("\\?")[0];
    }
    
    public static String removeSpecialChar(String str) {
        return str.replaceAll("[^0-9xX]", "");
    }

    public static String removeSpecialCharacters(String str) {
        return str.replaceAll("[^a-zA-Z0-9]", "");
    }

    public static String retrieveOnlyNumbers(String str) {
        return str.replaceAll("[^0-9]", "");
    }
    
    public static String retrieveParamValueFromQueryString(String queryString, String param, boolean lastParameter){
        String paramValue = "";

            // A match at index 0 is ignored, and a match can land inside a longer name, for
            // example "id" inside "userid".
            int paramIndex = queryString.indexOf(param);
             if (paramIndex > 0) {
                int valueIndex = queryString.substring(paramIndex).indexOf("=");
                int ampersantIndex = -1;
                if(lastParameter)
                {
                    // With lastParameter set, the value runs to the end of the string instead of
                    // stopping at the next '&'.
                    ampersantIndex = queryString.substring(paramIndex).length();
                }
                else
                {
                    ampersantIndex = queryString.substring(paramIndex).indexOf("&");
                }
                
                 if (ampersantIndex >= 1) {
                     paramValue = queryString.substring(paramIndex).substring(valueIndex + 1, ampersantIndex);
                 } else {
                     paramValue = queryString.substring(paramIndex).substring(valueIndex + 1);
                 }

             }

    
        return paramValue;
    }

    /**
     * numberOfTimes copies of ch go before str when LEFT is passed, and after it for any other
     * option, including null.
     */
    public static String stringPaddingWithChatNTimes(String str, char ch, int numberOfTimes,StringPadding paddingOption){

        StringBuffer padderAppenderStringBuffer = new StringBuffer();

        for (int j = 0; j < numberOfTimes; j++)
        {
            padderAppenderStringBuffer.append(ch);
        }
        if (paddingOption == StringPadding.LEFT)
        {
            padderAppenderStringBuffer.append(str);
        }
        else
        {

            StringBuffer tempStringBuffer = new StringBuffer(str);
            tempStringBuffer.append(padderAppenderStringBuffer.toString());
            padderAppenderStringBuffer = tempStringBuffer;
        }

        return padderAppenderStringBuffer.toString();
    }
    public enum StringPadding {
       LEFT,RIGHT
    }

}
