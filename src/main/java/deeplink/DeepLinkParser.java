/*
 * Turns an incoming link URI into a DeepLinkResult or a started activity. resolveDeepLink picks
 * one of three paths: links whose host is "nat" go to handleNativeLink, links with an "opr" path
 * segment followed by a value go to handleOperationLink, and all others go to
 * handleTransactionLink. Native and transaction links carry a Base64 payload that extractPayload
 * cuts out of the URI and that is decoded into a key/value map. Transaction links are then matched
 * against definitions loaded by UrlSchemeDefinitionsManager, and their parameters are renamed
 * through resolveParameters. isBankLink is a separate check of whether an Intent's URI has one of
 * the accepted shapes.
 */
package deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.bbcode.BBCodeActivity;
import br.com.bb.android.boleto.SegundaViaBoletoActivity;
import br.com.bb.android.cambio.CambioSmartphoneActivity;
import br.com.bb.android.consulta.deposito.ConsultaDepositoSmartphoneActivity;
import br.com.bb.android.financieseuimovel.FinancieSeuImovelActivity;
import br.com.bb.android.gat.GatSmartphoneActivity;
import br.com.bb.android.international.ui.BBInternationalAccountManagerActivity;
import br.com.bb.android.messenger.MessengerActivity;
import br.com.bb.android.nativescreen.lib.BBRNNativeScreen;
import br.com.bb.android.notifications.NotificationsActivity;
import br.com.bb.android.openaccount.OpenAccountActivity;
import br.com.bb.android.pagamentoourecebimento.PagamentoRecebimentoCameraActivity;
import br.com.bb.android.pve.PVESmartphoneActivity;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperation;
import br.com.bb.android.sac.SACActivitySmartphone;
import br.com.bb.android.saquemovel.SaqueMovelSmartphoneActivity;
import br.com.bb.android.telas.TelefoneActivitySmartphone;
import br.com.bb.android.webview.PortalBBActivity;
import br.com.bb.android.webview.ServiceNetworkActivity;

import analytics2.AnalyticsTracker;
import logging.Logger;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeepLinkParser {


    /**
     * Marker for the query form; everything after it, including any later &-separated parameters,
     * becomes the payload.
     */
    private static String queryMarker = "?t=";
    private static String httpScheme = "http";
    private static String paramSeparator = "&";
    /**
     * Separator for the fragment form; the payload is the text after its last occurrence.
     */
    private static String fragmentPrefix="/#/";

    /**
     * Path segment and map key that mark an operation link; its value is the next path segment, or
     * an "opr" entry inside the rn JSON.
     */
    private static String operationKey = "opr";
    private static String reactNativeKey = "rn";

    /**
     * Renames payload keys through the transaction's parameter map and drops any key the
     * definition does not list. Example: definition parameters {a: accountId} and params {a: 1, b:
     * 2} give {accountId: 1}. If two incoming keys map to the same name, the one iterated last
     * wins, and HashMap iteration order is not fixed.
     */
    public static Map<String,String> resolveParameters( TransactionDefinition transaction, Map<String, String> params) {
        Map<String, String> resolvedMap  = new HashMap<>();
        for(Map.Entry<String,String> entry: params.entrySet()) {
            if(transaction.hasParameter(entry.getKey())) {
                resolvedMap.put(transaction.getParameter(entry.getKey()), entry.getValue());
            }
        }
        return resolvedMap;
    }

    /**
     * Screens a native link can open, keyed by the numeric n value of the decoded payload. When
     * nativeScreen is true, the screen is reached through BBRNNativeScreen.activitiesMap instead
     * of being started directly.
     */
    public enum DeepLinkTarget {
        ABRIR_NOVA_CONTA(1, OpenAccountActivity.class, false, null),
        BB_CODE(2, BBCodeActivity.class, false, "handleBBCode"),
        FINANCIE_CARRO(3, PVESmartphoneActivity.class, false, "handlePVE"),
        FINANCIE_IMOVEL(4, FinancieSeuImovelActivity.class, false, "handleFinancieImovel"),
        PAGAR_RECEBER(5, PagamentoRecebimentoCameraActivity.class, false, "handlePagamentoOuRecebimento"),
        EMISSAO_SENHA(6, GatSmartphoneActivity.class, false, "handleGatEmissaoSenha"),
        SEGUNDA_VIA_BOLETO(7, SegundaViaBoletoActivity.class, false, "handleSegundaViaBoleto"),
        SAQUE_MOVEL(8, SaqueMovelSmartphoneActivity.class, false, "handleSaqueMovel"),
        FALE_CONOSCO(10, SACActivitySmartphone.class, false, "handleSAC"),
        TAXA_CAMBIO(11, CambioSmartphoneActivity.class, false, "handleCambio"),
        CONSULTA_ENVELOPE(12, ConsultaDepositoSmartphoneActivity.class, false, "CONSULTA_DEPOSITO"),
        SITE_BB(13, PortalBBActivity.class, false, "handlePortalBB"),
        ENCONTRE_BB(14, ServiceNetworkActivity.class, false, "handleRedeAtendimento"),
        BB_INTERNACIONAL(15, BBInternationalAccountManagerActivity.class, false, "handleBBInternacional"),
        LIGUE(16, TelefoneActivitySmartphone.class, false, "handleTelefones"),
        CHAT(17, MessengerActivity.class, true, null),
        NOTIFICACOES(18, NotificationsActivity.class, true, null),
        ;


        int code;
        Class activityClass;
        private boolean nativeScreen;
        private String handlerName;

        DeepLinkTarget(int code, Class activityClass, boolean nativeScreen, String handlerName) {
            this.code = code;
            this.activityClass = activityClass;
            this.nativeScreen = nativeScreen;
            this.handlerName = handlerName;
        }

        /**
         * Linear search over all constants; returns null for a code that no constant has, such as
         * 9.
         */
        public static DeepLinkTarget fromCode(int code) {
            for(DeepLinkTarget  deepLinkTarget : DeepLinkTarget.values()) {
                if(deepLinkTarget.getCode() == code) {
                    return deepLinkTarget;
                }
            }
            return null;
        }

        public Class getActivityClass() {
            return activityClass;
        }


        public int getCode() {
            return code;
        }

        public boolean isNativeScreen() {
            return nativeScreen;
        }
    }


    /**
     * The forms are tried in order, so an http link containing both ?t= and /#/ uses the query
     * form. Example: a string ending in ?t=ABC&x=1 gives ABC&x=1.
     */
    public static String extractPayload(Uri dataUri) {
        String string = dataUri.toString();
        //FORMATO http://host/path?t=PAYLOAD
        if (string.startsWith(httpScheme) && string.contains(queryMarker)) {
            return string.substring(string.indexOf(queryMarker) + queryMarker.length());
        }
        //FORMATO http://host/path/#/PAYLOAD
        else if (string.startsWith(httpScheme) && string.contains(fragmentPrefix)) {
            String[] aux = string.split(fragmentPrefix);
            return aux[aux.length - 1];
        }
        //FORMATO bbapp://host?PAYLOAD
        else if (dataUri.getQuery() != null) {
            // Only the first &-separated piece of the query is the payload; later parameters are
            // ignored.
            return dataUri.getQuery().split(paramSeparator)[0];
        }
        //FORMATO .../PAYLOAD
        else {
            // Takes the last path piece; a trailing slash is ignored because split drops trailing
            // empty strings, so .../ABC/ still yields ABC.
            String[] aux = string.split("/");
            return aux[aux.length - 1];
        }
    }

    /**
     * The host comparison ignores case; a URI with no host gives null here and so returns false.
     */
    public static boolean isNativeHost(Uri uri) {
        return "nat".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Example: path /x/opr/123 has segments [x, opr, 123], so the index is 1 and the size 3 gives
     * true; /x/opr on its own gives false.
     */
    public static boolean hasOperationSegment(Uri dataUri) {
        List<String> pathSegments = dataUri.getPathSegments();
        int indexOfOperationKey = pathSegments.indexOf(operationKey);
        // the segment after the operation key must exist
        return indexOfOperationKey >= 0 && pathSegments.size() > indexOfOperationKey + 1;
    }

    /**
     * Accepts http-style links on two fixed hosts that fall under given path prefixes or contain
     * pagar-receber or sms, and also bbapp links whose host is opr or nat. All parts are
     * lower-cased first, so matching ignores case.
     */
    public static boolean isBankLink(Intent intent){
        // A missing data URI, scheme, host or path throws NullPointerException, which is caught so
        // the method returns false.
        try{
            Uri dataUri = intent.getData();
            String dataUriStr = dataUri.toString().toLowerCase();
            String dataUriScheme = dataUri.getScheme().toLowerCase();
            String dataUriHost = dataUri.getHost().toLowerCase();
            String dataUriPath = dataUri.getPath().toLowerCase();
            boolean wwwHost = dataUriHost.equals("www.mobilebank.example");
            boolean appsHost = dataUriHost.equals("apps.mobilebank.example");
            return ((wwwHost && dataUriPath.startsWith("/m"))
                    || (appsHost && (dataUriPath.startsWith("/m/") || dataUriPath.startsWith("/opr/")))
                    || ((wwwHost || appsHost) && (dataUriPath.contains("pagar-receber")
                    || dataUriPath.contains("sms"))))
                    || (dataUriScheme.equals("bbapp") && (dataUriHost.equals("opr") || dataUriHost.equals("nat")));
        }catch (NullPointerException e){
            return false;
        }
    }

    /**
     * For ordinary targets it starts the screen directly and returns null. For native-screen
     * targets it returns a result whose target is the activitiesMap key for the activity class and
     * whose action is OPEN_NATIVE_SCREEN. Returns null when the decoded payload has no n key.
     */
    public static DeepLinkResult handleNativeLink(Context context,  Uri dataUri) {
        DeepLinkResult deepLinkResult = null;
        String payload = extractPayload(dataUri);
        Map<String,String> parameters = StringUtil.convertActionParameterToMap(StringUtil.convertBase64ToString(payload));
        if(!parameters.containsKey("n")) {
            return null;
        }
        try {
            // A non-numeric n, a code for which fromCode gives null, or a failing startActivity
            // all land in the empty catch and leave the result null.
            int idTela = Integer.parseInt(parameters.get("n"));
            DeepLinkTarget deepLinkTarget =DeepLinkTarget.fromCode(idTela);
            if( deepLinkTarget.isNativeScreen()) {
                String action = RNPendingOperation.RNPendingOperationStrategyEnum.OPEN_NATIVE_SCREEN.toString();
                // n only selects the screen, so it is removed before the remaining parameters are
                // handed to the native screen.
                parameters.remove("n");
                // Every entry is checked; if several keys map to the same class, the last one
                // iterated is used.
                for(Map.Entry<String, Class> entry: BBRNNativeScreen.activitiesMap.entrySet()) {
                    if(entry.getValue().equals(deepLinkTarget.getActivityClass())) {
                        deepLinkResult = new DeepLinkResult(entry.getKey(), action, parameters);
                    }
                }
            } else {
                context.startActivity(new Intent(context, deepLinkTarget.activityClass));
            }

        } catch (Exception e) {

        }
        return  deepLinkResult;
    }

    /**
     * Precondition: hasOperationSegment must be true, as resolveDeepLink ensures, because the
     * segment after opr is read without a bounds check.
     */
    public static DeepLinkResult handleOperationLink(Context context,  Uri dataUri ) {
        List<String> pathSegments = dataUri.getPathSegments();
        int indexOfOperationKey = pathSegments.indexOf(operationKey);
        Map<String,String> queryParams = StringUtil.convertActionParameterToMap(dataUri.getEncodedQuery());
        // Fragment parameters are added after query parameters, so on a shared key the fragment
        // value wins.
        queryParams.putAll(StringUtil.convertActionParameterToMap(dataUri.getEncodedFragment()));
        // Put last so the path segment overrides any opr query or fragment parameter. Example:
        // path /opr/123 with query utm=x gives {utm: x, opr: 123}.
        queryParams.put(operationKey, pathSegments.get(indexOfOperationKey + 1));
        String utm = queryParams.getOrDefault("utm",null);
        if (utm != null)
            AnalyticsTracker.trackActionEvent("DEEPLINK", "CLICK",utm,context);
        RNPendingOperation.RNPendingOperationStrategyEnum strategy = RNPendingOperation.RNPendingOperationStrategyEnum.ADDRESSED_TO_REACT_PENDING_OPERATION;
        // Target and action are both the strategy name.
        return new DeepLinkResult(strategy.toString(), strategy.toString(),queryParams);
    }

    /**
     * The payload keys decide the route, and rn takes priority over t when both are present.
     * Returns null when neither key exists, when the rn JSON lacks opr, when no definition matches
     * t, or when a caught exception is logged.
     */
    public static DeepLinkResult handleTransactionLink(Context context,  Uri dataUri ) {
        String payload = extractPayload(dataUri);
        try{
            Map<String, String> parameters = StringUtil.convertActionParameterToMap(StringUtil.convertBase64ToString(payload));
            if (parameters.containsKey("t")||parameters.containsKey(reactNativeKey)) {
                String utm = parameters.getOrDefault("utm",null);
                if (parameters.containsKey(reactNativeKey)){
                    ObjectMapper mapper = new ObjectMapper();
                    // The rn value is itself JSON; its whole map, not the outer payload, becomes
                    // the result parameters.
                    HashMap opr = mapper.readValue(parameters.get(reactNativeKey), HashMap.class);
                    if(opr.get(operationKey) != null ){
                        // A utm inside the rn JSON overrides the one in the outer payload.
                        utm = (String) opr.getOrDefault("utm", utm);
                        if (utm != null)
                            AnalyticsTracker.trackActionEvent("DEEPLINK", "CLICK",utm,context);
                        RNPendingOperation.RNPendingOperationStrategyEnum strategy = RNPendingOperation.RNPendingOperationStrategyEnum.ADDRESSED_TO_REACT_PENDING_OPERATION;
                        return new DeepLinkResult(strategy.toString(), strategy.toString(), opr);
                    }
                } else {
                    // Reads the cached or bundled definitions only; this does not start a network
                    // refresh.
                    UrlSchemeDefinitionsManager manager = new UrlSchemeDefinitionsManager();
                    List<TransactionDefinition> definitions = manager.loadTransactions(context);
                    String idTransacao = parameters.get("t");
                    for (TransactionDefinition transactionDefinition : definitions) {
                        if (transactionDefinition.getTransactionId().equals(idTransacao)) {
                            if (utm != null)
                                AnalyticsTracker.trackActionEvent("DEEPLINK_TRANSACTION", "CLICK", utm, context);
                            // t only selects the definition, so it is removed before renaming; utm
                            // stays and survives only if the definition lists it.
                            parameters.remove("t");
                            return new DeepLinkResult(transactionDefinition.getAction(), resolveParameters(transactionDefinition, parameters));
                        }
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // Also catches Jackson parse failures, which are IOExceptions, for malformed rn JSON
            // or definitions, even though the message mentions only Base64.
            Logger.error("Não foi possível realizar o decode do BASE64", e.getMessage());
        }
        return null;
    }

    /**
     * Order matters: a nat host that also has an opr segment is handled as a native link.
     */
    public static DeepLinkResult resolveDeepLink(Context context, Uri dataUri) {
        if (isNativeHost(dataUri)) {
            return handleNativeLink(context, dataUri);
        } else if (hasOperationSegment(dataUri)) {
            return handleOperationLink(context, dataUri);
        } else {
            return handleTransactionLink(context, dataUri);
        }
    }
}
