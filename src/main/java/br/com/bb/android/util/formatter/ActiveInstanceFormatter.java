/*
 * Builds a multi-line text about a server's last login from an ActiveInstance: a heading, then
 * server id, date, time, version and locale, each on its own line as a localized label, the
 * separator and the value, built by the inherited format helper.
 */
package br.com.bb.android.util.formatter;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.api.serverlogger.ActiveInstance;

public class ActiveInstanceFormatter extends MessageFormatter {
	
	public String getFormattedMessage(Context context, ActiveInstance latestActiveInstance, String separator) {
		
		String mensagem = "";
		
		// The heading ends with the separator and no newline; each format call below starts its
		// own line with "\n".
		mensagem += context.getString(R.string.app_server_info_last_login)+ separator;
		mensagem += format(context, R.string.app_server_id, separator, latestActiveInstance.getServerId());	
		mensagem += format(context, R.string.app_date, separator, latestActiveInstance.getDate());
		mensagem += format(context, R.string.app_hour, separator, latestActiveInstance.getTime());
		mensagem += format(context, R.string.app_server_version, separator, latestActiveInstance.getVersion());
		mensagem += format(context, R.string.app_locale, separator, latestActiveInstance.getLocale());
		
		return mensagem;
	}

}
