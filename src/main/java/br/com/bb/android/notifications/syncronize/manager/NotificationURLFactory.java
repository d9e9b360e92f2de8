/*
 * Maps a status from the notifications package's NotificationStatusEnum to the status-report URL
 * held in AppParamsConfig, reading the configuration on every call.
 */
package br.com.bb.android.notifications.syncronize.manager;

import br.com.bb.android.AppParam;
import br.com.bb.android.api.config.AppParamsConfig;

/**
 * Classe que retorna as URLs de envio de status das notificacoes.
 */
public class NotificationURLFactory {

	public static String getUrl(
			br.com.bb.android.notifications.NotificationStatusEnum notificationStatusEnum) {
		String result;
		// Uses the same configuration key for each status as this package's
		// NotificationStatusEnum.getUrl.
		switch (notificationStatusEnum) {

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
		default:
			// Any other constant yields an empty string instead of a URL.
			result = "";
		}
		return result;

	}

}
