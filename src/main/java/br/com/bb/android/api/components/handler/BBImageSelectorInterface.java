/*
 * Callback through which the selector dialog reports the option picked: camera photo, gallery
 * image or PDF, each mapped to an int.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;

public interface BBImageSelectorInterface
{
	void onClick(Context context,EImageSelector selector);
	public enum EImageSelector
	{
		PHOTO(1),
		GALLERY(2),
		PDF(3);

		private int value;

		EImageSelector(final int newValue)
		{
			this.value = newValue;
		}

		public int getValue()
		{
			return this.value;
		}
	}
}
