/*
 * Sets up and drives an activity's left navigation drawer through a DrawerLayout. The constructor
 * finds drawer_layout, builds the custom toggle and a broadcast receiver that wraps it, and
 * installs the toggle as the drawer listener. The host then calls the setters and finally
 * configureNavigationDrawer, which either sizes the drawer and places a FullMenuFragment in it or
 * locks it closed and hides it. The toggle keeps an opened flag in step with both programmatic
 * changes and user swipes, and shows the menu label as the action bar title while the drawer is
 * open. Broadcasts to the receiver open or close the drawer according to a boolean extra.
 */
package br.com.bb.android.telas.drawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.fragments.FullMenuFragment;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;

import logging.Logger;

import java.lang.ref.WeakReference;

/**
 * Controlador do drawer para uso em smartphone
 * 
 */
public class SmartphoneDrawerController {

    /**
     * Passed to the menu fragment's setMenuEnabled each time configureNavigationDrawer builds a
     * visible drawer.
     */
    private boolean mShowNativeItems = true;

    /**
     * Static, and overwritten by each new controller with its activity's base context. The toggle
     * uses it to load the title typeface.
     */
    private static Context sContext;
    
    /**
     * ActionBarDrawerToggle customizado que guarda e restaura o titulo da action bar
     * ao abrir e fechar o drawer.
     * 
     */
    public static final class FragmentContainerActivitySmartphoneDrawerToggle extends ActionBarDrawerToggle {

        private static final String TAG = FragmentContainerActivitySmartphoneDrawerToggle.class.getName();

        /**
         * Drawer state as this toggle last saw it. changeOpenState and both drawer callbacks set
         * it, and changeOpenState compares against it.
         */
        private boolean mOpened;

        /**
         * Title shown before the drawer opened, restored on close. It becomes null when the custom
         * title changed while the drawer was open.
         */
        private String actionBarTitleBefore = "";

        private AppCompatActivity mActivity;

        /**
         * Constructor customizado para uso da action bar
         * 
         * @param activity activity que contem o drawer
         * @param drawerLayout (DrawerLayout)
         * @param openDrawerContentDescRes Descricao para acessibilidade
         * @param closeDrawerContentDescRes Descricao para acessibilidade
         */
        private FragmentContainerActivitySmartphoneDrawerToggle(AppCompatActivity activity, DrawerLayout drawerLayout,
                int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
            mActivity = activity;
        }

        /**
         * Alterna o estado aberto/fechado do drawer
         */
        public void changeOpenState() {
            // Passes the current state as the close flag: if the drawer is open it closes, and if
            // it is closed it opens.
            changeOpenState(mOpened);
        }

        /**
         * Modifica o open state do drawer
         * 
         * @param close true para fechar, false para abrir
         */
        public void changeOpenState(boolean close) {
            // Acts only when the request flips the stored state. For example, with mOpened false
            // and close true, nothing happens.
            if ((close && mOpened) || (!close && !mOpened)) {

                RelativeLayout leftDrawerRelativeLayout = (RelativeLayout)mActivity.findViewById(R.id.left_drawer);
                DrawerLayout drawerLayout = (DrawerLayout)mActivity.findViewById(R.id.drawer_layout);
                if (leftDrawerRelativeLayout != null) {
                    if (drawerLayout != null) {
                        if (close) {
                            drawerLayout.closeDrawers();
                        }
                        else {
                            drawerLayout.openDrawer(leftDrawerRelativeLayout);
                        }
                        // Updated only when both views were found; otherwise the state is only
                        // logged and stays as it was.
                        mOpened = !close;
                    }
                    else {
                        Logger.info(TAG, "changeOpenState(): drawerLayout == null");
                    }
                }
                else {
                    Logger.info(TAG, "changeOpenState(): leftDrawerRelativeLayout == null");
                }
            }
        }

        /** Called when a drawer has settled in a completely closed state. */
        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            mOpened = false;

            // With no custom view, the stored title is restored directly. With a custom view, it
            // is restored only if the title still shows the menu label; otherwise the stored title
            // is dropped and the current text is kept.
            if (mActivity.getSupportActionBar().getCustomView() == null) {
                mActivity.getSupportActionBar().setTitle(actionBarTitleBefore);
            }
            else {
                TextView mTextview = (TextView)((mActivity.getSupportActionBar().getCustomView())
                        .findViewById(R.id.title));
                if (mTextview.getText().equals(mActivity.getResources().getText(R.string.app_tab_menu))) {
                    mTextview.setText(actionBarTitleBefore);
                }
                else {
                    actionBarTitleBefore = null;
                }
            }
            // creates call to onPrepareOptionsMenu()
            mActivity.invalidateOptionsMenu();
        }

        
        /** Called when a drawer has settled in a completely open state. */
        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            mOpened = true;

            if (mActivity.getSupportActionBar().getCustomView() == null) {
                // A null title leaves the previously stored value in place.
                if (mActivity.getSupportActionBar().getTitle() != null) {
                    actionBarTitleBefore = mActivity.getSupportActionBar().getTitle().toString();
                }
                mActivity.getSupportActionBar().setTitle(mActivity.getResources().getText(R.string.app_tab_menu));
            }
            else {
                final TextView mTextview = (TextView)(mActivity.getSupportActionBar().getCustomView())
                        .findViewById(R.id.title);
                actionBarTitleBefore = mTextview.getText().toString();
                mTextview.setText(mActivity.getResources().getText(R.string.app_tab_menu));
                // Uses the static context from the most recently built controller to apply the
                // regular typeface.
                mTextview.setTypeface(FontManager.Companion.getTypeFace(sContext, FontFaceType.REGULAR));

            }
            // creates call to onPrepareOptionsMenu()
            mActivity.invalidateOptionsMenu();

            // esconde o teclado
            final InputMethodManager imm = (InputMethodManager)drawerView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the drawer's window token, so a field focused under
            // the drawer stops showing it.
            imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);

        }
    }

    /**
     * A weak reference, so this controller does not keep the activity alive. getActivity returns
     * null once the activity is collected, and the methods here dereference it without checking.
     */
    private WeakReference<BaseActivity> mBaseActivityWeakReference;

    private DrawerLayout mDrawerLayout;
    
    private FragmentContainerActivitySmartphoneDrawerToggle mFragmentContainerActivitySmartphoneDrawerToggle;
    
    private DrawerToggleBroadcastReceiver mDrawerToggleBroadcastReceiver;
    
    /**
     * Created on the first visible configuration and reused by later calls and by reloadFullMenu.
     */
    private FullMenuFragment mFragmentMenu;

    /**
     * Read only by configureNavigationDrawer; setDrawerVisible must be called before it.
     */
    private boolean drawerVisible;

    private String mFullMenuUrl;

    /**
     * Construtor do controlador
     * 
     * @param baseActivity BaseActivity
     */
    public SmartphoneDrawerController(BaseActivity baseActivity) {
        mBaseActivityWeakReference = new WeakReference<BaseActivity>(baseActivity);
        sContext = baseActivity.getBaseContext();
        // Looks up drawer_layout in the activity, so the activity's content view must already be
        // set.
        mDrawerLayout = (DrawerLayout)getActivity().findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // Passes 0 for both accessibility description resources.
        mFragmentContainerActivitySmartphoneDrawerToggle = new FragmentContainerActivitySmartphoneDrawerToggle(
        getActivity(), mDrawerLayout, 0, 0);
        getActivity().unregisterReceiver(mDrawerToggleBroadcastReceiver);
        mDrawerToggleBroadcastReceiver = new DrawerToggleBroadcastReceiver(
                mFragmentContainerActivitySmartphoneDrawerToggle);
        // Installing the toggle as the listener is what keeps mOpened and the title in step when
        // the user swipes the drawer.
        mDrawerLayout.setDrawerListener(mFragmentContainerActivitySmartphoneDrawerToggle);
    }

    public void reloadFullMenu() {
        // Does nothing until configureNavigationDrawer has created the fragment.
        if (mFragmentMenu != null) {
            mFragmentMenu.loadLeftDrawerMenu();
        }
    }
    
    /**
     * Configure navigation drawer
     */
    public void configureNavigationDrawer(final boolean reloadMenu) {
        RelativeLayout leftDrawer = (RelativeLayout)getActivity().findViewById(R.id.left_drawer);
        getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (drawerVisible) {
            // define o layout com 90% do aparelho
            leftDrawer.getLayoutParams().width = (int)(AndroidUtil
                    .getScreenWidthInPixels(getActivity().getApplicationContext()) / 10.0F * 9.0F);

            // adiciona fragment do menu para android
            if (mFragmentMenu == null) {
                boolean isSmartphoneContainer = getActivity() instanceof FragmentContainerActivitySmartphone;
                mFragmentMenu = FullMenuFragment.newInstance(getActivity());
            } else if (reloadMenu) {
                // On reload, the existing fragment is removed first, then the same instance is
                // added back by the replace below.
                getActivity().getSupportFragmentManager().beginTransaction()
                .remove(mFragmentMenu).commit();
            }
            mFragmentMenu.setMenuEnabled(mShowNativeItems);
            if(!StringUtil.isEmptyString(mFullMenuUrl)) {
            	mFragmentMenu.setUrlMenu(mFullMenuUrl);
            }
            
            // Each visible configuration pushes a back-stack entry under
            // FullMenuFragment.BACKSTACK_TAG.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, mFragmentMenu)
                    .addToBackStack(FullMenuFragment.BACKSTACK_TAG).commit();                
        }
        else {
            // A hidden drawer is locked closed, so swipes cannot open it either.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            leftDrawer.setVisibility(View.GONE);
        }
    }
    
    /**
     * @return the mBaseActivity
     */
    public AppCompatActivity getActivity() {
        return mBaseActivityWeakReference.get();
    }

    /**
     * @return DrawerLayout
     */
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * @return the mFragmentContainerActivitySmartphoneDrawerToggle
     */
    public FragmentContainerActivitySmartphoneDrawerToggle getFragmentContainerActivitySmartphoneDrawerToggle() {
        return mFragmentContainerActivitySmartphoneDrawerToggle;
    }

    /**
     * @return the mDrawerToggleBroadcastReceiver
     */
    public BroadcastReceiver getDrawerToggleBroadcastReceiver() {
        return mDrawerToggleBroadcastReceiver;
    }

    /**
     * Recebe o evento de abrir/fechar a barra lateral
     *
     */
    public static class DrawerToggleBroadcastReceiver extends BroadcastReceiver {

        /**
         * Also used by TransactionalActivity as the intent action when it registers this receiver.
         */
        public static final String TAG = DrawerToggleBroadcastReceiver.class.getName();

        /**
         * Extra booleano do broadcast: true fecha a barra lateral, false a abre
         */
        public static final String DRAWER_TOGGLE_BROADCAST_RECEIVER_CLOSE_COMMAND = "DRAWER_TOGGLE_BROADCAST_RECEIVER_COMMAND";

        
        private FragmentContainerActivitySmartphoneDrawerToggle mFragmentContainerActivitySmartphoneDrawerToggle;
        
        /**
         * Construtor do receiver 
         * 
         * @param fragmentContainerActivitySmartphoneDrawerToggle FragmentContainerActivitySmartphoneDrawerToggle
         */
        private DrawerToggleBroadcastReceiver(
                FragmentContainerActivitySmartphoneDrawerToggle fragmentContainerActivitySmartphoneDrawerToggle) {
            mFragmentContainerActivitySmartphoneDrawerToggle = fragmentContainerActivitySmartphoneDrawerToggle;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {                
                // A missing extra defaults to true, so a broadcast without it closes the drawer.
                boolean close = intent.getBooleanExtra(DRAWER_TOGGLE_BROADCAST_RECEIVER_CLOSE_COMMAND, true);
                mFragmentContainerActivitySmartphoneDrawerToggle.changeOpenState(close);
            }
            catch (Exception e) {
                // Any failure while toggling is logged at debug level and swallowed, so the
                // broadcast never crashes the app.
                Logger.debugWithThrowable(TAG,"DrawerToggleBroadcastReceiver.onReceive",e);
            }           
        }
    }

	/**
	 * Like the other two setters, this only matters if it is called before
	 * configureNavigationDrawer reads the value.
	 */
	public void setDrawerVisible(boolean drawerVisible) {
		this.drawerVisible = drawerVisible;
	}
	
	public void setFullMenuUrl(String url) {
		this.mFullMenuUrl = url;
	}
	
	public void setShowNativeItems(boolean showNativeItems){
		this.mShowNativeItems = showNativeItems;
	}
}
