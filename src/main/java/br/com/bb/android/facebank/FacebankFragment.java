/*
 * Builds a vertical panel holding a title, an optional user-info view, a horizontally scrollable
 * strip of icon tabs and a container that shows the selected tab's fragment. Tabs registered
 * through addTabWithContent are recorded in mTabList and are added to the static TabHost once the
 * fragment is attached. onTabChanged matches the tab tag against that list, swaps the matching
 * fragment into mContentTabs and updates the title. Tab widths are recomputed from the container
 * width by one-shot global layout listeners after the first layout and after configuration
 * changes. onSaveInstanceState stores each tab's FragmentState and the selected index, and
 * onCreateView rebuilds those fragments by reflection before it builds the tab host.
 */
package br.com.bb.android.facebank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.facebank.tab.TabContentFactoryFacebank;
import br.com.bb.android.facebank.tab.content.FacebankTabFragment;
import br.com.bb.android.facebank.util.HorizontalLockableScrollView;

import logging.Logger;

import java.util.ArrayList;

import app.segmentation.ui.SegmentStyleMapper;

/**
 * The system recreates this fragment through the no-argument constructor, so after recreation
 * mActionCallback and mOnClickAddRelationship stay null until updateActionCallback supplies them.
 */
@SuppressLint("ValidFragment")
public class FacebankFragment extends BaseFragment implements TabHost.OnTabChangeListener {
    /**
     * Color resource id passed to getResources().getColor for the title text, so it must hold a
     * valid resource id before onCreateView runs.
     */
    public static int sTextColor;
    public static int sHomeIconColor;
    /**
     * Drawable resource id used as the top shadow strip of every tab indicator built by
     * createCustomTab.
     */
    public static int sTopColorMenu;
    
    protected UserInfoView mUsrInfoView;

    private TextView mTitle;
    private LinearLayout mContentTabs;
    private LinearLayout mBoxFacebank;
    private ViewGroup mContainer;
    /**
     * Static, so it is shared by all instances and replaced on each onCreateView; changeStateTab
     * and resizeTabs always act on the most recently built host.
     */
    private static TabHost sTabHost;
    private HorizontalLockableScrollView mScrollView;
    private FrameLayout mTabContent;
    private FragmentManager mFragmentManager;
    private ViewTreeObserver mObserver;
    

    public static final String TAG = "FacebankFragment";
    public static final String PROFILE_PREFERENCE_NAME = "profile preference name";
    public static final String PROFILE_STATE_CHANGED = "profile state changed";
    
    /**
     * Tabs are added to the widget in list order, so a tab's position here equals its position in
     * the TabWidget and is the value kept in mTabIndex.
     */
    protected ArrayList<ParamettersFragment> mTabList = new ArrayList<ParamettersFragment>();
    private int mTabIndex = 0;

    public static Typeface sRobotoThin;
    public static Typeface sRobotoLight;
    public static Typeface sFontRegular;
    
    /**
     * Minimum tab width in dp; converted to pixels into mWidthMinTabIconPx in onCreateView,
     * because the conversion needs the activity.
     */
    private float mWidthMinTabIconDp = 52;
    private float mWidthMinTabIconPx;
	/**
	 * Used both as the TabWidget divider padding and as the per-pair width deduction in
	 * resizeTabs.
	 */
	private static int sPaddingTab = 1;
	/**
	 * Last parent width passed to resizeTabs, reused when a tab is added later; it is 0 until the
	 * first layout.
	 */
	private int mWidthSelfTemp = 0;
    
    protected ActionCallback mActionCallback;

	protected HandleActionInFacebankTabs mOnClickAddRelationship;
    
    public FacebankFragment() {
    }
    
    public FacebankFragment(ActionCallback pActionCallback, HandleActionInFacebankTabs pOnClickAddRelationship) {
        mActionCallback = pActionCallback;
        mOnClickAddRelationship = pOnClickAddRelationship;
    }
    
    public FacebankFragment(ActionCallback pActionCallback, UserInfoView pUsrInfoView) {
        mActionCallback = pActionCallback;
        mUsrInfoView = pUsrInfoView;
    }

    /**
     * Does nothing while the host is not built, the content is null or the fragment is detached;
     * the entry stays in mTabList and the next onCreateView adds it. The fragment's tab tag
     * becomes the tab id that onTabChanged matches.
     */
    private void addTabWithContentInTabHost(final int icon, FacebankTabFragment tabContent, int idView) {
        if (sTabHost != null) {
            if (tabContent != null) {
                if (isAdded()) {
                    tabContent.setIsAddedInTab(true);
                    TabHost.TabSpec spec = sTabHost.newTabSpec(tabContent.getTabTag()).setIndicator(createCustomTab(getResources().getDrawable(icon), idView))
                            .setContent(new TabContentFactoryFacebank(getActivity()));
                    sTabHost.addTab(spec);
                    // Before the first layout mWidthSelfTemp is 0, so the computed width is at
                    // most 0 and every tab gets the minimum width.
                    resizeTabs(mWidthSelfTemp, 0);
                }
            }
        }
    }

    /**
     * Enables or disables every tab indicator of the shared host; it needs onCreateView to have
     * built sTabHost.
     */
    public static void changeStateTab(boolean pState) {
        for (int i = 0; i < sTabHost.getTabWidget().getChildCount(); i++) {
            View tab = sTabHost.getTabWidget().getChildAt(i);
            tab.setEnabled(pState);
        }
    }

    /**
     * Builds one tab indicator: a 5dp strip at the top, a centered 22dp icon carrying the caller's
     * id, and a bottom selection bar twice the 1dp line width. A grey 1dp vertical line is drawn
     * at the right edge as a divider.
     */
    private RelativeLayout createCustomTab(Drawable iconDrawable, int id) {
    	 final Paint paint = new Paint();
         int paddingLineDiv = (int) AndroidUtil.convertDipToPixel(1f, getActivity());
    	 
        RelativeLayout ret = new RelativeLayout(getActivity()) {
            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(Color.rgb(209, 209, 211));
                paint.setStrokeWidth(paddingLineDiv);

                float xPos = getWidth();
                float ppStartY = 0;
                float ppStopY = getHeight();
                canvas.drawLine(xPos, ppStartY, xPos, ppStopY, paint);

                super.onDraw(canvas);
            }
        };
        ret.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int paddingShadow = (int) AndroidUtil.convertDipToPixel(5, getActivity());
        View shadow = new View(getActivity());
        RelativeLayout.LayoutParams lpShadow = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingShadow);
      
        lpShadow.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        shadow.setBackgroundDrawable(getActivity().getResources().getDrawable(FacebankFragment.sTopColorMenu));
        shadow.setLayoutParams(lpShadow);
        
        View tabSelectedIndicator = new View(getActivity());
        RelativeLayout.LayoutParams lpSelectedIndicator = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingLineDiv * 2);
        lpSelectedIndicator.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        tabSelectedIndicator.setBackgroundResource(R.drawable.tab_bg_selector_bottom);
        tabSelectedIndicator.setLayoutParams(lpSelectedIndicator);
        
        View separator = new View(getActivity());
        // The icon is a background of a plain View, so it is stretched to the 22dp square set
        // below.
        separator.setBackgroundDrawable(iconDrawable);
     
        int dp_22 = (int) AndroidUtil.convertDipToPixel(22f, getActivity());
        RelativeLayout.LayoutParams lpSeparator = new RelativeLayout.LayoutParams(dp_22, dp_22);
        lpSeparator.addRule(RelativeLayout.CENTER_IN_PARENT);
        separator.setLayoutParams(lpSeparator);
        // Gives the icon view the caller's id so other code can find it inside the tab.
        separator.setId(id);
        
        ret.addView(shadow);
        ret.addView(separator);
        ret.addView(tabSelectedIndicator);
        
        ret.setBackgroundColor(getResources().getColor(R.color.gray_color));
        
        return ret;
    }

    public LinearLayout getFacebankBox() {
        return mBoxFacebank;
    }
    
    public UserInfoView getUsrInfoView() {
        return mUsrInfoView;
    }
    
    /**
     * The new size is only known after the next layout, so a listener resizes the tabs then and
     * removes itself after one call so it does not run on every later layout. It relies on
     * mContainer having been set by onCreateView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mObserver = mContainer.getViewTreeObserver();
        mObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeTabs(mContainer.getWidth(), mContainer.getHeight());
                mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container returns a placeholder layout and builds no tabs, leaving mContainer and
        // sTabHost as they were.
        if (container == null) {
            return inflater.inflate(R.layout.null_layout, container, false);
        }
        mTitle = new TextView(getActivity());
        
        // The title is 50dp high with 16dp of horizontal padding.
        int heightDP = (int) AndroidUtil.convertDipToPixel(50, getActivity());
        int paddingDP = (int) AndroidUtil.convertDipToPixel(16, getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightDP);
        
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,23);
        mTitle.setTextColor(getActivity().getResources().getColor(sTextColor));
        mTitle.setTypeface(sFontRegular);
        mTitle.setPadding(paddingDP, 0, paddingDP, 0);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setLayoutParams(layoutParams);
        
        // Restored fragments are appended to mTabList before the host exists, so the loop below
        // adds them as tabs. An exception stops the remaining entries from being restored and is
        // only logged.
        if (savedInstanceState != null) {
            try {
                if (savedInstanceState.containsKey("fragmentState")) {
                    ArrayList<FragmentState> fragmentStateArray = (ArrayList<FragmentState>) savedInstanceState.get("fragmentState");
                    for (FragmentState fragmentState : fragmentStateArray) {
                        recreateFragment(fragmentState);
                    }
                }
            } catch (Exception e) {
                Logger.warning(getClass().getSimpleName() + ".onCreateView", e.getMessage());
            }
        }
        
        mWidthMinTabIconPx = AndroidUtil.convertDipToPixel(mWidthMinTabIconDp, getActivity());
        
        // The bold font is loaded only when no regular font has been set yet, and it is kept
        // statically for later instances.
        if(sFontRegular==null){
        	sFontRegular = FontManager.Companion.getTypeFace(getActivity(), FontFaceType.BOLD);
        }
        
        mContainer = container;
        // The box draws a 1px grey vertical line at its right edge; the 2px right padding keeps
        // its children out of that strip.
        mBoxFacebank = new LinearLayout(getActivity()) {
        	private Paint paint = new Paint();
            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(Color.rgb(209, 209, 211));
                paint.setStrokeWidth(1);

                float xPos = getWidth() - 1;
                float ppStartY = 0;
                float ppStopY = getHeight();
                canvas.drawLine(xPos, ppStartY, xPos, ppStopY, paint);

                super.onDraw(canvas);
            }
        };
        mBoxFacebank.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout.LayoutParams llayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mBoxFacebank.setPadding(0, 0, 2, 0);
        mBoxFacebank.setLayoutParams(llayoutParams);
        mBoxFacebank.setBackgroundColor(getResources().getColor(R.color.gray_color));
        mBoxFacebank.addView(mTitle);
  
        // The user-info view's contents are built for the device type before it is added to the
        // box.
        selectUpperPartByDevice();
        if(mUsrInfoView != null) {
            mUsrInfoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mBoxFacebank.addView(mUsrInfoView);
        }

        mContentTabs = new LinearLayout(getActivity());
        mContentTabs.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fragment transactions target this container by view id, so it gets a non-negative id
        // taken from its hash code, for example a hash of -12345 becomes 12345.
        mContentTabs.setId(mContentTabs.hashCode() < 0 ? (mContentTabs.hashCode() * -1) : mContentTabs.hashCode());

        // One-shot listener sizing the tabs from the container's width after its first layout.
        mObserver = container.getViewTreeObserver();
        mObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeTabs(container.getWidth(), container.getHeight());
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        
        // TabHost.setup() looks up a TabWidget with android.R.id.tabs and a FrameLayout with
        // android.R.id.tabcontent, so both ids must be set and both views added before setup() is
        // called.
        TabWidget widget = new TabWidget(getActivity());
        widget.setId(android.R.id.tabs);
        
        // The widget sits inside a scroll view so tabs can scroll sideways when they do not fit;
        // resizeTabs turns scrolling on and off.
        mScrollView = new HorizontalLockableScrollView(getActivity());
        mScrollView.addView(widget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        mTabContent =new FrameLayout(getActivity());
        mTabContent.setId(android.R.id.tabcontent);
        
        sTabHost = new TabHost(getActivity(),null);
        sTabHost.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int) AndroidUtil.convertDipToPixel(50, getActivity())));
        sTabHost.setBackgroundColor(getResources().getColor(R.color.gray_color));
        sTabHost.addView(mScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sTabHost.setId(android.R.id.tabhost);
        sTabHost.addView(mTabContent);
        sTabHost.setOnTabChangedListener(this);
        sTabHost.setup();
        mBoxFacebank.addView(sTabHost);
        
        mBoxFacebank.addView(mContentTabs);
        
        sTabHost.getTabWidget().setDividerPadding(sPaddingTab);
        sTabHost.getTabWidget().setBackgroundColor(getResources().getColor(R.color.border_separator_color));

        // With a saved state the stored index is reselected and the strip is scrolled to that tab
        // once it has been laid out; otherwise the first tab is reset and selected.
        if (mTabList.size() > 0) {
            FacebankTabFragment fragment = null;
            for (ParamettersFragment paramettersFragment : mTabList) {
                fragment = paramettersFragment.getFragment();
                addTabWithContentInTabHost(paramettersFragment.getTabIcon(), fragment, paramettersFragment.getTabId());
            }

            if (savedInstanceState != null) {

                mTabIndex = savedInstanceState.getInt("mTabIndex");

                sTabHost.setCurrentTab(mTabIndex);
                
                // The child's position is only valid after layout, hence the one-shot listener
                // before scrolling to it.
                final View child = sTabHost.getTabWidget().getChildAt(mTabIndex);
                if (child != null) {
                    child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            int x = (int) child.getX();
                            int y = (int) child.getY();
                            mScrollView.scrollTo(x, y);
                            child.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });

                }
            } else {
                mTabIndex = 0;
                mTabList.get(0).getFragment().resetParametters();
                sTabHost.setCurrentTab(mTabIndex);
            }

        }
        return mBoxFacebank;
    }

    /**
     * Any fragment left under the saved tag is removed first so it is not shown twice. A new
     * instance of the saved class is then made through its no-argument constructor, given the
     * current callbacks and state, and appended with the saved icon and id.
     */
    private void recreateFragment(FragmentState fragmentState) throws ClassNotFoundException, IllegalAccessException, java.lang.InstantiationException {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(fragmentState.getTabTag());
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        FacebankTabFragment tabFragment = ((Class<? extends FacebankTabFragment>) Class.forName(fragmentState.getFragmentClass().getName())).newInstance();

        tabFragment.updateActionCallback(mActionCallback, mOnClickAddRelationship);
        tabFragment.restoreState(fragmentState);
        mTabList.add(new ParamettersFragment(tabFragment, fragmentState.getTabIcon(), fragmentState.getTabId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the profile flag each time the fragment comes back to the foreground.
        updateProfile();
    }

    /**
     * Icon, id and tag are copied from this fragment's records onto each state so recreateFragment
     * can rebuild the tab. Tabs whose saveState returns null are left out and are not recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("mTabIndex", mTabIndex);
        ArrayList<FragmentState> fragmentStateArray = new ArrayList<FragmentState>();
        for (ParamettersFragment paramettersFragment : mTabList) {
            FragmentState saveState = paramettersFragment.getFragment().saveState();
            if (saveState != null) {
                saveState.setTabIcon(paramettersFragment.getTabIcon());
                saveState.setTabId(paramettersFragment.getTabId());
                saveState.setTabTag(paramettersFragment.getFragment().getTabTag());
                fragmentStateArray.add(saveState);
            }
        }
        outState.putSerializable("fragmentState", fragmentStateArray);
        super.onSaveInstanceState(outState);
    }

    /**
     * Searches mTabList for a fragment whose tag matches tabId, ignoring case; fragment is reset
     * to null on each miss, so after the loop it is non-null only on a match. For example, with
     * tags a, b, c and tabId "B", index and mTabIndex become 1.
     */
    @Override
    public void onTabChanged(String tabId) {
        changeStateTab(false);  // Bloquear as abas.
        mFragmentManager = getFragmentManager();
        
        FacebankTabFragment fragment = null;
        
        if(mTabList.size() > 0) {
            int index = 0;
            for (ParamettersFragment paramettersFragment : mTabList) {
                fragment = paramettersFragment.getFragment();
                if (fragment != null) {
                    if (tabId.equalsIgnoreCase(fragment.getTabTag())) {
                        mTabIndex = index;
                        break;
                    }
                }
                index++;
                fragment = null;
            }
            
            if (fragment != null) {
                try {
                    FragmentTransaction transaction ;
                    transaction = mFragmentManager.beginTransaction();
                    // The tab tag is used as the fragment tag so recreateFragment can find this
                    // fragment by that tag later.
                    transaction.replace(mContentTabs.getId(), fragment, fragment.getTabTag());
                    // Each switch away from shown content is pushed on the back stack, so Back
                    // steps through previously shown tabs.
                    if (mFragmentManager.findFragmentById(mContentTabs.getId()) != null) {
                        transaction.addToBackStack(null);
                    }
                    transaction.commit();
                    mTitle.setText(fragment.getTitle(getActivity()));
        
                } catch (Exception e) {
                    Logger.errorWithThrowable(TAG, "", e);
                }
            }
        }
    }

    /**
     * Passes the callbacks to every fragment in mTabList, including restored ones that were
     * created without them.
     */
    public void updateActionCallback(ActionCallback pActionCallback, HandleActionInFacebankTabs pOnClickAddRelationship) {
        mActionCallback = pActionCallback;
        mOnClickAddRelationship = pOnClickAddRelationship;
        if (mTabList != null) {
            for (ParamettersFragment paramettersFragment : mTabList) {
                paramettersFragment.getFragment().updateActionCallback(mActionCallback, mOnClickAddRelationship);
            }
        }
    }

    /**
     * Verifica se o perfil foi modificado para recarregar.
     */
    public void updateProfile() {
        // The flag lives in a private preferences file and is removed with a synchronous commit
        // before reloading, so each time it is set it triggers a single reload.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PROFILE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(PROFILE_STATE_CHANGED) && sharedPreferences.getBoolean(PROFILE_STATE_CHANGED, false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(PROFILE_STATE_CHANGED);
            editor.commit();
            reloadProfile();
        }
    }

    private void reloadProfile() {
        if(mUsrInfoView != null) {
            mUsrInfoView.reloadUserProfile();
        }
    }

    public void updateUserInfoView(UserInfoView pUsrInfoView) {
        this.mUsrInfoView = pUsrInfoView;
    }

    /**
     * The tag only selects the icon through SegmentStyleMapper; the tab's id in the host comes
     * from the fragment's own getTabTag. A null fragment is ignored.
     */
    public void addTabWithContent(String pTabTag, FacebankTabFragment pTabContent, int pIdView) {
        int iconID = new SegmentStyleMapper().getMenuId(pTabTag);

        if (pTabContent != null) {
            mTabList.add(new ParamettersFragment(pTabContent, iconID, pIdView));
            addTabWithContentInTabHost(iconID, pTabContent, pIdView);
        }
    }
    
    /**
     * Each tab gets (width - padding * (tabs / 2)) / tabs pixels, at least the minimum, and 52dp
     * of height. For example, width 1080 with 5 tabs, padding 1 and a 156px minimum gives (1080 -
     * 2) / 5 = 215 each, with scrolling off; with 10 tabs it gives 107, raised to 156, and 1080 /
     * 10 = 108 < 156 turns scrolling on.
     */
    private void resizeTabs(int newWidthTabParetn, int newHeightTabParent){
        mWidthSelfTemp = newWidthTabParetn;
        int totalTabs = sTabHost.getTabWidget().getChildCount();
        if( totalTabs > 0) {
            int calculatedWidth = (newWidthTabParetn - (sPaddingTab * (totalTabs/2)) ) / totalTabs;
            int width = calculatedWidth < mWidthMinTabIconPx ? (int) mWidthMinTabIconPx : calculatedWidth;
            float height = AndroidUtil.convertDipToPixel(52,getActivity());
            
            for (int i = 0; i < totalTabs; i++) {
                sTabHost.getTabWidget().getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(width, (int)height));
            }
            
            if( ((newWidthTabParetn/totalTabs) < mWidthMinTabIconPx)){
                mScrollView.setScrollingEnabled(true);
            }else{
                mScrollView.setScrollingEnabled(false);
            }
        }        
    }
 
    /**
     * On a smartphone only the upper part is built; on other devices both the upper and bottom
     * parts are built.
     */
    private void selectUpperPartByDevice(){
        if(mUsrInfoView != null) {
            if(AndroidUtil.isSmartphone(getActivity())){
            	mUsrInfoView.buildUpperPartSmartphone(mUsrInfoView, getActivity(), true);       
            }else{
            	mUsrInfoView.buildUpperPartTablet(mUsrInfoView, getActivity());
            	mUsrInfoView.buildBottomPart(mUsrInfoView, getActivity());
            }         
        }
    }
}
