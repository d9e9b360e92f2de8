/*
 * Maps a notification status to the server URL configured for it in AppParamsConfig, so each kind
 * of status report goes to its own endpoint.
 */
package app.notification;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.api.config.AppParamsConfig;

import app.notifications.NotificationStatus;

public class NotificationUrls {

	public static String getStatusUrl(NotificationStatus status) {
		String url;
		switch (status) {
			case RECEBIDA:
				url = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_NOTIFY_PUSH_RECEIVED.toString());
				break;
			case VISUALIZADA:
				url = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_NOTIFY_PUSH_VIEWED.toString());
				break;
			case DESCARTADA:
				url = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_NOTIFY_PUSH_DISCARDED.toString());
				break;
			case APAGADA:
				url = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_NOTIFY_PUSH_DELETED.toString());
				break;
			case EXPIRADA:
				url = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_NOTIFY_PUSH_EXPIRED.toString());
				break;
			// Statuses outside the five handled here yield an empty string instead of a configured
			// URL.
			default:
				return "";
		}
		return url;
	}

}
