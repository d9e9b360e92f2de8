/*
 * A LinearLayout that shows a titled menu of transactions as a paged grid, with a loading view, an
 * empty-list message and an optional expand button. create wires everything up in order: it
 * attaches the adapter (which doubles as the MenuData source), builds the pager and the loading
 * view, creates the controller, and asks it to load by key. The controller reports back through
 * onResult, possibly off the main thread, so the view updates are posted to the main looper.
 * Page-change callbacks track the scroll position, onDraw paints an indicator bar at that
 * position, and a self-reposting runnable fades the bar out. The static styling fields are shared
 * by every instance and are read only in the constructor.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import app.http2.ViewHelper;
import app.menu2.Menu;
import app.request.ServiceError;
import app.request.ServiceErrorParser;
import app.resourceids.ResourceIds;
import app.resourceids.StringRes;
import app.util.ColorConstants;
import callbacks.RequestResultCallback;
import callbacks.StateListener;
import logging.Logger;
import controller.TransactionMenuController;

public class TransactionMenu extends LinearLayout
                                    implements RequestResultCallback,
                                               StateListener,
                                               ViewPager.OnPageChangeListener
{
  private Button expandButton;
  private FrameLayout buttonContainer;
  private LoadingView loadingView;
  private int pagerId;
  private TextView textTitle;
  private TextView emptyTextView;
  private MenuViewPager viewPager;
  private LinearLayout contentLayout;
  private MenuPagerAdapter pagerAdapter;
  private TransactionMenuController controller=null;
  /**
   * Set in onMeasure to the full width and the measured height minus 2. It sizes the pager cells
   * and the indicator rectangle, and stays (0,0) until an adapter is present.
   */
  private Point indicatorSize=new Point();
  private boolean expanded=false;
  /**
   * -1 means nothing is pending. selectItem and selectPage store a code here when it cannot be
   * applied yet, and handleLoadResult replays it.
   */
  private short pendingItem=-1;
  private short pendingPageIndex=-1;
  /**
   * Together with currentPosition, gives the fractional page the indicator is drawn at. For
   * example, page 1 with offset 0.5 places the bar 1.5 bar-widths from the left.
   */
  private float pageOffset=0.0f;
  private int currentPosition=0;
  private int scrollState=0;
  private boolean fadesPageIndicator=true;

  /**
   * These static styles are shared by all instances and read only in the constructor, so the
   * setters affect only menus built afterwards.
   */
  private static int labelPadding=15;
  private static int itemListIsEmptyTextColor=Color.WHITE;
  private static int itemListIsEmptyTopMargin=0;
  private static int menuBackgroundColor;

  private int fadeDelay=30;
  /**
   * With a 30 ms delay the step is 255/30 = 8, so a full fade from 255 takes 32 ticks: 31 ticks
   * leave alpha at 7, and the 32nd clamps it to 0.
   */
  private int fadeStep=255/30;

  private Paint indicatorPaint=new Paint(Paint.ANTI_ALIAS_FLAG);

  public static final String TAG = "e";

  public TransactionMenu(Context context)
  {
    super(context);

    indicatorPaint.setAntiAlias(true);
    indicatorPaint.setColor(ColorConstants.PRIMARY_BLUE);
    indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    // The indicator starts almost transparent until showIndicator raises it to full alpha after
    // loading.
    indicatorPaint.setAlpha(10);
    if (labelPadding==-1) labelPadding=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

    this.setOrientation(LinearLayout.VERTICAL);

    contentLayout=new LinearLayout(context);
    contentLayout.setOrientation(HORIZONTAL);
    this.addView(contentLayout);

    textTitle=new TextView(context);
    textTitle.setTextColor(Color.WHITE);
    textTitle.setTypeface(FontManager.Companion.getTypeFace(getContext(), FontFaceType.REGULAR));
    textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
    textTitle.setGravity(Gravity.CENTER_VERTICAL);
    contentLayout.addView(textTitle);

    emptyTextView=new TextView(context);
    emptyTextView.setBackgroundColor(menuBackgroundColor);
    emptyTextView.setTextColor(itemListIsEmptyTextColor);
    emptyTextView.setTypeface(FontManager.Companion.getTypeFace(getContext(), FontFaceType.REGULAR));
    emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
    emptyTextView.setGravity(Gravity.CENTER);
    emptyTextView.setText(StringRes.emptyListMessage);
    emptyTextView.setVisibility(GONE);
    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    layoutParams.topMargin= itemListIsEmptyTopMargin;
    this.addView(emptyTextView,layoutParams);

    buttonContainer=new FrameLayout(context);
    buttonContainer.setBackgroundColor(Color.RED);
    contentLayout.setBackgroundColor(Color.RED);
    contentLayout.addView(buttonContainer);
    // The title row stays hidden until onMeasure makes it visible, so it does not show at zero
    // size.
    contentLayout.setVisibility(GONE);

    expandButton=new Button(context);
    expandButton.setBackgroundResource(ResourceIds.secondDrawableId);
    expandButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
    expandButton.setTypeface(FontManager.Companion.getTypeFace(getContext(), FontFaceType.REGULAR));
    expandButton.setTextColor(Color.WHITE);
    expandButton.setGravity(Gravity.CENTER);
    buttonContainer.addView(expandButton);
    // Sets the initial button text for collapsed mode. pagerAdapter is still null here, so the
    // adapter is not touched.
    onModeChanged(expanded);

    ViewHelper.setClickListener(expandButton, new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        onModeChanged(!expanded);
      }
    });

  }

  public static int getItemListIsEmptyTextColor()
  {
    return itemListIsEmptyTextColor;
  }

  public static int getItemListIsEmptyTopMargin()
  {
    return itemListIsEmptyTopMargin;
  }

  public static int  getMenuBackgroundColor()
  {
    return menuBackgroundColor;
  }

  public static void setItemListIsEmptyTextColor(int color)
  {
    itemListIsEmptyTextColor=color;
  }

  public static void setItemListIsEmptyTopMargin(int margin)
  {
    itemListIsEmptyTopMargin=margin;
  }

  public static void setMenuBackgroundColor(int color)
  {
    menuBackgroundColor=color;
  }

  /**
   * Returns null unless item is non-null, is also a MenuPagerAdapter, and context is non-null. The
   * call order matters: setupPager reads the adapter field set just before it, and storeMenuItems
   * and loadMenu both need the controller created first.
   */
  public static TransactionMenu create(MenuData item, Context context)
  {
    TransactionMenu tMenu=null;
    if ((item!=null)&&(item instanceof MenuPagerAdapter)&&(context!=null))
    {
      MenuPagerAdapter pagerAdapter=(MenuPagerAdapter)item;
      String title=item.getTitle();
      if (title==null) title="";

      tMenu=new TransactionMenu(context);
      tMenu.getTextTitle().setText(title);
      tMenu.setViewPagerAdapter(pagerAdapter);
      tMenu.setupPager(context, pagerAdapter);
      tMenu.addLoadingView(context);
      tMenu.createController(context);
      // Pushes any menu the controller already holds into the adapter before the load starts.
      tMenu.storeMenuItems(tMenu.controller.getMenu());
      tMenu.loadMenu(context,tMenu.pagerAdapter.getKey());
      tMenu.setBackgroundColor(Color.TRANSPARENT);
    }
    return tMenu;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    drawIndicator(canvas);
  }

  /**
   * The layout params are changed after super.onMeasure has already measured the children.
   * Example: width 1080, height 602, 4 columns and 2 rows gives indicatorSize (1080, 600) and
   * pager cells of 270 by 300.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec,heightMeasureSpec);

    int totalWidth=MeasureSpec.getSize(widthMeasureSpec);
    int totalHeight=MeasureSpec.getSize(heightMeasureSpec)-2;

    if (pagerAdapter!=null)
    {
      indicatorSize.set(totalWidth,(int)(totalHeight*1.0f));
      int hOffset=indicatorSize.x/pagerAdapter.getColumnCount();
      int vOffset=indicatorSize.y/pagerAdapter.getRowCount();
      viewPager.resize(hOffset,vOffset);
      pagerAdapter.setSize(viewPager.getSizeIcon());
    }

    // The height left for the title row after subtracting the indicator height.
    int availableHeight=totalHeight-indicatorSize.y;

    LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)textTitle.getLayoutParams();
    if (layoutParams!=null)
    {
      layoutParams.height=availableHeight;
      // The title takes the full width minus padding, or half of that when the adapter is
      // expandable so the button has room. With width 1080 and padding 15 this is 1065, or 532
      // when expandable.
      layoutParams.width=(!pagerAdapter.isExpandable()?(totalWidth-labelPadding):(totalWidth-labelPadding)/2);
      textTitle.setPadding(labelPadding,0,0,0);
      textTitle.layout(0,0,layoutParams.width, availableHeight);
    }

    if ((pagerAdapter!=null)&&(pagerAdapter.isExpandable()))
    {
      FrameLayout.LayoutParams layoutButtonParams=(FrameLayout.LayoutParams)expandButton.getLayoutParams();
      if (layoutButtonParams!=null)
      {
        // The button is 51.75% of the row height and 11% of the width, and is centred vertically.
        // Its right edge ends 2.9% of the width left of centre. With width 1000, the width is 110
        // and leftMargin is 500 - (29 + 110) = 361.
        layoutButtonParams.height=(int)(availableHeight*0.5175f);
        layoutButtonParams.width=(int)(totalWidth*0.11f);
        layoutButtonParams.topMargin=(availableHeight-layoutButtonParams.height)/2;
        layoutButtonParams.leftMargin=(int)((totalWidth/2)-((totalWidth*0.029f)+layoutButtonParams.width));
      }
    }

    LinearLayout.LayoutParams layoutParams2=(LinearLayout.LayoutParams)contentLayout.getLayoutParams();
    layoutParams2.height= availableHeight;
    layoutParams2.width=LayoutParams.MATCH_PARENT;

    contentLayout.setVisibility(VISIBLE);

    LinearLayout.LayoutParams layoutIndicatorParams=(LinearLayout.LayoutParams)viewPager.getLayoutParams();
    layoutIndicatorParams.height=indicatorSize.y;

  }

  /**
   * true means loading: the pager is hidden and the loading view is shown. The button is hidden
   * when loading starts but is not restored when loading ends.
   */
  @Override
  public void onFlagChanged(boolean visibility)
  {
    int pagerVisibility=View.VISIBLE;
    int loadingViewVisibility=View.GONE;
    if (visibility)
    {
      pagerVisibility=View.GONE; loadingViewVisibility=View.VISIBLE;
    }

    viewPager.setVisibility(pagerVisibility);
    loadingView.setVisibility(loadingViewVisibility);
    if (visibility) expandButton.setVisibility(GONE);
  }

  /**
   * May run off the main thread. storeMenuItems posts updateMenu before the post below, so on the
   * main looper the adapter refresh runs before handleLoadResult.
   */
  @Override
  public void onResult(final boolean isSucess, final Exception exception)
  {
    Logger.debugChunked(TAG, "onFinishLoadTransactionMenu");
    storeMenuItems(controller.getMenu());
    new Handler(Looper.getMainLooper()).post(()->handleLoadResult(isSucess,exception));
  }

    /**
     * Updates the button label and makes grid items selectable only in expanded mode.
     */
    @Override
    public void onModeChanged(boolean value)
    {
        expandButton.setText(value?getContext().getString(StringRes.expandedButtonText):getContext().getString(StringRes.collapsedButtonText));
        expanded=value;
        if (pagerAdapter!=null) pagerAdapter.setSelectable(value);
    }


    /**
     * Re-sets the adapter so the pages are rebuilt from refreshed data, then moves to the page for
     * code and toggles the button and the empty message by item count.
     */
    @Override
    public void onCodeChanged(short code)
    {
        if ((viewPager!=null)&&(pagerAdapter!=null))
        {
            pagerAdapter.refresh();
            viewPager.setAdapter(pagerAdapter);

            selectPage(code);
            Menu menu=pagerAdapter.getItems();
            boolean listIsEmpty=(menu==null)||(menu.size()<=0);
            expandButton.setVisibility(listIsEmpty?GONE:VISIBLE);
            emptyTextView.setVisibility(!listIsEmpty?GONE:VISIBLE);
        }
    }

    /**
     * Idempotent: a second call keeps the existing loading view.
     */
    public void addLoadingView(Context context)
    {
        if (loadingView==null)
        {
            loadingView=new LoadingView(context);
            loadingView.setBackgroundColor(Color.TRANSPARENT);
            loadingView.getLabelMessage().setText(getContext().getString(StringRes.loadingMessage));
            this.addView(loadingView);
        }
    }

    public void setViewPagerAdapter(MenuPagerAdapter adapter)
    {
        pagerAdapter=adapter;
    }

    /**
     * Registers and checks the field pagerAdapter, not the parameter, so setViewPagerAdapter must
     * be called first. The pager gets a random id in 0..9999 and stays GONE until handleLoadResult
     * shows it.
     */
    public void setupPager(Context context,MenuPagerAdapter adapter)
    {
        if (adapter!=null)
        {
            pagerAdapter.setItemListener(this);
            if ((pagerAdapter==null)||(!pagerAdapter.isExpandable())) expandButton.setVisibility(GONE);
            if (viewPager==null)
            {
                viewPager=new MenuViewPager(context);
                pagerId=(int)(10000*Math.random());
                viewPager.setId(pagerId);
                viewPager.setBackgroundColor(Color.TRANSPARENT);
                viewPager.setVisibility(GONE);
                viewPager.setOnPageChangeListener(this);
                this.addView(viewPager,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            }
        }
    }

    public TextView getTextTitle()
    {
        return textTitle;
    }

    /**
     * Returns the menu's first active item, or null when there is no controller or no menu yet.
     */
    public app.menu2.MenuItem getItemSelected()
    {
        app.menu2.MenuItem result=null;
        if (controller!=null)
        {
            Menu menu=controller.getMenu();
            if (menu!=null)
            result=menu.findFirstActiveItem();
        }
        return result;
    }

  public void createController(Context context)
  {
    controller=new TransactionMenuController(this);
  }

    private void loadMenu(Context context,String key)
    {
        if (controller!=null)
        {
            controller.setKey(key);
            controller.load(context);
        }
    }

    /**
     * Any exception from the adapter is logged and swallowed. A null menu only hides the expand
     * button when the adapter is expandable.
     */
    private void storeMenuItems(Menu items)
    {
        try
        {
            if (items!=null)
            {
                pagerAdapter.setItems(items);
                new Handler(Looper.getMainLooper()).post(() -> updateMenu(items));
            }
            else
            {
                if (pagerAdapter.isExpandable()) expandButton.setVisibility(GONE);
            }
        }
        catch(Exception ex)
        {
            Logger.errorWithThrowable(TransactionMenu.class.getSimpleName(),"",ex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        scrollState=state;
    }

    /**
     * While the page is moving (pixel offset above 0), a pending fade is cancelled and the bar is
     * shown at full alpha. Once the offset is 0 and the user is not dragging, a fade is scheduled.
     * Every call redraws the bar at the new offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        currentPosition=position;
        pageOffset=positionOffset;
        if (fadesPageIndicator)
        {
            if (positionOffsetPixels>0)
            {
                removeCallbacks(fadeRunnable);
                indicatorPaint.setAlpha(0xFF);
            }
            else
            {
                if (scrollState!=ViewPager.SCROLL_STATE_DRAGGING)
                {
                    postDelayed(fadeRunnable,fadeDelay);
                }
            }
        }
        invalidate();
    }

    /**
     * Acts only when the pager is idle, such as a jump without animation. During a scroll,
     * onPageScrolled keeps the position instead. Calling run() applies the first fade step right
     * away.
     */
    @Override
    public void onPageSelected(int position)
    {
        if (scrollState==ViewPager.SCROLL_STATE_IDLE)
        {
            currentPosition=position;
            pageOffset=0.0f;
            invalidate();
            fadeRunnable.run();
        }
    }

    /**
     * Runs on the main thread. It swaps the loading view for the pager, then replays a deferred
     * item selection before a deferred page selection, now that the menu exists.
     */
    private void handleLoadResult(boolean isSucess, Exception exception)
    {
        loadingView.setVisibility(GONE);
        viewPager.setVisibility(VISIBLE);
        if (!isSucess) emptyTextView.setVisibility(VISIBLE);

        if (pendingItem!=-1)
        {
            selectItem(pendingItem);
            pendingItem=-1;
        }
        if (pendingPageIndex!=-1)
        {
            selectPage(pendingPageIndex);
            pendingPageIndex=-1;
        }
        showIndicator();
        // A missing menu after loading means failure. The generic message is replaced by the
        // server's message when the error response parses into a ServiceError with non-empty text.
        if (controller != null && controller.getMenu() == null)
        {
            try
            {
                String errorMessage = getResources().getString(StringRes.loadErrorMessage);
                if (exception != null && exception instanceof ResponseWithErrorException)
                {
                    ResponseWithErrorException responseError = (ResponseWithErrorException) exception;
                    String jsonResponseError = responseError.getJsonResponseError();
                    if (!StringUtil.isEmptyString(jsonResponseError))
                    {
                        ServiceErrorParser parser = new ServiceErrorParser();
                        ServiceError serviceError = parser.parse(jsonResponseError);
                        if (serviceError != null && !StringUtil.isEmptyString(serviceError.getMessage()))
                        {
                            errorMessage = serviceError.getMessage();
                        }
                    }
                }
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
            catch (JsonParseException e)
            {
                Logger.errorWithThrowable(TAG, "Transacational Menu could not be parsed.", e);
                ErrorLogController.saveError(getContext(),
                                             getContext().getString(StringRes.errorLogCode),
                                             getContext().getString(StringRes.errorLogMessage));
                throw new RuntimeException("Transacational Menu could not be parsed.", e);
            }
            catch (JsonMappingException e)
            {
                Logger.errorWithThrowable(TAG, "Transacational Menu could not be parsed.", e);
                ErrorLogController.saveError(getContext(),
                                             getContext().getString(StringRes.errorLogCode),
                                             getContext().getString(StringRes.errorLogMessage));
                throw new RuntimeException("Transacational Menu could not be parsed.", e);
            }
            catch (IOException e)
            {
                Logger.errorWithThrowable(TAG, "Transacational Menu could not be parsed.", e);
                ErrorLogController.saveError(getContext(),
                                             getContext().getString(StringRes.errorLogCode),
                                             getContext().getString(StringRes.errorLogMessage));
                throw new RuntimeException("Transacational Menu could not be parsed.", e);
            }
        }
    }

    /**
     * The caller passes only non-null items. Re-setting the adapter makes the pager rebuild its
     * pages from the new items.
     */
    private void updateMenu(Menu items)
    {
        viewPager.setAdapter(pagerAdapter);
        boolean itemListIsEmpty=(items.size()==0);
        emptyTextView.setVisibility(itemListIsEmpty ? View.VISIBLE : View.GONE);
        if (pagerAdapter.isExpandable()) expandButton.setVisibility(itemListIsEmpty?View.GONE:View.VISIBLE);
    }


    // Draws the page indicator bar below the pager, offset by the current scroll position
    private void drawIndicator(Canvas canvas)
    {
        int total=pagerAdapter.getCount();
        int indicatorWidth;
        // With no pages, the bar spans the whole width. Example: width 1080 and 3 pages gives 360,
        // and at position 1 with offset 0.5 the bar starts at x = 540.
        if (total>0) indicatorWidth=(int)(Math.ceil(indicatorSize.x/total));
            else indicatorWidth=indicatorSize.x;
        int xOffset=(int)Math.ceil(indicatorWidth*(currentPosition+pageOffset));
        // The bar sits just below the title and pager, 2 px up. It is drawn 7 px wider than one
        // page slot.
        int yOffset=textTitle.getHeight()+viewPager.getHeight()-2;
        canvas.drawRect(xOffset,yOffset,xOffset+indicatorWidth+7,yOffset+indicatorSize.y,indicatorPaint);
    }

    /**
     * Each tick lowers alpha by fadeStep, redraws, and reposts itself until alpha reaches 0. It
     * stops at once if fading is disabled.
     */
    private final Runnable fadeRunnable=new Runnable()
    {
        @Override
        public void run()
        {
            if (!fadesPageIndicator) return;
            int alpha=Math.max(indicatorPaint.getAlpha()-fadeStep,0);
            indicatorPaint.setAlpha(alpha);
            invalidate();

            if (alpha>0) postDelayed(this,fadeDelay);
        }
    };

    public int getFadeDelay()
    {
        return fadeDelay;
    }

    /**
     * 0 is replaced by the default of 30. The step is recomputed so a full fade takes about
     * fadeDelay ticks. For example, 10 gives a step of 25, so alpha reaches 0 on the 11th tick.
     */
    public void setFadeDelay(int fadeDelay)
    {
        if (fadeDelay==0) fadeDelay=30;
        this.fadeDelay=fadeDelay;
        fadeStep=0xFF/fadeDelay;
    }

    /**
     * Enabling starts a fade from the current alpha. Disabling cancels any queued fade and keeps
     * the bar fully opaque.
     */
    public void setFadesPageIndicator(boolean value)
    {
        if (value!=fadesPageIndicator)
        {
            fadesPageIndicator=value;
            if (value) post(fadeRunnable);
            else
            {
                removeCallbacks(fadeRunnable);
                indicatorPaint.setAlpha(0xFF);
                invalidate();
            }
        }
    }

    /**
     * Scrolls with animation only while the pager is on screen. Otherwise the page is kept in
     * pendingPageIndex for handleLoadResult.
     */
    public void selectPage(short code)
    {
        if ((viewPager!=null)&&(pagerAdapter!=null)&&(viewPager.isShown())) viewPager.setCurrentItem(code,true);
            else pendingPageIndex=code;
    }

    /**
     * Shows the bar at full alpha, then begins the fade after one delay.
     */
    public void showIndicator()
    {
        if (fadesPageIndicator)
        {
            indicatorPaint.setAlpha(0xFF);
            postDelayed(fadeRunnable,fadeDelay);
        }
    }

    /**
     * Marks the item both in the controller's menu and in the adapter's flags. If there is no menu
     * yet, the code is deferred to pendingItem and applied after loading.
     */
    public void selectItem(short code)
    {
        boolean result=false;
        if ((controller!=null)&&(viewPager!=null))
        {
            Menu menu=controller.getMenu();
            if (menu!=null)
            {
                menu.selectItem(code);
                viewPager.invalidate();
                if (pagerAdapter!=null) pagerAdapter.setFlags(code);
                result=true;
            }
        }
        if (!result) pendingItem=code;
    }

    public enum Orientation
    {VERTICAL,HORIZONTAL}

}
