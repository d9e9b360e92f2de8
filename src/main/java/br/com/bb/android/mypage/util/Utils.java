/*
 * Static UI helpers that convert pixels to sp, map server colour names to colour values, and
 * lazily load one shared Roboto Light typeface.
 */
package br.com.bb.android.mypage.util;

import android.content.Context;
import android.graphics.Typeface;

import br.com.bb.android.mypage.R;

public class Utils {

	private static Typeface sRobotoLight;

	private Utils() {}

	public static float pixelsToSp(Context context, float px) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// Dividing by the scaled density applies the user's font scale as well as screen density.
		// For example 30px at scaledDensity 1.5 gives 20sp.
		return px / scaledDensity;
	}

	public static int parseColorFromString(Context ctx,String colorServer) {
		// Null or unrecognised names fall through to opaque white.
		int color=0xFFFFFFFF;//WHITE

		if (colorServer != null) {
			if (colorServer.equalsIgnoreCase(ColorEnum.BLUE.toString())) {
				color = ctx.getResources().getColor(R.color.positive_icon);
			} else if (colorServer.equalsIgnoreCase(ColorEnum.RED.toString())) {
				color = ctx.getResources().getColor(R.color.negative_icon);
			} else if (colorServer.equalsIgnoreCase(ColorEnum.ORANGE.toString())) {
				color = ctx.getResources().getColor(R.color.orange);
			} else if (colorServer.equalsIgnoreCase(ColorEnum.GREEN.toString())) {
				color = 0xFF00FF00;
			}
		}

		return color;
	}

	public static Typeface getTypeFace(final Context context) {
		// Loaded once on first call and reused afterwards; later context arguments are ignored.
		if (sRobotoLight == null) {
			sRobotoLight = Typeface.createFromAsset(context.getAssets(), "roboto/Roboto-Light.ttf");
		}
		return sRobotoLight;
	}

}
