/*
 * Makes a contacts field open ContactsActivity when it is clicked. The activity is started for a
 * result using a request code taken from the component's factory, so that the picked contact can
 * be routed back to this field.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.components.BBContacts;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.contacts.ContactsActivity;

import app.http2.ViewHelper;

public class BBContactsHandler implements ComponentHandlerInterface {
	public static final String TAG = "BBContactsHandler";

	private Context mContext;
	private BBContacts mBBContacts;
	private int mActivityResultIndexForCallback;

	@Override
	public void handleBehavior(Context mContext, BBViewComponent component,
			ScreenTree screenTree) {

		// These fields belong to the handler instance. The click listener reads the context and
		// the request code through the outer instance when the click happens, so calling
		// handleBehavior again on the same handler changes what earlier listeners use.
		this.mContext = mContext;
		this.mBBContacts = (BBContacts) component;
		this.mActivityResultIndexForCallback = mBBContacts.getFactory()
				.getActivityResultIndexForCallback();

		ViewHelper.setOnClick(mBBContacts, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(BBContactsHandler.this.mContext, ContactsActivity.class);
				// The context must be a BaseActivity; any other context makes the click throw
				// ClassCastException.
				BaseActivity baseActivity = (BaseActivity) BBContactsHandler.this.mContext;
				baseActivity.startActivityForResult(intent,
						mActivityResultIndexForCallback);
			}
		});
	}
}
