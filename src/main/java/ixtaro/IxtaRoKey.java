/*
 * Enum pairing each constant with a fixed string, read through getValue.
 */
package ixtaro;

public enum IxtaRoKey {
	PARAM_BUNDLE_NAME				("param_bundle_name"),
	K1_k2_EXTERNAL_READING			("bbcode_k1_k2_external_reading"),
	
	TRANSACTION_EXTERNAL_READING	("bbcode_transaction_external_reading"),

	MOBILE_WITHDRAW_EXTERNAL_READING("mobile_withdraw_external_reading");
	
	private String value;

	private IxtaRoKey(String value) {
		this.value = value;
	}
	
	/**
	 * Returns the string given at construction, not the constant's name.
	 */
	public final String getValue(){
		return value;
	}
}
