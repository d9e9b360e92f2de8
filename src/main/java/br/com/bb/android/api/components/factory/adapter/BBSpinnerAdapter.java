package br.com.bb.android.api.components.factory.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import br.com.bb.android.api.components.factory.OptionListItem;

/**
 * Adapter of the inline spinners: one row per option, showing its text.
 */
public class BBSpinnerAdapter extends ArrayAdapter<OptionListItem> {

	public BBSpinnerAdapter(Context context, List<OptionListItem> options) {
		super(context, android.R.layout.simple_spinner_item, options);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
