package br.com.bb.android.api.components;

/**
 * Implemented by screens that hold a ScreenTree built from the form description.
 */
public interface FormView {
	
	/**
	 * Returns ScreenForm
	 */
	ScreenTree getScreenForm();
	
	/**
	 * Returns true if a ScreenForm is available
	 */
	boolean hasScreenForm();
	
	/**
	 * Sets a new ScreenForm to the activity/fragment.
	 */
	void setScreenForm(ScreenTree screenForm);

}
