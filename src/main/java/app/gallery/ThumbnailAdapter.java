/*
 * Feeds a GridView with MenuItemView cells built from a Menu and relays their events to an outer
 * ViewEventHandler. getView decides from convertView, the position and the added flag whether to
 * return a view already kept in items or to build one with createItemView. A build picks an image
 * URL and either decodes cached bytes at once or starts an asynchronous load, whose callback sets
 * the bitmap and caches the bytes on the MenuItem. It then notifies the listener through
 * onViewAction. Style fields are read only when a cell is built, so their setters affect later
 * cells.
 */
package app.gallery;

import callbacks.ViewEventHandler;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.menu2.Menu;
import app.menu2.MenuItem;
import app.resourceids.StringRes;
import logging.Logger;

import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.imageloader.ImageDownload;
import br.com.bb.android.api.imageloader.ImageLoadTask;
import br.com.bb.android.api.imageloader.ImageLoader;
import br.com.bb.android.api.imageloader.ImageLoaderCallback;
import br.com.bb.android.api.imageversionmanager.ImageVersionManagerImpl;
import br.com.bb.android.api.utils.AndroidUtil;

import java.util.ArrayList;

/**
 * Grid adapter that builds a MenuItemView for each Menu entry. Thumbnails are loaded
 * asynchronously and cached as bytes on the entry. Built views are kept in items.
 */
public class ThumbnailAdapter extends BaseAdapter implements ViewEventHandler {

    private Menu dataSource;
    private ArrayList<MenuItemView> items;
    private Context context;
    private Point itemSize = new Point();
    private ViewEventHandler listener;
    private TransactionMenu.Orientation callbacks;
    private boolean animated = false;
    /**
     * Set by the first successful build at any position and never cleared. getView builds position
     * 0 only while it is false.
     */
    private boolean added = false;
    private int textColor = -1;
    private String fontFamily = "sans-serif-thin";
    private float dimFactor = 0.333f;
    private int titleSize = 14;
    private int subtitleSize = 15;

    public ThumbnailAdapter(Context context, Menu dataSource, Point itemSize, ViewEventHandler listener, TransactionMenu.Orientation callbacks, ArrayList<MenuItemView> items) {
        super();
        // A null list is replaced, so items is never null. A supplied list is used directly and
        // receives every built view.
        if (items == null) {
            this.items = new ArrayList<MenuItemView>();
        } else {
            this.items = items;
        }
        this.dataSource = dataSource;
        this.itemSize = itemSize;
        this.context = context;
        this.listener = listener;
        this.callbacks = callbacks;
    }

    /**
     * Ready only for a non-null, non-empty Menu. Otherwise getCount is 0 and createItemView builds
     * nothing.
     */
    private boolean isDataReady() {
        if (dataSource == null) {
            return false;
        }
        if (dataSource.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * A linear scan that returns the first view whose stored position matches, or null. Because
     * createItemView keeps one view per position, that match is the only one.
     */
    private MenuItemView viewAt(int position) {
        for (MenuItemView view : items) {
            if (view.getPositionInList() == position) {
                return view;
            }
        }
        return null;
    }

    /**
     * Returns convertView unchanged when the data is not ready, the position is outside 0..size-1
     * or the context is null. Otherwise it returns a new MenuItemView that replaces any view kept
     * for that position.
     */
    public View createItemView(final int position, View convertView) {
        View itemView = convertView;
        if (isDataReady() && position >= 0 && position < dataSource.size()) {
            MenuItem item = dataSource.getItem(position);
            Logger.debugChunked(ThumbnailAdapter.class.getSimpleName(), "" + item);

            if (context != null) {
                // A zero dimension falls back to 150 dip converted to pixels. This
                // mutates the Point, which may be the caller's own object.
                if (itemSize.x == 0 || itemSize.y == 0) {
                    int size = (int) AndroidUtil.convertDipToPixel(150.0f, context);
                    itemSize.set(size, size);
                }

                itemView = new MenuItemView(context, position, item, this, this, itemSize, callbacks, textColor, fontFamily, dimFactor, titleSize, subtitleSize);
                // A rebuilt position replaces its earlier view, so getView and getItem find the
                // view built for that position.
                items.remove(viewAt(position));
                items.add((MenuItemView) itemView);
                added = true;

                final ImageView imageView = ((MenuItemView) itemView).getImageView();

                // The image URL takes precedence. The entry URL is the fallback, and an entry with
                // neither gets no image.
                final String url;
                if (item.getImageUrl() != null) {
                    url = item.getImageUrl();
                } else {
                    url = item.getUrl();
                }

                if (url != null) {
                    // Cached bytes mean no download, and the bitmap is decoded synchronously from
                    // them.
                    if (item.getImageData() == null) {

                        ImageLoadTask task = ImageLoadTask.creatAnAsynchronousImageLoadTask()
                                .requestingImageOn(url)
                                .withVersionHash(item.getImageHash())
                                .withinContext(context)
                                .notifyingOnFinish(new ImageLoaderCallback() {

                                    @Override
                                    public void notify(ImageDownload.ImageLoadStatusEnum code, byte[] data) {
                                        // Runs when the loader finishes. Null data throws at
                                        // data.length, and that or any other exception is logged
                                        // and saved through ErrorLogController instead of
                                        // propagating. On success the bytes are stored, so later
                                        // builds of this entry skip the download.
                                        try {
                                            imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                                            item.setImageData(data);
                                        } catch (Exception e) {
                                            Logger.errorWithThrowable(ThumbnailAdapter.class.getSimpleName(), "", e);
                                            ErrorLogController.saveError(context,
                                                    context.getString(StringRes.errorTitle),
                                                    context.getString(StringRes.errorMessage));
                                        }
                                    }
                                });
                        ImageLoader.getImageLoaderInstance().load(task, ImageVersionManagerImpl.getInstance(context));
                    } else {
                        imageView.setImageBitmap(BitmapFactory.decodeByteArray(item.getImageData(), 0, item.getImageData().length));
                    }

                    if (animated) {
                        ((MenuItemView) itemView).setPlainBackground();
                    }

                    // Layout and listener notification happen only for entries with a URL. An
                    // entry without one is returned without being laid out or reported.
                    itemView.layout(0, 0, itemSize.x, itemSize.y);
                    onViewAction(itemView);
                }

            }
        }
        return itemView;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }


    public void setTitleSize(int size) {
        titleSize = size;
    }

    public void setSubtitleSize(int size) {
        subtitleSize = size;
    }

    public void setDimFactor(float dimFactor) {
        this.dimFactor = dimFactor;
    }

    @Override
    public int getCount() {
        // Reports the Menu size, or 0 for a null or empty Menu.
        if (isDataReady()) {
            return dataSource.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the built view for the position, not the MenuItem, and null when none exists
        // yet.
        return viewAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;

        // reaproveita a view ja criada quando o grid recicla uma view
        if (convertView != null) {
            itemView = viewAt(position);
        }

        // With convertView null, itemView stays null: positions other than 0 are always rebuilt,
        // and position 0 is built only while added is false. With convertView non-null, a view
        // kept for the position is returned as it is, and a position without one is rebuilt unless
        // it is 0 and added is true. The convertView object itself is never reused.
        if ((itemView == null && added == false && position == 0) || (itemView == null && position != 0)) {
            itemView = createItemView(position, itemView);
        } else {
            // Position 0 was kept in items when it was first built.
            itemView = viewAt(position);
        }

        return itemView;
    }


    @Override
    public void onViewAction(View view) {
        // Only MenuItemView events are forwarded, and only when a listener is set. onClick below
        // filters the same way.
        if (!(view instanceof MenuItemView)) {
            return;
        }

        if (this.listener != null)
            this.listener.onViewAction(view);
    }

    /**
     * Replaces the Point for later builds, and the zero-size fallback in createItemView then
     * mutates this new Point.
     */
    public void setItemSize(Point point) {
        this.itemSize = point;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @Override
    public void onClick(View view) {
        if (!(view instanceof MenuItemView)) {
            return;
        }

        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Unlike onClick, this forwards any view. Without a listener the long click is reported as
        // not consumed.
        if (this.listener != null)
            return this.listener.onLongClick(view);

        return false;
    }

}
