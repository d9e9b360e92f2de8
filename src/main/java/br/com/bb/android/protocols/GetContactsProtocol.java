/*
 * Lets the user pick a phone contact and passes the contact's vCard to a follow-up protocol
 * action. handle registers this object as the result observer for GET_CONTACTS_CODE on the
 * BaseActivity and opens the contact picker. onActivityResult reads the chosen contact's lookup
 * key, loads its vCard as text and calls sendResponse. sendResponse runs the BBProtocol's action
 * with the vCard in the "vcard" parameter. The handler's own callback is never called.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.util.UriUtil;

import br.com.bb.android.actioncallback.RequestOnTransactionalAreaActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import observer.ActivityResultObserver;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

import session2.ProtocolRequest;

/**
 * Protocolo para obter um contato salvo no celular.
 * 
 */
public class GetContactsProtocol<T, A extends Activity> implements ProtocolHandler<T, A>, ActivityResultObserver {

	public static final String TAG = GetContactsProtocol.class.getSimpleName();
	/**
	 * Request code linking the picker launch to its result; handle's registration, openContacts
	 * and onActivityResult all compare against this one value.
	 */
	public static final int GET_CONTACTS_CODE = 203;

	private BBProtocol mBBProtocol;

	public GetContactsProtocol(BBProtocol bbProtocol) {
		this.mBBProtocol = bbProtocol;
	}

	public GetContactsProtocol(Object[] mParams) {
	}

	@Override
	public void handle(Context context, final ActionCallback<T, A> callback, String protocolString,
					   final Map<String, String> parameters, final ProtocolRequest request) {
		BaseActivity activity = (BaseActivity)context;
		activity.addActivityResultObserver(GET_CONTACTS_CODE, this);
		openContacts(activity);
	}

	/**
	 * Envia o vCard do contato para a acao do protocolo.
	 */
	private void sendResponse(Context context, String vcard) {

		// A missing follow-up action becomes an empty protocol string, which is still handed to
		// ProtocolAccessor.
		String protocol = mBBProtocol.getActionFromProcolAction() != null ? mBBProtocol.getActionFromProcolAction() : "";
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("vcard", vcard);

		try {
			// The context is cast to BaseFragmentContainerActivity to build the callback, so it
			// must be one. Configuration failures are only logged.
			new ProtocolAccessor(protocol, context).getProtocolHandler().handle(context, new RequestOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) context), protocol,
					parameters, null);
		} catch (ProtocolExecutorConfigException e) {
			Logger.error(TAG, "Erro ao executar o protocolo.");
		}
	}

	/**
	 * Abre os contatos da agenda do celular.
	 */
	private void openContacts(BaseActivity activity) {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType(ContactsContract.Contacts.CONTENT_TYPE);
		activity.startActivityForResult(i, GET_CONTACTS_CODE);
	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		// Canceled picks and other request codes are ignored. The first cursor row supplies
		// LOOKUP_KEY, which is appended to the vCard URI to read the contact as text.
		if (requestCode == GET_CONTACTS_CODE && resultCode == Activity.RESULT_OK) {
			Uri contactData = data.getData();
			Cursor c = context.getContentResolver().query(contactData, null, null, null, null);
			c.moveToFirst();
			String lookup = c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
			Uri uri_VCard = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookup);
			String vcardValue = UriUtil.readUriAsString(context, uri_VCard);
			sendResponse(context, vcardValue);
		}
	}

}
