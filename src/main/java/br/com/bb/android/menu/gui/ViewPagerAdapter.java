/*
 * Abstract fragment pager adapter that also serves as MenuAdapter and icon listener. It declares
 * the setters for edit mode, fonts, colors, icon sizing, click observation and menu data that
 * concrete menu adapters implement. It holds no state itself and only passes the FragmentManager
 * to FragmentStatePagerAdapter.
 */
package br.com.bb.android.menu.gui;

import android.graphics.Point;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.View;

import br.com.bb.android.api.listener.ClickObserver;
import br.com.bb.android.menu.listener.OnMenuEditListener;
import br.com.bb.android.menu.listener.OnMenuIconListener;
import br.com.bb.android.parser.menu.MenuCommomRootBean;

public abstract class ViewPagerAdapter extends FragmentStatePagerAdapter
implements MenuAdapter, OnMenuIconListener {

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public abstract boolean isEditable();
	public abstract void setClickObserver(ClickObserver pClickObserver);
	public abstract void setListenerEditMode(OnMenuEditListener editModeDelegate);
	public abstract void setIconSelected(short pIconSelected);
	public abstract void setFontSize(int pFontSize);
	public abstract void setFontSizeFavoritos(int pFontSize);
	public abstract void setTextColor(int pTextColor);
	public abstract void setTypeFamily(String pTypeFamily);
	public abstract void setIconPercentualSize(float pIconPercentualSize);
	public abstract void setBackgroundColor(int pBackgroundColor);
	public abstract void setOnLongClickListener(View.OnLongClickListener l);
	public abstract void refreshCountPages();
	public abstract void setAllItemsChecked(boolean pEdited);
	public abstract void setEditMode(boolean pEdited);
	/**
	 * Setter and getter pair for the menu bean held by the implementation.
	 */
	public abstract void setArrayMenuItem(MenuCommomRootBean pArrayMenuItem);
	public abstract MenuCommomRootBean getArrayMenuItem();
	public abstract void setSizeIconContainer(Point pSizeIconContainer);
}
