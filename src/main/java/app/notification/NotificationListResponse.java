/*
 * Receives the server's notification list, named by the "servicoListaNotificacoesPush" root, with
 * the last query date and the notifications.
 */
package app.notification;

import br.com.bb.android.notifications.Notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
* Class for receiving the response from the Server.
*/
@JsonRootName("servicoListaNotificacoesPush")
public class NotificationListResponse {

	@JsonProperty("dataUltimaConsulta")
	private String lastQueryDate;

	@JsonProperty("notificacoes")
	private List<Notification> notifications = new ArrayList<Notification>();

	public String getLastQueryDate() {
		return this.lastQueryDate;
	}

	/**
	 * A null list from the JSON is replaced by an empty one on first read, so callers never get
	 * null.
	 */
	public List<Notification> getNotifications() {
		if (this.notifications == null) {
			this.notifications = new ArrayList<Notification>();
		}
		return this.notifications;
	}

}
