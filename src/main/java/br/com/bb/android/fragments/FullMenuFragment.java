/*
 * Side drawer that holds two child menus. The rendered menu, MenuContentFragmentSmartphone, goes
 * into renderer_menu, and NativeMenuFragment goes into native_menu. Both are placed through the
 * activity's support FragmentManager. As the rendered menu's MenuActionCallBack, this fragment
 * hides the native menu when a rendered submenu opens and shows it again when the submenu closes.
 * onCreate must run first because it builds the reset callback that the rendered menu receives.
 * loadLeftDrawerMenu rebuilds only the rendered menu, inside the activity's left_drawer.
 */
package br.com.bb.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.segmentation.ui.SegmentStyleMapper;
import session.LoadingDialogClickObserver;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.facebank.tab.content.MenuActionCallBack;
import br.com.bb.android.facebank.tab.content.MenuContentFragment;
import br.com.bb.android.facebank.tab.content.MenuContentFragmentSmartphone;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

/**
 * Representa o menu lateral, com o menu renderizado e o menu nativo.
 * 
 *
 */
public class FullMenuFragment extends BaseFragment implements MenuActionCallBack {

	public static String BACKSTACK_TAG ="br.com.bb.android.fragments.backstack";	

	private MenuContentFragmentSmartphone menuFragment;
	private RelativeLayout subMenuLayout;
	/**
	 * Static; newInstance sets it and onCreate sets it back to null.
	 */
	private static FragmentActivity activity;
	/**
	 * True by default. setMenuEnabled(false) must be called before onCreateView to leave the
	 * native menu out. subMenuLayout is looked up either way.
	 */
	private boolean menuEnabled = true;
	private String urlMenu;
	
	private ResetTransactionalAreaActionCallback resetCallback;

	private void addNativeMenu(View rootView) {
		subMenuLayout = (RelativeLayout) rootView.findViewById(R.id.native_menu);
		if(menuEnabled && subMenuLayout != null){
			// Old content is cleared before the new child fragment replaces it.
			subMenuLayout.removeAllViews();			
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();			
			NativeMenuFragment fragment = new NativeMenuFragment();			
			ft.replace(subMenuLayout.getId(), fragment, MenuContentFragment.TAG);
			ft.commit();

		}
	}

	private void addRendererMenu(View rootView) {		
		RelativeLayout rendererMenuLayout = (RelativeLayout) rootView.findViewById(R.id.renderer_menu);
		
		if(rendererMenuLayout != null) {			
			rendererMenuLayout.removeAllViews();			
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			// The shared static colours are set before the menu fragment is created.
			applyMenuColors();
			
			menuFragment = new MenuContentFragmentSmartphone(resetCallback);
			
			// The menu URL is passed on only when it is non-empty; otherwise the fragment is left
			// without one.
			if (!StringUtil.isEmptyString(urlMenu)) {
				menuFragment.setUrlMenu(urlMenu);
			}
			
			menuFragment.setSubMenuActionCallback(this);
			menuFragment.setClickObserver(new LoadingDialogClickObserver());
			ft.replace(rendererMenuLayout.getId(), menuFragment, MenuContentFragment.TAG);
			ft.commit();
		}
	}
	
	public static final FullMenuFragment newInstance(FragmentActivity activity) {
		
		FullMenuFragment f = new FullMenuFragment();
		FullMenuFragment.activity = activity;		
		return f;
	}
	
	private void applyMenuColors() {
		final SegmentStyleMapper styleMapper = new SegmentStyleMapper();
		MenuContentFragment.sSegmentedColor  = styleMapper.getSubtitleColor();
		MenuContentFragment.sSegmentedArrow  = styleMapper.getTitleColor();
	}
	
	public void loadLeftDrawerMenu(){
		// The activity's left_drawer view must contain renderer_menu, or nothing is added.
		final View rootView =  getActivity().findViewById(R.id.left_drawer);
		addRendererMenu(rootView);
	}

	public void setMenuEnabled(boolean menuEnabled) {
		this.menuEnabled = menuEnabled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a BaseFragmentContainerActivity, or this cast throws.
		resetCallback = new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity)getActivity()); 
		FullMenuFragment.activity = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		final int layout = R.layout.full_menu_smartphone;
		final View rootView = inflater.inflate(layout, container, false);
		addRendererMenu(rootView);
		addNativeMenu(rootView);		
		return rootView;
	}

	

	@Override
	public void onRenderSubMenuClose(boolean hideNativeMenu) {
		// The native menu comes back only when the caller does not ask to keep it hidden.
		if (!hideNativeMenu) {
			subMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRenderSubMenuOpen() {
		subMenuLayout.setVisibility(View.GONE);
	}


	public void setUrlMenu(String urlMenu) {
		this.urlMenu = urlMenu;
		
	}

}
