/*
 * Turns a LatestError into one readable text in three blocks: app and server context, the error
 * message with its origin and time, then server details. Each field becomes a "\n"-prefixed label,
 * separator and value line from the inherited format helper.
 */
package br.com.bb.android.util.formatter;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.api.latesterror.LatestError;

public class LatestErrorFormatter extends MessageFormatter {
	
	public String getFormattedMessage(Context context, String separator, LatestError latestError) {
		
		String mensagem = "";
		
		mensagem += format(context, R.string.app_server, separator, latestError.getServer());
		mensagem += format(context, R.string.app_server_context, separator, latestError.getContext());
		mensagem += format(context, R.string.app_version, separator, latestError.getVersaoApp());
		
		// New lines
		mensagem += "\n\n";
		
		// format also prefixes "\n", so the two newlines added before this line leave two empty
		// lines between blocks.
		mensagem += format(context, R.string.app_latest_error, separator, latestError.getMensagem());
		mensagem += format(context, R.string.app_origin, separator, latestError.getOrigin());
		mensagem += format(context, R.string.app_hora_erro, separator, latestError.getErrorTime());
		
		// New lines
		mensagem += "\n\n";
		
		// This heading ends with a colon rather than the caller's separator, unlike the field
		// lines that follow it.
		mensagem += context.getString(R.string.app_server_info)+ ":";
		
		mensagem += format(context, R.string.app_server_id, separator, latestError.getServerId());
		
		mensagem += format(context, R.string.app_date, separator, latestError.getData());
		
		mensagem += format(context, R.string.app_hour, separator, latestError.getHora());
		
		mensagem += format(context, R.string.app_server_version, separator, latestError.getVersaoServer());
		
		mensagem += format(context, R.string.app_locale, separator, latestError.getLocale());
		
		return mensagem;
	}

}
