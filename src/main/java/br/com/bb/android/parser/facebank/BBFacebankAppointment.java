/*
 * An appointment bean with a title, an action and a nested list of appointments, mappable by
 * Jackson under the BBFacebankAppointment root. buildAppointmentsByJson offers a manual path with
 * org.json instead: it reads the appointments array under that root key and builds one bean per
 * entry. Any parse failure is logged and the list built so far is returned, so callers get an
 * empty or partial list rather than an exception.
 */
package br.com.bb.android.parser.facebank;

import br.com.bb.android.api.log.BBLog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonRootName("BBFacebankAppointment")
public class BBFacebankAppointment extends GenericBean {

	@JsonProperty("title")
	private String mTitle;

	@JsonProperty("action")
	private String mAction;

	/**
	 * Filled by Jackson from the appointments key; buildAppointmentsByJson never sets it on the
	 * entries it creates.
	 */
	@JsonProperty("appointments")
	List<BBFacebankAppointment> mAppointments;

	public BBFacebankAppointment(String title, String action) {
		super();

		setTitle(title);
		setAction(action);
	}

	public BBFacebankAppointment() {
		super();
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getAction() {
		return mAction;
	}

	public void setAction(String action) {
		this.mAction = action;
	}

	public static List<BBFacebankAppointment> buildAppointmentsByJson(String json) {
		List<BBFacebankAppointment> listAppointments = new ArrayList<>();
		try {
			// Expects an object whose BBFacebankAppointment key holds an appointments array; a
			// missing key or malformed JSON throws and is caught below.
			JSONArray appointments = new JSONObject(json).getJSONObject("BBFacebankAppointment").getJSONArray("appointments");
			for (int i = 0; i < appointments.length(); i++) {
				BBFacebankAppointment appoint = new BBFacebankAppointment();
				JSONObject object = appointments.getJSONObject(i);
				// A missing or JSON-null title leaves the field null instead of storing the text
				// null; action is handled the same way.
				if (!object.isNull("title")) { 
					appoint.setTitle(object.getString("title"));
				}
				if (!object.isNull("action")) {
					appoint.setAction(object.getString("action"));
				}
				// If entry i throws, entries 0..i-1 are already in the list and are still
				// returned.
				listAppointments.add(appoint);
			}
		} catch (Exception e) {
			BBLog.e(BBFacebankAppointment.class.getSimpleName(), "", e);
		}

		return listAppointments;
	}

	public List<BBFacebankAppointment> getAppointments() {
		return mAppointments;
	}

	public void setAppointments(List<BBFacebankAppointment> appointments) {
		this.mAppointments = appointments;
	}

}
