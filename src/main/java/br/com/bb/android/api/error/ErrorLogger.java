/*
 * One error entry, written by saveLog when ErrorLogController.saveError runs.
 */
package br.com.bb.android.api.error;

public interface ErrorLogger {

	public void saveLog();

}
