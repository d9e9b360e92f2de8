/*
 * Transactional menu screen with three tabs in a TabHost. In order of addition they are tab1
 * (suggestions), tab2 (custom) and tab3 (favorites). Each tab's adapter is built when its factory
 * is made, and the TransactionMenu view is created when TabHost asks that factory for the tab's
 * content. The tab-change listener controls the activity's edit button: on tab1 it is hidden, on
 * tab2 it opens menu customisation when logged in, and on tab3 it toggles edit mode on the
 * favorites. onDetach saves the selected tab, and addTabs restores it. refreshTabs rebuilds all
 * three tabs with new adapters.
 */
package br.com.bb.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import app.gallery.CompactMenuPagerAdapter;
import app.gallery.MenuPagerAdapter;
import app.gallery.TransactionMenu;
import app.http2.ViewHelper;
import app.segmentation.ui.AccountStyleResolver;
import logging.Logger;
import session2.ApplicationSession;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * {@code TransactionalMenuFragment} exibe a tela do menu transacional.
 * Consiste de três abas: Sugestão BB, Favoritos e Personalizado.
 * 
 */
public class TransactionalMenuFragment extends BaseFragment implements View.OnTouchListener {

	public static final String TAG = "f";

	private ViewGroup rootLayout;
	private TabHost tabHost; 
	/**
	 * backgroundColor is resolved in onCreate from the account style. It colours the container and
	 * TransactionMenu, and it is also passed as-is to setPosition on the suggestion adapter.
	 * currentTabIndex starts at 0 (the suggestion tab) and is saved in onDetach.
	 */
	private int backgroundColor, currentTabIndex;
	private String currentTag;

	/**
	 * These are set only when TabHost creates the content of their tab, so they stay null until
	 * then; the listener checks favoritesFragment for this reason.
	 */
	private TransactionMenu customFragment;
	private TransactionMenu favoritesFragment;

	private int emptyTextColor=Color.WHITE;
	
	/**
	 * The parameters are, in order, the suggestion, custom and favorites factories, which become
	 * indexes 0, 1 and 2. The ids tab1 to tab3 are what the change listener matches.
	 */
	private void addTabs(TabHost.TabContentFactory tabamigo, TabHost.TabContentFactory tabpers, TabHost.TabContentFactory tabfav) {

		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1");
		spec1.setContent(tabamigo);
		spec1.setIndicator(createTabIndicator(getResources().getString(R.string.app_menu_transacional_sugestion_tab)));
		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2");
		spec2.setContent(tabpers);
		spec2.setIndicator(createTabIndicator(getResources().getString(R.string.app_menu_transacional_custom_tab)));
		TabHost.TabSpec spec3 = tabHost.newTabSpec("tab3");
		spec3.setContent(tabfav);
		spec3.setIndicator(createTabIndicator(getResources().getString(R.string.app_menu_transacional_favorite_tab)));
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		// With a saved index of 2, the favorites tab opens again. Because the listener is
		// registered before the tabs are added, this change also sets up the edit button.
		tabHost.setCurrentTab(currentTabIndex);
	}

	private TabHost.TabContentFactory createCustomTabFactory() {

		// The adapter is created now, when the factory is made. Only the view is deferred until
		// the tab is shown.
		MenuPagerAdapter pagerAdapter = new CompactMenuPagerAdapter(
				getActivity().getSupportFragmentManager(),
				getActivity().getResources().getString(R.string.app_menu_transactional),
				"servico/ServicoMenuPersonalizado/menuPersonalizado", getActivity());

		final MenuPagerAdapter adapter = pagerAdapter;

		TabHost.TabContentFactory factory = new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				customFragment = TransactionMenu.create(adapter, getActivity());
				return customFragment;
			}
		};
		return factory;
	}

	private TabHost.TabContentFactory createFavoritesTabFactory() {

		MenuPagerAdapter pagerAdapter = new CompactMenuPagerAdapter(getActivity()
				.getSupportFragmentManager(), getActivity().getResources().getString(
						R.string.app_menu_transactional), "servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas",getActivity());
		
		final MenuPagerAdapter favorites = pagerAdapter;

		TabHost.TabContentFactory factory1 = new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				favoritesFragment = TransactionMenu.create(favorites, getActivity());
				return favoritesFragment;
			}

		};
		return factory1;
	}

	private TabHost.TabContentFactory createSuggestionTabFactory() {

		MenuPagerAdapter pagerAdapter = new CompactMenuPagerAdapter(
				getActivity().getSupportFragmentManager(), getActivity().getResources().getString(
						R.string.app_menu_transactional), "servico/ServicoMenuSugestaoBB/menuSugestaoBB",getActivity());
		// Only the suggestion adapter gets this call.
		pagerAdapter.setPosition(backgroundColor);
		final MenuPagerAdapter adapter = pagerAdapter;

		TabHost.TabContentFactory factory = new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				View fragment = TransactionMenu.create(adapter, getActivity());
				return fragment;
			}

		};
		return factory;
	}

	private View createTabIndicator(String tabLabel) {

		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The indicator layout depends on the account style and must contain a tabsText view.
		final int layoutId = new AccountStyleResolver().getStyleId();
		final View reader = inflater.inflate(layoutId, null);
		final TextView text = (TextView) reader.findViewById(R.id.tabsText);
		text.setText(tabLabel);
		return reader;
	}

	/**
	 * Configura o conteúdo das abas (Sugestão BB, Personalizado, Favoritos)
	 */
	private void setupTabs() {

		TabHost.TabContentFactory r1 = createSuggestionTabFactory();
		TabHost.TabContentFactory r2 = createCustomTabFactory();
		TabHost.TabContentFactory r3 = createFavoritesTabFactory();

		addTabs(r1, r2, r3);
	}

	/**
	 * currentTabIndex is not refreshed here, so the rebuilt tabs reopen on the index saved by the
	 * last onDetach, or on 0.
	 */
	private void resetTabs(TabHost.TabContentFactory createSuggestionTabFactory,
			TabHost.TabContentFactory createCustomTabFactory, TabHost.TabContentFactory createFavoritesTabFactory) {
		tabHost.clearAllTabs();
		addTabs(createSuggestionTabFactory, createCustomTabFactory, createFavoritesTabFactory);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backgroundColor = this.getResources().getColor(new AccountStyleResolver().getLabelRes());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The colour is applied to the parent and to TransactionMenu's shared static settings
		// before the layout is inflated.
		container.setBackgroundColor(backgroundColor);
		TransactionMenu.setMenuBackgroundColor(backgroundColor);
		TransactionMenu.setItemListIsEmptyTextColor(emptyTextColor);
		try {
			final int layout = R.layout.transactional_menu_tab;
			rootLayout = (ViewGroup) inflater.inflate(layout, container, false);
			final int tabHostViewId = R.id.tabHost;
			tabHost = (TabHost) rootLayout.findViewById(tabHostViewId);
			tabHost.setDrawingCacheBackgroundColor(Color.WHITE);
			final TabWidget tabs = (TabWidget) tabHost.findViewById(android.R.id.tabs);
			if (tabs != null) {
				tabs.setBackgroundResource(new AccountStyleResolver().getIconRes());
				// 50dp of padding on the left and right and 1dp at the bottom, converted to
				// pixels.
				tabs.setPadding((int) AndroidUtil.convertDipToPixel(50, getActivity()), 0,
						(int) AndroidUtil.convertDipToPixel(50, getActivity()),
						(int) AndroidUtil.convertDipToPixel(1, getActivity()));
			}
			// TabHost needs setup() before tabs are added. setupTabs runs after it, below.
			tabHost.setup();
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// The edit button belongs to the activity's layout, not this fragment's, and
					// is looked up on every tab change.
					final Button editButton = ((Button) getActivity().findViewById(R.id.btEditPencil));
					currentTag = tabId;
					// Leaving for the suggestion tab takes the favorites out of edit mode, resets
					// the label and hides the button.
					if ("tab1".equals(tabId)) {
						// aba Sugestão BB
						if (favoritesFragment != null) {
							favoritesFragment.onModeChanged(false);
						}
						editButton.setText(R.string.menut_edit);
						editButton.setVisibility(View.GONE);

					} else{
						View.OnClickListener onClickListener; 
						// The custom tab also ends favorites edit mode. Its click opens
						// customisation only when a session is logged in; otherwise the click does
						// nothing.
						if ("tab2".equals(tabId)) {
							editButton.setVisibility(View.VISIBLE);
							if (favoritesFragment != null) {
								favoritesFragment.onModeChanged(false);
							}
							editButton.setText(R.string.menut_edit);
							onClickListener = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// abre a personalização do menu, apenas com sessão ativa
									if (ApplicationSession.isLoggedIn()) {
										ProtocolAccessor protocolAccessor;
										try {
											protocolAccessor= new ProtocolAccessor(
													"tela/Personalizacao/personalizarMenuAPartirDoUltimoNivelDoMenu",
													getActivity());
											
											final Map<String,String> params = new HashMap<String, String>();
											
											protocolAccessor.getProtocolHandler().handle(
													getActivity(),
													new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity)getActivity()),
													"tela/Personalizacao/personalizarMenuAPartirDoUltimoNivelDoMenu",
													params,
													ApplicationSession.getInstance().getAccount());
										} catch (ProtocolExecutorConfigException e) {
											// A configuration failure is only logged, and the
											// screen stays as it is.
											Logger.errorWithThrowable(TAG,"Error while opening custom menu",e);
										}
									} 
								}
							};
						} else if ("tab3".equals(tabId)) {
							editButton.setVisibility(View.VISIBLE);
							onClickListener = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (editButton.getText().equals(getText(R.string.menut_edit))) {
										favoritesFragment.onModeChanged(true);
										editButton.setText(R.string.menut_ok);
										
									} else {
										favoritesFragment.onModeChanged(false);
										editButton.setText(R.string.menut_edit);
									}
								}
							};
						}else{
							// Unknown tab ids leave the button's current listener as it is.
							return;
						}
						
						ViewHelper.bindClick(editButton,onClickListener);
					}
				}
			});

			setupTabs();

		} catch (Exception e) {
			// Any failure while building the tabs is logged, and the superclass view is returned
			// instead of rootLayout.
			Logger.errorWithThrowable(TAG,"",e);
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return rootLayout;
	}
	

	
	@Override
	public void onDetach() {
		// Saves the selected tab for the next addTabs. This needs onCreateView to have set
		// tabHost.
		currentTabIndex = tabHost.getCurrentTab();
		super.onDetach();
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so touches are not consumed.
		return false;
	}

	public void refreshTabs() {
		// New adapters and factories are built, and customFragment and favoritesFragment are
		// replaced once their tabs are created again.
		resetTabs(createSuggestionTabFactory(), createCustomTabFactory(), createFavoritesTabFactory());
	}


}
