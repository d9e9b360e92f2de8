/*
 * A BBEditText used as a date field; its constructors and notifyAll pass straight to BBEditText,
 * so observer handling is the same as in the parent.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import br.com.bb.android.api.observer.BBEventType;

public class BBDatePicker extends BBEditText {

	public BBDatePicker(Context context) {
		super(context);
	}
	
	public BBDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BBDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void notifyAll(View v, BBEventType eventType, Bundle bundle) {
		super.notifyAll(v, eventType, bundle);
	}

}
