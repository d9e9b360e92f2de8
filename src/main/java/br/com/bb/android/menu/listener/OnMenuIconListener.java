/*
 * Adds a callback for a new menu icon to the click and long-click listener contracts.
 */
package br.com.bb.android.menu.listener;

import android.view.View;

public interface OnMenuIconListener extends View.OnClickListener,
		View.OnLongClickListener {

	public void onAddNewMenuIcon(View forbiddenView);
}
