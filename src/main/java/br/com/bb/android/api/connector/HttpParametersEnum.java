/*
 * Holds the literal text of HTTP header names, header values and methods, exposed through toString
 * so constants append as plain strings.
 */
package br.com.bb.android.api.connector;

/**
 * Enum para HTTP Parameters
 * 
 * 
 */
public enum HttpParametersEnum {

	USER_AGENT("User-Agent"),
	ACCEPT_ENCODING("Accept-Encoding"),
	ACCEPT_ENCODING_GZIP("gzip"),
	CHARSET("charset"),
	CHARSET_UTF_8("UTF-8"),
	CONNECTION("Connection"),
	POST("POST"),
	GET("GET"),
	ACCEPT_LANGUAGE("Accept-Language"),
	X_CNL_TICKET("X-CNL-Ticket"),
	DEVICE_INFO("Device-Info");

	private String constantDescription = null;

	private HttpParametersEnum(String constantDescription) {
		this.constantDescription = constantDescription;
	}

	/**
	 * Gives CHARSET_UTF_8 as "UTF-8", not its constant name.
	 */
	@Override
	public String toString() {
		return constantDescription;
	}

}
