package br.com.bb.android.barcode;

import android.content.Context;

/**
 * Screen measure helpers for the camera and photo screens.
 */
public final class GuiUtil {

	private GuiUtil() {
	}

	/**
	 * Converts density-independent pixels to pixels on this device, rounded to the nearest pixel.
	 */
	public static int convertDpsToPixels(Context context, int dps) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dps * scale + 0.5f);
	}
}
