package br.com.bb.android.api.controller;

/**
 * Actions a host screen exposes to expand the facebank or open its configuration dialog.
 */
public interface PerformActionController {
	
	
	/**
	 * Expands the facebank.
	 */
	public void expandFacebank();
	
	/**
     * Open the facebank configurations dialog.
     */
    public void openConfigDialog();
	
}
