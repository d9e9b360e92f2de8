/*
 * Base class for date picker dialogs; concrete subclasses must supply onDateSet.
 */
package br.com.bb.android.minhasfinancas;

import android.app.DatePickerDialog;
import android.app.DialogFragment;

abstract class DatepickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	
}
