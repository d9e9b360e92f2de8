/*
 * Supplies the pages of a tablet menu ViewPager by slicing the menu item list into pages of rows ×
 * columns items, each shown by a GridViewFragment that is cached per page number. The page count
 * is recomputed by setArrayMenuItem or refreshCountPages and must be current before the pager
 * calls getCount and getItem. Icons of each page are tracked in a per-page map that
 * setIconSelected and setEditMode walk; a selection or edit mode requested before any page exists
 * is parked in a pending field and applied later by fillGridView or onAddNewMenuIcon. A click on a
 * normal icon makes it the single selected icon and dispatches its action through a resolved
 * ActionCallback. A click in edit mode starts a delete request on a worker thread whose outcome is
 * posted back to the main looper for the edit listener.
 */
package br.com.bb.android.menu.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.listener.ClickObserver;
import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.versionmanager.AbstractJsonVersionManager;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.api.versionmanager.VersionBean;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionManager;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionSpecification;
import br.com.bb.android.api.versionmanager.service.ServiceVersionManager;
import br.com.bb.android.menu.listener.OnMenuEditListener;
import br.com.bb.android.menutransacional.R;
import br.com.bb.android.parser.menu.MenuCommomRootBean;
import br.com.bb.android.parser.menu.MenuItem;
import br.com.bb.android.servicemanager.ErrorMessage;
import br.com.bb.android.servicemanager.ServiceErrorMessageParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ViewPagerAdapterTablet extends ViewPagerAdapter {
    
    // ========== CONSTS ==========
    
    public static final String TAG = ViewPagerAdapterTablet.class.getSimpleName();
    
    /**
     * Static, so one value is shared by every adapter instance: the last setBackgroundColor call
     * on any instance decides the color of every fragment created afterwards.
     */
    private static int mBackgroundColor;
    
    // ========== Listeners/Callbacks ==========
    
    /** Listener LongClick */
    private View.OnLongClickListener mLongClickListener = null;
    
    /** Observer Click - onClick - Device Tablet() */
    private ClickObserver mClickObserver;
    
    // ========== Menu Data ==========
    
    /** Lista de todos os objetos do Menu */
    private MenuCommomRootBean mArrayMenuItem = null;
    
    /** Quantidade de Paginas dentro do Viewpagger */
    private int mCountPages = 0;
    
    /** Tamanho do ICON dentro do Viewpagger */
    private Point mSizeIconContainer = new Point();
    
    // ========== Menu Icons ==========
    
    /** Icone selecionado */
    private MenuIcon mIconLastSelected = null;
    
    /** Callback edit mode */
    private OnMenuEditListener mCallbackEditMode = null;
    
    /**
     * Quando é necessário marcar um icone dentro da lista de mArrayMenuItem
     * que ainda não foi processado. Apenas marca o icone na lista e quando ele
     * for inserido, será marcado.
     */
    private short mIndexTempIconSelected = -1;
    
    /**
     * Pending edit mode for icons not yet created: setEditMode stores it only while the icon map
     * is empty, onAddNewMenuIcon applies it to each added icon, and a normal click resets it to
     * false.
     */
    private boolean mIsEditModeTemp = false;
    
    /** Mapa de Icones do Menu Por Fragment - view da Pagina do Viewpager */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer /* Num Page */, ArrayList<MenuIcon>> mMapArrayMenuIcons = new HashMap<Integer, ArrayList<MenuIcon>>();
    
    // ========== Fragment ==========
    
    /** Fragments das respectivas paginas */
    private HashMap<Integer, GridViewFragment> mFragments = new HashMap<Integer, GridViewFragment>();
    
    /** Referencia para o ultimo fragment criado */
    private GridViewFragment mGridViewFragment;
    
    // ========== PROPERTIES MENU ==========
    
    private int mTextColor = Color.WHITE;
    /**
     * These style defaults are copied into each new page fragment by fillGridView; the matching
     * setters also push a new value to the most recently created fragment.
     */
    private String mTypeFamily = "sans-serif-thin";
    private float mIconPercentualSize = 0.333f;
    private int mFontSize = 14;
    private int mFontSizeFavoritos = 15;
    
    /**
     * Context used to resolve action callbacks and to open the shared preferences written after a
     * delete.
     */
    private Context mContext;
    
    /**
     * Copied only into fragments created after it is set, because setAllItemsChecked does not
     * forward it to an existing fragment.
     */
    private boolean mIsAllItemsChecked = false;
    
    // ========== MENU Values ==========
    
    private String mPageTitle;
    /**
     * Besides being returned by getURLDownload, a non-empty value is a precondition of
     * executeDeleteAction, which does nothing without it.
     */
    private String mUrlDownload;
    /**
     * Handed to every new page fragment as its adapter type; it is fixed at construction and has
     * no setter.
     */
    private Menu.MenuAdapterIconLayout mAdapterLayoutType;
    
    // ========== Edição Menu ==========
    
    private Thread threadDeleteAction;
    
    // ============================== Construtor ==============================
    /**
     * Construtor Principal
     * 
     * @param fm
     *            fragment manager
     * @param title
     *            titulo da página
     * @param urlDownload
     *            url do json
     * @param adapterLayoutType
     *            layout type(list, grid, vertical, horizontal)
     * @param context
     *            contexto da activity
     */
    public ViewPagerAdapterTablet(FragmentManager fm, String title, String urlDownload,
        Menu.MenuAdapterIconLayout adapterLayoutType, int nRows, int nColumns, Context context) {
        
        // The fragment manager goes to the base adapter, which owns fragment transactions;
        // everything else is kept locally for building pages.
        super(fm);
        mPageTitle = title;
        mUrlDownload = urlDownload;
        mAdapterLayoutType = adapterLayoutType;
        // Rows and columns are used together as items per page, both for counting pages and for
        // slicing each page's item range, so they should be positive.
        mNumRows = nRows;
        mNumColumns = nColumns;
        mContext = context;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the cached fragment makes the next getItem for this position build a fresh one,
        // while the icon list for that page stays in mMapArrayMenuIcons and is handed to the new
        // fragment.
        super.destroyItem(container, position, object);
        mFragments.remove(position);
    }
    
    // ============================== GETS and SETS ==============================
    
    /**
     * Retorna o Menu Callback para edição do menu
     * 
     * @return {@link OnMenuEditListener}
     */
    public OnMenuEditListener getCallbackEditMode() {
        return mCallbackEditMode;
    }
    
    @Override
    public void setListenerEditMode(OnMenuEditListener l) {
        
        mCallbackEditMode = l;
    }
    
    @Override
    public void setSizeIconContainer(Point size) {
        
        // Kept for fragments created later; only the last created fragment receives the new size,
        // not the other cached pages.
        mSizeIconContainer = size;
        if (mGridViewFragment != null) {
            mGridViewFragment.setSizeIconContainer(size);
        }
    }
    
    /**
     * Returns the live cache, keyed by page number, so changes made by the caller affect which
     * pages fillGridView rebuilds.
     */
    public HashMap<Integer, GridViewFragment> getFragments() {
        
        return mFragments;
    }
    
    /**
     * Declared here but set by the constructor and the setters above; changing them does not
     * recount pages by itself, so refreshCountPages must be called afterwards.
     */
    private int mNumRows;
    private int mNumColumns;
    
    public void setNumRows(int numRows) {
        mNumRows = numRows;
    }
    
    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
    }
    
    @Override
    public void refreshCountPages() {
        
        // Example with 3 rows and 4 columns (12 per page): 12 items gives exactly 1 page, 13 items
        // gives ceil(13/12) = 2 pages, and an empty list gives 0, which is raised to 1 so an empty
        // page is still shown.
        if (mArrayMenuItem != null) {
            //Temos que contar na vertical, entao usamos o numero de Colunas como multiplicador
            mCountPages = mArrayMenuItem.size() == (mNumColumns*mNumRows) ? 1
                : (int) Math.ceil((float) mArrayMenuItem.size()
                / (mNumColumns *mNumRows)
                );
            
            if (mCountPages == 0) {
                mCountPages = 1;
            }
            
        } else {
            // A missing list means no pages at all, so getCount returns 0.
            mCountPages = 0;
        }
    }
    
    @Override
    public void setArrayMenuItem(MenuCommomRootBean arrayMenuItem) {
        mArrayMenuItem = arrayMenuItem;
        
        //Temos que contar na vertical, entao usamos o numero de Colunas como multiplicador
        if (arrayMenuItem != null) {
            // Same count as refreshCountPages, e.g. 25 items at 12 per page gives ceil(2.08) = 3.
            // Passing null stores the null list but leaves mCountPages at its previous value.
            mCountPages = (int)Math.ceil((float)arrayMenuItem.size()/(mNumColumns*mNumRows));
            if (mCountPages==0){
                mCountPages=1;
            }
        }
    }
    
    /**
     * Captura o ultimo icone selecionado
     * 
     * @return
     */
    public MenuIcon getIconSelected() {
        
        return mIconLastSelected;
    }
    
    @Override
    public void setIconSelected(short indexIconSelected) {
        
        // Searches every page's icons for the one whose list position matches the index; the break
        // leaves only the inner loop, so the other pages are still scanned.
        Set<Integer> keys = mMapArrayMenuIcons.keySet();
        if (keys.size() > 0) {
            Iterator<Integer> iterator = keys.iterator();
            while (iterator.hasNext()) {
                // quantidade de icones por page
                ArrayList<MenuIcon> listMIcon = mMapArrayMenuIcons.get(iterator.next());
                // Pages that have no icons yet are skipped. If the map has pages but no match is
                // found, both the current selection and the pending index stay as they were.
                if (listMIcon != null && listMIcon.size() > 0) {
                    for (MenuIcon mIcon : listMIcon) {
                        if (indexIconSelected == mIcon.getPositionInList()) {
                            mIconLastSelected = mIcon;
                            mIndexTempIconSelected = -1;
                            break;
                        }
                    }
                }
            }
        } else {
            // Como não existe icone nesta pagina, não conseguimos
            // recuperar
            mIndexTempIconSelected = indexIconSelected;
        }
    }
    
    /* ============================== API de Preenchimento Gridview ============================== */
    @Override
    public Fragment getItem(int i) {
        
        // The pager asks for pages through here, so each page is built once and then served from
        // the mFragments cache.
        return fillGridView(i);
    }
    
    @Override
    public int getCount() {
        
        // Kept up to date by setArrayMenuItem and refreshCountPages; 0 only after
        // refreshCountPages has run without a list.
        return mCountPages;
    }
    
    /**
     * Metodo que Preenche o GridView
     * 
     * @param pageNum
     *            Página atual
     */
    private GridViewFragment fillGridView(int pageNum) {
        
        // This local shadows the field of the same name; the field is updated below so that later
        // style setters target the newest fragment.
        GridViewFragment mGridViewFragment;
        if (mFragments.get(pageNum) == null) {
            
            // The same list instance is stored in the map and handed to the fragment, so icons
            // added to it through the fragment become visible to setIconSelected and setEditMode.
            ArrayList<MenuIcon> listMenuIcon = mMapArrayMenuIcons.get(pageNum);
            
            if (listMenuIcon == null) {
                listMenuIcon = new ArrayList<MenuIcon>();
                mMapArrayMenuIcons.put(pageNum, listMenuIcon);
                
                // A selection requested while no page existed is retried now that a page list is
                // present, although the new list is still empty at this point.
                if (mIndexTempIconSelected != -1) {
                    setIconSelected(mIndexTempIconSelected);
                }
                
            }
            
            // The field now points to this newest fragment; batch setters like setTextColor reach
            // only this one, not earlier cached pages.
            this.mGridViewFragment = new GridViewFragment();
            this.mGridViewFragment.setListenerMenuIcon(this);
            this.mGridViewFragment.setListIcon(listMenuIcon);
            this.mGridViewFragment.setSizeIconContainer(mSizeIconContainer);
            this.mGridViewFragment.setAdapterType(mAdapterLayoutType);
            this.mGridViewFragment.setNumberColumns(mNumColumns);
            this.mGridViewFragment.setAllItemsChecked(mIsAllItemsChecked);
            this.mGridViewFragment.setBackgroundColor(mBackgroundColor);
            
            this.mGridViewFragment.setTextColor(mTextColor);
            this.mGridViewFragment.setFontSize(mFontSize);
            this.mGridViewFragment.setFontSizeFavoritos(mFontSizeFavoritos);
            this.mGridViewFragment.setIconPercentualSize(mIconPercentualSize);
            this.mGridViewFragment.setTypeFamily(mTypeFamily);
            
            // Example with 12 items per page: page 0 asks for range 0 to 12 and page 2 for 24 to
            // 36; how an end past the list size is handled is up to getRangeArrayMenuItem.
            if (mArrayMenuItem != null) {
                // Define o MenuItem para a Pagina atual. JSON PAGE
                
                //Calcula a quantidade de objetos que serao buscados
                int numMaxItemsPage = (mNumColumns * mNumRows);
                //Define a posicao inicial
                int startIndex = numMaxItemsPage * pageNum;
                //Define a posicao final
                int endIndex = numMaxItemsPage * (pageNum + 1);
                MenuCommomRootBean arrayMenuTemp = mArrayMenuItem.getRangeArrayMenuItem(startIndex, endIndex);
                
                this.mGridViewFragment.setArrayMenuItem(arrayMenuTemp);
            } else {
                this.mGridViewFragment.setArrayMenuItem(new MenuCommomRootBean());
            }
            
            // Cached by page number so a later call for the same page returns this instance until
            // destroyItem removes it.
            mFragments.put(pageNum, this.mGridViewFragment);
            mGridViewFragment = this.mGridViewFragment;
        } else {
            mGridViewFragment = mFragments.get(pageNum);
        }
        
        return mGridViewFragment;
    }
    
    @Override
    public MenuCommomRootBean getArrayMenuItem() {
        return mArrayMenuItem;
    }
    
    public String getPageTitle() {
        return mPageTitle;
    }
    
    public void setPageTitle(String pageTitle) {
        mPageTitle = pageTitle;
    }
    
    /* ============================== APIs REFATORADAS ============================== */
    @Override
    public Integer getNumColumns() {
        
        return mNumColumns;
    }
    @Override
    public Integer getNumRows() {
        return mNumRows;
    }
    
    @Override
    public Integer getItemsCount() {
        
        // Counts menu items, not pages; 0 when no list is set.
        return mArrayMenuItem == null ? 0 : mArrayMenuItem.size();
    }
    
    @Override
    public Fragment getView(Integer position, View convertView, ViewGroup parent) {
        
        return fillGridView(position);
    }
    
    @Override
    public Fragment getEmptyView() {
        
        // Builds or reuses the page with key -1, whose range works out to -itemsPerPage up to 0;
        // it is cached under -1 like any other page.
        return fillGridView(-1);
    }
    
    @Override
    public String getTitle() {
        
        return getPageTitle();
    }
    
    @Override
    public String getURLDownload() {
        
        return mUrlDownload;
    }
    
    // ============================== ============== ==============================
    // ============================== ListViewFragment Listeners ==============================
    // ============================== ============== ==============================
    
    /**
     * Metodo responsavel por habilitar/desabilitar o modo de edição
     * 
     * @param editMode
     *            boolean (true = em modo edição)
     */
    @Override
    public void setEditMode(boolean editMode) {
        
        // Applies the mode directly to every icon already created on any page. The pending flag is
        // written only when no page exists yet, so icons added later to existing pages get the
        // older pending value.
        Set<Integer> keys = mMapArrayMenuIcons.keySet();
        if (keys.size() > 0) {
            Iterator<Integer> iterator = keys.iterator();
            while (iterator.hasNext()) {
                ArrayList<MenuIcon> listMIcon = mMapArrayMenuIcons.get(iterator.next());
                if (listMIcon != null && listMIcon.size() > 0) {
                    for (MenuIcon mIcon : listMIcon) {
                        mIcon.setEditMode(editMode);
                    }
                }
            }
        } else {
            
            // Quando nao existe icones dentro do mapa. Apenas
            // grava em uma TEMP
            mIsEditModeTemp = editMode;
        }
    }
    
    /**
     * The external listener is called before the adapter's own handling on every long click,
     * whatever isEditable returns.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        
        mLongClickListener = l;
    }
    
    @Override
    public boolean onLongClick(View view) {
        
        // Returns true, meaning the long click was consumed, only when the menu is editable.
        boolean retorno = false;
        if (mLongClickListener != null) {
            mLongClickListener.onLongClick(view);
        }
        
        if (isEditable()) {
            // SE O ICONE QUE Dispacho o longclick for diferente de null
            if (view != null && view instanceof MenuIcon) {
                // VERIFICA BOOLEAN PRIMEIRO ELEMENTO SE É TRUE OU FALSE. TODOS
                // ESTARAO NO MESMO ESTADO
                if (mArrayMenuItem != null && mArrayMenuItem.size() > 0) {
                    // The new mode is the inverse of the first item's mode, e.g. first item not in
                    // edit mode gives true, on the assumption that all items share one state.
                    boolean editMode = mArrayMenuItem.get(0).isEditMode() ? false : true;
                    
                    if (mCallbackEditMode != null) {
                        // Define para os icones o modo de edicao
                        mCallbackEditMode.onMenuEditMode(editMode);
                    }
                    // The edit listener is told before the items are switched, so it sees the new
                    // mode before the model changes.
                    mArrayMenuItem.setEditModeAll(editMode);
                }
            }
            retorno = true;
        }
        
        return retorno;
    }
    
    @Override
    public void onClick(View view) {
        // Only MenuIcon views are handled; a null view or any other view type is ignored.
        if (view != null && view instanceof MenuIcon) {
            // Captura o ICONE
            MenuIcon iconSelected = (MenuIcon) view;
            // Verifica se existe um json nesse icone e se existe uma acao remove
            
            if (iconSelected.isEditMode()) {
                // Edit-mode branch: a tap removes the icon instead of running its action, and only
                // items that have a delete action are affected.
                MenuItem item = iconSelected.getMenuItem();
                // executa a acao remove
                String urlDelete = item.getDeleteAction();
                if (!StringUtil.isEmptyString(urlDelete) && !StringUtil.isEmptyString(urlDelete)) {
                    // Atualiza caso seja o último selecionado dentro da lista de
                    // ICONES
                    if (iconSelected == mIconLastSelected) {
                        // The selection is cleared before the delete starts so mIconLastSelected
                        // does not keep pointing at an icon that may be removed.
                        mIconLastSelected.setBgColorUnchecked();
                        mIconLastSelected.setSelected(false);
                        mIconLastSelected = null;
                    }
                    // executar a chamada remove
                    executeDeleteAction(iconSelected, urlDelete);
                }
            } else {
                // Seta para nao ser um pre-render
                mIsEditModeTemp = false;
                // Normal branch: the item is marked selected and the previously selected icon, if
                // it is a different one, has its highlight and selected state cleared, so at most
                // one icon stays selected.
                iconSelected.getMenuItem().setSelected(true);
                // Atualiza caso seja o último selecionado dentro da lista de
                // ICONES
                if (mIconLastSelected != null && mIconLastSelected != iconSelected) {
                    mIconLastSelected.setBgColorUnchecked();
                    mIconLastSelected.setSelected(false);
                }
                // A View Clicada se torna o último icone clicado
                mIconLastSelected = iconSelected;
                // The item's action string picks the protocol from ProtocolsConfig, and that
                // protocol supplies the callback that will render the result.
                ActionCallback actionCallback = null;
                try {
                    actionCallback = ProtocolsConfig.getInstance()
                        .getProtocol(iconSelected.getMenuItem().getAction()).getActionCallback(mContext,
                                iconSelected.getMenuItem().getAction(), true);
                } catch (Exception e) {
                    // If no callback can be resolved for the action, the error is logged and a
                    // toast is shown.
                    BBLog.e(TAG,
                        "BaseFragmentContainerActivity onactivityresult codereader actioncallback not found for pattern "
                            + iconSelected.getMenuItem().getAction(), e);
                    // On failure the toast is shown and the method returns, but the icon has
                    // already been recorded as the last selected one.
                    displayToast(view.getContext(), R.string.menut_message_error_on_process,
                        Toast.LENGTH_SHORT);
                    return;
                }
                try {
                    // The listener is built for this action and callback and given the current
                    // observer, which is null after removeObserver or before setClickObserver is
                    // called.
                    OnLayoutItemClickListener onClickListener = OnLayoutItemClickListener.BUILDER.withAction(
                        iconSelected.getMenuItem().getAction()).withCallbackRenderer(actionCallback).build();
                    onClickListener.setClickObserver(mClickObserver);
                    onClickListener.onClick(view);
                } catch (Exception ex) {
                    BBLog.e("Erro:", "OnClickErro: " + ex);
                    displayToast(view.getContext(), R.string.menut_message_error_on_process,
                        Toast.LENGTH_SHORT);
                }
            }
            
        }
    }
    
    @Override
    public void setClickObserver(ClickObserver observer) {
        mClickObserver = observer;
    }
    
    /**
     * After this, clicks still dispatch actions, but no observer is attached to the click
     * listener.
     */
    public void removeObserver() {
        mClickObserver = null;
    }
    
    @Override
    public void onAddNewMenuIcon(View view) {
        // Quando muda de uma pagina para a outra ele não encontrou o
        // MenuIcon selecionado.
        // Agora é repassado o MenuIcon para podermos analisa-lo e
        // defini-lo como mIconLastSelected
        if (mIndexTempIconSelected != -1) {
            // Retries a selection that could not be matched earlier because its icon did not exist
            // yet.
            setIconSelected(mIndexTempIconSelected);
        }
        
        if (view instanceof MenuIcon) {
            
            if (mIsEditModeTemp) {
                // renderizando o icone em estado editável (edit mode)
                ((MenuIcon) view).setEditMode(true);
            }
            
            // When a page is rebuilt, a new view can represent the same MenuItem as the selected
            // icon. The old view's highlight is cleared and the reference moves to the new view,
            // so later deselection targets the visible icon.
            if (mIconLastSelected != null
                && mIconLastSelected.getMenuItem().equals(((MenuIcon) view).getMenuItem())) {
                mIconLastSelected.setBgColorUnchecked();
                mIconLastSelected = (MenuIcon) view;
            }
        }
    }
    
    // ============================== ============== ==============================
    // ============================== Edicao BD Action ==============================
    // ============================== ============== ==============================
    private void executeDeleteAction(final MenuIcon menuIcon, final String urlDelete) {
        
        // Guard: without an icon, a delete URL and a download URL nothing happens, and no loading
        // indicator is shown.
        if (menuIcon != null && !StringUtil.isEmptyString(urlDelete) &&
            !StringUtil.isEmptyString(mUrlDownload)) {
            
            if (mCallbackEditMode != null) {
                mCallbackEditMode.onDisplayLoading(true);
            }
            
            Runnable runnable = new Runnable() {
                
                @Override
                public void run() {
                    ServerRequest serverRequest = null;
                    boolean successOnDelete = false;
                    String msgResponseError = null;
                    int indexDeleteItem = -1;
                    
                    try {
                        // Runs on the worker thread; sendRequest blocks until the server answers
                        // or throws, and a ResponseWithErrorException carries the server's error
                        // body.
                        serverRequest = ServerRequest.createAServerRequest().requestingOn(urlDelete)
                            .withinContext(menuIcon.getContext());
                        
                        ServerConnector.getInstance().sendRequest(serverRequest);
                        
                        // Procura pelo MenuItem dentro do ArrayList
                        indexDeleteItem = mArrayMenuItem.indexOf(menuIcon.getMenuItem());
                        if (indexDeleteItem != -1) {
                            mArrayMenuItem.remove(indexDeleteItem);
                            // Two flags are set in the preference file so that code reading these
                            // keys can tell that the stored lists changed; each edit is committed
                            // synchronously, which is acceptable off the main thread.
                            SharedPreferences preference = mContext.getSharedPreferences("bookmarked preference name", Context.MODE_PRIVATE);
                            preference.edit().putBoolean("bookmarked state changed", true).commit();
                            preference.edit().putBoolean("home state changed", true).commit();
                            successOnDelete = true;
                            String newJSON = null;
                            
                            if (!StringUtil.isEmptyString(newJSON)) {
                                VersionBean vb = new VersionBean(mUrlDownload);
                                vb.setJson(newJSON);
                                
                                JsonVersionManager jvm = ServiceVersionManager.getInstance(menuIcon.getContext());
                                String userId = null;
                                if(ApplicationSession.isValid()) {
                                    userId = ApplicationSession.getInstance().getLoggedClientAccount().getStringId();
                                }
                                try {
                                    JsonVersionManager.Transaction<Integer> findTransaction = new AbstractJsonVersionManager.UpdateJson(vb,
                                            new ScreenVersionManager.UpdateVersionMapOnServiceScreen(), userId,
                                            new ScreenVersionSpecification());
                                    jvm.doTransaction(findTransaction, mContext);
                                } catch (InterruptedException e) {
                                    BBLog.w(TAG, e);
                                }
                            }
                        }
                    } catch (ResponseWithErrorException e) {
                        BBLog.e(TAG, "", e);
                        // Se o jsonerror for nulo ou vazio,
                        // veremos a mensagem padrão no
                        // finally
                        try {
                            // An error body that parses to a non-empty error string becomes the
                            // toast text; an empty body leaves msgResponseError empty for the
                            // default set in finally.
                            String jsonRespError = e.getJsonResponseError();
                            if (!StringUtil.isEmptyString(jsonRespError)) {
                                ErrorMessage errorMessage = new ServiceErrorMessageParser()
                                    .parse(jsonRespError);
                                if (errorMessage != null &&
                                    !StringUtil.isEmptyString(errorMessage.getErrorString())) {
                                    msgResponseError = errorMessage.getErrorString();
                                }
                            }
                        } catch (JsonParseException ex) {
                            // A parse failure posts its own toast and leaves the message empty, so
                            // the later main-thread callback still shows the default message as a
                            // second toast.
                            BBLog.d(TAG, "Transacational Menu could not be parsed.", ex);
                            // This toast is posted to the main looper from the worker thread.
                            postToast(menuIcon.getContext(),
                                R.string.menut_message_service_unavailable, Toast.LENGTH_SHORT);
                        } catch (JsonMappingException ex) {
                            BBLog.d(TAG, "Transacational Menu could not be parsed.", ex);
                            postToast(menuIcon.getContext(),
                                R.string.menut_message_service_unavailable, Toast.LENGTH_SHORT);
                        } catch (IOException ex) {
                            BBLog.d(TAG, "Transacational Menu could not be parsed.", ex);
                            postToast(menuIcon.getContext(),
                                R.string.menut_message_service_unavailable, Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        // Any other failure, including a missing list, is only logged; the user
                        // sees the default message from the finally block.
                        BBLog.e(ViewPagerAdapterTablet.class.getSimpleName(), "", e);
                    } finally {
                        
                        // Every failure that produced no server message gets the generic
                        // service-unavailable text, so the callback below always has something to
                        // show.
                        if (!successOnDelete && StringUtil.isEmptyString(msgResponseError)) {
                            msgResponseError = menuIcon.getContext().getString(
                                R.string.menut_message_service_unavailable);
                        }
                        
                        // Copies into final locals so the anonymous main-thread Runnable can
                        // capture them.
                        final boolean fSuccessOnDelete = successOnDelete;
                        final int fIndexDeleteItem = indexDeleteItem;
                        final String fMsgResponseError = msgResponseError;
                        
                        // All UI feedback for the delete, including hiding the loading indicator,
                        // is posted only when an edit listener is set; without one the outcome is
                        // not shown.
                        if (mCallbackEditMode != null) {
                            // Posted to the main looper because the listener's UI work and Toast
                            // must run on the main thread, not on the worker.
                            Handler h = new Handler(Looper.getMainLooper());
                            h.post(new Runnable() {
                                
                                @Override
                                public void run() {
                                    mCallbackEditMode.onDisplayLoading(false);
                                    
                                    // Encontrou objeto MenuItem dentro do
                                    // JSON
                                    if (fIndexDeleteItem != -1 && fSuccessOnDelete) {
                                        // The page to refresh is the deleted index divided by
                                        // items per page using integer division, e.g. index 13
                                        // with 12 per page gives page 1 and index 11 gives page 0.
                                        short currentPage = (short) ((int) Math.ceil(fIndexDeleteItem / (mNumColumns * mNumRows)));
                                        mCallbackEditMode.onMenuEditForceRefresh(currentPage);
                                        
                                    } else {
                                        String messageToast;
                                        if (StringUtil.isEmptyString(fMsgResponseError)) {
                                            messageToast = menuIcon.getContext()
                                                .getString(
                                                    R.string.menut_message_error_delete_icon_json);
                                            // Fills any placeholders in the resource text with the
                                            // item's label.
                                            messageToast = MessageFormat.format(messageToast,
                                                menuIcon.getMenuItem().getText());
                                        } else {
                                            messageToast = fMsgResponseError;
                                        }
                                        
                                        Toast.makeText(menuIcon.getContext(), messageToast,
                                            Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                }
            };
            
            try {
                // A delete thread that is still running is interrupted before the new one starts,
                // and the field then holds only the newest thread.
                if (threadDeleteAction != null && threadDeleteAction.isAlive() &&
                    !threadDeleteAction.isInterrupted()) {
                    threadDeleteAction.interrupt();
                }
                
                threadDeleteAction = new Thread(runnable);
                
                threadDeleteAction.start();
                
            } catch (IllegalThreadStateException e) {
                // If starting the thread fails, the user gets a generic error toast, but the
                // loading indicator shown above is not hidden here.
                BBLog.e(ViewPagerAdapterTablet.class.getSimpleName(), "", e);
                displayToast(menuIcon.getContext(), R.string.menut_message_error_on_process,
                    Toast.LENGTH_SHORT);
            }
        }
    }
    
    /**
     * Lets the worker thread show a toast by posting displayToast to the main looper.
     */
    private void postToast(final Context context, final int id, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                displayToast(context, id, duration);
            }
        });
    }
    
    /**
     * Any exception from creating or showing the toast is logged and swallowed, so a toast failure
     * never breaks the caller.
     */
    private void displayToast(Context context, int id, int duration) {
        try {
            Toast.makeText(context, id, duration).show();
        } catch (Exception ex) {
            BBLog.e(ViewPagerAdapterTablet.class.getSimpleName(), "", ex);
        }
    }
    
    /**
     * Returns false, so in this class onLongClick never toggles edit mode and always returns
     * false.
     */
    @Override
    public boolean isEditable() {
        
        // Aqui verifica se o MENU tem permissao de ser editável
            return false;
    }
    
    public Menu.MenuAdapterIconLayout getAdapterLayoutType() {
        
        return mAdapterLayoutType;
    }
    
    /**
     * Replaces the fragment that the style setters forward to, without adding it to the page
     * cache.
     */
    public void setGridViewFragment(GridViewFragment gridViewFragment) {
        
        this.mGridViewFragment = gridViewFragment;
    }
    
    /* ============================== GET and SET BATCH ============================== */
    @Override
    public void setTextColor(int textColor) {
        
        // Stored for future pages and also pushed to the last created fragment; other cached pages
        // keep their old color until they are rebuilt.
        mTextColor = textColor;
        if (mGridViewFragment != null) {
            mGridViewFragment.setTextColor(mTextColor);
        }
    }
    
    @Override
    public void setFontSize(int fontSize) {
        
        mFontSize = fontSize;
        if (mGridViewFragment != null) {
            mGridViewFragment.setFontSize(fontSize);
        }
    }
    
    @Override
    public void setFontSizeFavoritos(int fontSizeFavoritos) {
        
        mFontSizeFavoritos = fontSizeFavoritos;
        if (mGridViewFragment != null) {
            mGridViewFragment.setFontSizeFavoritos(fontSizeFavoritos);
        }
    }
    
    @Override
    public void setIconPercentualSize(float iconPercentualSize) {
        
        mIconPercentualSize = iconPercentualSize;
        if (mGridViewFragment != null) {
            mGridViewFragment.setIconPercentualSize(mIconPercentualSize);
        }
        
    }
    
    @Override
    public void setTypeFamily(String typeFamily) {
        
        mTypeFamily = typeFamily;
        if (mGridViewFragment != null) {
            mGridViewFragment.setTypeFamily(mTypeFamily);
        }
    }
    
    @Override
    public void setAllItemsChecked(boolean allItemsChecked) {
        
        // Unlike the text setters, no fragment is updated here; only pages built later receive the
        // value.
        this.mIsAllItemsChecked = allItemsChecked;
    }
    
    @Override
    public void setBackgroundColor(int backgroundColor) {
        
        // Writes the static field through this, so the color changes for every adapter instance's
        // future pages.
        this.mBackgroundColor = backgroundColor;
    }
    
    /**
     * Returns the live per-page icon map that setIconSelected and setEditMode iterate, not a copy.
     */
    public HashMap<Integer, ArrayList<MenuIcon>> getMapArrayMenuIcon() {
        return mMapArrayMenuIcons;
    }
    
}
