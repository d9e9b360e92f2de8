/*
 * Extends ContextMenu with an add method that takes a String item identifier.
 */
package br.com.bb.android.customs;

import android.view.ContextMenu;

public interface BBContextMenu extends ContextMenu
{
	public void add(int groupId, String itemId, int order, String title);
}
