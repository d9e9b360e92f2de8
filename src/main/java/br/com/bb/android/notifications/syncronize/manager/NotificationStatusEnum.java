/*
 * Maps each notification status to its numeric code and to the status-report URL read from
 * AppParamsConfig at call time.
 */
package br.com.bb.android.notifications.syncronize.manager;

import br.com.bb.android.AppParam;
import br.com.bb.android.api.config.AppParamsConfig;

/**
 * O status da notificação pode ser: 2 - RECEBIDA; 3 – VISUALIZADA; 4 – DESCARTADA; 6 – APAGADA; 7 - EXPIRADA
 */
public enum NotificationStatusEnum {

	/**
	 * The codes are fixed at 2, 3, 4, 6 and 7; no constant has code 5.
	 */
	RECEBIDA(2), VISUALIZADA(3), DESCARTADA(4), APAGADA(6), EXPIRADA(7);

	private int mStatusCode;

	private NotificationStatusEnum(int statusCode) {
		this.mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	/**
	 * Each call reads the configuration again, so a changed parameter is seen on the next call.
	 */
	public String getUrl() {
		String result;
		switch (this) {
		case RECEBIDA:
			result = AppParamsConfig.getInstance().getParam(
					AppParam.PARAM_URL_NOTIFY_PUSH_RECEIVED.toString());
			break;

		case VISUALIZADA:
			result = AppParamsConfig.getInstance().getParam(
					AppParam.PARAM_URL_NOTIFY_PUSH_VIEWED.toString());
			break;

		case DESCARTADA:
			result = AppParamsConfig.getInstance().getParam(
					AppParam.PARAM_URL_NOTIFY_PUSH_DISCARDED.toString());
			break;

		case APAGADA:
			result = AppParamsConfig.getInstance().getParam(
					AppParam.PARAM_URL_NOTIFY_PUSH_DELETED.toString());
			break;

		case EXPIRADA:
			result = AppParamsConfig.getInstance().getParam(
					AppParam.PARAM_URL_NOTIFY_PUSH_EXPIRED.toString());
			break;

		// Not reached by the five constants, but needed so result is definitely assigned before
		// the return.
		default:
			result = "";
		}
		return result;
	}

}
