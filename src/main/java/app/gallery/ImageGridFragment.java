/*
 * Hosts a GridView of menu thumbnails and hands all per-cell work to a ThumbnailAdapter. The
 * setters store configuration in fields, and onCreateView builds the grid and copies those fields
 * into a new adapter. Style setters called after that also push their value to the adapter and
 * redraw it. The listener, callbacks, items list, data source, animated flag and column count
 * reach the adapter or grid only in onCreateView, so they must be set before the view is created.
 */
package app.gallery;

import callbacks.ViewEventHandler;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;

import app.menu2.Menu;
import br.com.bb.android.api.BaseFragment;

import java.util.ArrayList;

public class ImageGridFragment extends BaseFragment {

    private Menu dataSource;
    /**
     * Shared with the adapter when it is set before onCreateView, and the adapter then adds its
     * built views to this same list. If it is still null there, the adapter makes its own list and
     * getItems keeps returning null.
     */
    private ArrayList<MenuItemView> items;
    /**
     * Starts at (0,0). The adapter receives this same Point, and on its first built cell it
     * overwrites a zero size in place with 150 dip in pixels, so this field then holds that value
     * too.
     */
    private Point itemSize = new Point();
    private int backgroundColor = 0;
    private int columns;
    private ThumbnailAdapter adapter;
    private GridView gridView;
    private ViewEventHandler listener;
    private TransactionMenu.Orientation callbacks;
    private int textColor = -1;
    private String fontFamily = "sans-serif-thin";
    private float dimFactor = 0.333f;
    private int subtitleSize = 14;
    private int titleSize = 15;
    private boolean animated = false;

    public ArrayList<MenuItemView> getItems() {
        return this.items;
    }

    public void setCallbacks(TransactionMenu.Orientation callbacks) {
        this.callbacks = callbacks;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setDataSource(Menu dataSource) {
        this.dataSource = dataSource;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // Before onCreateView there is no grid yet, and the stored color is applied when the grid
        // is built.
        if (this.gridView != null)
            this.gridView.setBackgroundColor(backgroundColor);
    }

    public void setSubtitleSize(int size) {
        this.subtitleSize = size;
        if (this.adapter != null) {
            this.adapter.setTitleSize(size);
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setTitleSize(int size) {
        this.titleSize = size;
        if (this.adapter != null) {
            this.adapter.setSubtitleSize(size);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A missing data source becomes an empty Menu, for which the adapter reports zero cells.
        if (dataSource == null) {
            dataSource = new Menu();
        }

        gridView = new GridView(this.getActivity());
        // Every field read here is copied into the adapter now, and no setter passes the listener,
        // callbacks or items to it later.
        this.adapter = new ThumbnailAdapter(this.getActivity(), this.dataSource, itemSize, this.listener, this.callbacks, this.items);
        this.adapter.setTextColor(this.textColor);
        this.adapter.setDimFactor(this.dimFactor);
        this.adapter.setFontFamily(this.fontFamily);
        this.adapter.setAnimated(this.animated);
        this.adapter.setTitleSize(this.subtitleSize);
        this.adapter.setSubtitleSize(this.titleSize);
        gridView.setAdapter(adapter);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        gridView.setLayoutParams(layoutParams);
        gridView.setNumColumns(this.columns);
        gridView.setGravity(Gravity.NO_GRAVITY);
        gridView.setBackgroundColor(this.backgroundColor);

        return gridView;
    }

    public void setDimFactor(float dimFactor) {
        this.dimFactor = dimFactor;
        if (this.adapter != null) {
            this.adapter.setDimFactor(dimFactor);
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<MenuItemView> menuItems) {
        this.items = menuItems;
    }

    public void setListener(ViewEventHandler listener) {
        this.listener = listener;
    }

    /**
     * Applied only in onCreateView, so changing it afterwards leaves an existing grid's column
     * count as it was.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Replaces the Point the adapter uses for cells built from now on. Cells already built keep
     * their size, and no redraw is requested.
     */
    public void setItemSize(Point itemSize) {
        this.itemSize = itemSize;
        if (this.adapter != null) {
            this.adapter.setItemSize(itemSize);
        }
    }

    public void setTextColor(int value) {
        this.textColor = value;
        if (this.adapter != null) {
            this.adapter.setTextColor(textColor);
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        if (this.adapter != null) {
            this.adapter.setFontFamily(fontFamily);
            this.adapter.notifyDataSetChanged();
        }
    }

}
