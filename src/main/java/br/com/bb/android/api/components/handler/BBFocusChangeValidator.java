package br.com.bb.android.api.components.handler;

import android.view.View;

import br.com.bb.android.api.components.BBErrorView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenFormValidator;

/**
 * Validates a component when it loses focus. Subclasses supply the current value and the
 * validator, and the pair is passed to handleValidations. Gaining focus does nothing. Components
 * with no model are skipped.
 */
public abstract class BBFocusChangeValidator implements View.OnFocusChangeListener {

	private BBViewComponent mBBViewComponent;
	protected BBErrorView mBBErrorView;

	public BBFocusChangeValidator(BBViewComponent pBBViewComponent, BBErrorView pBBErrorView) {
		this.mBBViewComponent = pBBViewComponent;
		this.mBBErrorView = pBBErrorView;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (mBBViewComponent != null && mBBViewComponent.getComponent() != null) {
			if (!hasFocus) {
				String valueFromBBViewComponent = obtainValue();
				// The validator is called without a null check, so subclasses must return one
				// whenever the component has a model.
				getScreenFormValidator().handleValidations(mBBViewComponent, valueFromBBViewComponent);
			}
		}
	}

	protected abstract ScreenFormValidator getScreenFormValidator();
	protected abstract String obtainValue();

}
