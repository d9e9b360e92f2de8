/*
 * Enumerates the failure kinds an asynchronous operation can report, with static predicates that
 * each test a given value against one constant. Every predicate calls equals on the constant
 * rather than on its argument, so a null argument returns false instead of throwing.
 */
package br.com.bb.android.api;

public enum AsyncError {

	NULL_ACTION_CALLBACK,
	INVALID_SCREEN,
	UNABLE_TO_RENDER_SCREEN,
	NETWORK_OUT_OF_RANGE,
	COULD_NOT_CONNECT_TO_SERVER,
	INVALID_FORM_DATA,
	COULD_NOT_INITIATE_CAMERA,
	SQLITE_STORE,
	INVALID_PROTOCOL_STRING,
	COULD_NOT_CREATE_FILE,
	COULD_NOT_DELETE_FILE,
    COULD_NOT_OPEN_BROWSER,
    NUMBER_INVALID,
	COULD_NOT_INITIALIZE_PHONE,
	INVALID_NATIVE_APP,
	SERVER_ERROR,
	JSON_MAPPING,
	MESSAGE_ERROR,
	MESSAGE_ERROR_COMMING_FROM_SERVER,
	MISSING_PERMISSION,
	FEATURE_UNAVAILABLE;
	
	/**
	 * True only for COULD_NOT_CONNECT_TO_SERVER; enum equals compares identity, so null or any
	 * other constant gives false, and the same holds for the predicates below.
	 */
	public static boolean isCouldNorConnectToServer(AsyncError error) {
		
		return COULD_NOT_CONNECT_TO_SERVER.equals(error);
	}
	
	public static boolean isCouldNotInitiateCamera(AsyncError error) {
		
		return COULD_NOT_INITIATE_CAMERA.equals(error);
	}
    public static boolean isCouldNotOpenBrowser(AsyncError error) {
        return COULD_NOT_OPEN_BROWSER.equals(error);
    }
	public static boolean isCould_Not_Initialize_Phone(AsyncError error) {
		return COULD_NOT_INITIALIZE_PHONE.equals(error);
	}
	
	public static boolean isInvalidFormData(AsyncError error) {
		
		return INVALID_FORM_DATA.equals(error);
	}
	public static boolean isInvalidNativeApp(AsyncError error){
		return INVALID_NATIVE_APP.equals(error);
	}
	public static boolean isInvalidScreen(AsyncError error) {
		
		return INVALID_SCREEN.equals(error);
	}
	public static boolean isJsonMapping(AsyncError error) {
		return JSON_MAPPING.equals(error);
	}
	public static boolean isNetworkOutOfRange(AsyncError error) {
		
		return NETWORK_OUT_OF_RANGE.equals(error);
	}
    public static boolean isNumberInvalid(AsyncError error) {
        return NUMBER_INVALID.equals(error);
    }
	
	
	public static boolean isSqliteStore(AsyncError error) {
		
		return SQLITE_STORE.equals(error);
	}
			
}
