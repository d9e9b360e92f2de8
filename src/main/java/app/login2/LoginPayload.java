package app.login2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The root name "login" only takes effect when the mapper wraps values in a root element.
 */
@JsonRootName("login")

public class LoginPayload {

	/**
	 * Ignored by Jackson, so value is never written to or read from the JSON.
	 */
	@JsonIgnore
	private String value;

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
