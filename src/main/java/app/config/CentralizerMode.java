/*
 * Ties the PF, PJ and NO_CONTEXT modes to fixed code strings returned by getCode.
 */
package app.config;

enum CentralizerMode {

	PF("mov-centralizador"),
	PJ("mov-centralizador-pj"),
	NO_CONTEXT("NO_CONTEXT");

	private final String code;

	CentralizerMode(String code) {
		this.code = code;
	}

	public final String getCode() {
		return code;
	}

}
