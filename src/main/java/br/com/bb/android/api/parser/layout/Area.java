package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A named region of a layout profile (for instance "transaction") and the body style drawn in it.
 */
public class Area implements UIStyle {

	@JsonProperty("name")
	private String mName;

	@JsonProperty("body")
	private Body mBody;

	public String getName() {
		return mName;
	}

	public Body getBody() {
		return mBody;
	}

	@Override
	public UIStyleTypes getType() {
		return UIStyleTypes.AREA;
	}

}
