/*
 * Hosts a GridView built in code and backed by a GridMenuAdapter. Settings given before
 * onCreateView are held in fields and handed to the adapter when the view is created. The style
 * setters also push their value to an existing adapter and call notifyDataSetChanged, while column
 * count, listener, adapter type, checked state and menu items are read only at creation. The icon
 * list and the size Point are shared with the adapter by reference.
 */
package br.com.bb.android.menu.gui;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.menu.listener.OnMenuIconListener;
import br.com.bb.android.parser.menu.MenuCommomRootBean;

import java.util.ArrayList;

/**
 * Fragment Responsável por exibir o GridView.
 *
 */
public class GridViewFragment extends BaseFragment {

    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    private int mNumberColumns;
    private OnMenuIconListener mCallbackMenuIcon;
    /**
     * Passed to the adapter as its icon cache. When this is null the adapter makes its own list,
     * and this field stays null.
     */
    private ArrayList<MenuIcon> mListIcon;
    private GridView mGridView;
    private MenuCommomRootBean mArrayMenuItem;
    private GridMenuAdapter mGridMenuAdapter;
    /**
     * Starts at zero size, so the adapter's first icon turns this same object into a 150dp square.
     */
    private Point mSizeIconContainer = new Point();

    private int mBgColor = Color.TRANSPARENT;
    private int mTextColor = Color.WHITE;
    private String mTypeFamily = "sans-serif-thin";
    private float mIconPercentualSize = 0.333F;
    private int mFontSize = 14;
    private int mFontSizeFavoritos = 15;
    private Menu.MenuAdapterIconLayout mAdapterType;

    /**
     * Read only in onCreateView; a later call does not reach the adapter.
     */
    private boolean mIsAllItemsChecked = false;

    public int getNumberColumns() {
        return mNumberColumns;
    }

    public void setNumberColumns(int numberColumns) {
        this.mNumberColumns = numberColumns;
    }

    public ArrayList<MenuIcon> getListIcon() {
        return mListIcon;
    }

    public void setListIcon(ArrayList<MenuIcon> listIcon) {
        this.mListIcon = listIcon;
    }

    public Point getSizeIconContainer() {
        return mSizeIconContainer;
    }

    /**
     * Forwards the Point without notifyDataSetChanged; the adapter uses it only for icons it
     * builds afterwards.
     */
    public void setSizeIconContainer(Point mSizeIconContaneir) {
        this.mSizeIconContainer = mSizeIconContaneir;
        if(mGridMenuAdapter != null) {
            mGridMenuAdapter.setSizeIconContainer(mSizeIconContaneir);
        }
    }

    public void setAllItemsChecked(boolean _allItemsChecked) {
        this.mIsAllItemsChecked = _allItemsChecked;
    }

    public void setListenerMenuIcon(OnMenuIconListener _listener) {
        mCallbackMenuIcon = _listener;
    }

    public void setAdapterType(Menu.MenuAdapterIconLayout _type) {
        mAdapterType = _type;
    }

    public void setBackgroundColor(int bgColor) {
        this.mBgColor = bgColor;
        if(mGridView != null) {
            mGridView.setBackgroundColor(mBgColor);
        }
    }

    public void setGridViewId(int id) {
        // Has no effect before onCreateView, since mGridView is still null then.
        if(mGridView != null) {
            mGridView.setId(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no items set, an empty bean gives the adapter a count of 0.
        if(mArrayMenuItem == null) {
            mArrayMenuItem = new MenuCommomRootBean();
        }
        mGridView = new GridView(getActivity());
        // Each call builds a new grid and a new adapter. A non-null mListIcon is reused, so icons
        // cached in it earlier are returned again.
        mGridMenuAdapter = new GridMenuAdapter(getActivity(), mArrayMenuItem, mSizeIconContainer, mCallbackMenuIcon, mAdapterType, mListIcon);

        // Applies the style values set on the fragment before creation.
        mGridMenuAdapter.setTextColor(mTextColor);
        mGridMenuAdapter.setIconPercentualSize(mIconPercentualSize);
        mGridMenuAdapter.setTypeFamily(mTypeFamily);
        mGridMenuAdapter.setAllItemsChecked(mIsAllItemsChecked);
        mGridMenuAdapter.setFontSize(mFontSize);
        mGridMenuAdapter.setFontSizeFavoritos(mFontSizeFavoritos);

        mGridView.setAdapter(mGridMenuAdapter);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mGridView.setLayoutParams(lp);
        mGridView.setNumColumns(mNumberColumns);
        mGridView.setGravity(Gravity.NO_GRAVITY);
        mGridView.setBackgroundColor(mBgColor);

        return mGridView;
    }


    public MenuCommomRootBean getArrayMenuItem() {
        return mArrayMenuItem;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        if(this.mGridMenuAdapter != null) {
            this.mGridMenuAdapter.setTextColor(this.mTextColor);
            this.mGridMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Setter da porcentagem de preenchimento do icone no container
     * @param iconPercentualSize tamanho do icone em relação ao container.
    */
    public void setIconPercentualSize(float iconPercentualSize) {
        this.mIconPercentualSize = iconPercentualSize;
        if(this.mGridMenuAdapter != null) {
            this.mGridMenuAdapter.setIconPercentualSize(this.mIconPercentualSize);
            this.mGridMenuAdapter.notifyDataSetChanged();
        }
    }

    public void setTypeFamily(String type) {
        this.mTypeFamily = type;
        if(this.mGridMenuAdapter != null) {
            this.mGridMenuAdapter.setTypeFamily(this.mTypeFamily);
            this.mGridMenuAdapter.notifyDataSetChanged();
        }
    }

    public void setFontSize(int fontSize) {
        this.mFontSize = fontSize;
        if(this.mGridMenuAdapter != null) {
            this.mGridMenuAdapter.setFontSize(fontSize);
            this.mGridMenuAdapter.notifyDataSetChanged();
        }
    }

    public void setFontSizeFavoritos(int fontSizeFavoritos) {
        this.mFontSizeFavoritos = fontSizeFavoritos;
        if(this.mGridMenuAdapter != null) {
            this.mGridMenuAdapter.setFontSizeFavoritos(fontSizeFavoritos);
            this.mGridMenuAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Setar a lista de itens.
     * @param _arrayMenuItem
     */
    public void setArrayMenuItem(MenuCommomRootBean _arrayMenuItem) {
        // Only stored: after onCreateView the adapter keeps the bean it was built with.
        this.mArrayMenuItem = _arrayMenuItem;
    }


    public GridView getGridView() {
        return mGridView;
    }
}
