/*
 * Callback contract for key presses on a swipeable list.
 */
package br.com.bb.android.accountmanager.ui.swipe;

import android.view.KeyEvent;

public interface SwipeListViewKeyListener {

	public boolean onKeyDown(int keyCode, KeyEvent event);
}
