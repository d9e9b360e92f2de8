/*
 * Contract for input components exposing a name, value and error view.
 */
package br.com.bb.android.api.components;

public interface BBInputView {

	BBErrorView getErrorView();

	String getName();

	String getValue();

	void setErrorView(BBErrorView errorView);
	
}
