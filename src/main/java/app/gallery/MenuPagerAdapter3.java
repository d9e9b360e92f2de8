/*
 * Shows a Menu as a pager of grid pages, each holding one fixed-size slice of the items. setItems
 * and refresh set the page count from the item total and the rows times columns cell count, and
 * getItem builds each ImageGridFragment on demand, caching it by position until the pager destroys
 * it. Styling fields are pushed into every new page, and their setters also update the most
 * recently created page. A tap either runs the item's action through a protocol callback or, in
 * edit mode, starts a background delete request whose outcome returns to the main thread through
 * MarcarDesmarcarRunnable and the StateListener.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.listener.ClickObserver;
import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.versionmanager.AbstractJsonVersionManager;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.api.versionmanager.VersionBean;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionManager;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionSpecification;
import br.com.bb.android.api.versionmanager.service.ServiceVersionManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.menu2.Menu;
import app.request.ServiceError;
import app.request.ServiceErrorParser;
import app.resourceids.StringRes;
import callbacks.StateListener;
import logging.Logger;
import session2.ApplicationSession;

public class MenuPagerAdapter3 extends MenuPagerAdapter {

    /**
     * Static, so a value set through setPosition on any instance becomes the background colour of
     * pages later built by every instance.
     */
    private static int viewMode;
    public static final String TAG = "q";
    private final String title;
    /**
     * Thread of the latest delete request, kept so that a new request can interrupt a
     * still-running earlier one.
     */
    private Thread t;
    /**
     * The constructor stores its rows argument here and its columns argument in rows; every use of
     * the cell count multiplies the two, so the product is the same either way.
     */
    private int columns;
    private int rows;
    private String menuId;
    private TransactionMenu.Orientation config;
    /**
     * Last page built by createPage, which need not be the visible one; the style setters forward
     * new values only to this page.
     */
    private ImageGridFragment currentFragment;

    private View.OnLongClickListener longClickListener = null;
    private Menu items = null;
    private int pageCount = 0;
    private Point sizeIcon = new Point();
    private MenuItemView selectedView = null;
    private StateListener itemListener = null;
    /**
     * Selection requested through setFlags before any item view list existed; -1 means none is
     * pending.
     */
    private short startPosition = -1;
    private boolean selectable = false;
    private Context context;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, ArrayList<MenuItemView>> layoutItems = new HashMap<Integer, ArrayList<MenuItemView>>();
    /**
     * Built pages by position; destroyItem drops an entry so the page is rebuilt with a fresh item
     * range.
     */
    private HashMap<Integer, ImageGridFragment> cache = new HashMap<Integer, ImageGridFragment>();
    /**
     * Passed to pages as their text colour; set through setSelectedPosition.
     */
    private int spacing = -1;
    private String fontFamily = "sans-serif-thin";
    private float fontAlpha = .333f;
    private int textSize = 14;
    private int titleSize = 15;
    private ClickObserver clickObserver;
    /**
     * Set through setEditMode2 and passed to pages through setAnimated.
     */
    private boolean subtitleVisible = false;


    /**
     * Any exception from building or showing the Toast is logged and dropped, so a failed message
     * never reaches the caller.
     */
    private void showToast(final Context context, final int message, final int duration) {
        try {
            Toast.makeText(context, message, duration).show();
        } catch (Exception e) {
            Logger.errorWithThrowable(MenuPagerAdapter3.class.getSimpleName(), "", e);
        }
    }

    /**
     * Lets the request thread show a Toast by running showToast on the main looper.
     */
    private void postToast(final Context context, final int message, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                showToast(context, message, duration);
            }
        });
    }

    /**
     * Nothing happens unless the view, the action and menuId are all non-empty; the listener is
     * told a request is busy before the thread starts and told it is done in
     * MarcarDesmarcarRunnable.
     */
    private void sendRequest2(final MenuItemView selectedView, final String action) {

        if (selectedView != null && !StringUtil.isEmptyString(action) && !StringUtil.isEmptyString(menuId)) {

            if (itemListener != null) {
                itemListener.onFlagChanged(true);
            }

            Runnable runnable = new Runnable() {
                @Override public void run() {
                    boolean success = false;
                    String message = null;
                    int index = -1;
                    try {
                        ServerRequest serverRequest = ServerRequest
                                .createAServerRequest().requestingOn(action)
                                .withinContext(selectedView.getContext());

                        ServerConnector.getInstance().sendRequest(serverRequest);
                        // The item is looked up only after the request returns without an
                        // exception, so a failed request leaves items unchanged and index stays
                        // -1.
                        index = items.indexOf(selectedView.getMenuItem());

                        if (index != -1) {
                            // Only the item list shrinks here; pageCount keeps its old value until
                            // refresh or setItems runs again.
                            items.removeItem(index);

                            SharedPreferences sp;
                            // Each flag is written through its own editor with a synchronous
                            // commit, so both are saved before success is set.
                            sp = context.getSharedPreferences("bookmarked preference name", Context.MODE_PRIVATE);
                            sp.edit().putBoolean("bookmarked state changed", true).commit();
                            sp.edit().putBoolean("home state changed", true).commit();

                            success = true;

                            String jsonKey = null;
                            if (!StringUtil.isEmptyString(jsonKey)) {
                                VersionBean versionBean = new VersionBean(menuId);
                                versionBean.setJson(null);
                                JsonVersionManager jsonVersionManager = ServiceVersionManager.getInstance(selectedView.getContext());
                                String key = null;
                                if (ApplicationSession.isLoggedIn()) {
                                    key = ApplicationSession.getInstance().getAccount().getStringId();
                                }
                                try {
                                    jsonVersionManager.doTransaction(new AbstractJsonVersionManager.UpdateJson(versionBean
                                            , new ScreenVersionManager.UpdateVersionMapOnServiceScreen()
                                            , key, new ScreenVersionSpecification()), context);
                                } catch (InterruptedException e) {
                                    Logger.warningThrowable(TAG, e);
                                }
                            }
                        }
                    } catch (ResponseWithErrorException e) {
                        Logger.errorWithThrowable(TAG, "", e);
                        try {
                            String jsonError = e.getJsonResponseError();
                            if (!StringUtil.isEmptyString(jsonError)) {
                                ServiceErrorParser serviceErrorParser = new ServiceErrorParser();
                                ServiceError serviceError = serviceErrorParser.parse(jsonError);
                                if (serviceError != null) {
                                    if (!StringUtil.isEmptyString(serviceError.getMessage())) {
                                        message = serviceError.getMessage();
                                    }
                                }
                            }
                        } catch (JsonParseException ex) {
                            Logger.debugWithThrowable(TAG, "Transacational Menu could not be parsed.", ex);
                            postToast(selectedView.getContext(), StringRes.requestErrorMessage, Toast.LENGTH_SHORT);
                        } catch (JsonMappingException ex) {
                            Logger.debugWithThrowable(TAG, "Transacational Menu could not be parsed.", ex);
                            postToast(selectedView.getContext(), StringRes.requestErrorMessage, Toast.LENGTH_SHORT);
                        } catch (IOException ex) {
                            Logger.debugWithThrowable(TAG, "Transacational Menu could not be parsed.", ex);
                            postToast(selectedView.getContext(), StringRes.requestErrorMessage, Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        Logger.errorWithThrowable(MenuPagerAdapter3.class.getSimpleName(), "", e);
                    } finally {
                        // Example: the request throws with an empty error body, so message stays
                        // null and the generic request error text is used.
                        if (!success && StringUtil.isEmptyString(message)) {
                            message = selectedView.getContext().getString(StringRes.requestErrorMessage);
                        }

                        // The outcome reaches the main thread only when a listener is set; without
                        // one no result Toast is shown.
                        if (itemListener != null) {
                            new Handler(Looper.getMainLooper())
                                    .post(new MarcarDesmarcarRunnable(selectedView, index, success, message));
                        }
                    }
                }
            };
            try {
                // An earlier request thread that is still alive is interrupted before the new one
                // starts, and t then tracks only the newest thread.
                if (t != null && t.isAlive() && !t.isInterrupted()) {
                    t.interrupt();
                }
                t = new Thread(runnable);
                t.start();
            } catch (IllegalThreadStateException e) {
                Logger.errorWithThrowable(MenuPagerAdapter3.class.getSimpleName(), "", e);
                showToast(selectedView.getContext(), StringRes.actionErrorMessage, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Returns the cached page when one exists; otherwise builds it, creating and registering an
     * empty view list the first time a position is seen and retrying any pending startPosition.
     */
    private ImageGridFragment createPage(int position) {
        ImageGridFragment fragment = cache.get(position);
        if (fragment == null) {
            ArrayList<MenuItemView> itemList = layoutItems.get(position);
            if (itemList == null) {
                itemList = new ArrayList<MenuItemView>();
                layoutItems.put(position, itemList);

                if (startPosition != -1) {
                    setFlags(startPosition);
                }
            }
            currentFragment = new ImageGridFragment();
            currentFragment.setListener(this);
            currentFragment.setItems(itemList);
            currentFragment.setItemSize(sizeIcon);
            currentFragment.setCallbacks(this.config);
            // rows holds the constructor's columns argument, so the page gets the value passed as
            // columns.
            currentFragment.setColumns(rows);
            currentFragment.setAnimated(subtitleVisible);
            currentFragment.setBackgroundColor(viewMode);
            currentFragment.setTextColor(spacing);
            currentFragment.setSubtitleSize(textSize);
            currentFragment.setTitleSize(titleSize);
            currentFragment.setDimFactor(fontAlpha);
            currentFragment.setFontFamily(fontFamily);
            if (items != null) {
                // Example: with 3 and 4 stored in rows and columns there are 12 cells, so position
                // 2 copies items 24 to 36.
                int start = rows * columns * position;
                int end = start + (rows * columns);
                Menu menu = items.copyRange(start, end);
                currentFragment.setDataSource(menu);
            } else {
                // With no items, the page still gets an empty Menu rather than null.
                currentFragment.setDataSource(new Menu());
            }
            cache.put(position, currentFragment);
            return currentFragment;
        } else {
            return cache.get(position);
        }
    }

    public String getTitleText() {
        return title;
    }

    @Override public Integer getColumnCount() {
        // Returns the rows field, which holds the value passed to the constructor as columns.
        return rows;
    }

    @Override public String getKey() {
        return menuId;
    }

    @Override public Integer getRowCount() {
        // Returns the columns field, which holds the value passed to the constructor as rows.
        return columns;
    }

    @Override public Menu getItems() {
        return items;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the cache entry makes the next getItem for this position build a new page from
        // the current items.
        super.destroyItem(container, position, object);
        cache.remove(position);
    }

    @Override public boolean isEditMode() {
        return false;
    }

    @Override public void refresh() {
        if (items != null) {
            // Example with 12 cells: 25 items give ceil(25/12) = 3 pages and 12 items give 1; 0
            // items give 0, which is raised to 1 so the pager still shows an empty page.
            pageCount = items.size() == columns * rows ? 1 : (int) Math.ceil((float) items.size() / (float) (columns * rows));
            if (pageCount == 0) {
                pageCount = 1;
            }
        } else {
            // A null item list means no pages at all, unlike an empty one.
            pageCount = 0;
        }
    }

    @Override public void setEditMode2(boolean editMode) {
        this.subtitleVisible = editMode;

    }

    @Override public int getCount() {
        return pageCount;
    }

    @Override public Fragment getItem(int position) {
        return createPage(position);
    }

    @Override public String getTitle() {
        return getTitleText();
    }

    @Override public void onViewAction(View view) {
        // Each view action first retries a selection that setFlags deferred.
        if (startPosition != -1) {
            setFlags(startPosition);
        }

        if (view instanceof MenuItemView) {
            if (selectable) {
                MenuItemView menuItemView = (MenuItemView) view;
                menuItemView.setEditMode(true);
            }

            // When a rebuilt page supplies a new view for the item already selected, the old
            // view's background is reset and the new view takes over the selection.
            if (selectedView != null) {
                if (selectedView.getMenuItem().equals(((MenuItemView) view).getMenuItem())) {
                    selectedView.resetBackground();
                    selectedView = (MenuItemView) view;
                }
            }
        }
    }

    @Override public void setItems(Menu items) {
        this.items = items;
        if (items != null) {
            // Same page count rule as refresh, but a null list leaves pageCount at its previous
            // value.
            pageCount = (int) Math.ceil((float) items.size() / (float) (columns * rows));
            if (pageCount == 0) {
                pageCount = 1;
            }
        }
    }

    @Override public void setPosition(int position) {
        // Stored in the static viewMode, which createPage uses as the background colour.
        viewMode = position;
    }

    @Override public void setClickObserver(ClickObserver clickObserver) {
        this.clickObserver = clickObserver;
    }

    @Override public void setSelectable(boolean selectable) {
        // When views already exist, they are switched directly. The field is always stored, so
        // later views can pick it up.
        this.selectable = selectable;
        Set<Integer> keys = layoutItems.keySet();
        if (keys.size() > 0) {
            Iterator<Integer> iter = keys.iterator();
            while (iter.hasNext()) {
                ArrayList<MenuItemView> views = layoutItems.get(iter.next());
                if (views != null && views.size() > 0) {
                    for (MenuItemView view : views) {
                        view.setEditMode(selectable);
                    }
                }
            }
        } else {
            this.selectable = selectable;
        }
    }

    @Override public void setOrientation(int orientation) {
        // Used as subtitle text size for new pages and forwarded to currentFragment.
        this.textSize = orientation;
        if (this.currentFragment != null) {
            currentFragment.setSubtitleSize(orientation);
        }
    }

    @Override public void setColumns(int columns) {
        // Used as title text size for new pages and forwarded to currentFragment.
        this.titleSize = columns;
        if (this.currentFragment != null) {
            currentFragment.setTitleSize(columns);
        }
    }

    @Override public void setScale(float scale) {
        // Used as the dim factor for new pages and forwarded to currentFragment.
        this.fontAlpha = scale;
        if (this.currentFragment != null) {
            currentFragment.setDimFactor(scale);
        }
    }

    /**
     * A view in edit mode triggers the item's delete request; otherwise the tap selects the item
     * and runs its action.
     */
    @Override public void onClick(View v) {
        if (v != null && v instanceof MenuItemView) {
            MenuItemView view = ((MenuItemView) v);
            if (view.isEditMode()) {
                String delAction = view.getMenuItem().getDeleteAction();
                if (!StringUtil.isEmptyString(delAction) && !StringUtil.isEmptyString(delAction)) {
                    // The view is deselected before the delete starts, so selectedView never
                    // points at an item that the request removes.
                    if (view == selectedView) {
                        selectedView.resetBackground();
                        selectedView.setSelected(false);
                        selectedView = null;
                    }
                    sendRequest2(view, delAction);
                }
            } else {
                // Clears the flag for later use only; views already in edit mode are not switched
                // back here.
                selectable = false;
                view.getMenuItem().setSelected(true);
                if (selectedView != null && selectedView != view) {
                    selectedView.resetBackground();
                    selectedView.setSelected(false);
                }
                // Selection moves to the tapped view before its action runs, so a failed action
                // still leaves it selected.
                selectedView = view;
                ActionCallback actionCallback;
                try {
                    // A missing protocol for the action is logged and reported with a Toast,
                    // like failures in the listener below.
                    actionCallback = ProtocolsConfig.getInstance().getProtocol(view.getMenuItem().getAction())
                            .getActionCallback(this.context, view.getMenuItem().getAction(), true);
                } catch (Exception e) {
                    Logger.errorWithThrowable(MenuPagerAdapter3.class.getSimpleName(), "BaseFragmentContainerActivity onactivityresult codereader actioncallback not found for pattern " + view.getMenuItem().getAction(), e);
                    showToast(v.getContext(), StringRes.actionErrorMessage, Toast.LENGTH_SHORT);
                    return;
                }
                OnLayoutItemClickListener layoutItem;
                try {
                    layoutItem = OnLayoutItemClickListener
                            .BUILDER
                            .withAction(view.getMenuItem().getAction())
                            .withCallbackRenderer(actionCallback)
                            .build();
                    // The observer is attached before onClick so it sees this click.
                    layoutItem.setClickObserver(clickObserver);
                    layoutItem.onClick(v);
                } catch (Exception e) {
                    Logger.error("Erro:", "OnClickErro: " + e);
                    showToast(v.getContext(), StringRes.actionErrorMessage, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override public boolean onLongClick(View v) {
        // The external listener is always called first, whatever this method returns.
        if (longClickListener != null) {
            longClickListener.onLongClick(v);
        }
        if (!isEditMode()) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
        if (v != null && v instanceof MenuItemView) {
            if (items != null && items.size() > 0) {
                // The first item decides the new flag for all items: if it is disabled, all are
                // enabled, and the other way round.
                boolean flag = !items.getItem(0).isEnabled();

                if (itemListener != null) {
                    itemListener.onModeChanged(flag);
                }
                items.setAllItemsFlag(flag);
            }
        }
        return true;
    }

    /**
     * Selects the view whose list position matches; break ends only the search of the current
     * list, so a match in a later list replaces it. If no lists exist yet, the position is stored
     * and retried later.
     */
    @Override public void setFlags(short position) {
        Set<Integer> keys = layoutItems.keySet();
        if (keys.size() > 0) {
            Iterator<Integer> iter = keys.iterator();
            while (iter.hasNext()) {
                ArrayList<MenuItemView> views = layoutItems.get(iter.next());
                if (views != null && views.size() > 0) {
                    for (MenuItemView view : views) {
                        if (position == view.getPositionInList()) {
                            selectedView = view;
                            this.startPosition = -1;
                            break;
                        }
                    }
                }
            }
        } else {
            // When lists exist but no view matches, the position is not stored and any earlier
            // pending value stays.
            startPosition = position;
        }
    }

    @Override public void setItemListener(StateListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override public void setSize(Point sizeIcon) {
        // The new size reaches pages built later through createPage and the current page at once.
        this.sizeIcon = sizeIcon;
        if (currentFragment != null) {
            currentFragment.setItemSize(sizeIcon);
        }
    }

    @Override public void setSelectedPosition(int index) {
        // The index is used as the page text colour, both for new pages and the current one.
        this.spacing = index;
        if (this.currentFragment != null) {
            currentFragment.setTextColor(index);
        }
    }

    @Override public void setTitle(String typeface) {
        // The value is used as the font family of new pages and the current one.
        this.fontFamily = typeface;
        if (this.currentFragment != null) {
            currentFragment.setFontFamily(typeface);
        }
    }

    public MenuPagerAdapter3(FragmentManager appCompatActivity, String title, String menuId,
                             TransactionMenu.Orientation config, int rows,
                             int columns, Context context) {
        super(appCompatActivity);
        this.title = title;
        this.menuId = menuId;
        this.config = config;
        this.columns = rows;
        this.rows = columns;
        this.context = context;
    }

    /**
     * Applies the result of a delete request on the main thread; it is only created when
     * itemListener is set, which run relies on.
     */
    class MarcarDesmarcarRunnable implements Runnable {

        private MenuItemView itemView;
        private boolean success;
        private String message;
        private int index;

        /**
         * Constructor of the Runnable, it allows the users to set the text to be shown in the {@link Toast}
         * on {@link #run()} method.
         *
         * @param itemView the item view the request was made for
         * @param index    the position of the removed item, or -1
         * @param ok       whether the request succeeded
         * @param message  the text to be shown in the {@link Toast} if an error occurs
         */
        public MarcarDesmarcarRunnable(MenuItemView itemView, int index, boolean ok, String message) {
            this.itemView = itemView;
            this.index = index;
            this.success = ok;
            this.message = message;
        }

        @Override
        public void run() {
            // Ends the busy state that sendRequest2 started.
            itemListener.onFlagChanged(false);
            if (index != -1 && success) {
                // integer division: page that held the removed item
                short page = (short) Math.ceil(index / (rows * columns));
                itemListener.onCodeChanged(page);
            } else {
                if (StringUtil.isEmptyString(message)) {
                    // Without a server message, the Toast names the item through the remove-error
                    // format string.
                    message = MessageFormat.format(itemView.getContext().getString(StringRes.removeItemErrorFormat), itemView.getMenuItem().getText());
                }
                Toast.makeText(itemView.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
