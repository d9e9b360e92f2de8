/*
 * Click observer that shows the date picker dialog it holds. Instances can only be made through
 * the shared BUILDER, because the constructor is private.
 */
package br.com.bb.android.api.components.handler;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.utils.Builder;

import logging.Logger;

public class BBDatePickerObserverOnClick implements BBObserver {

	private static final String TAG = "BBDatePickerObserverOnClick";

	private DatePickerDialog mDatePickerDialog;
	
	/**
	 * There is a single static builder. withDatePickerDialog changes its state, so each build uses
	 * whichever dialog was set last.
	 */
	public static final BBDatePickerObserverOnClickBuilder BUILDER = new BBDatePickerObserverOnClickBuilder();

	private BBDatePickerObserverOnClick() {
	}
		
	public DatePickerDialog getDatePickerDialog() {
		return this.mDatePickerDialog;
	}
	
	@Override
	public BBEventType registerTo() {
		return BBEventType.ON_CLICK;
	}

	/**
	 * Package-private, so only the builder in this package sets the dialog.
	 */
	void setDatePickerDialog(DatePickerDialog pDatePickerDialog) {
		this.mDatePickerDialog = pDatePickerDialog;
	}
	
	@Override
	public void update(View view, Bundle extra) {
		try{
			// A null dialog or any failure in show() is caught and only logged, so the click does
			// nothing.
			mDatePickerDialog.show();
		}catch (Exception e){
			Logger.debugChunked(TAG + ".update", "" + e.getMessage());
		}
	}
	
	/**
	 * Builds instances of BBDatePickerObserverOnClick
	 * 
	 *
	 */
	static class BBDatePickerObserverOnClickBuilder implements Builder<BBDatePickerObserverOnClick> {
		
		private DatePickerDialog mDatePickerDialog;
		
		public BBDatePickerObserverOnClickBuilder() {}
		 
		public BBDatePickerObserverOnClickBuilder withDatePickerDialog(DatePickerDialog pDatePickerDialog) {
			this.mDatePickerDialog = pDatePickerDialog;
			return this;
		}
		
		/**
		 * Each call returns a new observer. The builder keeps its dialog afterwards, so a later
		 * build without withDatePickerDialog reuses the previous dialog.
		 */
		@Override
		public BBDatePickerObserverOnClick build() {
			BBDatePickerObserverOnClick bbDatePickerObserverOnClick = new BBDatePickerObserverOnClick();
			bbDatePickerObserverOnClick.setDatePickerDialog(mDatePickerDialog);
			return bbDatePickerObserverOnClick;
		}
		
	}

}
