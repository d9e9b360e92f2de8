/*
 * Checked exception that GZipService.compress throws to wrap the IOException raised while
 * compressing.
 */
package br.com.bb.android.api.gziper.exception;

public class CouldNotCompressRequestException extends Exception {

	private static final long serialVersionUID = -1505917345928330460L;
	
	public CouldNotCompressRequestException(Throwable cause) {
		super(cause);
	}


}
