/*
 * Listener for submenu render events; MenuContentFragment calls the close method when its back
 * header is tapped.
 */
package br.com.bb.android.facebank.tab.content;

public interface MenuActionCallBack {
	
	public void onRenderSubMenuOpen();
	
	public void onRenderSubMenuClose(boolean canOpenSubmenuOnClick);
}
