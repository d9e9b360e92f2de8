/*
 * Opens an external app through its Android URL scheme, falling back to its store URL and then to
 * an alert. Both URLs come from the BBProtocol given at construction, so one instance always
 * targets the same app.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import br.com.bb.android.R;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

public class UrlSchemeExternalHandler<T, A extends Activity>
		implements ProtocolHandler<T, A> {
	
	private BBProtocol mBBProtocol;
	
	public UrlSchemeExternalHandler (BBProtocol bbProtocol) {
		mBBProtocol = bbProtocol;
	}

	@Override
	public void handle(Context context, ActionCallback<T, A> currentAction,
			String url, Map<String, String> params, ProtocolRequest protocolRequest) {
		// Any exception, such as ActivityNotFoundException when nothing resolves the scheme
		// intent, sends control to the store link. If that fails too, a dialog appears with an
		// informational title, a fixed message and an OK button that only closes it.
		try {
			String urlScheme = mBBProtocol.getmSchemeAndroid();
			
			Intent appIntent = new Intent(Intent.ACTION_VIEW);
			appIntent.setData(Uri.parse(urlScheme));
			context.startActivity(appIntent);
		} catch (Exception e) {
			try {
				String urlLoja = mBBProtocol.getmUrlLojaAndroid();
				Intent appIntent = new Intent(Intent.ACTION_VIEW);
				appIntent.setData(Uri.parse(urlLoja));
				context.startActivity(appIntent);
			} catch (Exception e2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Info")
					   .setMessage("Não foi possível processar a requisição.");
				builder.setPositiveButton(R.string.app_ok, null);
				builder.create().show();
			}
		}
	}
}
