/*
 * Bundles the expired notifications with a timestamp string for serialization, exposed under the
 * keys notificacoes and dataSOApp; the timestamp is either taken as given or formatted from a
 * Date.
 */
package br.com.bb.android.notifications.syncronize.manager;

import android.annotation.SuppressLint;

import br.com.bb.android.notifications.Notification;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Bean que representa a lista de notificacoes a serem atualizadas no servidor como
 * "Notificacao Expirada". Compoe o JSON que sera enviado ao servidor provedor de notificacoes.
 */
@SuppressLint("SimpleDateFormat")
public class ExpiredNotificationList {

	@JsonIgnore
	private List<Notification> mNotificationList;
	@JsonIgnore
	private String mSOTimestamp;

	public ExpiredNotificationList(List<Notification> notificationlist, String soTimeStamp) {
		this.mNotificationList = notificationlist;
		this.mSOTimestamp = soTimeStamp;
	}

	public ExpiredNotificationList(List<Notification> notificationlist, Date soDate) {
		this.mNotificationList = notificationlist;
		mSOTimestamp = getMaxVisualizationDateString(soDate);
	}

	/**
	 * A new SimpleDateFormat is built on each call, so no formatter instance is shared across
	 * threads; it uses the default locale and time zone. SSSSSS pads the millisecond count to six
	 * digits, so 45 ms is written as 000045.
	 */
	@JsonIgnore
	public String getMaxVisualizationDateString(Date soTimeStamp) {
		SimpleDateFormat dt = new SimpleDateFormat(
				"yyyy-MM-dd-HH.mm.ss.SSSSSS");
		return dt.format(soTimeStamp);
	}

	@JsonProperty("dataSOApp")
	public String getSOTimeStamp() {
		return mSOTimestamp;
	}

	@JsonProperty("notificacoes")
	public List<Notification> getNotificationList() {
		return mNotificationList;
	}

}
