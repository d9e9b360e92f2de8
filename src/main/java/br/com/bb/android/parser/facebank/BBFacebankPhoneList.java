package br.com.bb.android.parser.facebank;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One phone of a phone section: its title and number.
 */
public class BBFacebankPhoneList extends GenericBean {

	@JsonProperty("title")
	private String title;

	@JsonProperty("number")
	private String number;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
