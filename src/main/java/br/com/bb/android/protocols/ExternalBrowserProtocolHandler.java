/*
 * Opens the URL carried in the protocol string outside the app. handle gets the URL from getURL,
 * and openFile starts a viewer when it is a PDF link. Otherwise handle appends the encoded
 * parameters and starts a view intent. Failures reach the callback as an AsyncResultString with an
 * error code, and on success the callback is not called.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.connector.HttpParametersEnum;
import br.com.bb.android.api.connector.QueryStringReservedCaracters;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.protocols.results.AsyncResultString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import session2.ProtocolRequest;

/**
 * Protocolo de abertura de uma página externa.
 */
public class ExternalBrowserProtocolHandler<T, A extends Activity> implements ProtocolHandler<String, A> {

    /**
     * Takes the text after "url=" and cuts it at the first "&": "browser?url=A&b=1" gives "A".
     * URLs containing the WhatsApp API host keep their "&" parts. Without "url=" the result is
     * empty.
     */
    private String getURL(String protocolString){

        String[] protocolPieces = protocolString.split("url=");
        String url = protocolPieces.length > 1 ? protocolPieces[1] : "";

        if(!url.contains("api.whatsapp.com")){
            protocolPieces = url.split("&");
            url = protocolPieces[0];
        }

        return url;
    }

    /**
     * Builds a string starting with "?" from UTF-8 URL-encoded pairs, in the map's iteration
     * order. ASSIGNMENT joins each key to its value and PARAMETERS_DIVISOR follows each pair, and
     * the last divisor is then removed. handle only calls this with a non-empty map.
     */
    public String formatParameters(Map<String, String> parameters) {
        StringBuilder paramsString = new StringBuilder().append("?");
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()){
                paramsString.append(URLEncoder.encode(entry.getKey(), HttpParametersEnum.CHARSET_UTF_8.toString())).append(
                        QueryStringReservedCaracters.ASSIGNMENT).append(
                        URLEncoder.encode(entry.getValue(),HttpParametersEnum.CHARSET_UTF_8.toString())).append(
                        QueryStringReservedCaracters.PARAMETERS_DIVISOR);
            }
        }
        // if could not encode params, it send unencoded params.
        catch (UnsupportedEncodingException e) {
            paramsString.delete(0, paramsString.length() - 1);

            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                paramsString.append(entry.getKey()).append(
                        QueryStringReservedCaracters.ASSIGNMENT).append(entry.getValue()).append(
                        QueryStringReservedCaracters.PARAMETERS_DIVISOR);
            }
        }

        if (paramsString.length() > 0) {
            paramsString.deleteCharAt(paramsString.lastIndexOf(QueryStringReservedCaracters.PARAMETERS_DIVISOR.toString()));
        }
        return paramsString.toString();
    }
	
	/**
	 * Abre uma página externa.
	 */
	@Override
	public void handle(Context context, ActionCallback<String, A> callback,
					   String protocolString, Map<String, String> parameters, ProtocolRequest request) {

		AsyncResultString aResult = null;
		String url = getURL(protocolString);

        // An empty URL means the string had no url= part and is reported as an invalid protocol
        // string.
        if (!url.isEmpty()) {

            boolean isFile;
            try {
                isFile = openFile(context, url);
            } catch (ActivityNotFoundException e) {
                // A failed PDF launch counts as a file, so no browser launch is tried after it.
                isFile = true;
                aResult = new AsyncResultString(null, AsyncError.COULD_NOT_OPEN_BROWSER);
            }

            if (!isFile) {
                // Parameters are appended only to URLs that openFile did not treat as PDFs.
                if (parameters != null && !parameters.isEmpty()) {
                    url += formatParameters(parameters);
                }
                try {
                    // "#" is percent-encoded so Uri.parse keeps it in the query text rather than
                    // starting a fragment.
                    if (url.contains("api.whatsapp.com") && url.contains("#")) {
                        url = url.replace("#", "%23");
                    }
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    aResult = new AsyncResultString(null, AsyncError.COULD_NOT_OPEN_BROWSER);
                }
            }

        } else {
            aResult = new AsyncResultString(null, AsyncError.INVALID_PROTOCOL_STRING);
        }

        if (aResult != null) {
			callback.actionDone(aResult);
		}

	}

	/**
	 * Any URL containing ".pdf" anywhere, not only at its end, is opened with a view intent and
	 * reported as a file. ActivityNotFoundException propagates to handle.
	 */
	public boolean openFile(Context context, String url){
        Boolean isFile = Boolean.TRUE;

		if (url.toString().contains(".pdf")) {
			Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else {
            isFile = Boolean.FALSE;
        }

        return isFile;
	}

}
