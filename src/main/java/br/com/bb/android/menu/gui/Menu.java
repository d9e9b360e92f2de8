/*
 * Builds a transactional menu as a vertical layout: a header row with a title and an edit button,
 * a text shown when the list is empty, a progress bar, and a paged icon grid (ViewPagerMenu) fed
 * by a ViewPagerAdapter. The adapter-based createMenu wires these parts in a fixed order, then
 * asks a TransactionalMenu to download the items. When the download ends,
 * onFinishLoadTransactionMenu calls back, and the results are applied on the main looper: the
 * items are handed to the adapter, the pager is shown, any pending selection or page focus is
 * applied, and an error toast appears if nothing loaded. onMeasure splits the height between the
 * header and the pager and sizes the icons from the adapter's columns and rows. onDraw paints a
 * page-indicator bar that follows the scroll and fades out through a self-reposting Runnable.
 */
package br.com.bb.android.menu.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.menu.TransactionalMenu;
import br.com.bb.android.menu.listener.OnFinishLoadTransactionMenu;
import br.com.bb.android.menu.listener.OnMenuEditListener;
import br.com.bb.android.menutransacional.R;
import br.com.bb.android.parser.menu.MenuCommomRootBean;
import br.com.bb.android.parser.menu.MenuItem;
import br.com.bb.android.servicemanager.ErrorMessage;
import br.com.bb.android.servicemanager.ServiceErrorMessageParser;
import br.com.bb.android.util.MenuConstants;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * O menu transacional possui dois modos de uso: nao editável e editável. Eles
 * são definidos conforme o adapter passado para configuração.
 */
public class Menu extends LinearLayout implements OnFinishLoadTransactionMenu, OnMenuEditListener, ViewPager.OnPageChangeListener {

    public static final String COULD_NOT_FIND_JSON_RESOURCE = "Could not find message_error_download_json resource";
    /**
     * Logged and used as the message of the RuntimeException raised when the server's error JSON
     * cannot be parsed in onFinishLoadTransactionMenu.
     */
    public static final String COULD_NOT_PARSE_MENU = "Transacational Menu could not be parsed.";

    public enum MenuAdapterIconLayout {
        VERTICAL, HORIZONTAL;
    }

    //FIELDS OF HEADER TITLE
    private LinearLayout mContainerTop;
    private TextView mTextTitle;
    private FrameLayout mContainerRight;
    private Button mButtonEdit;
    /**
     * Shown instead of the grid when the loaded list has no items, when loading fails, or when an
     * edit refresh leaves no items.
     */
    private TextView mTextInfoIfEmpty; // information if list item is empty

    //FIELDS OF BODY MENU
    private ViewPagerMenu mViewPager;
    /**
     * Source of the column and row counts, editability and page count; most methods check it for
     * null because the URL-only createMenu never sets it.
     */
    private ViewPagerAdapter mViewPagerAdapter;

    /**
     * Used as a pixel value, both as the title's left padding and as the amount subtracted from
     * the title width in onMeasure.
     */
    private static int PADDING_LEFT_TITLE_DP = 15;
    /**
     * These three styling fields are static and shared by every Menu, and they are read only in
     * the constructor, so their setters must be called before a menu is built to have any effect;
     * -1 as a text colour is opaque white.
     */
    private static int mMenuBackgroundColor;
    private static int mItemListIsEmptyTextColor = -1;
    private static int mItemListIsEmptyTopMargin = 0;

    /**
     * Button width as a fraction of the parent width; with a width of 1000 px the button is 110 px
     * wide.
     */
    private static final float WIDTH_PERCENT_BTN_EDIT = 0.11f;
    /**
     * Button height as a fraction of the header height, so a 100 px header gives a 51 px button.
     */
    private static final float HEIGHT_PERCENT_BTN_EDIT = 0.5175f;
    /**
     * Gap kept to the right of the button, as a fraction of the parent width: 29 px when the width
     * is 1000 px.
     */
    private static final float MARGIN_RIGHT_BTN_EDIT = 0.0290f;

    /**
     * With a factor of 1 the pager gets the whole measured height minus the indicator strip, so
     * the header height, computed as the leftover, comes out as 0 whenever an adapter is set.
     */
    private static final float HEIGHT_PERCENT_MENU = 1;
    private ProgressBarMenu mProgressBar;

    /**
     * Created by configureTransactionMenu; loadTransactionMenu does nothing while it is null.
     */
    private TransactionalMenu mTransactionMenu = null;
    /**
     * Random id from 0 to 9999, assigned once when the pager is created.
     */
    private int mIdViewPager;
    /**
     * Pager area computed in onMeasure; drawPageIndicator divides its width by the page count and
     * uses its height for the bar's bottom edge.
     */
    private Point mSizeContainerMenu = new Point();

    private boolean mIsEditMode = false;
    /**
     * Selection and page focus requested before the pager could take them, with -1 meaning none;
     * onFinishLoadTransactionMenu applies them after the load and then resets them to -1.
     */
    private short mIndexTempItemSelected = -1;
    private short mIndexTempPageFocus = -1;

    /**
     * Height reserved for the page indicator, removed from the available
     * height when computing the size of the view pager
     */
    private static final int HEIGHT_PAGE_INDICATOR = 2;

    //fields of page indicator
    private float mPositionOffset = 0;
    /**
     * Updated by onPageScrolled and onPageSelected; the indicator's left edge is widthPage *
     * (mCurrentPage + mPositionOffset).
     */
    private int mCurrentPage = 0;

    /**
     * Milliseconds between fade steps.
     */
    private static final int FADE_FRAME_DELAY = 30;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean mFades = true;
    private int mFadeDelay = FADE_FRAME_DELAY;
    /**
     * Alpha removed per step, 0xFF / 30 = 8, so fading from 255 takes 32 steps of 30 ms, about 960
     * ms; setFadeDelay recomputes it.
     */
    private int mFadeBy = 0XFF / (mFadeDelay);
    /**
     * Paint of the indicator bar; its alpha holds the current fade state.
     */
    private Paint mMarkPageIndicator;

    public static final String TAG = Menu.class.getSimpleName();

    //Runnable fade mark page indicator
    private final Runnable mFadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run lowers the alpha by one step, clamped at 0, and reposts itself until it
            // reaches 0; when fading is off it does nothing and does not repost.
            if (mFades) {
                int alpha = Math.max(mMarkPageIndicator.getAlpha() - mFadeBy, 0);
                mMarkPageIndicator.setAlpha(alpha);
                invalidate();
                if (alpha > 0) {
                    Menu.this.postDelayed(this, mFadeDelay);
                }
            }
        }
    };

    public Menu(Context context) {
        super(context);
        // Starts at alpha 0xA, nearly transparent, until showPageIndicator or a scroll raises it
        // to 0xFF.
        this.mMarkPageIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mMarkPageIndicator.setAntiAlias(true);
        this.mMarkPageIndicator.setColor(MenuConstants.BG_COLOR_PAGE_INDICATOR);
        this.mMarkPageIndicator.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mMarkPageIndicator.setAlpha(0XA);
        // The shared padding starts at 15, so this branch runs only if it holds -1; it then
        // becomes 10 dp converted to pixels, and because the field is static, later menus keep
        // that value.
        if (PADDING_LEFT_TITLE_DP == -1) {
            PADDING_LEFT_TITLE_DP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        }
        this.setOrientation(LinearLayout.VERTICAL);

        // configure header
        this.mContainerTop = new LinearLayout(context);
        this.mContainerTop.setOrientation(LinearLayout.HORIZONTAL);
        // The header is the first child, so it sits above the empty-list text, the pager and the
        // progress bar that are added later.
        this.addView(this.mContainerTop);

        this.mTextTitle = new TextView(context);
        this.mTextTitle.setTextColor(Color.WHITE);
        this.mTextTitle.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        this.mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        this.mTextTitle.setGravity(Gravity.CENTER_VERTICAL);
        this.mContainerTop.addView(this.mTextTitle);

        mTextInfoIfEmpty = new TextView(context);
        // Styled from the static fields as they stand at construction time; later changes to them
        // do not reach this view.
        mTextInfoIfEmpty.setBackgroundColor(mMenuBackgroundColor);
        mTextInfoIfEmpty.setTextColor(mItemListIsEmptyTextColor);
        mTextInfoIfEmpty.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        mTextInfoIfEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextInfoIfEmpty.setGravity(Gravity.CENTER);
        mTextInfoIfEmpty.setText(R.string.menut_message_list_items_is_empty);
        mTextInfoIfEmpty.setVisibility(View.GONE);

        // Fills the remaining space under the header and is pushed down by the shared top margin.
        LinearLayout.LayoutParams mTextInfoIfEmptyParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mTextInfoIfEmptyParams.topMargin = mItemListIsEmptyTopMargin;
        addView(mTextInfoIfEmpty, mTextInfoIfEmptyParams);


        this.mContainerRight = new FrameLayout(context);
        this.mContainerRight.setBackgroundColor(Color.RED);
        this.mContainerTop.setBackgroundColor(Color.RED);
        this.mContainerTop.addView(this.mContainerRight);

        // Hidden until the first onMeasure makes it visible with its computed height.
        this.mContainerTop.setVisibility(View.GONE);

        this.mButtonEdit = new Button(context);
        this.mButtonEdit.setBackgroundResource(R.drawable.border_radius_button);
        this.mButtonEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        this.mButtonEdit.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        this.mButtonEdit.setTextColor(Color.WHITE);
        this.mButtonEdit.setGravity(Gravity.CENTER);
        this.mContainerRight.addView(this.mButtonEdit);

        // Runs before any adapter is set, so this only sets the label and the flag to the non-edit
        // state.
        onMenuEditMode(mIsEditMode);

        // set listener buttons
        this.mButtonEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the mode; onMenuEditMode changes the label, the flag and the adapter.
                onMenuEditMode(!mIsEditMode);
            }
        });
    }

    /**
     * Cria um menu transacional
     *
     * @param context
     * @param URLDownload
     * @return
     */
    public static Menu createMenu(Context context, String URLDownload) {
        // This path configures no adapter and no view pager, so the page-related methods and the
        // drawing step skip their work on the resulting menu.
        Menu menu = new Menu(context);
        // configura componentes
        menu.configureProgressBar(context);
        menu.configureTransactionMenu(context);

        // carrega os itens
        menu.loadTransactionMenu(context, URLDownload);

        // Colour 0 is fully transparent.
        menu.setBackgroundColor(0);
        return menu;
    }

    /**
     * Cria um menu transacional
     *
     * @param adapter
     * @return
     */
    public static Menu createMenu(MenuAdapter adapter, Context context) {
        // Returns null unless the adapter is a ViewPagerAdapter and the context is not null.
        Menu menu = null;
        if (adapter != null && adapter instanceof ViewPagerAdapter && context != null) {
            ViewPagerAdapter vpAdapter = (ViewPagerAdapter) adapter;
            String title = adapter.getTitle();
            if (title == null) {
                title = "";
            }

            // Order matters: the adapter must be stored before configureViewPager, which reads the
            // field, and the TransactionalMenu must exist before refreshPage reads its item list.
            menu = new Menu(context);
            menu.getTextTitle().setText(title);
            menu.setViewPagerAdapter(vpAdapter);
            menu.configureViewPager(context, vpAdapter);
            menu.configureProgressBar(context);
            menu.configureTransactionMenu(context);

            // If the list is still null, refreshPage only hides the edit button of an editable
            // adapter; otherwise it shows the existing items before the download starts.
            menu.refreshPage(menu.mTransactionMenu.getListMenuItems());
            // carrega os itens
            menu.loadTransactionMenu(context, menu.mViewPagerAdapter.getURLDownload());

            menu.setBackgroundColor(0);
        }
        return menu;
    }

    /**
     * Configurar view pager
     *
     * @param context
     * @param adapter
     */
    public void configureViewPager(Context context, ViewPagerAdapter adapter) {
        // Only the parameter is null-checked; the listener and the editable flag come from the
        // mViewPagerAdapter field, so setViewPagerAdapter must be called first.
        if (adapter != null) {
            // configura view pages
            mViewPagerAdapter.setListenerEditMode(this);
            boolean isEditable = false;
            if (mViewPagerAdapter != null) {
                isEditable = mViewPagerAdapter.isEditable();
            }
            // se o menu não for editável esconde o botão
            if (!isEditable) {
                mButtonEdit.setVisibility(View.GONE);
            }

            // The pager is created only once and starts hidden; onFinishLoadTransactionMenu or
            // onDisplayLoading shows it.
            if (mViewPager == null) {
                mViewPager = new ViewPagerMenu(context);
                // define um identitificador aleatório para o view pager
                mIdViewPager = (int) (Math.random() * 10000);
                mViewPager.setId(mIdViewPager);
                mViewPager.setBackgroundColor(0);
                mViewPager.setVisibility(View.GONE);
                // This Menu receives the scroll callbacks that move and fade the page indicator.
                mViewPager.setOnPageChangeListener(this);
                addView(mViewPager, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            }
        }
    }

    /**
     * deve ser invocado antes do loadTransactionMenu
     *
     * @param context
     */
    public void configureProgressBar(Context context) {
        // Repeated calls are ignored, so the progress bar is added only once.
        if (mProgressBar == null) {
            mProgressBar = new ProgressBarMenu(context);
            mProgressBar.setBackgroundColor(0);
            mProgressBar.getLabelMessage().setText(getContext().getString(R.string.menut_loading));
            addView(mProgressBar);
        }
    }

    public void configureTransactionMenu(Context context) {
        // Each call replaces the previous instance and passes this Menu, which implements the load
        // and edit listener interfaces.
        mTransactionMenu = new TransactionalMenu(this);
    }

    /**
     * Força o menu a entrar no modo editável.
     *
     * @param pageFocus para qual página levar
     */
    public void forceEditMode(short pageFocus) {
        // Unlike onMenuEditMode, this sets the adapter, the label and the flag directly, and it
        // also moves to a page.
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.setEditMode(true);
        }
        goToPage(pageFocus);
        mButtonEdit.setText(R.string.menut_done);
        mIsEditMode = true;
    }

    /**
     * leva o "foco" para a página definida
     *
     * @param pageFocus
     */
    public void goToPage(short pageFocus) {
        // isShown is false while the pager or any ancestor is hidden, for example during loading;
        // the page is then kept in mIndexTempPageFocus and applied after the load finishes.
        if (mViewPager != null && (mViewPagerAdapter != null) && mViewPager.isShown()) {
            mViewPager.setCurrentItem(pageFocus, true);
        } else {
            mIndexTempPageFocus = pageFocus;
        }
    }

    public TextView getTextTitle() {
        return this.mTextTitle;
    }

    public void setViewPagerAdapter(ViewPagerAdapter MenuAdapter) {
        this.mViewPagerAdapter = MenuAdapter;
    }

    /**
     * Seleciona o item baseado no index de posição no array proveniente do
     * download de JSON
     *
     * @param index
     */
    public void selectItem(short index) {
        // The index is a position in the downloaded item list; if the items or the pager are not
        // ready yet, it is stored and selected later by onFinishLoadTransactionMenu.
        boolean selectedItemInTransactionalMenu = false;

        if (mTransactionMenu != null && mViewPager != null) {

            MenuCommomRootBean items = mTransactionMenu.getListMenuItems();

            if (items != null) {
                items.selectMenuItemAtPosition(index);
                mViewPager.invalidate();

                if (mViewPagerAdapter != null) {
                    mViewPagerAdapter.setIconSelected(index);
                }
                selectedItemInTransactionalMenu = true;
            }
        }
        if (!selectedItemInTransactionalMenu) {
            mIndexTempItemSelected = index;
        }
    }

    /**
     * Remove seleção de todos itens do menu transacional.
     */
    public void deselectAllItems() {
        // Nothing is stored for later here, so a call made before the items load has no effect and
        // leaves any pending selection in place.
        if (mTransactionMenu != null && mViewPager != null) {
            MenuCommomRootBean items = mTransactionMenu.getListMenuItems();

            if (items != null) {
                items.deselectAllItems();
                mViewPager.invalidate();
            }
        }
    }

    /**
     * Returns null when nothing has loaded or when no item is selected.
     */
    public MenuItem getItemSelected() {
        MenuItem itemSelected = null;
        if (mTransactionMenu != null) {
            MenuCommomRootBean items = mTransactionMenu.getListMenuItems();

            if (items != null) {
                itemSelected = items.getFirstMenuItemSelected();
            }

        }
        return itemSelected;
    }

    /**
     * The adapter gets the items on the calling thread, while the pager and visibility changes are
     * posted to the main looper so they run on the UI thread whatever thread calls this; any
     * exception, including a missing adapter or pager, is only logged.
     */
    private void refreshPage(final MenuCommomRootBean arrayMenuItens) {
        try {
            if (arrayMenuItens != null) {
                mViewPagerAdapter.setArrayMenuItem(arrayMenuItens);
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setAdapter(mViewPagerAdapter);

                        int visibilityText = View.GONE;
                        int visibilityBtnEdit = View.VISIBLE;

                        // An empty list shows the empty text and hides the edit button; the button
                        // is touched only for editable adapters, because configureViewPager
                        // already hid it for the others.
                        if (arrayMenuItens.size() == 0) {
                            visibilityText = View.VISIBLE;
                            visibilityBtnEdit = View.GONE;
                        }

                        mTextInfoIfEmpty.setVisibility(visibilityText);

                        if (mViewPagerAdapter.isEditable()) {
                            mButtonEdit.setVisibility(visibilityBtnEdit);
                        }
                    }
                });
            } else if (mViewPagerAdapter.isEditable()) {
                mButtonEdit.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            BBLog.e(Menu.class.getSimpleName(), "", e);
        }
    }

    /**
     * Does nothing unless configureTransactionMenu has been called.
     */
    private void loadTransactionMenu(Context context, String URLDownload) {

        if (mTransactionMenu != null) {
            // set URL to download JSON
            mTransactionMenu.setUrlDownload(URLDownload);
            // load complete menu
            mTransactionMenu.loadFullTransactionMenu(context);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Two pixels are kept at the bottom for the page-indicator strip.
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec) - HEIGHT_PAGE_INDICATOR;

        if (mViewPagerAdapter != null) {
            // Example: a 1080x602 spec with 4 columns and 2 rows gives a 1080x600 area and 270x300
            // px icons.
            mSizeContainerMenu.set(parentWidth, (int) (parentHeight * HEIGHT_PERCENT_MENU));
            // set new size of the icons
            int widthIcon = mSizeContainerMenu.x / mViewPagerAdapter.getNumColumns();
            int heightIcon = mSizeContainerMenu.y / mViewPagerAdapter.getNumRows();
            mViewPager.setSizeIcon(widthIcon, heightIcon);
            mViewPagerAdapter.setSizeIconContainer(mViewPager.getSizeIcon());
        }

        // TRATA VISÃO DE CIMA

        int heightTextTitle = parentHeight - mSizeContainerMenu.y;

        LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) mTextTitle.getLayoutParams();
        if (lParam != null) {
            lParam.height = heightTextTitle;
            // An editable menu gives half the width to the title and leaves the other half for the
            // edit-button container; without an adapter the title takes the full width.
            lParam.width = mViewPagerAdapter == null || !mViewPagerAdapter.isEditable() ? parentWidth - PADDING_LEFT_TITLE_DP : (parentWidth - PADDING_LEFT_TITLE_DP) / 2;
            // The padding counts inside the width just set, and the title is laid out at once at
            // the top-left.
            mTextTitle.setPadding(PADDING_LEFT_TITLE_DP, 0, 0, 0);
            mTextTitle.layout(0, 0, lParam.width, heightTextTitle);
        }

        if (mViewPagerAdapter != null && mViewPagerAdapter.isEditable()) {
            FrameLayout.LayoutParams vParam = (FrameLayout.LayoutParams) mButtonEdit.getLayoutParams();
            if (vParam != null) {
                // The button is vertically centred in the header through topMargin.
                vParam.height = (int) (heightTextTitle * HEIGHT_PERCENT_BTN_EDIT);
                vParam.width = (int) (parentWidth * WIDTH_PERCENT_BTN_EDIT);
                vParam.topMargin = (heightTextTitle - vParam.height) / 2;
                // Places the button's right edge at half the width minus the right gap: with a
                // width of 1000 px, 500 - (110 + 29) = 361 for the left margin.
                vParam.leftMargin = (int) ((parentWidth / 2) - (vParam.width + (parentWidth * MARGIN_RIGHT_BTN_EDIT)));
            }
        }

        // Sets the header height and makes it visible on every measure pass.
        LinearLayout.LayoutParams pLayout = (LinearLayout.LayoutParams) this.mContainerTop.getLayoutParams();
        pLayout.height = heightTextTitle;
        pLayout.width = LinearLayout.LayoutParams.FILL_PARENT;
        this.mContainerTop.setVisibility(View.VISIBLE);

        // TRATA VISÃO DE BAIXO
        if (this.mViewPager != null) {
            // The pager's height follows the computed grid area.
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) this.mViewPager.getLayoutParams();
            l.height = mSizeContainerMenu.y;
        }
    }

    /**
     * Called when the TransactionalMenu finishes; refreshPage posts its Runnable before the one
     * below, so on the main looper the pager already has its adapter when that Runnable runs.
     */
    @Override
    public void onFinishLoadTransactionMenu(final boolean success, final Exception e) {
        // refresh view
        BBLog.d(TAG, "onFinishLoadTransactionMenu");
        this.refreshPage(mTransactionMenu.getListMenuItems());

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // hide progress bar and show view pager
                mProgressBar.setVisibility(View.GONE);
                if (mViewPager != null) {
                    mViewPager.setVisibility(View.VISIBLE);
                }

                // A failed load shows the empty text even if some items exist.
                if (!success) {
                    //set visible if empty
                    mTextInfoIfEmpty.setVisibility(View.VISIBLE);
                }

                // The pending selection and focus are applied only after the pager is visible, so
                // goToPage can move it instead of deferring again.
                if (mIndexTempItemSelected != -1) {
                    selectItem(mIndexTempItemSelected);
                    mIndexTempItemSelected = -1;
                }

                //change item to temp focus index, if have
                if (mIndexTempPageFocus != -1) {
                    goToPage(mIndexTempPageFocus);
                    mIndexTempPageFocus = -1;
                }


                showPageIndicator();
                //caso não exista dados no menu exibe erro retornado pelo servidor para o usuário
                if (mTransactionMenu != null && mTransactionMenu.getListMenuItems() == null) {
                    try {
                        String msgErro = getResources().getString(R.string.menut_message_error_download_json);

                        if (e != null && e instanceof ResponseWithErrorException) {
                            String strErroJSON = ((ResponseWithErrorException) e).getJsonResponseError();
                            if (!StringUtil.isEmptyString(strErroJSON)) {
                                ErrorMessage erroMessage = new ServiceErrorMessageParser().parse(strErroJSON);
                                if (erroMessage != null && !StringUtil.isEmptyString(erroMessage.getErrorString())) {
                                    msgErro = erroMessage.getErrorString();
                                }
                            }
                        }

                        Toast.makeText(getContext(), msgErro, Toast.LENGTH_SHORT).show();

                    } catch (JsonParseException e) {
                        // Parse failures are logged, recorded through ErrorLogController and
                        // rethrown as a RuntimeException from this Runnable on the main thread;
                        // the three catch blocks act alike.
                        BBLog.e(TAG, COULD_NOT_PARSE_MENU, e);
                        ErrorLogController.saveError(getContext(), getContext().getString(R.string.menut_component_name), getContext().getString(R.string.api_json_mapping_error));
                        throw new RuntimeException(COULD_NOT_PARSE_MENU, e);
                    } catch (JsonMappingException e) {
                        BBLog.e(TAG, COULD_NOT_PARSE_MENU, e);
                        ErrorLogController.saveError(getContext(), getContext().getString(R.string.menut_component_name), getContext().getString(R.string.api_json_mapping_error));
                        throw new RuntimeException(COULD_NOT_PARSE_MENU, e);
                    } catch (IOException e) {
                        BBLog.e(TAG, COULD_NOT_PARSE_MENU, e);
                        ErrorLogController.saveError(getContext(), getContext().getString(R.string.menut_component_name), getContext().getString(R.string.api_json_mapping_error));
                        throw new RuntimeException(COULD_NOT_PARSE_MENU, e);
                    }
                }
            }
        });
    }

    @Override
    public void onMenuEditMode(boolean editMode) {
        // Called by the edit button and by the adapter as OnMenuEditListener; it keeps the label,
        // the flag and the adapter's mode in step.
        if (editMode) {
            this.mButtonEdit.setText(getContext().getString(R.string.menut_done));
            mIsEditMode = true;
        } else {
            this.mButtonEdit.setText(getContext().getString(R.string.menut_edit));
            mIsEditMode = false;
        }
        // set edit mode in view pager
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.setEditMode(editMode);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The indicator is drawn only when an adapter exists, because the bar's width comes from
        // its page count.
        if (mViewPagerAdapter != null) {
            drawPageIndicator(canvas);
        }

    }

    //draw indicator page
    private void drawPageIndicator(Canvas canvas) {
        // Example: a 1080 px area with 3 pages gives 360 px per page; on page 1 with an offset of
        // 0.5 the bar runs from 540 to 907, which is the width plus 7 px; with no pages it spans
        // the full width.
        int countPages = mViewPagerAdapter.getCount();
        int widthPage = 0;

        if (countPages > 0) {
            widthPage = (int) Math.ceil(mSizeContainerMenu.x / countPages);
        } else {
            widthPage = mSizeContainerMenu.x;
        }
        int left = (int) Math.ceil(widthPage * (mCurrentPage + mPositionOffset));
        // The top edge sits 2 px above the bottom of the title and pager, and the bar reaches the
        // height of the grid area below that point.
        int top = (mTextTitle.getHeight() + mViewPager.getHeight()) - HEIGHT_PAGE_INDICATOR;
        int right = widthPage + left + 7;
        int bottom = mSizeContainerMenu.y + top;
        canvas.drawRect(left, top, right, bottom, mMarkPageIndicator);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The state is kept so that onPageScrolled and onPageSelected can tell dragging and idle
        // apart.
        mScrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        if (mFades) {
            // While the page is offset the bar stays fully opaque and any pending fade is
            // cancelled; once settled and not dragged, a fade is scheduled.
            if (positionOffsetPixels > 0) {
                removeCallbacks(mFadeRunnable);
                mMarkPageIndicator.setAlpha(0XFF);
            } else if (mScrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                postDelayed(mFadeRunnable, mFadeDelay);
            }
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only an idle selection, such as setCurrentItem without scrolling, updates the position
        // here; during a scroll onPageScrolled does it. The fade step runs once at once, then
        // reposts itself.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
            mFadeRunnable.run();
        }
    }

    //Fields setters and getters

    public boolean enableFadePageIndicator() {
        return (mFades);
    }

    /**
     * Turning fading on starts it from the current alpha; turning it off cancels the fade and
     * leaves the bar fully opaque.
     */
    public void setFadesPageIndicator(boolean fades) {
        if (fades != mFades) {
            mFades = fades;
            if (fades) {
                post(mFadeRunnable);
            } else {
                removeCallbacks(mFadeRunnable);
                mMarkPageIndicator.setAlpha(0XFF);
                invalidate();
            }
        }
    }

    /**
     * Resets the bar to opaque and starts a new fade; when fading is off, the alpha stays as it
     * is.
     */
    public void showPageIndicator() {
        if (mFades) {
            mMarkPageIndicator.setAlpha(0XFF);
            postDelayed(mFadeRunnable, mFadeDelay);
        }
    }

    public int getFadeDelay() {
        return mFadeDelay;
    }

    public void setFadeDelay(int fadeDelay) {
        // A delay of 0 falls back to 30 ms, which keeps the division valid; a delay of 50 removes
        // 5 per step, and a delay above 255 gives a step of 0, so the alpha does not change.
        mFadeDelay = fadeDelay == 0 ? FADE_FRAME_DELAY : fadeDelay;
        mFadeBy = 0XFF / mFadeDelay;
    }

    @Override
    public void onMenuEditForceRefresh(short currentPage) {
        if (mViewPager != null && mViewPagerAdapter != null) {
            mViewPagerAdapter.refreshCountPages();
            mViewPager.setAdapter(mViewPagerAdapter);
            goToPage(currentPage);
            MenuCommomRootBean arrayMenuItem = mViewPagerAdapter.getArrayMenuItem();
            int visibilityEdit = View.GONE;
            int visibilityInfo = View.VISIBLE;
            if (arrayMenuItem != null && arrayMenuItem.size() > 0) {
                visibilityEdit = View.VISIBLE;
                visibilityInfo = View.GONE;
            }
            mButtonEdit.setVisibility(visibilityEdit);
            mTextInfoIfEmpty.setVisibility(visibilityInfo);
        }
    }

    @Override
    public void onDisplayLoading(boolean display) {
        int visibilityViewPager = View.VISIBLE;
        int visibilityProgressBar = View.GONE;

        if (display) {
            visibilityViewPager = View.GONE;
            visibilityProgressBar = View.VISIBLE;
        }
        mViewPager.setVisibility(visibilityViewPager);
        mProgressBar.setVisibility(visibilityProgressBar);
        if (display) {
            mButtonEdit.setVisibility(View.GONE);
        }
    }

    public static int getMenuBackgroundColor() {
        return mMenuBackgroundColor;
    }

    /**
     * Static and shared by all menus; it affects only menus constructed afterwards.
     */
    public static void setMenuBackgroundColor(int menuBackgroundColor) {
        Menu.mMenuBackgroundColor = menuBackgroundColor;
    }

    public static int getItemListIsEmptyTextColor() {
        return mItemListIsEmptyTextColor;
    }

    /**
     * Takes effect only on menus constructed after the call.
     */
    public static void setItemListIsEmptyTextColor(int itemListIsEmptyTextColor) {
        Menu.mItemListIsEmptyTextColor = itemListIsEmptyTextColor;
    }

    public static int getItemListIsEmptyTopMargin() {
        return mItemListIsEmptyTopMargin;
    }

    /**
     * A top margin in pixels, applied to the empty-list text of menus constructed afterwards.
     */
    public static void setItemListIsEmptyTopMargin(int itemListIsEmptyTopMargin) {
        Menu.mItemListIsEmptyTopMargin = itemListIsEmptyTopMargin;
    }

}
