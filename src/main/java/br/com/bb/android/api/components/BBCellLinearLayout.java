/*
 * A BBLinearLayout that adds nothing beyond a context-only constructor.
 */
package br.com.bb.android.api.components;

import android.content.Context;

public class BBCellLinearLayout extends BBLinearLayout {

	public BBCellLinearLayout(Context context) {
		super(context);
	}
	
}
