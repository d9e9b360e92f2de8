/*
 * Supplies a grid with one menu icon view per entry of a MenuCommomRootBean, building each
 * MenuIcon lazily in getView and caching it in mListMenuIcon so that its index equals its grid
 * position. createNewMenuIcon sizes each icon from a shared Point, falling back to a 150dp square
 * when either side is zero. It copies the current text and font settings into the icon, then sets
 * its image either from bytes already stored on the MenuItem or through an asynchronous
 * ImageLoader task whose callback stores the downloaded bytes back on the item. Clicks, long
 * clicks and icon-added events pass through the adapter to the outer OnMenuIconListener.
 */
package br.com.bb.android.menu.gui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.imageloader.ImageDownload;
import br.com.bb.android.api.imageloader.ImageLoadTask;
import br.com.bb.android.api.imageloader.ImageLoader;
import br.com.bb.android.api.imageloader.ImageLoaderCallback;
import br.com.bb.android.api.imageversionmanager.ImageVersionManagerImpl;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.menu.listener.OnMenuIconListener;
import br.com.bb.android.menutransacional.R;
import br.com.bb.android.parser.menu.MenuCommomRootBean;
import br.com.bb.android.parser.menu.MenuItem;

import java.util.ArrayList;

/**
 * Adapter para o GridMenu, responsável por criar e manter os icones de menu.
 *
 */
public class GridMenuAdapter extends BaseAdapter implements OnMenuIconListener {

    /**
     * Cache of built icons, indexed by grid position. It may be the list the caller passed in, so
     * icons added here are visible to whoever holds that list.
     */
    private ArrayList<MenuIcon> mListMenuIcon;
    /**
     * Source of the count: getCount reads it, while getItem reads only mListMenuIcon, so an item
     * that is not yet built returns null.
     */
    private MenuCommomRootBean mArrayMenuItem;
    private Context mContext;
    private OnMenuIconListener mListenerMenuIcon;
    private Menu.MenuAdapterIconLayout mAdapterType;
    /**
     * Read only when an icon is created, so changing it later leaves existing icons as they were.
     */
    private boolean mIsAllItemsChecked = false;
    /**
     * Guards the position-0 branch of getView: once any icon has been created, a request for
     * position 0 takes the cached-icon branch.
     */
    private boolean mHasAddedTheFirstMenuIcon = false;

    /**
     * Replaced in the constructor by the caller's Point, which createNewMenuIcon may change in
     * place.
     */
    private Point mSizeIconContainer = new Point();
    /**
     * This field and the style fields after it are copied into each MenuIcon when it is created,
     * so their setters change only icons built afterwards.
     */
    private int mTextColor = Color.WHITE;
    private String mTypeFamily = "sans-serif-thin";
    private float mIconPercentualSize = 0.333F;
    private int mFontSize = 14;
    private int mFontSizeFavoritos = 15;

    /**
     *
     * @param context   Context.
     * @param arrayMenu Itens de menu a serem exibidos.
     */
    public GridMenuAdapter(Context context, MenuCommomRootBean arrayMenu, Point sizeIcon, OnMenuIconListener listener, Menu.MenuAdapterIconLayout adapterType, ArrayList<MenuIcon> list) {
        // A null list gets a fresh one; otherwise the caller's list is used directly as the cache.
        mListMenuIcon = (list == null ? new ArrayList<MenuIcon>() : list);
        this.mArrayMenuItem = arrayMenu;
        // Kept by reference, so the 150dp fallback in createNewMenuIcon also changes the caller's
        // Point.
        this.mSizeIconContainer = sizeIcon;
        mContext = context;
        mListenerMenuIcon = listener;
        mAdapterType = adapterType;
    }

    public Point getSizeIconContainer() {
        return mSizeIconContainer;
    }

    /**
     * Setter do tamanho que o icone deve ocupar no container
     * @param mSizeIconContainer
     */
    public void setSizeIconContainer(Point mSizeIconContainer) {
        this.mSizeIconContainer = mSizeIconContainer;
    }

    /**
     * @return true se a lista de menus não for vazia
     */
    private boolean listMenuItensIsValid() {
        return (mArrayMenuItem != null && !mArrayMenuItem.isEmpty());
    }

    @Override
    public int getCount() {
        // A null or empty bean gives 0, so the grid shows nothing.
        return listMenuItensIsValid() ? mArrayMenuItem.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a negative position, an out-of-range position or a
        // position whose icon is not built yet.
        return mListMenuIcon != null && mListMenuIcon.size() > 0 && position < mListMenuIcon.size() && position >= 0? mListMenuIcon.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; menu items supply no ids of their own.
        return position;
    }

    /*
    * Cria o item de menu com a imagem
    */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewRet = null;
        if (position < mListMenuIcon.size()) {
            viewRet = mListMenuIcon.get(position);
        }
        // Earlier positions are built first, so each icon's index in mListMenuIcon matches its position.
        while (viewRet == null && mListMenuIcon.size() < position) {
            if (createNewMenuIcon(mListMenuIcon.size(), null) == null) {
                break;
            }
        }
        // Position 0 is built here only before any icon exists; a non-zero position missing from
        // the cache is built by the next branch.
        if (viewRet == null && !mHasAddedTheFirstMenuIcon && position == 0) {
            viewRet = createNewMenuIcon(position, viewRet);
        } else if (viewRet == null && position != 0) {
            viewRet = createNewMenuIcon(position, viewRet);
        } else {
            // Reached when the icon for this position already exists in mListMenuIcon.
            viewRet = mListMenuIcon.get(position);
        }
        return viewRet;
    }

    /**
     * Builds an icon for the item at position and appends it to mListMenuIcon; returns the viewRet
     * passed in when the items are empty, the position is out of range or the context is null.
     */
    public View createNewMenuIcon(int position, View viewRet) {
        if (listMenuItensIsValid()) {

            if(position >= 0 && position < mArrayMenuItem.size()) {
                final MenuItem item = mArrayMenuItem.get(position);
                BBLog.d(GridMenuAdapter.class.getSimpleName(), "" + item);
                if(mContext != null) {
                    // A zero width or height means no size was given. Both sides then become 150dp
                    // converted to pixels for this context, and later icons reuse that size.
                    if(mSizeIconContainer.x == 0 || mSizeIconContainer.y == 0) {
                        int _150dp = (int) AndroidUtil.convertDipToPixel(150f, mContext);
                        mSizeIconContainer.set(_150dp, _150dp);
                    }

                    // The adapter is passed twice as a listener; its onClick, onLongClick and
                    // onAddNewMenuIcon forward to mListenerMenuIcon.
                    viewRet = new MenuIcon(mContext, position, item, this, this, mSizeIconContainer, mAdapterType, mTextColor, mTypeFamily, mIconPercentualSize, mFontSize, mFontSizeFavoritos);
                    final ImageView imageView = ((MenuIcon) viewRet).getImageView();

                    // The icon path takes precedence over the url. When both are null, no image is
                    // requested or set here.
                    String path = null;
                    if(item.getIconPath() != null) {
                        path = item.getIconPath();
                    } else {
                        path  = item.getUrl();
                    }

                    if(path != null) {
                        // Bytes stored on the item by an earlier finished download are decoded
                        // directly, so that item is not fetched again.
                        if (item.getMenuImageBytes() == null) {
                            //1) Cria o gerenciador de tarefas
                            ImageLoadTask task = ImageLoadTask.creatAnAsynchronousImageLoadTask()

                                    //2) Informa o caminho das imagens
                                    .requestingImageOn(path)

                                    //Passa o hash para versionar a imagem do menu
                                    .withVersionHash(item.getHashImageHexa())

                                //3) Informa qual o contexto de execução
                                .withinContext(mContext)

                                    //4) Informa para onde deve ser direcionada a notificação de término do processamento
                                    .notifyingOnFinish(new ImageLoaderCallback() {
                                        @Override
                                        public void notify(ImageDownload.ImageLoadStatusEnum status, byte[] image) {
                                            try {
                                                // The bytes are used whatever the status. A null
                                                // array throws on image.length and, like any other
                                                // failure here, is logged and saved through
                                                // ErrorLogController with the component name.
                                                imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                                                item.setMenuImageBytes(image);
                                            } catch (Exception e) {
                                                BBLog.e(GridMenuAdapter.class.getSimpleName(), "", e);
                                                ErrorLogController.saveError(mContext, mContext.getString(R.string.menut_component_name), mContext.getString(R.string.menut_image_decode_error));
                                            }
                                        }
                                    });
                                    //5) Inicia o processamento
                            ImageLoader.getImageLoaderInstance().load(task, ImageVersionManagerImpl.getInstance(mContext));
                        } else {
                            imageView.setImageBitmap(BitmapFactory.decodeByteArray(item.getMenuImageBytes(), 0, item.getMenuImageBytes().length));
                        }
                    }

                    if (mIsAllItemsChecked) {
                        ((MenuIcon) viewRet).setBgColorChecked();
                    }
                    // Gives the icon its bounds at once, before the grid lays it out.
                    viewRet.layout(0, 0, mSizeIconContainer.x, mSizeIconContainer.y);
                    // Appending keeps index and position aligned only when position equals
                    // mListMenuIcon.size() on entry.
                    mListMenuIcon.add((MenuIcon) viewRet);
                    // Set once an icon was added.
                    mHasAddedTheFirstMenuIcon = true;
                    // The outer listener hears of the icon only after it is cached.
                    onAddNewMenuIcon(viewRet);
                }
            }
        }
        return viewRet;
    }

    @Override
    public boolean onLongClick(View v) {
        // Any view is forwarded. Without a listener this returns false, leaving the long click
        // unconsumed.
        return mListenerMenuIcon != null ? mListenerMenuIcon.onLongClick(v) : false;
    }

    @Override
    public void onClick(View v) {
        // Only MenuIcon clicks reach the outer listener; clicks on other views are ignored.
        if (v instanceof MenuIcon) {
            if (mListenerMenuIcon != null) {
                mListenerMenuIcon.onClick(v);
            }
        }
    }




    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /**
     * Setter da porcentagem de preenchimento do icone no container
     * @param iconPercentualSize tamanho do icone em relação ao container.
    */
    public void setIconPercentualSize(float iconPercentualSize) {
        this.mIconPercentualSize = iconPercentualSize;
    }


    public void setFontSize(int fontSize) {
        this.mFontSize = fontSize;
    }

    public void setFontSizeFavoritos(int fontSizeFavoritos) {
        this.mFontSizeFavoritos = fontSizeFavoritos;
    }

    public void setTypeFamily(String typeFamily) {
        this.mTypeFamily = typeFamily;
    }

    /**
     * Replacing the bean changes getCount but not the icons already in mListMenuIcon, which
     * getView keeps returning for their positions.
     */
    public void setListArrayMenuItems(MenuCommomRootBean _listMenuItens) {
        this.mArrayMenuItem = _listMenuItens;
    }

    /**
     * Affects icons created afterwards; existing icons keep their background.
     */
    public void setAllItemsChecked(boolean allItemsChecked) {
        this.mIsAllItemsChecked = allItemsChecked;
    }

    @Override
    public void onAddNewMenuIcon(View previsualizacao) {
        if (previsualizacao instanceof MenuIcon) {
            if (mListenerMenuIcon != null) {
                mListenerMenuIcon.onAddNewMenuIcon(previsualizacao);
            }
        }
    }
}
