/*
 * Hands the system a tel: URI built from the action's "numero=" value, using ACTION_VIEW. The
 * callback is called only on failure: NUMBER_INVALID when the action has no "numero=", and
 * COULD_NOT_INITIALIZE_PHONE when no activity handles the intent. On success nothing is reported.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.connector.QueryStringReservedCaracters;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.protocols.results.AsyncResultString;

import java.util.Map;

import session2.ProtocolRequest;

/**
 * Protocolo de fazer chamada telefônica.
 *
 * @param <A> tipo da activity.
 */
public class MakeCallProtocolHandler<A extends Activity> implements ProtocolHandler<String, A> {

	/**
	 * Takes the text after the first "numero=" up to the parameter divisor, e.g.
	 * "ligar?numero=5551234" gives "5551234". It returns null when "numero=" is absent. split
	 * treats both separators as regular expressions.
	 */
	private String getStrPhoneNumber(String action){
		String numeroParam = "numero=";

		if(action.contains(numeroParam)){
			String actionWithoutParam = action.split(numeroParam)[1];
			return actionWithoutParam.split(QueryStringReservedCaracters.PARAMETERS_DIVISOR.toString())[0];
		}else {
			return null;
		}
	}

	@Override
	public void handle(final Context context, final ActionCallback<String, A> viewHolder, final String action, final Map<String, String> params, final ProtocolRequest request) {
		AsyncResultString asyncResult=null;
		try{
			String strPhoneNumber = getStrPhoneNumber(action);
			if(strPhoneNumber!=null){
				Intent callIntent = new Intent(Intent.ACTION_VIEW);
				callIntent.setData(Uri.parse("tel:"+ strPhoneNumber));
				context.startActivity(callIntent);
				return;
			}else {
				asyncResult = new AsyncResultString(null, AsyncError.NUMBER_INVALID);
			}
		}catch(ActivityNotFoundException ex){
			asyncResult = new AsyncResultString(null, AsyncError.COULD_NOT_INITIALIZE_PHONE);
		}
		viewHolder.actionDone(asyncResult);
	}
}
