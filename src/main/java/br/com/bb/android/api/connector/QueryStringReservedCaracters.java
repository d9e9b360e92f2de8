package br.com.bb.android.api.connector;

/**
 * Enum dos caracteres reservados para query string.
 * 
 */
public enum QueryStringReservedCaracters {

	PARAMETERS_APPENDER ("?"),
	PARAMETERS_DIVISOR ("&"),
	ASSIGNMENT ("=");

	private String mark;

	private QueryStringReservedCaracters(String mark) {
		this.mark = mark;
	}

	/**
	 * Returns the raw mark, so constants append straight into URLs as "?", "&" and "=".
	 */
	@Override
	public String toString() {
		return mark;
	}

}
