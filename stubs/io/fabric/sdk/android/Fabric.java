// Stand-in for Fabric Crashlytics/Answers (discontinued, not served by any registry): called members only; records locally, sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the kits started with {@link #with(Context, Kit...)}.
 */
public final class Fabric {

	private static final List<Kit> KITS = new ArrayList<Kit>();

	private Fabric() {
	}

	public static synchronized void with(Context context, Kit... kits) {
		KITS.addAll(Arrays.asList(kits));
	}
}
