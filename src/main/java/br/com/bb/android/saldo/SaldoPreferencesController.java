/*
 * Answers preference queries with a fixed false: isSelected and setSelected both return false and
 * read or store nothing.
 */
package br.com.bb.android.saldo;

public class SaldoPreferencesController {
	
	@SuppressWarnings("unused")
	private static final String TAG = SaldoPreferencesController.class.getSimpleName();

	public boolean isSelected() {
		return false;
	}

	public boolean setSelected() {
		return false;
	}

}
