/*
 * Abstract View click listener with no members of its own; subclasses supply onClick.
 */
package menu.easyfind;

import android.view.View;

public abstract class MenuClickHandler implements View.OnClickListener {
}
