/*
 * Linear layout that exposes its component's name and value as an input. getErrorView always
 * returns null and setErrorView ignores its argument.
 */
package br.com.bb.android.api.components;

import android.content.Context;

import br.com.bb.android.api.parser.Component;

public class BBLimitDefinitionBar extends BBLinearLayout implements BBInputView {

	public BBLimitDefinitionBar(Context context, Component component) {
		super(context);
		this.setComponent(component);
		
	}

	@Override
	public BBErrorView getErrorView() {
		return null;
	}

	@Override
	public String getName() {
		// Both getters return null when no component is set.
		return this.getComponent()!=null?this.getComponent().getName():null;
	}

	@Override
	public String getValue() {
		return this.getComponent()!=null?this.getComponent().getValue():null;
	}

	@Override
	public void setErrorView(BBErrorView errorView) {
	
	}
}
