package br.com.bb.android.api.components.adapter;

import android.content.Context;
import android.widget.ListView;

/**
 * List that shows a {@link SectionListAdapter}: items grouped under section header rows.
 */
public class SectionListView extends ListView {

	public SectionListView(Context context) {
		super(context);
	}
}
