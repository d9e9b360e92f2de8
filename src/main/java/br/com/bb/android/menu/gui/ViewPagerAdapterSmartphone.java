package br.com.bb.android.menu.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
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

/**
 * Adapter para abastecer os Fragments.
 * 
 */
public class ViewPagerAdapterSmartphone extends ViewPagerAdapter {

    /** TAG usada no log */
    public static final String TAG = ViewPagerAdapterSmartphone.class.getSimpleName();

    /** ref para o listener de LongClick que podera ser setada externamente */
    private View.OnLongClickListener mLongClickListener = null;
    /** Lista que define quais icones e quantas paginas deverao existir */
    private MenuCommomRootBean mArrayMenuItem = null;

    /** Controle da quantidade de paginas que existirao */
    private int mCountPages = 0;

    /** Tamanho que o icone tera dentro do container */
    private Point mSizeIconContainer = new Point();

    /** Referencia para o ultimo icone selecionado */
    private MenuIcon mIconLastSelected = null;

    /** listener responsai por avisar se o modo de edicao sera mudado */
    private OnMenuEditListener mCallbackEditMode = null;

    private String mPageTitle;

    /** Url local onde esta baixado o aquivo JSON correspondente a este objeto */
    private String mUrlDownload;
    /** Adaptador de diagramacao da tela, os icones poderao ocupar a tela como e um GRID ou utilizar um unico icone */
    private Menu.MenuAdapterIconLayout mAdapterLayoutType;
    /**
     * Define o numero de linhas que tera a GridView, grid conterá um numero máximo de icones correspondente a
     * mNumRows * mNumColumns
     */
    private int mNumRows;
    /**
     * Define o numero de colunas que tera a GridView, grid conterá um numero máximo de icones correspondente a mNumRows
     * * mNumColumns
     */
    private int mNumColumns;
    private Context mContext;
    private FragmentStatePagerAdapter mAdapter;

    /** Guardo o icone que foi selecionado, para remonta-lo apos recriacao de orientacao */
    private short mIndexTempIconSelected = -1;

    /** boolean auxiliar de manutencao do Estado do Icone */
    private boolean mIsEditModeTemp = false;

    /** cor do Texto */
    private int mTextColor = Color.WHITE;

    /** Tipo da fonte */
    private String mTypeFamily = "sans-serif-thin";

    /** porcentagem do tamanho do icone */
    private float mIconPercentualSize = 0.333f;

    /** tamanho dos fontes */
    private int mFontSize = 14;
    private int mFontSizeFavoritos = 15;
    private boolean mIsAllItemsChecked = false;

    /**
     * se passa num construtor os parametros aqui passados serao utilizados para fazer o cache e serao passados para os
     * filhos.
     * 
     * @param fm
     *            ref para fragmentManager
     * @param pageTitle
     *            titulo disponivel na pagina
     * @param urlDownload
     *            onde serao feitas operacoes com IO.
     * @param adapterLayoutType
     *            tipo de layout que este adapter suportará
     * @param nRows
     *            numero de linhas do GridView
     * @param nColumns
     *            numero de colunas do GridView
     */
    public ViewPagerAdapterSmartphone(FragmentManager fm, String pageTitle, String urlDownload, Menu.MenuAdapterIconLayout adapterLayoutType,
            int nRows, int nColumns, Context context, FragmentStatePagerAdapter adapter) {
        super(fm);

        mPageTitle = pageTitle;
        mUrlDownload = urlDownload;
        mAdapterLayoutType = adapterLayoutType;
        mNumRows = nRows;
        mNumColumns = nColumns;
        mContext = context;
        mAdapter = adapter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pede para o Pager destruir as views que estao fora da janela.
        super.destroyItem(container, position, object);
    }

    // ------------------------------------------------------------------------------------------------------------
    /**
     * Retornar instancia da Interface OnEditModeListener
     * 
     * @return ref do OnMenuEditListener listener interessado
     */
    public OnMenuEditListener getCallbackEditMode() {
        return mCallbackEditMode;
    }

    // ------------------------------------------------------------------------------------------------------------
    /**
     * Este metodo seta o listener do modo de edicao
     * 
     * @param listenerEditMode
     *            objeto interessado em ser notficado sobre mudancas de estado
     */
    @Override
    public void setListenerEditMode(OnMenuEditListener listenerEditMode) {
        mCallbackEditMode = listenerEditMode;
    }

    // ------------------------------------------------------------------------------------------------------------
    /**
     * O tamanho que o icone tera dentro do container, este valor é repassado para o gridView para dar o tamanho do
     * icone ja definido.
     * 
     * @param sizeIconContainer
     *            ponto que contem o tamanho do icone
     */
    @Override
    public void setSizeIconContainer(Point sizeIconContainer) {
        mSizeIconContainer = sizeIconContainer;
        // The size is passed on right away when the fragment exists; otherwise it is used when the
        // fragment is created.
        if (mGridViewFragment != null) {
            mGridViewFragment.setSizeIconContainer(sizeIconContainer);
        }

    }

    /**
     * o numero de linhas adicionadas neste menu
     * 
     * @param numRows
     *            numero de linhas que serao adicionadas do grid view.
     */
    public void setNumRows(int numRows) {
        this.mNumRows = numRows;
    }

    /**
     * Nemero de colunas que serao adicionadas
     * 
     * @param numColumns
     */
    public void setNumColumns(int numColumns) {
        this.mNumColumns = numColumns;
    }

    /**
     * Define 1 pagina se existir a lista de itens, caso contrario 0. esta quantidade de pages
     * deveria coincidir com a quantidade de Fragments que estarao no adapter
     */
    @Override
    public void refreshCountPages() {

        // At most one page exists, because every position maps to the same grid fragment.
        if (mArrayMenuItem != null) {
            mCountPages = 1;
        } else {
            mCountPages = 0;
        }
    }

    /**
     * Metodo que adiociona os icones a serem carregados.Carrega os modulos que serao exibidos na tela
     * 
     * @param arrayMenuList
     *            novo array de modulos para substituir o antigo array.
     */
    @Override
    public void setArrayMenuItem(MenuCommomRootBean arrayMenuList) {
        mArrayMenuItem = arrayMenuList;
        // Setting null leaves mCountPages as it was; refreshCountPages brings it back to 0.
        if (arrayMenuList != null) {
            mCountPages = 1;
            if (mCountPages == 0) {
                mCountPages = 1;
            }
        }
    }

    public MenuIcon getIconSelected() {
        return mIconLastSelected;
    }

    @Override
    public void setIconSelected(short indexIconSelected) {

    }

    /**
     * Este eh o metodo invocado para se montar o {@link GridViewFragment}
     * 
     * @param position
     *            {int} a posicao equivale ao numero de pagina que deve ser exibida
     */
    @Override
    public Fragment getItem(int position) {
        return fillGridView(position);
    }

    @Override
    public int getCount() {
        return mCountPages;
    }

    /** Fragment unico que contem o grid de icones */
    private GridViewFragment mGridViewFragment;

    /**
     * Cria e configura o {@link GridViewFragment} na primeira chamada e retorna sempre a mesma instancia.
     */
    private GridViewFragment fillGridView(int pageNum) {

        // This list starts empty; the icons are added to it later by the grid itself.
        ArrayList<MenuIcon> listMenuIcon = new ArrayList<MenuIcon>();

        if (mIndexTempIconSelected != -1) {
            setIconSelected(mIndexTempIconSelected);
        }

        // The fragment is built only once. Later calls return the same instance whatever the page
        // number, so changes to the settings after that reach it only through the setters that
        // forward to it.
        if (mGridViewFragment == null) {

            mGridViewFragment = new GridViewFragment();
            mGridViewFragment.setListenerMenuIcon(this);
            mGridViewFragment.setListIcon(listMenuIcon);
            mGridViewFragment.setSizeIconContainer(mSizeIconContainer);
            mGridViewFragment.setAdapterType(mAdapterLayoutType);
            mGridViewFragment.setNumberColumns(mNumColumns);
            mGridViewFragment.setAllItemsChecked(mIsAllItemsChecked);

            // The background color comes from the static field, so it is the color set on any
            // instance most recently.
            mGridViewFragment.setBackgroundColor(mBackgroundColor);
            mGridViewFragment.setTextColor(mTextColor);
            mGridViewFragment.setFontSize(mFontSize);
            mGridViewFragment.setFontSizeFavoritos(mFontSizeFavoritos);
            mGridViewFragment.setIconPercentualSize(mIconPercentualSize);
            mGridViewFragment.setTypeFamily(mTypeFamily);

            if (mArrayMenuItem != null) {

                MenuCommomRootBean arrayMenuTemp = mArrayMenuItem;

                mGridViewFragment.setArrayMenuItem(arrayMenuTemp);

            } else {

                // An empty bean is passed when there are no items, so the grid always gets a list
                // to show.
                mGridViewFragment.setArrayMenuItem(new MenuCommomRootBean());

            }
        }

        return mGridViewFragment;
    }

    @Override
    public MenuCommomRootBean getArrayMenuItem() {
        return this.mArrayMenuItem;
    }

    public String getPageTitle() {
        return this.mPageTitle;
    }

    public void setPageTitle(String pageTitle) {
        mPageTitle = pageTitle;
    }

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
        return mArrayMenuItem == null ? 0 : mArrayMenuItem.size();
    }

    @Override
    public Fragment getView(Integer position, View convertView, ViewGroup parent) {
        return fillGridView(position);
    }

    @Override
    public Fragment getEmptyView() {
        // Position -1 is accepted because fillGridView ignores the page number.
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

    @Override
    public void setEditMode(boolean editMode) {
        // This requires the grid fragment to be created already; before the first getItem it is
        // still null.
        for (MenuIcon icon : mGridViewFragment.getListIcon()) {
            icon.setEditMode(editMode);
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongClickListener != null) {
            mLongClickListener.onLongClick(v);
        }
        // Returning true consumes the long click even when no listener is set.
        return true;
    }

    @Override
    public void onClick(View v) {

        // Only MenuIcon views are handled; other views and null are ignored.
        if (v != null && v instanceof MenuIcon) {
            MenuIcon iconSelected = (MenuIcon) v;

            // Se o bloco if for verdadeiro, significa que iremos excluir caso exista alguma acao
            // setada.
            if (iconSelected.isEditMode()) {
                MenuItem item = iconSelected.getMenuItem();

                String urlDelete = item.getDeleteAction();

                // se existir a url de delete, existe uma transacao de Delete
                if (!StringUtil.isEmptyString(urlDelete) && !StringUtil.isEmptyString(urlDelete)) {

                    // The selection is cleared before the delete starts, so mIconLastSelected
                    // never points to a removed icon.
                    if (iconSelected == mIconLastSelected) {
                        mIconLastSelected.setBgColorUnchecked();
                        mIconLastSelected.setSelected(false);
                        mIconLastSelected = null;
                    }
                    // Executar a Action de deletar o item.
                    executeDeleteAction(iconSelected, urlDelete, mAdapter);
                }

            } // se nao executar outro bloco aqui.
            else {
                // A normal click leaves edit mode, marks the item selected and moves the highlight
                // from the previous icon to this one.
                mIsEditModeTemp = false;
                iconSelected.getMenuItem().setSelected(true);

                if (mIconLastSelected != null) {
                    if (mIconLastSelected != iconSelected) {
                        mIconLastSelected.setBgColorUnchecked();
                        mIconLastSelected.setSelected(false);
                    }
                }

                mIconLastSelected = iconSelected;

                ActionCallback actionCallback;
                try {
                    // The action's protocol is looked up in ProtocolsConfig; a failure in the
                    // lookup is logged with the action and a toast is shown.
                    actionCallback = ProtocolsConfig.getInstance().getProtocol(iconSelected.getMenuItem().getAction())
                            .getActionCallback(mContext, iconSelected.getMenuItem().getAction(), true);
                } catch (Exception e) {
                    BBLog.e(TAG, "BaseFragmentContainerActivity onactivityresult codereader actioncallback not found for pattern "
                            + iconSelected.getMenuItem().getAction(), e);
                    displayToast(v.getContext(), R.string.menut_message_error_on_process, Toast.LENGTH_SHORT);
                    return;
                }
                        // Errors while running the click listener are logged and shown as a toast
                        // rather than thrown back to the view.
                        try {
                            OnLayoutItemClickListener listener = OnLayoutItemClickListener.BUILDER.withAction(iconSelected.getMenuItem().getAction())
                                    .withCallbackRenderer(actionCallback).build();
                            listener.setClickObserver(mClickObserver);
                            listener.onClick(v);
                        } catch (Exception e) {
                            BBLog.e("Erro:", "OnClickErro: " + e);
                            displayToast(v.getContext(), R.string.menut_message_error_on_process, Toast.LENGTH_SHORT);
                        }
                    }

        }
    }

    private ClickObserver mClickObserver;

    /**
     * Observador de cliques para este menu.
     * 
     * @param clickObserver
     *            {@link ClickObserver}
     */
    @Override
    public void setClickObserver(ClickObserver clickObserver) {
        mClickObserver = clickObserver;
    }

    /**
     * Remove o observador de cliques.
     */
    public void removeObserver() {
        mClickObserver = null;
    }

    @Override
    public void onAddNewMenuIcon(View v) {

        if (mIndexTempIconSelected != -1) {
            setIconSelected(mIndexTempIconSelected);
        }
        if (v instanceof MenuIcon) {
            // Icons added while the edit-mode flag is on start in edit mode too.
            if (mIsEditModeTemp) {
                ((MenuIcon) v).setEditMode(true);
            }
            // When the grid recreates the icon for the item that was selected, the highlight moves
            // to the new view so the selection survives the rebuild.
            if (mIconLastSelected != null && mIconLastSelected.getMenuItem().equals(((MenuIcon) v).getMenuItem())) {

                mIconLastSelected.setBgColorUnchecked();
                mIconLastSelected = (MenuIcon) v;
            }
        }
    }

    // Thread que executa o Delete dos icones.
    private Thread threadDeleteAction;

    /**
     * Este metodo realiza a chamada de delecao para o servidor em uma thread separada e, em caso de sucesso, remove o
     * icone do menu. O resultado e informado ao listener do modo de edicao na thread principal.
     * 
     * @param menuIcon
     *            que foi selecionado para delecao
     */
    private void executeDeleteAction(final MenuIcon menuIcon, final String urlDelete, FragmentStatePagerAdapter adapter) {

        // Nothing is sent, and the loading indicator is not shown, when there is no icon, no
        // delete URL or no download URL.
        if (menuIcon == null || StringUtil.isEmptyString(urlDelete) || StringUtil.isEmptyString(this.mUrlDownload)) {
            return;
        }

        // Loading is shown here on the caller's thread and hidden again only in the posted
        // Runnable, which exists only when the same listener is still set.
        if (mCallbackEditMode != null) {
            mCallbackEditMode.onDisplayLoading(true);
        }

        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                int indexDeleteItem = -1;
                boolean successOnDelete = false;
                String msgResponseError = null;

                try {
                    ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn(urlDelete).withinContext(menuIcon.getContext());

                    ServerConnector.getInstance().sendRequest(serverRequest);

                    // Não tratamos o retorno do servidor, consideramos como se ele ja tivesse mudado tudo.

                    indexDeleteItem = mArrayMenuItem.indexOf(menuIcon.getMenuItem());

                    // An index of -1 means the item is no longer in the list, for example after an
                    // earlier delete; then nothing is removed and successOnDelete stays false.
                    if (indexDeleteItem != -1) {
                        mArrayMenuItem.remove(indexDeleteItem);

                        // These flags are written to the private preference file so other screens
                        // know the bookmarked and home lists changed and can reload them.
                        SharedPreferences sharedPref = mContext.getSharedPreferences("bookmarked preference name", Context.MODE_PRIVATE);
                        sharedPref.edit().putBoolean("bookmarked state changed", true).commit();

                        sharedPref.edit().putBoolean("home state changed", true).commit();
                        // The pager adapter is told of the change so it rebuilds its pages from
                        // the smaller list.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                        String newJSON = null;
                        // Success is set before the local JSON update runs, so a later failure
                        // while saving the JSON still reports the delete as done.
                        successOnDelete = true;

                        // The cached JSON at mUrlDownload is rewritten only when a new JSON string
                        // exists; with an empty one the stored version is left as it was.
                        if (!StringUtil.isEmptyString(newJSON)) {
                            VersionBean versionBean = new VersionBean(mUrlDownload);
                            versionBean.setJson(newJSON);
                            JsonVersionManager jVersion = ServiceVersionManager.getInstance(menuIcon.getContext());
                            String id = null;
                            // The account id is read only when the session is valid; otherwise the
                            // update runs with a null id.
                            if (ApplicationSession.isValid()) {
                                id = ApplicationSession.getInstance().getLoggedClientAccount().getStringId();
                            }
                            try {
                                JsonVersionManager.Transaction<Integer> findTransaction = new AbstractJsonVersionManager.UpdateJson(versionBean,
                                        new ScreenVersionManager.UpdateVersionMapOnServiceScreen(), id, new ScreenVersionSpecification());
                                jVersion.doTransaction(findTransaction, mContext);
                            } catch (InterruptedException e) {
                                BBLog.w(TAG, e);
                            }
                        }
                    }
                } catch (ResponseWithErrorException e) {
                    BBLog.e(TAG, "", e);

                    try {
                        successOnDelete = false;

                        // Use this String variable to store the message to this exception caught (if there is one).
                        String jsonRespError = e.getJsonResponseError();

                        // Parse the content of the response from the server, it has the message (if there is one)
                        if (!StringUtil.isEmptyString(jsonRespError)) {
                            ErrorMessage errorMessage = new ServiceErrorMessageParser().parse(jsonRespError);

                            if (errorMessage != null && !StringUtil.isEmptyString(errorMessage.getErrorString())) {
                                msgResponseError = errorMessage.getErrorString();
                            }
                        }
                    } catch (JsonParseException e1) {
                        BBLog.d(TAG, "Transacational Menu could not be parsed.", e1);
                        displayToastOnMainThread(menuIcon.getContext(), R.string.menut_message_service_unavailable, Toast.LENGTH_SHORT);
                    } catch (JsonMappingException e1) {
                        BBLog.d(TAG, "Transacational Menu could not be parsed.", e1);
                        displayToastOnMainThread(menuIcon.getContext(), R.string.menut_message_service_unavailable, Toast.LENGTH_SHORT);
                    } catch (IOException e1) {
                        BBLog.d(TAG, "Transacational Menu could not be parsed.", e1);
                        displayToastOnMainThread(menuIcon.getContext(), R.string.menut_message_service_unavailable, Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                    BBLog.e(ViewPagerAdapterSmartphone.class.getSimpleName(), "", e);
                } finally {
                    // In the finally block, any failure without a message from the server falls
                    // back to the generic "service unavailable" text, so the user never gets an
                    // empty toast.
                    if (!successOnDelete && StringUtil.isEmptyString(msgResponseError)) {
                        msgResponseError = menuIcon.getContext().getString(R.string.menut_message_service_unavailable);
                    }

                    // These are copied into final locals so the posted Runnable can capture the
                    // values that stand when the worker finishes.
                    final boolean fSuccessOnDelete = successOnDelete;
                    final int fIndexDeleteItem = indexDeleteItem;
                    final String fMsgResponseError = msgResponseError;
                    // With no edit listener there is no one to tell the result to, so neither the
                    // refresh nor the toast happens.
                    if (mCallbackEditMode != null) {
                        // The result is posted to the main looper because this code runs on the
                        // delete thread, and the edit listener and Toast touch the UI.
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {

                            @Override
                            public void run() {
                                String messageToast;
                                mCallbackEditMode.onDisplayLoading(false);

                                // A refresh is asked for only when the item was found in the list
                                // and removed; any other outcome shows a toast instead.
                                if (fIndexDeleteItem != -1 && fSuccessOnDelete) {
                                    // Atualiza a ultima pagina
                                    short currentPage = (short) Math.ceil(fIndexDeleteItem / (mNumColumns * mNumRows));

                                    mCallbackEditMode.onMenuEditForceRefresh(currentPage);
                                } else {
                                    if (StringUtil.isEmptyString(fMsgResponseError)) {
                                        messageToast = menuIcon.getContext().getString(R.string.menut_message_error_delete_icon_json);
                                        messageToast = MessageFormat.format(messageToast, menuIcon.getMenuItem().getText());
                                    } else {
                                        messageToast = fMsgResponseError;
                                    }
                                    Toast.makeText(menuIcon.getContext(), messageToast, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        };

        try {
            // Only one delete thread is kept; a still-running earlier one is interrupted before
            // the new one starts. The new request is sent either way.
            if (threadDeleteAction != null && threadDeleteAction.isAlive() && !threadDeleteAction.isInterrupted()) {
                threadDeleteAction.interrupt();
            }

            threadDeleteAction = new Thread(runnable);
            threadDeleteAction.start();
        } catch (IllegalThreadStateException e) {

            BBLog.e(ViewPagerAdapterSmartphone.class.getSimpleName(), "", e);
            displayToast(menuIcon.getContext(), R.string.menut_message_error_on_process, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Toast failures are only logged, so showing a message can never break the caller.
     */
    private void displayToast(Context context, int id, int duration) {
        try {
            Toast.makeText(context, id, duration).show();
        } catch (Exception ex) {
            BBLog.e(ViewPagerAdapterSmartphone.class.getSimpleName(), "", ex);
        }
    }

    private void displayToastOnMainThread(final Context context, final int id, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                displayToast(context, id, duration);
            }
        });
    }

    /**
     * Detalha bastante a propriedade editavel. O usuario pode editar a tela ? ele vai ver as setinhas de mover os icones
     * ? vai ser possivel deletar os icones ? se esta funcao retornar False, o Menu ignora todas as opcoes
     * 
     * @return boolean editable
     */
    @Override
    public boolean isEditable() {
        // With false here the menu ignores every edit option for this adapter.
        return false;
    }

    /**
     * Retorna o tipo de layout suportado por este adapter.
     * 
     * @return Menu.MenuAdapterIconLayout
     */
    public Menu.MenuAdapterIconLayout getAdapterLayoutType() {
        return mAdapterLayoutType;
    }

    /**
     * @param gridViewFragment
     *            the gridViewFragment to set
     */
    public void setGridViewFragment(GridViewFragment gridViewFragment) {
        // This replaces the single cached fragment, and fillGridView will then return it without
        // setting it up.
        this.mGridViewFragment = gridViewFragment;
    }

    @Override
    public void setTextColor(int textColor) {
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
    public void setFontSizeFavoritos(int fontSize) {
        mFontSizeFavoritos = fontSize;
        if (mGridViewFragment != null) {
            mGridViewFragment.setFontSizeFavoritos(fontSize);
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
        this.mTypeFamily = typeFamily;
        if (mGridViewFragment != null) {
            mGridViewFragment.setTypeFamily(mTypeFamily);
        }
    }

    @Override
    public void setAllItemsChecked(boolean isAllItemsChecked) {
        // This value reaches the fragment only when the fragment is created; after that, changing
        // it has no effect on the grid.
        mIsAllItemsChecked = isAllItemsChecked;
    }

    /**
     * This field is static, so the last color set applies to every instance of this adapter.
     */
    private static int mBackgroundColor;

    @Override
    public void setBackgroundColor(int backgroundcolor_selected) {
        mBackgroundColor = backgroundcolor_selected;
    }
}
