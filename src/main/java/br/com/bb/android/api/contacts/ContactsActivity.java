package br.com.bb.android.api.contacts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import br.com.bb.android.api.parser.ContactsField;
import logging.Logger;

/**
 * Lets the user pick a phone number from the device's contacts and returns it: RESULT_OK with the
 * contact's name and number in the {@link ContactsField#NOME} and {@link ContactsField#TELEFONE}
 * extras, or RESULT_CANCELED when nothing was picked.
 */
public class ContactsActivity extends Activity {

	private static final String TAG = ContactsActivity.class.getSimpleName();

	private static final int REQUEST_PICK_PHONE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			try {
				startActivityForResult(pick, REQUEST_PICK_PHONE);
			} catch (ActivityNotFoundException e) {
				Logger.errorWithThrowable(TAG, "Nenhum aplicativo de contatos", e);
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK_PHONE) {
			return;
		}
		Intent result = resultCode == RESULT_OK && data != null ? readContact(data.getData()) : null;
		if (result != null) {
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private Intent readContact(Uri contactUri) {
		if (contactUri == null) {
			return null;
		}
		String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER};
		Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			Intent result = new Intent();
			result.putExtra(ContactsField.NOME.toString(), cursor.getString(0));
			result.putExtra(ContactsField.TELEFONE.toString(), cursor.getString(1));
			return result;
		} finally {
			cursor.close();
		}
	}
}
