/*
 * A REST callback whose run ignores the error and content unless it is overridden.
 */
package co.rallafen.pmsdk;

class OnRestResponse {
	public void run(Exception error, String responseContent) { }
}
