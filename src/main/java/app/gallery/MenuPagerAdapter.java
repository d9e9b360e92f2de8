/*
 * Abstract base for fragment-state pager adapters that page through a Menu and also serve as
 * MenuPager and ViewEventHandler. Callers configure it through abstract setters covering layout,
 * selection, listeners, edit mode and the item set, and subclasses supply all of them. getItems
 * and isEditMode read state back. The only concrete code passes the FragmentManager to
 * FragmentStatePagerAdapter's one-argument constructor.
 */
package app.gallery;

import callbacks.ViewEventHandler;

import callbacks.StateListener;

import app.menu2.Menu;

import android.graphics.Point;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.bb.android.api.listener.ClickObserver;

public abstract class MenuPagerAdapter extends FragmentStatePagerAdapter implements MenuPager,ViewEventHandler
{

    public MenuPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract void setEditMode2(boolean set);

    public abstract void refresh();

    public abstract void setPosition(int position);

    public abstract void setSize(Point size);

    public abstract void setOrientation(int orientation);

    public abstract void setColumns(int columns);

    public abstract void setScale(float proportion);

    public abstract void setTitle(String title);

    public abstract void setFlags(short selectableFlags);

    public abstract void setSelectedPosition(int selectedPosition);

    public abstract void setItemListener(StateListener itemListener);

    public abstract void setClickObserver(ClickObserver observer);

    public abstract void setLongClickListener(View.OnLongClickListener longClickListener);

    public abstract void setSelectable(boolean selectable);

    public abstract boolean isEditMode();

    public abstract void setItems(Menu items);

    public abstract Menu getItems();

}
