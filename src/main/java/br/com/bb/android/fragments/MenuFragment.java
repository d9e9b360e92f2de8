/*
 * Builds the transactional menu panel as a TabHost with three tabs: suggestions, personalized and
 * favorites. Each tab is filled by a TabContentFactory that creates a Menu from a pager adapter
 * aimed at its own service path. onCreate derives the background color from MenuSegmentation, and
 * onCreateView pushes it into Menu's static settings before inflating. The tab-change listener
 * drives an edit button owned by the activity: hidden on the first tab, opening the
 * personalization screen on the second, and toggling the favorites edit mode on the third.
 * onDetach saves the selected tab index, and every load or reload restores it.
 */
package br.com.bb.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.menu.gui.Menu;
import br.com.bb.android.menu.gui.ViewPagerAdapter;
import br.com.bb.android.menu.gui.ViewPagerAdapterMenuCommonTablet;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.segmentation.MenuSegmentation;

import java.util.HashMap;
import java.util.Map;

public class MenuFragment extends BaseFragment implements View.OnTouchListener
{
	public static final String TAG = MenuFragment.class.getSimpleName();

	/**
	 * Tags for the three tabs, shared by loadMenu and the tab-change listener.
	 */
	public static final String TAB1 = "tab1";
	public static final String TAB2 = "tab2";
	public static final String TAB3 = "tab3";
	
	private TabHost mTabHost;
	private ViewGroup mViewGroup;
	/**
	 * Set only when the favorites factory creates its content; null until then.
	 */
	private Menu mMenuBookmarked;
	/**
	 * Set only when the personalized factory creates its content;
	 * setMenuCustomTransactionalAdapter depends on it.
	 */
	private Menu mMenuCustomTransactional;
	private String mSelectedTabId;

	private boolean isToExpand;

	/**
	 * Starts at 0, so the first load shows the suggestions tab.
	 */
	private int mCurrentTab;
	
	private int mBackgroundColor ;
	
	private int mItemListIsEmptyTextColor = Color.WHITE ;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MenuSegmentation segmentation = new MenuSegmentation();
		// Segmentation returns a color resource id, which is converted here to a color value; the
		// fragment is attached, so getResources works.
		mBackgroundColor = getResources().getColor(segmentation.doSegmentation()) ;
	}

	@Override
	public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater)
	{
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// container is dereferenced, so this view must be created with a non-null parent.
		container.setBackgroundColor(this.mBackgroundColor);
		// Static setters, so these colors apply to every Menu, not only the ones built here.
		Menu.setMenuBackgroundColor(this.mBackgroundColor);
		Menu.setItemListIsEmptyTextColor(this.mItemListIsEmptyTextColor);
		
		View v = null;

		try
		{
			mViewGroup = (ViewGroup)inflater.inflate(R.layout.transactional_menu_tab, container, false);
			mTabHost = (TabHost) mViewGroup.findViewById(R.id.tabHost);
			mTabHost.setDrawingCacheBackgroundColor(Color.WHITE);
			
			final TabWidget tabWidget = (TabWidget) mTabHost.findViewById(android.R.id.tabs);
			if (tabWidget != null) 
			{
				MenuSegmentation segmentation = new MenuSegmentation();
				tabWidget.setBackgroundResource(segmentation.paintTabHostHeader());
				int px = (int) AndroidUtil.convertDipToPixel(50, getActivity());
				tabWidget.setPadding(px, 0, px, (int) AndroidUtil.convertDipToPixel(1, getActivity()));
			}

			// setup() is required before adding tabs when the TabHost comes from findViewById
			// rather than a TabActivity.
			mTabHost.setup();

			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
			{
				@Override
				public void onTabChanged(String tabId)
				{
					// The button is looked up in the activity, not in this fragment's view, so the
					// activity must contain R.id.btEditPencil.
					final Button editPencilImageView = (Button) getActivity().findViewById(R.id.btEditPencil);
					mSelectedTabId = tabId;
					// Leaving the favorites tab turns its edit mode off and resets the label, so
					// the next visit starts in "edit".
					if (TAB1.equals(tabId))
					{
						if (mMenuBookmarked != null)
							mMenuBookmarked.onMenuEditMode(false);
						editPencilImageView.setText(R.string.menut_edit);
						editPencilImageView.setVisibility(View.GONE);
					}
					else if (TAB2.equals(tabId))
					{
						// Same reset as the first tab; here the button opens the personalization
						// screen, and a click with no valid session does nothing.
						editPencilImageView.setVisibility(View.VISIBLE);
						
						if (mMenuBookmarked != null)
							mMenuBookmarked.onMenuEditMode(false);
						editPencilImageView.setText(R.string.menut_edit);
						
						editPencilImageView.setOnClickListener
						(
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									if(ApplicationSession.isValid())
									{
										try
										{
											String protocol = "tela/Personalizacao/personalizarMenuAPartirDoUltimoNivelDoMenu";
											ProtocolAccessor<Screen,BaseFragmentContainerActivity> protocolAccessor = 
																new ProtocolAccessor<Screen,BaseFragmentContainerActivity>
																		(protocol, getActivity());
											Map<String,String> params = new HashMap<String,String>();
											protocolAccessor.getProtocolHandler().handle(getActivity(), 
													new ResetTransactionalAreaActionCallback( (BaseFragmentContainerActivity) 
															getActivity()), protocol, params, 
															ApplicationSession.getInstance().
															getLoggedClientAccount());
										}
										catch (ProtocolExecutorConfigException e)
										{
											BBLog.e(TAG, "Error while opening custom menu", e);
										}
									}
								}
							}
						);
					}
					else if (TAB3.equals(tabId))
					{
						// The label is not reset here; the click toggles based on the current
						// text. "edit" turns edit mode on and shows "ok", and a second click turns
						// it off and shows "edit" again.
						editPencilImageView.setVisibility(View.VISIBLE);
						editPencilImageView.setOnClickListener
						(
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// toggles the favorites list between edit and normal mode
									if (editPencilImageView.getText().equals(getText(R.string.menut_edit)))
									{
										// mMenuBookmarked is set once TabHost has asked the
										// favorites factory for its content, which happens when
										// this tab is first shown.
										mMenuBookmarked.onMenuEditMode(true);
										editPencilImageView.setText(R.string.menut_ok);
									}
									else
									{
										mMenuBookmarked.onMenuEditMode(false);
										editPencilImageView.setText(R.string.menut_edit);
									}
								}
							}
						);
					}
				}
			});

			load();
			v = mViewGroup;

		}
		catch (Exception e)
		{
			// Any failure while building the tabs is logged, and the base class view is returned
			// instead.
			BBLog.e(TAG, "", e);
			v = super.onCreateView(inflater, container, savedInstanceState);
		}
		return v;
	}
	
	/**
	 * Builds fresh factories and adapters, clears the tabs and re-adds them, restoring the index
	 * saved by the last onDetach, or 0.
	 */
	public void reload()
	{
		reloadMenu(createMenuSugestao(), createMenuPersonal(), createMenuFavoritos());
	}
	
	private void load()
	{
		loadMenu(createMenuSugestao(), createMenuPersonal(), createMenuFavoritos());
	}
	
	private void reloadMenu(TabHost.TabContentFactory menuSugestao, TabHost.TabContentFactory menuPersonal,
			TabHost.TabContentFactory menuFavorite)
	{
		// Removes the previous tabs first so re-adding the same three tags does not duplicate
		// them.
		mTabHost.clearAllTabs();
		
		loadMenu(menuSugestao, menuPersonal, menuFavorite);
		
	}
	
	private void loadMenu(TabHost.TabContentFactory menuSugestao, TabHost.TabContentFactory menuPersonal,
			TabHost.TabContentFactory menuFavorite)
	{
		TabHost.TabSpec spec = mTabHost.newTabSpec(TAB1);
		spec.setContent(menuSugestao);
		spec.setIndicator(createTabView(getResources().getString(R.string.app_menu_transacional_sugestion_tab)));

		TabHost.TabSpec spec2 = mTabHost.newTabSpec(TAB2);
		spec2.setContent(menuPersonal);
		spec2.setIndicator(createTabView(getResources().getString(R.string.app_menu_transacional_custom_tab)));

		TabHost.TabSpec spec3 = mTabHost.newTabSpec(TAB3);
		spec3.setContent(menuFavorite);
		spec3.setIndicator(createTabView(getResources().getString(R.string.app_menu_transacional_favorite_tab)));
		
		mTabHost.addTab(spec);
		mTabHost.addTab(spec2);
		mTabHost.addTab(spec3);

		// Example: favorites selected (index 2) at onDetach, so mCurrentTab is 2 and the next load
		// reopens favorites.
		mTabHost.setCurrentTab(mCurrentTab);
		
	}
	
	private TabHost.TabContentFactory createMenuSugestao()
	{
			return createMenuSugestao
			(
				new ViewPagerAdapterMenuCommonTablet(getActivity().getSupportFragmentManager(), 
						getActivity().getResources().getString(R.string.app_menu_transactional), 
						"servico/ServicoMenuSugestaoBB/menuSugestaoBB", getActivity())
			);
	}
	
	private TabHost.TabContentFactory createMenuSugestao( final ViewPagerAdapter viewPagerAdapterCommon )
	{
		// The background is set on the adapter up front; the Menu itself is built only when
		// TabHost requests the tab content. Unlike the other two tabs, the result is not kept in a
		// field.
		viewPagerAdapterCommon.setBackgroundColor(this.mBackgroundColor);
		
		TabHost.TabContentFactory menuSugestao = new TabHost.TabContentFactory()
		{
			@Override
			public View createTabContent(String tag)
			{
				return Menu.createMenu(viewPagerAdapterCommon, getActivity());
			}
		};
		return menuSugestao;
	}
	
	private TabHost.TabContentFactory createMenuFavoritos()
	{
		final ViewPagerAdapter viewPagerAdapterFavorite = new ViewPagerAdapterMenuCommonTablet(getActivity().getSupportFragmentManager(), 
				getActivity().getResources().getString(R.string.app_menu_transactional), 
				"servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas", getActivity());

		TabHost.TabContentFactory menuFavorite = new TabHost.TabContentFactory()
		{
			@Override
			public View createTabContent(String tag)
			{
				// Keeps the favorites Menu so the edit button can toggle its edit mode.
				return mMenuBookmarked = Menu.createMenu(viewPagerAdapterFavorite, getActivity());
			}
		};
		return menuFavorite;
	}
	
	private TabHost.TabContentFactory createMenuPersonal()
	{
		final ViewPagerAdapter viewPagerAdapterPersonal = new ViewPagerAdapterMenuCommonTablet(getActivity().getSupportFragmentManager(), 
						getActivity().getResources().getString(R.string.app_menu_transactional), 
						"servico/ServicoMenuPersonalizado/menuPersonalizado", getActivity()) ;

		TabHost.TabContentFactory menuPersonal = new TabHost.TabContentFactory()
		{
			@Override
			public View createTabContent(String tag)
			{
				// Keeps the personalized Menu so setMenuCustomTransactionalAdapter can swap its
				// adapter.
				return mMenuCustomTransactional = Menu.createMenu(viewPagerAdapterPersonal, getActivity());
			}
		};
		return menuPersonal;
	}

	private View createTabView(String text)
	{
		MenuSegmentation menuSegmentation = new MenuSegmentation();
		// The layout is chosen by segmentation and must contain R.id.tabsText.
		View view = LayoutInflater.from(getActivity()).inflate(menuSegmentation.paintTopBarMenu(), null);
		TextView tspText = (TextView) view.findViewById(R.id.tabsText);
		tspText.setText(text);
		return view;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false never consumes the touch and lets it go on to other handlers.
		return false;
	}

	@Override
	public void onDetach()
	{
		// Needs mTabHost, so onCreateView must have run; the index is used by the next loadMenu.
		mCurrentTab = mTabHost.getCurrentTab();
		super.onDetach();
	}

	public boolean isToExpandActionView()
	{
		return this.isToExpand;
	}
	
	public String getSelectedTabId()
	{
		return mSelectedTabId;
	}

	public TabHost getTabHost()
	{
		return mTabHost;
	}

	public void setTabHost(TabHost mTabHost)
	{
		this.mTabHost = mTabHost;
	}

	public void setMenuCustomTransactionalAdapter(ViewPagerAdapter viewPagerAdapter)
	{
		// Works only after the personalized tab's content has been created; before that the field
		// is null.
		mMenuCustomTransactional.setViewPagerAdapter(viewPagerAdapter);
	}

	public int getBackgroundColor()
	{
		return mBackgroundColor;
	}

	public void setBackgroundColor(int backgroundColor)
	{
		// A value set before onCreate is replaced there; a later value is used by factories built
		// afterwards and by the next onCreateView.
		this.mBackgroundColor = backgroundColor;
	}
	
	public void setItemListIsEmptyTextColor( final int colorResource ) {
		// Passed to Menu.setItemListIsEmptyTextColor on the next onCreateView.
		this.mItemListIsEmptyTextColor = colorResource;
	}

}
