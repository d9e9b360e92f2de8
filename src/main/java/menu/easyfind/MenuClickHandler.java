package menu.easyfind;

import android.view.View;

/**
 * Click listener for menu entries.
 */
public class MenuClickHandler implements View.OnClickListener {
}
