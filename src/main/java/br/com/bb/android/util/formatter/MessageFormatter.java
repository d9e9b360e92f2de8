/*
 * Gives subclasses one helper that turns a label, separator and value into a single line starting
 * with "\n", optionally reading the label from a string resource id.
 */
package br.com.bb.android.util.formatter;

import android.content.Context;

public abstract class MessageFormatter {

	protected String format(Context context, int resourceId, String separator, String value) {
		
		return format(context.getString(resourceId), separator, value);
		
	}
	protected String format(String label, String separator, String value) {
		
		return "\n"+label + separator + value;
		
	}

}
