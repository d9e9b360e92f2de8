/*
 * Loads a transactional menu from a service and shows it as a vertical list of rows inside a
 * ScrollView, drilling into submenus in place. onCreateView builds the scroll, root and loading
 * views and starts the FaceBankService load with this fragment as listener.
 * onFinishLoadFaceBankService then, on the UI thread, either shows an error toast or calls
 * buildMenu, which clears mRoot and adds a back header for submenus plus one row per item. Tapping
 * a row either dispatches the item's action through its protocol callback or reruns buildMenu on
 * its subitems, and the back header reruns it one level up. mOption keeps the open submenu's title
 * across saved state, and row sizes are fractions of mWidthContainer.
 */
package br.com.bb.android.facebank.tab.content;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.imageloader.ImageDownload.ImageLoadStatusEnum;
import br.com.bb.android.api.imageloader.ImageLoadTask;
import br.com.bb.android.api.imageloader.ImageLoader;
import br.com.bb.android.api.imageloader.ImageLoaderCallback;
import br.com.bb.android.api.imageversionmanager.ImageVersionManagerImpl;
import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.facebank.FaceBankService;
import br.com.bb.android.facebank.FacebankFragment;
import br.com.bb.android.facebank.FragmentState;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.facebank.R;

import logging.Logger;

import java.util.List;

import app.http2.ViewHelper;

import app.menu.MenuItem;
import app.menu.TransactionalMenu;

import serverfault.BaseResponse;
import serverfault.ServerError;

public abstract class MenuContentFragment extends FacebankTabFragment implements OnFinishLoadFaceBankService {

    /**
     * Static and shared by every instance: a string resource id whose text must be a color that
     * Color.parseColor accepts. It is read each time a header or a back title is built, so it has
     * to be assigned before that.
     */
    public static int sSegmentedColor;

    /**
     * Static drawable resource id for the back arrow in the submenu header; it must be assigned
     * before the first back header is built.
     */
    public static int sSegmentedArrow;

    protected ActionCallback mActionCallback;
    /**
     * Container width in pixels, kept up to date by the layout listener set in onCreateView; it is
     * 0 until the first layout pass. Row margins are fractions of it: for example, 1000 px gives a
     * left margin of 45 and a right margin of 25.
     */
    protected int mWidthContainer;
    /**
     * Relative service path that onCreateView passes to FaceBankService; a value set through
     * setUrlMenu after onCreateView has no effect until the view is created again.
     */
    private String urlMenu = "servico/ServicoMenuTransacional/menuTransacional";
    protected List<MenuItem> mData;
    /**
     * Title of the open submenu, or null at the top level; this single string is what the state
     * and bundle saving code stores.
     */
    protected String mOption;
    public static final String TAG = "MenuContentFragment";
    /**
     * True once the progress bar has been added to mContainerLoading. buildMenu and the error
     * paths clear it, because they remove all views, so the next showWaitIndicator adds a fresh
     * bar.
     */
    protected boolean mIsWaiting;
    protected LinearLayout mViewHeaderTitle;
    protected MenuActionCallBack mMenuActionCallBack;
    protected final int mIdTitle = 1122334455;

    protected ScrollView mExternalContainerScroll;//contains the full content
    protected LinearLayout mRoot;//root of the menu
    /**
     * Holds the progress bar. It is the first child of mRoot until buildMenu or an error path
     * removes every view.
     */
    protected LinearLayout mContainerLoading;

    public MenuContentFragment(){
    }

    /**
     * Keeps the callback so that onCreateView can pass it to the menu load.
     */
    public MenuContentFragment(ActionCallback actionCallBack){
        mActionCallback = actionCallBack;
    }

    /**
     * Renders the header (back option) that allows back to previous menu or back to menu top.
     * The render can occur in sub-menu or top menu.
     * @param menuItem item that was clicked (or will be clicked in the clicked container tag)
     */
    protected void buildBackTitle(MenuItem menuItem) {

        int iconClickableWidth = (int)AndroidUtil.convertDipToPixel(12f, getActivity());
        int marginVertical = (int)AndroidUtil.convertDipToPixel(10f, getActivity());

        final LinearLayout lnrContainerHead = new LinearLayout(getActivity());
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)AndroidUtil.convertDipToPixel(52f, getActivity()));
        lnrContainerHead.setBackgroundColor(getResources().getColor(R.color.light_gray_color));
        lnrContainerHead.setLayoutParams(contentParams);
        lnrContainerHead.setOrientation(LinearLayout.HORIZONTAL);
        // The listener reads the tapped header's tag at click time, so it always acts on the item
        // stored by setTag below. A null parent sends the user back to the full top-level list in
        // mData.
        ViewHelper.setOnClickListener(lnrContainerHead, new OnClickListener() {
            @Override
            public void onClick(View v) {

                MenuItem clickedMenuItem  = (MenuItem) v.getTag();

                Logger.debugChunked("Menu", "back option selected "+ clickedMenuItem.getText());
                MenuItem parent = clickedMenuItem.getParent();
                MenuActionCallBack menuActionCallBack = mMenuActionCallBack;
                if(menuActionCallBack != null){
                    // Passes true when the level being reopened is itself a submenu, and false
                    // when the tap returns to the top menu.
                    menuActionCallBack.onRenderSubMenuClose(parent != null);
                }
                if(parent == null){
                    buildMenu(mData, null);
                }
                else{
                    buildMenu(parent.getSubItems(), parent);
                }

            }
        });
        // This tag must be the submenu's own item, since the click listener above gets the parent
        // from it.
        lnrContainerHead.setTag(menuItem);
        mRoot.addView(lnrContainerHead);



        final ImageView view = new ImageView(getActivity());
        LayoutParams parametersChange = new LayoutParams(iconClickableWidth, iconClickableWidth);
        parametersChange.gravity = Gravity.CENTER_VERTICAL;
        parametersChange.setMargins((int)(mWidthContainer * 0.045f), marginVertical, (int)(mWidthContainer * 0.025f), marginVertical);
        view.setLayoutParams(parametersChange);
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        view.setImageDrawable(getResources().getDrawable(sSegmentedArrow));
        lnrContainerHead.addView(view);

        final ImageView viewIcon = new ImageView(getActivity());
        int iconMargin = (int)AndroidUtil.convertDipToPixel(5f, getActivity());
        int iconWidth = (int)AndroidUtil.convertDipToPixel(40f,getActivity());
        LayoutParams paramsChangeIcon = new LayoutParams(iconWidth, iconWidth);
        paramsChangeIcon.gravity = Gravity.CENTER_VERTICAL;
        paramsChangeIcon.setMargins((int)(mWidthContainer * 0.045f)+iconMargin, marginVertical, (int)(mWidthContainer * 0.025f), marginVertical);
        viewIcon.setLayoutParams(paramsChangeIcon);
        viewIcon.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Tints the downloaded icon with the segmented color so it matches the title text.
        viewIcon.setColorFilter(Color.parseColor(getResources().getString(sSegmentedColor)));
        lnrContainerHead.addView(viewIcon);

        downloadImage(viewIcon,menuItem);


        TextView txtTitle = new TextView(getActivity());
        // Text width is the container width minus the arrow and icon slots. For example, with a
        // 1000 px container, a 24 px arrow and an 80 px icon: arrow 24+45+25 = 94, icon
        // 80+(45+10)+25 = 160, text 1000-254 = 746 px.
        LayoutParams paramsText =  new LayoutParams(mWidthContainer - (parametersChange.width + parametersChange.leftMargin + parametersChange.rightMargin+paramsChangeIcon.width+paramsChangeIcon.leftMargin+paramsChangeIcon.rightMargin), LayoutParams.MATCH_PARENT);
        txtTitle.setText(menuItem.getText());
        txtTitle.setLayoutParams(paramsText);
        txtTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // setPadding takes raw pixels, so this padding does not scale with screen density.
        txtTitle.setPadding(5, 1, 1, 1);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtTitle.setTextColor(Color.parseColor(getResources().getString(sSegmentedColor)));

        txtTitle.setTypeface(FontManager.Companion.getTypeFace(getActivity(), FontFaceType.REGULAR));

        lnrContainerHead.addView(txtTitle);
    }

    /**
     * Builds the header with the title of the tab.
     * @return container holding the title
     */
    protected LinearLayout buildHeader() {
        TextView txtHeader = new TextView(getActivity());
        txtHeader.setText(getTitle(getActivity()));
        txtHeader.setTextColor(Color.parseColor(getActivity().getResources().getString(sSegmentedColor)));
        txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtHeader.setTypeface(FontManager.Companion.getTypeFace(getActivity(), FontFaceType.BOLD));

        LayoutParams paramsHeader = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Uses the same 4.5% left margin as the rows, so the title lines up with the row icons.
        paramsHeader.leftMargin = (int)(mWidthContainer * 0.045f);
        paramsHeader.topMargin = (int)AndroidUtil.convertDipToPixel(14f, getActivity());
        paramsHeader.bottomMargin = (int)AndroidUtil.convertDipToPixel(6f, getActivity());
        paramsHeader.gravity = Gravity.CENTER_VERTICAL;
        txtHeader.setLayoutParams(paramsHeader);

        LinearLayout lnrHeader = new LinearLayout(getActivity());
        lnrHeader.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        lnrHeader.setOrientation(LinearLayout.VERTICAL);
        lnrHeader.addView(txtHeader);
        return lnrHeader;
    }

    /**
     * Downloads the image of the menu item and sets it on the given view.
     * @param img view that receives the image
     * @param menuItem menu item
     */
    private void downloadImage(final ImageView img, MenuItem menuItem) {

        String url = menuItem.getImageUrl();
        String hash = menuItem.getImageHash();

        // Builds an asynchronous load keyed by the item's image URL and version hash; the result
        // comes back through the callback below.
        final ImageLoadTask imageLoadTask = ImageLoadTask.creatAnAsynchronousImageLoadTask()
                .requestingImageOn(url)
                .withVersionHash(hash)
                .withinContext(getActivity())

                .notifyingOnFinish(new ImageLoaderCallback() {
                    @Override
                    public void notify(ImageLoadStatusEnum status,
                                       final byte[] imageBytes) {
                        try {
                            // Only an OK status decodes the bytes; any other status leaves the
                            // view as it was.
                            if (status == ImageLoadStatusEnum.OK) {
                                img.setImageBitmap(BitmapFactory
                                        .decodeByteArray(imageBytes, 0,
                                                imageBytes.length));
                            }
                        } catch (Exception e) {
                            Logger.error(TAG + ".downloadImage", e.getMessage());
                            ErrorLogController.saveError(getActivity(), getString(R.string.fb_component_name),
                                    getString(R.string.fb_could_not_download_image));

                        }
                    }
                });

        ImageLoader.getImageLoaderInstance().load(imageLoadTask,
                ImageVersionManagerImpl.getInstance(getActivity()));
    }


    /**
     * Renders the given menu items. When a parent is given, the back title of the sub menu is rendered first.
     * @param data menu items
     * @param actualParent parent of the items, or null for the top menu
     */
    protected void buildMenu(List<MenuItem> data, MenuItem actualParent){

        boolean isSubmenu = actualParent != null;
        // removeAllViews below also removes the loading container, so the waiting flag is reset to
        // let a later showWaitIndicator add a new bar.
        mIsWaiting = false;
        mRoot.removeAllViews();

        if(isSubmenu){
            // Only the title is kept, which is what saveState later stores for this level.
            mOption = actualParent.getText();
            buildBackTitle(actualParent);
        }
        else{
            mOption = null;
        }

        for(MenuItem menuItem : data){

            // Sets the parent link that the back header follows; any earlier parent on the item is
            // overwritten with the level being rendered now.
            menuItem.setParent(actualParent);

            buildMenuItem(menuItem, isSubmenu);
        }
        // Each new level starts scrolled to the top instead of keeping the previous level's
        // offset.
        mExternalContainerScroll.scrollTo(0, 0);



       // Turns the tab state back on after onCreateView turned it off for the load.
       if(isAddedInTab()) {
            FacebankFragment.changeStateTab(true);
       }
    }


    /**
     * Builds one row: an icon (top menu only), a lock icon for blocked items, the title, and then
     * the arrow at the right end. The row is tagged with its item so that containerClick can read
     * it.
     */
    protected void buildMenuItem(MenuItem menuItem, boolean isSubMenu){


        LinearLayout lnrContainer = new LinearLayout(getActivity());

        int height = (int)AndroidUtil.convertDipToPixel(52f, getActivity());
        lnrContainer.setBackgroundColor(getResources().getColor(R.color.gray_color));
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        lnrContainer.setLayoutParams(contentParams);
        lnrContainer.setOrientation(LinearLayout.HORIZONTAL);

        ViewHelper.setOnClickListener(lnrContainer, containerClick());

        lnrContainer.setTag(menuItem);
        mRoot.addView(lnrContainer);

        int iconWidth = (int)AndroidUtil.convertDipToPixel(40f,getActivity());
        int verticalMargin = (int)AndroidUtil.convertDipToPixel(10f,getActivity());


        //The standard icon at left of the menu
        LayoutParams parametersImg = new LayoutParams(iconWidth, iconWidth);
        // These icon-slot margins are also used in the text-width arithmetic for submenu rows,
        // where no icon is added, so titles keep the same x position at every level.
        parametersImg.setMargins((int)(mWidthContainer * 0.045f), verticalMargin, (int)(mWidthContainer * 0.025f), verticalMargin);

        if(! isSubMenu){
            final ImageView img = new ImageView(getActivity());

            parametersImg.gravity = Gravity.CENTER_VERTICAL;
            img.setLayoutParams(parametersImg);
            img.setBackgroundColor(getResources().getColor(R.color.gray_color));
            lnrContainer.addView(img);
            downloadImage(img, menuItem);

        }



        LayoutParams parametersLock = null;

        if(menuItem.isBlocked()) {
            final ImageView img = new ImageView(getActivity());

             img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_gear));

              parametersImg.gravity = Gravity.LEFT;


            img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ico_lock));
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Sets the lock slot size. Its width and margins are subtracted again when the title's
            // left margin is computed below.
            int iconLockWidth = (int)AndroidUtil.convertDipToPixel(20f, getActivity());
            parametersLock = new LayoutParams(iconLockWidth, iconLockWidth);
            parametersLock.gravity = Gravity.CENTER_VERTICAL;
            parametersLock.setMargins((int) (mWidthContainer * 0.045f), verticalMargin, (int) (mWidthContainer * 0.025f), verticalMargin);

            img.setLayoutParams(parametersLock);


            lnrContainer.addView(img);
        }

        //The arrow at right of the menu
        ImageView img  = new ImageView(getActivity());
        int width = (int)AndroidUtil.convertDipToPixel(12f,getActivity());
        LayoutParams parametersArrow = new LayoutParams(width, width);
        parametersArrow.gravity = Gravity.CENTER_VERTICAL;
        // The arrow gets 4% of the width on each side; for example, 1000 px gives 40 px left and
        // 40 px right.
        parametersArrow.setMargins((int) (mWidthContainer * 0.04), 0, (int) (mWidthContainer * 0.04), 0);
        img.setLayoutParams(parametersArrow);
        img.setBackgroundColor(getResources().getColor(android.R.color.white));
        img.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow));



        TextView txtTitle = new TextView(getActivity());

        // With a 1000 px container, a 24 px arrow and an 80 px icon: 1000 - (24+40+40 + 80+45+25)
        // = 746 px of text, so the arrow still fits at the row's right end.
        LayoutParams paramsText = new LayoutParams(mWidthContainer - (parametersArrow.width + parametersArrow.leftMargin + parametersArrow.rightMargin + parametersImg.width + parametersImg.leftMargin + parametersImg.rightMargin), LayoutParams.MATCH_PARENT);
        txtTitle.setText(menuItem.getText());
        txtTitle.setTextColor(getActivity().getResources().getColor(R.color.dark_gray_color));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtTitle.setTypeface(FontManager.Companion.getTypeFace(getActivity(), FontFaceType.REGULAR));

        if(isSubMenu){
            // In submenus the icon slot is left empty, so the title is pushed right by its full
            // width; for example, 80+45+25 = 150 px.
            paramsText.leftMargin = parametersImg.width + parametersImg.leftMargin + parametersImg.rightMargin;
        }
        if(menuItem.isBlocked()){
            // Runs after the submenu case and overrides it. The icon slot minus the lock slot is
            // the margin left after the lock; for example, 150 - (40+45+25) = 40 px.
            paramsText.leftMargin =  parametersImg.width + parametersImg.leftMargin + parametersImg.rightMargin- (parametersLock.width + parametersLock.leftMargin + parametersLock.rightMargin);

        }

        txtTitle.setLayoutParams(paramsText);
        txtTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtTitle.setPadding(5, 1, 1, 1);
        txtTitle.setBackgroundColor(getResources().getColor(R.color.gray_color));
        lnrContainer.addView(txtTitle);
        // The arrow is added after the title so it sits at the right end of the horizontal row.
        lnrContainer.addView(img);

    }

    /**
     * Actionable items are dispatched to their action with the protocol's callback. Other items
     * open their subitems, and a null or empty list makes the tap do nothing.
     */
    protected View.OnClickListener containerClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MenuItem menuItem = (MenuItem) v.getTag();
                if (menuItem.isActionable()) {
                    OnLayoutItemClickListener
                            .BUILDER
                            .withAction(menuItem.getAction())
                            .withCallbackRenderer(getItemClickActionCallback(menuItem.getAction()))
                            .build().onClick(v);
                    Logger.debugChunked("Menu", "Selected option "+ menuItem.getText()  + " must navigate to action " + menuItem.getAction() + " or protocol " + menuItem.getProtocol());
                } else {
                    List<MenuItem> subItems = menuItem.getSubItems();
                    if(subItems == null || subItems.size() <= 0){
                        return;
                    }

                    buildMenu(subItems, menuItem);
                }
            }
        };
    }

    /**
     * Looks up the protocol registered for the pattern and asks it for a callback bound to the
     * current activity. Any failure along the way is rethrown as a RuntimeException that carries
     * the pattern.
     */
    protected ActionCallback getItemClickActionCallback(String protocolPattern){

        ActionCallback callback;
        try{
            callback = ProtocolsConfig.getInstance().getProtocol(protocolPattern).getActionCallback(getActivity(), protocolPattern);
        }
        catch(Exception e){
            throw new RuntimeException("Action callback not found for protocol pattern. Protocol pattern: " + protocolPattern);
        }
        return callback;
    }

    /**
     * Restores the menu option saved by {@link #saveState()}.
     */
    @Override
    public void restoreState(FragmentState state) {
        // Reads back the title under the same key that saveState writes; a null value means the
        // menu reopens at the top level.
        mOption = (String) state.getParameter().get("mOptionMenu");
    }

    @Override
    public FragmentState saveState(){
        // Only the innermost title is stored, not the path to it. On reload
        // onFinishLoadFaceBankService searches top-level items only, so a deeper submenu is not
        // reopened.
        FragmentState toSave = new FragmentState(getClass());
        //here it will save information at the lowest level, e.g. if it is a subsub menu, then it will
        //save this info.
        try{
            toSave.addParameter("mOptionMenu", mOption);
        }catch (Exception e){

            Logger.warning(TAG + ".saveState",  e.getMessage());

        }
        return toSave;
    }

    @Override
    public void resetParametters() {
        this.mOption = null;

    }

    @Override
    public String getTabTag() {
        return "tabMenu";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.fb_menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if(savedInstanceState != null){
            // Uses the same key as onSaveInstanceState, so the title survives the fragment being
            // recreated.
            mOption = savedInstanceState.getString("mOptionMenu");
        }

        if(container !=null) {
            // This listener is never removed, so mWidthContainer follows the container on every
            // layout pass, for example after rotation.
            container.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mWidthContainer = container.getWidth();

                }
            });
        }



        if(isAddedInTab()) {
            // Turns the tab state off while the menu loads; buildMenu or an error path turns it
            // back on.
            FacebankFragment.changeStateTab(false);
        }

        // The load starts before the views below exist; its result is posted to the UI thread,
        // where it touches mRoot.
        new FaceBankService(urlMenu, getActivity(),
                TransactionalMenu.class).loadBean(MenuContentFragment.this, null, mActionCallback, null, 0);

        mExternalContainerScroll = new ScrollView(getActivity());
        mExternalContainerScroll.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRoot = new LinearLayout(getActivity());
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


        mContainerLoading = new LinearLayout(getActivity());

        // The loading container is mRoot's first child, so it sits above the rows until buildMenu
        // clears it.
        mRoot.addView(mContainerLoading);

        // Removes itself after its first call, so the loading area is sized once to the full
        // scroll view once that has real dimensions.
        mExternalContainerScroll.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showWaitIndicator(mExternalContainerScroll.getWidth(), mExternalContainerScroll.getHeight());
                mExternalContainerScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        mExternalContainerScroll.addView(mRoot);

        return mExternalContainerScroll;
    }


    /**
     * The first call adds a large progress bar and sets the waiting flag; later calls only resize
     * the loading area to the given pixel size.
     */
    protected void showWaitIndicator(int mTotalWidth, int mTotalHeight){
        if(!mIsWaiting){

            // Returns without doing anything when the fragment is detached, because the progress
            // bar needs an activity context.
            if (getActivity() == null) return;

            ProgressBar progressBar = new ProgressBar(this.getActivity(), null, android.R.attr.progressBarStyleLarge);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The container is a LinearLayout, so this rule has no effect there.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


            LayoutParams parameters = new LayoutParams(mTotalWidth, mTotalHeight);

            mContainerLoading.addView(progressBar, params);
            mContainerLoading.setLayoutParams(parameters);
            // Centering comes from the LinearLayout's gravity, since the RelativeLayout rule on
            // the bar has no effect in this container.
            mContainerLoading.setGravity(Gravity.CENTER);
            mIsWaiting = true;

        }else{
            LayoutParams parameters = new LayoutParams(mTotalWidth, mTotalHeight);
            mContainerLoading.setLayoutParams(parameters);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        // Resizes the loading area after the next layout pass at the new dimensions. If buildMenu
        // has already cleared mRoot, the loading container is no longer attached, so the change is
        // not visible.
        mExternalContainerScroll.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showWaitIndicator(mExternalContainerScroll.getWidth(), mExternalContainerScroll.getHeight());
                mExternalContainerScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });

        // Calls the parent after registering the listener; the listener only runs on the next
        // layout pass.
        super.onConfigurationChanged(configuration);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    public void setUrlMenu(String url) {
        // Read only in onCreateView, so it must be set before the view is created.
        urlMenu = url;
    }

    public void setMenuActionCallBack(MenuActionCallBack menuActionCallBack) {
        // A null listener is allowed; the back header checks for it before calling.
        this.mMenuActionCallBack = menuActionCallBack;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Stores only the open submenu's title; onCreateView reads it back under the same key.
        savedInstanceState.putString("mOptionMenu", mOption);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onFinishLoadFaceBankService(final BaseResponse genericBean,
                                            ActionCallback actionCallback, View holder, Bitmap bitmapResult,
                                            String url, int questionId) {

        // A result that arrives after the fragment has been detached is dropped.
        if(getActivity() == null){
            return ;
        }
        if (!(genericBean instanceof ServerError)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the runnable runs later, and the fragment may have
                    // been detached in the meantime.
                    if (getActivity() == null) return;

                    // A null response counts as a communication failure: the loading view and any
                    // rows are cleared and a toast is shown.
                    if (genericBean == null) {
                        mIsWaiting = false;
                        if(isAddedInTab()) {
                            FacebankFragment.changeStateTab(true);
                        }


                        mRoot.removeAllViews();
                        Toast.makeText(getActivity(), getString(R.string.fb_erro_na_comunicacao), Toast.LENGTH_LONG)
                                .show();
                    } else if (genericBean instanceof TransactionalMenu){

                        // Keeps the top-level list so the back header can return to it from a
                        // first-level submenu.
                        mData = ((TransactionalMenu)genericBean).getMenuItems();

                        MenuItem foundOption = null;

                        //if the menu option was set, loop to the main menu options and inspect if
                        //the default option is found then set it as the foundOption so it may build the list properly.
                        if(mOption != null){
                            // Matches titles case-insensitively against top-level items only, and
                            // the first match wins. mOption is cleared afterwards so later loads
                            // start at the top.
                            for(MenuItem menuItem : mData){
                                if(menuItem.getText().equalsIgnoreCase(mOption)){
                                    foundOption = menuItem;
                                    break;
                                }
                            }
                            mOption = null;
                        }

                        // With no match the top menu is shown; otherwise the matched item's
                        // subitems are shown with it as parent, so a back header appears. Any
                        // other non-null response type is ignored and leaves the loading view in
                        // place.
                        buildMenu((foundOption == null?mData : foundOption.getSubItems()), foundOption);


                    }
                }
            });

        } else {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() == null) return;

                    // A server error clears the waiting state and the rows, turns the tab state
                    // back on, and shows the server's message.
                    mIsWaiting = false;
                    if(isAddedInTab()) {
                        FacebankFragment.changeStateTab(true);
                    }
                    mRoot.removeAllViews();
                    Toast.makeText(getActivity(), ((ServerError) genericBean).getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    public void setActionCallback(ActionCallback callback){
        // Only onCreateView passes this callback to the menu load, so a new value affects the next
        // view creation, not a load already started.
        this.mActionCallback = callback;

    }



}
