/*
 * Holds a list of notifications and a formatted timestamp; both fields and formatDate are
 * JsonIgnore, so Jackson writes none of them.
 */
package app.notification;

import android.annotation.SuppressLint;

import br.com.bb.android.notifications.Notification;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class NotificationBatch {

	@JsonIgnore
    private List<Notification> notifications;
	@JsonIgnore
	private String formattedDate;

	public NotificationBatch(List<Notification> items, Date date) {
		this.notifications = items;
		this.formattedDate = this.formatDate(date);
	}
	
	@JsonIgnore
	public String formatDate(Date date) {
		// SimpleDateFormat zero-pads milliseconds to six digits, so 123 ms becomes "000123"; a new
		// formatter in the default time zone is made on each call.
		return new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS").format(date);
	}

}
