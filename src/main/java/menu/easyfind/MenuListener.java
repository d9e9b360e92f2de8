/*
 * Bundles the SearchView close listener, EasyFindFragment.Listener and EasyFindService task
 * callbacks into one abstract type for implementers.
 */
package menu.easyfind;

import androidx.appcompat.widget.SearchView;

public abstract class MenuListener implements SearchView.OnCloseListener, EasyFindFragment.Listener,
        br.com.bb.android.easyfind.EasyFindService.EasyFindTaskCallbacks {
}
