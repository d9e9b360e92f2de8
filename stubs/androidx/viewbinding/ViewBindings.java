// Stand-in for androidx.viewbinding (generated-binding runtime, not served by any registry): called members only.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lookup used by generated bindings.
 */
public final class ViewBindings {

	private ViewBindings() {
	}

	/**
	 * Finds the view with the id inside rootView's children (rootView itself is not matched); null
	 * when there is none.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findChildViewById(View rootView, int id) {
		if (!(rootView instanceof ViewGroup)) {
			return null;
		}
		ViewGroup group = (ViewGroup) rootView;
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i).findViewById(id);
			if (view != null) {
				return (T) view;
			}
		}
		return null;
	}
}
