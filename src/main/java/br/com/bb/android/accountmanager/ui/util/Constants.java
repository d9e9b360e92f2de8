package br.com.bb.android.accountmanager.ui.util;

/**
 * Class with some constants of component
 */

public class Constants {
	
	/**
	 * Delay in milliseconds, so 5000 is five seconds.
	 */
	public static final int TIMER_INTERVAL_TOAST_UNDO = 5000;
}
