// Stand-in for androidx.viewbinding (generated-binding runtime, not served by any registry): called members only.
package androidx.viewbinding;

import android.view.View;

/**
 * A generated view binding: gives the root view of the layout it binds.
 */
public interface ViewBinding {

	View getRoot();
}
