/*
 * Tablet activity that shows a left Facebank panel with menu, relationship, message, company and
 * phone tabs beside a transactional area, where screens are loaded through ProtocolAccessor with a
 * ResetTransactionalAreaActionCallback. onCreate inflates the tablet layout, then builds the
 * Facebank panel and the transactional MenuFragment. In portrait the panel lives in a navigation
 * drawer; otherwise it is a fixed-width column. onCreateOptionsMenu builds the action bar items
 * and stores their view ids in ActionBarItemIdsTablet, and the tutorial reads those ids later.
 * Back, post-login and home actions fall back to loading the "my page" URL from the app params.
 */
package br.com.bb.android.telas;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.bb.android.AppParam;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.components.BBBadgedImageView;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.config.LayoutConfig;
import br.com.bb.android.api.controller.PerformActionController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.components.Notificator;
import br.com.bb.android.facebank.FacebankFragment;
import br.com.bb.android.facebank.HandleActionInFacebankTabs;
import br.com.bb.android.facebank.UserInfoView;
import br.com.bb.android.facebank.tab.content.CompanyContentFragment;
import br.com.bb.android.facebank.tab.content.MenuContentFragment;
import br.com.bb.android.facebank.tab.content.MenuContentFragmentTablet;
import br.com.bb.android.facebank.tab.content.MessageContentFragment;
import br.com.bb.android.facebank.tab.content.PhoneContentFragment;
import br.com.bb.android.facebank.tab.content.RelationshipContentFragment;
import br.com.bb.android.facebank.util.FacebankUIIds;
import br.com.bb.android.fragments.MenuFragment;
import br.com.bb.android.login.PendingOperationInLoggedArea;
import br.com.bb.android.messenger.MessengerFragment;
import br.com.bb.android.mypage.MyPage;
import br.com.bb.android.mypage.OnFinishLoadMyPageService;
import br.com.bb.android.mypage.listeners.MyPageListener;
import br.com.bb.android.notifications.EnumNotificationType;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationCentralFragment;
import br.com.bb.android.notifications.NotificationDisplayer;
import br.com.bb.android.notifications.NotificationsListener;
import br.com.bb.android.notifications.bbmensagens.BBMensagensHandler;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.postlogin.PostLoginListener;
import br.com.bb.android.rating.encourage.RatingEncourageManager;
import br.com.bb.android.tutorial.EndTutorialCallback;
import br.com.bb.android.tutorial.StepTrackerTutorialCallback;
import br.com.bb.android.tutorial.TutorialController;
import br.com.bb.android.tutorial.TutorialStep;
import br.com.bb.android.tutorial.TutorialState;
import br.com.bb.android.user.configurations.FragmentModalView;
import br.com.bb.android.util.UserPreferences;
import br.com.bb.segmentation.ActionbarSegmentation;
import br.com.bb.segmentation.FacebankSegmentation;
import br.com.bb.segmentation.MenuSegmentationTablet;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Container de Activity e Fragments para aplicativo dos clientes do BB (tablet).
 * 
 * As telas sao carregadas com o {@link ProtocolAccessor}, cujo ProtocolHandler recebe um
 * {@link ActionCallback} ({@link ResetTransactionalAreaActionCallback}) que trata a resposta do protocolo.
 */
public class FragmentContainerActivityTablet extends BaseFragmentContainerActivity
implements PerformActionController, HandleActionInFacebankTabs, MyPageListener,
OnFinishLoadMyPageService, PostLoginListener, NotificationsListener {
	
	/**
	 * Log tag used by every BBLog call in this activity.
	 */
	private static final String TAG = FragmentContainerActivityTablet.class.getSimpleName();

	/** Steps of the tablet tutorial; the base class's state only keeps the fit and side flags. */
	private final TutorialState mTabletTutorialState = new TutorialState();
	
	/**
	 * Reused from the fragment manager by tag when it survives recreation; otherwise created in
	 * configureFacebanking.
	 */
	protected FacebankFragment mFacebankFragment;
	
	//menu items
	private MenuItem mTransactionalMenuItem;
	
	/**
	 * Unread-message badge; it is also handed to mBBMensagensHandler, so the handler and this
	 * activity share the same view.
	 */
	private BBBadgedImageView mBBBadgeMessageImageView;
	
	/**
	 * Created in onCreate only when the session is valid, so it stays null if no session existed
	 * then; onPostLogin passes it on as it is.
	 */
	private BBMensagensHandler mBBMensagensHandler;
	
	/**
	 * Assigned only by configureNavigationDrawer, which runs only in portrait, so every use checks
	 * it for null.
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * Like mDrawerLayout, it exists only in portrait; onPostCreate, onConfigurationChanged and
	 * onOptionsItemSelected skip it when it is null.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	
	/**
	 * Last motion state reported by the toggle; onDrawerClosed rebuilds the options menu only when
	 * this equals STATE_IDLE.
	 */
	private int mDrawableState;
	
	/**
	 * Set by onScroolDown and cleared by onMovementFinish, so the edit pencil reappears only after
	 * a gesture that scrolled down.
	 */
	private boolean isScroolingDown;
	
	/**
	 * Relative screen path that handleAddRelationshipClick asks the protocol handler to load.
	 */
	private final String URL_ADD_RELATIONSHIP = "tela/Relacionamento/fazerSolicitacaoDeRelacionamentoEntrada";
	
	//Class to handle with trasnactional menu ids
	protected ActionBarItemIdsTablet mActionBarItemIds;
	
	/**
	 * Metodo que restaura o estado da tela e registra o receiver de logout
	 */
	@Override
	protected void restoreState(Bundle savedInstance) {
		// The base state is restored before the receiver is registered, so a logout broadcast can
		// only arrive once that state is in place.
		super.restoreState(savedInstance);
		
		// The receiver comes from the base class; onDestroy unregisters it, so each registration
		// here depends on that matching call.
		registerReceiver(mLogoutBroadcastReceiver, new IntentFilter("br.com.bb.android.ACTION_LOGOUT"));
	}
	
	/**
	 * Fecha o navigation drawer (Facebank) apos um atraso, caso o tutorial
	 * nao esteja em execucao.
	 */
	private void postCloseNavigationDrawer() {
		// The drawer exists only in portrait; in other orientations there is nothing to close.
		if (mDrawerLayout == null) return;
		
		// Delay in milliseconds, so the drawer closes 2 seconds after onPostResume posts this.
		int delayToClose = 2000;
		mDrawerLayout.postDelayed(new Runnable() {			
			public void run() {	
				
				// The flag is read when the runnable fires, not when it is posted, so a tutorial
				// started during the 2-second wait keeps the drawer open.
				if (!mTabletTutorialState.isTutorialRunning()) {
					
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					BBLog.d(TAG, "NavigationDrawer (Facebank) was closed.");
					
				}
				
			}
		}, delayToClose);
	}
	
	/**
	 * Monta os passos do tutorial do BB e o inicia no primeiro acesso ou quando solicitado.
	 */
	@Override
	public void showBBTutorial(Intent intent) {
		// The list is rebuilt on every call, even when the condition below does not start the
		// tutorial; steps are shown in list order.
		List<TutorialStep> steps = new ArrayList<TutorialStep>();
		
		//setting
		steps.add(new TutorialStep(FacebankUIIds.ID_CONFIGURATION_GEAR.toId(), 
				R.string.app_tutorial_title_configuracoes_e_perfil, 
				R.string.app_tutorial_detail_configuracoes_e_perfil));
			
		//facebank steps
		steps.add(new TutorialStep(FacebankUIIds.ID_TAB_MENU.toId(), 
				R.string.app_tutorial_title_menu_completo, 
				R.string.app_tutorial_detail_menu_completo));
		steps.add(new TutorialStep(FacebankUIIds.ID_TAB_RELATIONSHIP.toId(), 
				R.string.app_tutorial_title_relacionamentos, 
				R.string.app_tutorial_detail_relacionamentos));
		steps.add(new TutorialStep(FacebankUIIds.ID_TAB_MESSAGE.toId(), 
				R.string.app_tutorial_title_mensagens, 
				R.string.app_tutorial_detail_mensagens));
		steps.add(new TutorialStep(FacebankUIIds.ID_TAB_COMPANY.toId(), 
				R.string.app_tutorial_title_empresas, 
				R.string.app_tutorial_detail_empresas));
		steps.add(new TutorialStep(FacebankUIIds.ID_TAB_TEL.toId(), 
				R.string.app_tutorial_title_central_atendimento_bb, 
				R.string.app_tutorial_detail_central_atendimento_bb));
		// Uses a literal view id rather than one from FacebankUIIds or the action bar ids.
		steps.add(new TutorialStep(1234567881, 
				R.string.app_tutorial_title_menu_transacional, 
				R.string.app_tutorial_detail_menu_transacional));
		
		//itens da action bar
		if (mActionBarItemIds != null) {
			// mActionBarItemIds is filled only by onCreateOptionsMenu. A call before the menu
			// exists yields 7 steps (gear, five tabs, the literal id); a call after it yields 10.
			steps.add(new TutorialStep(mActionBarItemIds.getEasyFindId(), 
					R.string.app_tutorial_title_ache_facil, 
					R.string.app_tutorial_detail_ache_facil));
			steps.add(new TutorialStep(mActionBarItemIds.getTransactionalMenuId(), 
					R.string.app_tutorial_title_menu_transacional, 
					R.string.app_tutorial_detail_menu_transacional));
			steps.add(new TutorialStep(mActionBarItemIds.getLogoffId(), 
					R.string.app_tutorial_title_sair, 
					R.string.app_tutorial_detail_sair));
		}
		
		// Starts on first access or on an explicit request, and never while a tutorial is already
		// running, so a repeated call cannot start a second controller.
		if ((UserPreferences.getInstance().checkFirstAccess(this) || mTabletTutorialState.isTutorialRequested())
			&& !mTabletTutorialState.isTutorialRunning()) {
			
			// Called just before starting, so the first-access state is handled at the moment the
			// tutorial actually begins.
			UserPreferences.getInstance().checkFirstTimeAccessed(this);
			// Set before start() so that onBackPressed, addScreen and the delayed drawer close
			// treat the tutorial as running at once.
			mTabletTutorialState.setTutorialRunning(true);
			
			TutorialController.Builder tutorialControllerBuilder = new TutorialController.Builder()
				.setActivity(this)
				.setStepList(steps);
			
			
			tutorialControllerBuilder.setStepTrackerTutorialCallback(new StepTrackerTutorialCallback() {
				@Override
				public void step(int currentStepIndex) {
					// Keeps the index of the step on screen in the tablet tutorial state.
					mTabletTutorialState.setCurrentTutorialStepIndex(currentStepIndex);
				}

				@Override
				public long getDelay() {
					// The controller is given a zero delay for each tracked step.
					return 0L;
				}
			}).setEndTutorialCallback(new EndTutorialCallback() {
				@Override
				public void ended() {
					// The running flag is cleared before the post-login controller is told, so
					// drawer folding and back handling work again when it continues.
					mTabletTutorialState.setTutorialRunning(false);
					mPostLoginController.onFinishTutorial(FragmentContainerActivityTablet.this);
				}
			});
			
			// Always starts from the first step, index 0.
			tutorialControllerBuilder.build().start(0, null);
			// The request is consumed after start, so a later call runs the tutorial again only if
			// another request or first access applies.
			mTabletTutorialState.setTutorialRequested(false);
		}
	}

	/**
	 * Adiciona a tela passada aos fragments com o consumo de telas dinamicas
	 * @param newScreen - Tela a ser renderizada
	 */
	@Override
	public void addScreen(Screen newScreen) {
		// The base class adds the screen before the drawer is folded and the notificator is
		// scrolled.
		super.addScreen(newScreen);
		
		//Only when tutorial was loaded and it is't running, we fold components
		if (!UserPreferences.getInstance().checkFirstAccess(this) && !mTabletTutorialState.isTutorialRunning() && mDrawerLayout != null) {
			// Folds the Facebank drawer only after first access, outside the tutorial and in
			// portrait, so the new screen is visible.
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		} 
		
		// The notificator view is optional; it is scrolled only when it exists and is currently
		// shown.
		Notificator notificator = getNotificator();
		if (notificator != null && notificator.isShown()) {
			notificator.performFullScroll();
		}
	}
	
	
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void resetAndStartStackWith(Screen newScreen) {
		// Same folding rule as addScreen, applied after the base class has reset the stack to this
		// screen.
		super.resetAndStartStackWith(newScreen);
		
		//Only when tutorial was loaded and it is't running, we fold components
		if (!UserPreferences.getInstance().checkFirstAccess(this) && !mTabletTutorialState.isTutorialRunning() && mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		}
		
		Notificator notificator = getNotificator();
		if (notificator != null && notificator.isShown()) {
			// The pencil is hidden before the scroll; NotificatorListener shows it again only when
			// a downward gesture finishes.
			hideSideEditPencil();
			notificator.performFullScroll();
		}
	}


	/**
	 * Looks the view up on each call and may return null, which is why most callers check before
	 * using it.
	 */
	private Notificator getNotificator() {
		return (Notificator)findViewById(R.id.Notificator);
	}
	
    /**
	 * Metodo de configuracao do drawer layout
	 */
	protected void configureNavigationDrawer() { 
		// Called only from configureFacebanking in portrait, and the tablet layout must contain
		// drawer_layout there.
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		mDrawerLayout.setFocusableInTouchMode(false);
		
		//Creates a default ActionBarToggle (Hamburger)
		
		mDrawerToggle = new ActionBarDrawerToggle(
				this,                  /* host Activity */
				mDrawerLayout,         /* DrawerLayout object */
				R.string.app_drawer_open,                /* "open drawer" description */
                R.string.app_drawer_close                /* "close drawer" description */
				) {
			
			/** Called when the drawer motion state changes. */
			public void onDrawerStateChanged(int newState) {
                // The state is stored before delegating, so onDrawerClosed can compare it with
                // STATE_IDLE.
                mDrawableState = newState;
                super.onDrawerStateChanged(newState);
			}
			
			/** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                /*Sets the transactional area title when the drawer is closed*/
                getSupportActionBar().setTitle(getResources().getString(R.string.app_transactional_area));
                // The menu is rebuilt only once the drawer has stopped moving, which avoids
                // rebuilding it mid-gesture.
                if(mDrawableState == DrawerLayout.STATE_IDLE){
                	invalidateOptionsMenu();
                }
            }
            
            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
            	// Closes any open soft keyboard as soon as the drawer has fully opened.
            	AndroidUtil.closeKeyboard(FragmentContainerActivityTablet.this);
            	
                getSupportActionBar().setTitle(getResources().getString(R.string.app_facebank));
            
            	// Same notificator scroll as in addScreen, run each time the drawer opens.
            	Notificator notificator = getNotificator();
        		if (notificator != null && notificator.isShown()) {
        			notificator.performFullScroll();
        		}
                
                // Rebuilds the action bar, so onCreateOptionsMenu runs again and recomputes the
                // item ids and badges.
                invalidateOptionsMenu();
            }
		};
	
		// Enabling home-as-up shows the toggle icon, and home clicks then reach
		// onOptionsItemSelected, where the toggle consumes them.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// Without this listener the toggle would not receive the open, close and state callbacks
		// above.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}
	
	/**
	 * Calcula a largura do facebanking de acordo com as configuracoes de layout
	 * @return Largura do facebanking
	 */
	protected int calculateFacebankingWidth() {
		// Default fraction of the screen width given to the rendering area; the Facebank column
		// gets the rest.
		float widthPercentageRendererArea = 0.7f;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The orientation field comes from the base class; for any other value the 0.7 default is
		// kept.
		switch (mActualScreenOrientation) {
		case PORTRAIT:
			// The configured value is a percentage, so dividing by 100 turns 70 into a fraction of
			// 0.7.
			widthPercentageRendererArea = LayoutConfig.getInstance().getScreenConfig().getDimensions(AndroidUtil.getScreenType(this)).getPortrait().getWidth()
			/ (float) 100;

			// If percentage was not found for the device, just use a default calculation
			if (widthPercentageRendererArea <= 0) {
				// The fallback applies only in portrait; a landscape value of zero or less is used
				// as it is.
				widthPercentageRendererArea = 0.7f;
			}

			break;
		case LANDSCAPE:
			widthPercentageRendererArea = LayoutConfig.getInstance().getScreenConfig().getDimensions(AndroidUtil.getScreenType(this)).getLandscape().getWidth()
			/ (float) 100;
			break;
		}

		// Worked example: widthPixels 1280 and a fraction of 0.7 give 1 - 0.7 = 0.3, so 1280 * 0.3
		// truncates to 384 pixels for the column.
		float layoutWidthPercentage = 1 - widthPercentageRendererArea;
		int layoutWidth = (int) (metrics.widthPixels * layoutWidthPercentage);

		return layoutWidth;
	}
	
	/**
	 * Metodo que configura o facebank e adiciona no lado esquerdo da pagina
	 */
	private void configureFacebanking() {
		// Layout params of the left container; only the non-portrait branch changes their width.
		ViewGroup.LayoutParams lpFacebanking = findViewById(R.id.left_facebank).getLayoutParams();

		// A fragment retained by the manager is found by tag here and updated below instead of
		// being created again.
		mFacebankFragment = (FacebankFragment)getSupportFragmentManager().findFragmentByTag(FacebankFragment.TAG);
		
		
		//segmentation
		segmentFacebank();
		
		//initialize navigation drawer
		if (ScreenOrientation.PORTRAIT == mActualScreenOrientation) {
			
			// Portrait uses the drawer, so the fixed column width is not calculated in this
			// branch.
			BBLog.d(TAG, "Portrait Orientation found. Drawer will be loaded.");
		
			configureNavigationDrawer();
	
		} else { 
			// In landscape the left column gets the pixel width derived from the layout
			// configuration.
			lpFacebanking.width = calculateFacebankingWidth();
		}
		
		
		// One callback instance is shared by the Facebank fragment and the tabs that take one, so
		// each of them loads screens into the transactional area the same way.
		ActionCallback<Screen, BaseFragmentContainerActivity> mUpdateScreenActionCallback = new ResetTransactionalAreaActionCallback(this);
		// configureUserView always builds a new UserInfoView, so a reused fragment is given that
		// new instance below.
		configureUserView();

		/**
		 * Se o fragmento não existe, cria e adiciona no layout
		 */
		if (mFacebankFragment != null) {
			
			// A reused fragment still holds objects from before recreation, so the user view and
			// callback are replaced with the current ones.
			mFacebankFragment.updateUserInfoView(mUsrInfoView);
			mFacebankFragment.updateActionCallback(mUpdateScreenActionCallback, this);

		} else {

			// A new panel gets five tabs in this order. Every tab except the phone tab receives
			// the shared callback, and the relationship tab also receives this activity.
			mFacebankFragment = new FacebankFragment(mUpdateScreenActionCallback, mUsrInfoView);
			
			//Menu
			MenuContentFragment menuFragment = new MenuContentFragmentTablet(mUpdateScreenActionCallback);
			mFacebankFragment.addTabWithContent("menu", menuFragment,
					FacebankUIIds.ID_TAB_MENU.toId());
			
			//Relacionamentos
			RelationshipContentFragment relationshipFragment = new RelationshipContentFragment(mUpdateScreenActionCallback, this);
			mFacebankFragment.addTabWithContent("relationship", relationshipFragment,
					FacebankUIIds.ID_TAB_RELATIONSHIP.toId());

			//Mensagens
			MessageContentFragment messageFragment = new MessageContentFragment(mUpdateScreenActionCallback);
			mFacebankFragment.addTabWithContent("msgs", messageFragment, 
					FacebankUIIds.ID_TAB_MESSAGE.toId());
			
			//Empresas
			CompanyContentFragment companyFragment = new CompanyContentFragment(mUpdateScreenActionCallback);
			mFacebankFragment.addTabWithContent("company", companyFragment, 
					FacebankUIIds.ID_TAB_COMPANY.toId());

			//Telefone
			PhoneContentFragment phoneFragment = new PhoneContentFragment();
			mFacebankFragment.addTabWithContent("phone", phoneFragment,
					FacebankUIIds.ID_TAB_TEL.toId());

			// Adding with FacebankFragment.TAG is what lets the lookup above find this fragment
			// again after recreation.
			getSupportFragmentManager().beginTransaction().replace(R.id.left_facebank, mFacebankFragment, FacebankFragment.TAG)
					.commit();

			BBLog.d(TAG, "Facebank Created");
		}

	}
	
	/**
	 * Segmentation facebank
	 */
	private void segmentFacebank() {
		// Writes static fields, so the colours apply to every instance of those classes; this runs
		// before the tab fragments are built below.
		FacebankSegmentation facebankSegmentation = new FacebankSegmentation();
		
		//contents
		int segmentColor = facebankSegmentation.paintTextColor();
		// The five tab content classes all get the same text colour from one paintTextColor call.
		MenuContentFragment.sSegmentedColor = segmentColor;
		MenuContentFragment.sSegmentedArrow = facebankSegmentation.paintArrowFacebank();
		RelationshipContentFragment.sSegmentedColor = segmentColor;
		MessageContentFragment.sSegmentedColor = segmentColor;
		CompanyContentFragment.sSegmentedColor = segmentColor;
		PhoneContentFragment.sSegmentedColor = segmentColor;
		
		//facebank
		FacebankFragment.sTopColorMenu = facebankSegmentation.paintTopColorMenu();
		// Top menu colour, home icon colour and text colour for the Facebank fragment itself, also
		// as static fields.
		FacebankFragment.sHomeIconColor = facebankSegmentation.segmentHomeIcon();
		FacebankFragment.sTextColor = facebankSegmentation.segmentText();
	}
	
	/**
	 * Adiciona o menu à área transacional
	 */
	protected void addTransacationalMenu() {
		// Looked up by tag, so the fragment is created at most once per fragment manager.
		MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);

		if (menuFragment == null) {
			// The listener is attached only when the fragment is created; a retained fragment
			// keeps the listener set at that time.
			Notificator notificator = (Notificator) findViewById(R.id.Notificator);
			menuFragment = new MenuFragment();
			// Retaining the instance keeps it across configuration changes, so later lookups find
			// it and this block is skipped.
			menuFragment.setRetainInstance(true);
			menuFragment.setHasOptionsMenu(true);
			
			//segmentation
			menuFragment.setItemListIsEmptyTextColor(Color.WHITE);
			
			//full scroll listener
			notificator.setOnFullScrollListener(new NotificatorListener());

			// Tagged with MenuFragment.TAG so that getMenuFragment and the expand listener can
			// find it.
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_transactional, menuFragment, MenuFragment.TAG).commit();

			BBLog.d(TAG, "Transactional Menu Created");
		}
	}
	
	/**
	 * Configura o componente da classe de visualizacao das informacoes do usuario
	 */
	@Override
	public void configureUserView() {
		// Replaces mUsrInfoView on every call; this activity is passed as the
		// PerformActionController that the view uses for its actions.
		mUsrInfoView = new UserInfoView(this, (PerformActionController)this);
		
		//custom view
		FacebankSegmentation segmentation = new FacebankSegmentation();
		// Uses the same text and home colours as segmentFacebank, so the user view matches the
		// panel.
		mUsrInfoView.setSegmentedTextColor(segmentation.paintTextColor());
		mUsrInfoView.setSegmentedHomeColor(segmentation.segmentHomeIcon());
	}
	
	/**
	 * Metodo de inicializacao da {@link Activity}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate runs first, so its fields, such as the orientation and controllers,
		// exist before the layout code below.
		super.onCreate(savedInstanceState);
		
		// The content view must be set before configureFacebanking, because that method calls
		// findViewById on this layout.
		setContentView(R.layout.activity_container_tablet);

		// The handler needs a logged account, so it is created only for a valid session.
		if (ApplicationSession.isValid()) {
			mBBMensagensHandler = new BBMensagensHandler(this, ApplicationSession.getInstance().getLoggedClientAccount());
		}
		
		// The Facebank panel is built before the transactional menu; both rely on views from the
		// layout set above.
		configureFacebanking();
		addTransacationalMenu();
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while the tutorial runs, so the user cannot leave the screen under the
		// overlay.
		if (mTabletTutorialState.isTutorialRunning()) {
			return;
		}
		
		// The quit or home logic runs only when removeFragment returns false.
		if (!mCentralFragmentController.removeFragment()){
			String urlMinhaPagina = AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_MINHA_PAGINA_TELA.toString());
			// A native fragment counts as not being my page. Example: if the visible screen
			// identifier equals the my-page URL, back tries to quit; any other root screen reloads
			// my page first.
			boolean idMinhaPaginaTablet = mCentralFragmentController.getVisibleFragmentType() != FragmentType.NATIVE_FRAGMENT ? mCentralFragmentController.getVisibleScreen().getScreenIdentifier().equals(urlMinhaPagina) : false;
			
			if (idMinhaPaginaTablet) {
				tryToQuit();
			} else {
				returnToMyPage(urlMinhaPagina);
			}
		}
	}
	
	private void returnToMyPage(String urlMinhaPagina) {
		// Without a valid session nothing is loaded and back does nothing further.
		if (ApplicationSession.isValid()) {
			try {
				// Loads the URL through the protocol handler with a callback that resets the
				// transactional area, using empty parameters and the logged account.
				new ProtocolAccessor<Screen, BaseFragmentContainerActivity>(urlMinhaPagina, this).getProtocolHandler()
					.handle(this, new ResetTransactionalAreaActionCallback(this), urlMinhaPagina, new HashMap<String, String>(), 
							ApplicationSession.getInstance().getLoggedClientAccount());
			} catch (ProtocolExecutorConfigException e) {
				// A configuration error is logged and shown to the user as a long toast.
				BBLog.e(TAG, getString(R.string.app_home_error));
				Toast.makeText(this, getString(R.string.app_home_error), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();		
		
		// Selects the last page of the pager; for example, with three pages it selects index 2.
		if (getBBViewPager() != null && getBBViewPager().getAdapter() != null) {
			getBBViewPager().setCurrentItem(getBBViewPager().getAdapter().getCount() - 1);	
		}
		
		// Schedules the drawer to fold 2 seconds after resume; in landscape it returns at once.
		postCloseNavigationDrawer();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Same selection as onPostResume; it runs in both places, with onPostResume running after
		// resume has completed.
		if (getBBViewPager() != null && getBBViewPager().getAdapter() != null) {
			getBBViewPager().setCurrentItem(getBBViewPager().getAdapter().getCount() - 1);	
		}
	}
	
	/**
	 * Trata o onPostLogin, decidindo o que fazer com base na existencia de uma pendingOperation ou um
	 * Screen para ser setado no inicio do container.
	 */
	@Override
	public void onPostLogin() {
		// The base post-login work runs first, then exactly one of three branches: the pending
		// operation, the start screen from the intent, or my page.
		super.onPostLogin();
		
		if (mPendingOperationinLoggedAreaBundle != null) {
			// The pending operation is read from the saved bundle under this key and runs with the
			// messages handler, which may be null.
			PendingOperationInLoggedArea pendingOperation = (PendingOperationInLoggedArea)mPendingOperationinLoggedAreaBundle.getSerializable("br.com.bb.login.objectpendingoperation");
			pendingOperation.executePendingOperationInLoggedArea(this, mBBMensagensHandler);
			getIntent().getExtras().remove("br.com.bb.login.objectpendingoperation");
		} else if (getIntent().hasExtra("br.com.bb.android.startwithscreen")) {
			addScreen((Screen)getIntent().getSerializableExtra("br.com.bb.android.startwithscreen"));
			// The extra is removed so that a later onPostLogin on the same intent does not add the
			// screen a second time.
			getIntent().removeExtra("br.com.bb.android.startwithscreen");
		} else {
			// With neither a pending operation nor a start screen, the transactional area is reset
			// to my page.
			returnToMyPage(AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_MINHA_PAGINA_TELA.toString()));
		}
	} 
	
	
	/**
	 * Rebuilt on every invalidateOptionsMenu, including each time the drawer opens or settles
	 * closed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Inflate segmentation
		new MenuSegmentationTablet().inflateMenu(menu, this);
		
		//Menu mensagens
		getMenuInflater().inflate(R.menu.menu_bbmensagens, menu);
		
		//Transactional menu item
		mTransactionalMenuItem = menu.findItem(R.id.menu_transacional);
		
		//super
		configureOptionsMenu(menu);
		
		// Both items come from the menus inflated above; the messages item is shown or hidden
		// depending on the account's segmentation.
		MenuItem menuItemNotification = menu.findItem(R.id.menu_notification);
		MenuItem menuItemBBMensagem = menu.findItem(R.id.menu_bbmensagens);
		
		/* 	Verificando se a feature de BBMensagens esta habilitada para a conta.
			Caso seja true a feature ira aparecer na ActionBar
		*/
		
		if (ApplicationSession.isValid() && ((SegmentedClientAccount)ApplicationSession.getInstance().getLoggedClientAccount()).isBBMessageEnable()) {
			// Visible only for a valid session whose account has messages enabled; the logged
			// account is cast to SegmentedClientAccount here.
			menuItemBBMensagem.setVisible(true);
			configureBBMensagensMenuItem(menuItemBBMensagem);
		} else {
			menuItemBBMensagem.setVisible(false);
		}
		
		
		// Configura o MenuItem da notificacao neste local pois ele obtem informacoes pertencentes a conta atual
		configureNotificationMenuItem(menuItemNotification);
		
		// Stores the view ids of the action views for the search item, transactional item and
		// logoff item. mSearchItem and mLogoffItem are base-class fields, so this runs after
		// configureOptionsMenu.
		mActionBarItemIds = new ActionBarItemIdsTablet(
				MenuItemCompat.getActionView(mSearchItem).getId(),
				MenuItemCompat.getActionView(mTransactionalMenuItem).getId(),
				MenuItemCompat.getActionView(mLogoffItem).getId());
		/*
		 * Opens NavigationDrawer on Portrait
		 */			
		if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) &&
				(mDrawerLayout != null)) {
			// In portrait each menu creation opens the drawer, and postCloseNavigationDrawer folds
			// it again later.
			mDrawerLayout.openDrawer(Gravity.LEFT);
			BBLog.d(TAG, "NavigationDrawer (Facebank) was opened.");
		}	
		
		/*
		 * Intercepta o evento de action expand/collapse view
		 * para mostrar mais ou menos opcoes 
		 * (support library)
		 * 
		 */
		MenuItemCompat.setOnActionExpandListener(mTransactionalMenuItem,
				new MenuItemCompat.OnActionExpandListener() {
					@Override
					public boolean onMenuItemActionExpand(MenuItem item) {
						// The fragment is looked up on each expansion because it may be replaced
						// while the menu exists.
						MenuFragment menuFragment = (MenuFragment)getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);
						// The search view is collapsed so that search and the transactional menu
						// are never expanded together.
						mSearchItem.collapseActionView();
						
						// Without a menu fragment expansion is allowed; otherwise the fragment
						// decides.
						return 	menuFragment != null ? menuFragment.isToExpandActionView() : true;
					}
					
					@Override
					public boolean onMenuItemActionCollapse(MenuItem item) {
						// Collapse is always allowed.
						return true;
					}
				}
		);
		
		return super.onCreateOptionsMenu(menu);    
	}	
	
	/**
	*Configura a tela do menu e do seu Icone de acordo com o layout passado
	*/
	private void configureNotificationMenuItem(MenuItem menuItem) {
		// The action view of the item is expected to be a LinearLayout containing the badge view.
		LinearLayout llIcNotificacao = (LinearLayout)menuItem.getActionView();
		final BBBadgedImageView bb_iv_ic_notification = (BBBadgedImageView)llIcNotificacao.findViewById(R.id.bb_iv_ic_notification);
		
		//Define contador de notificacoes do badgned image view
		bb_iv_ic_notification.post(new Runnable() {
			
			@Override
			public void run() {
				// Posted to the view, so the badge count is read from the database after layout;
				// if the query throws, the badge shows 0.
				bb_iv_ic_notification.updateBadge(getNumeroNotificacoesNaoLidas((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()));
			}
		});
		
		//segmentation
		bb_iv_ic_notification.setImageDrawable(GraphicsUtil.changeImageColor(bb_iv_ic_notification.getDrawable(), new ActionbarSegmentation().paintNotificationIcon(this)));
		
		// A click resets the transactional area with a new notification centre for the logged
		// account.
		llIcNotificacao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				NotificationCentralFragment notificationCentralFragment = new NotificationCentralFragment();
				notificationCentralFragment.setClientAccount((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount());
				resetWithNativeFragment(notificationCentralFragment);
			}
		});	
	}
	
	
	/**
	 * Configura a tela do menu e do seu Icone de acordo com o layout passado
	 */
	private void configureBBMensagensMenuItem(MenuItem menuItem) {
		LinearLayout llIcMensagens = (LinearLayout)menuItem.getActionView();
		mBBBadgeMessageImageView = (BBBadgedImageView)llIcMensagens.findViewById(R.id.bb_iv_ic_message);
		
		// Initial unread count from the handler, before the handler takes over the badge below.
		mBBBadgeMessageImageView.setText(mBBMensagensHandler.getNumeroMensagensNaoLidas(this));
		
		//segmentation
		mBBBadgeMessageImageView.setImageDrawable(GraphicsUtil.changeImageColor(mBBBadgeMessageImageView.getDrawable(), new ActionbarSegmentation().paintNotificationIcon(this)));
		
		// From here on the handler holds the badge, so it can change the count without going
		// through this activity.
		mBBMensagensHandler.setBBBadgedImageView(mBBBadgeMessageImageView);
		
		llIcMensagens.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Messages are marked read and their system notifications cleared only for a valid
				// session.
				if (ApplicationSession.isValid()) {
					mBBMensagensHandler.markAllMessageAsRead(FragmentContainerActivityTablet.this, ApplicationSession.getInstance().getLoggedClientAccount());
					
					if (FragmentContainerActivityTablet.this != null && ApplicationSession.isValid()) {
						NotificationDisplayer.getInstance().clearNotificationsByType(FragmentContainerActivityTablet.this, 
								new ClientAccount((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()), EnumNotificationType.BB_MENSAGEM);
					}
				}
				// The messenger fragment opens whether or not the session was valid.
				MessengerFragment messangerFragment = new MessengerFragment();
				resetWithNativeFragment(messangerFragment);
			}
		});	
	}
	
	/**
	 * Metodo sobrescrito para interceptar ações do $(link ActionBarDrawer - Hamburger)
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The toggle is synced after the instance state has been restored.
		super.onPostCreate(savedInstanceState);
		
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle != null) { //null in landscape mode
			mDrawerToggle.syncState();
		}
	}
	
	/**
	 * Metodo sobrescrito para interceptar mudancas de configuracao da $(link Activity)
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are passed to the toggle only in portrait, where it exists.
        super.onConfigurationChanged(newConfig);
        //Pass any configuration change to the facebank drawer toggle
        if (mDrawerToggle != null) {
        	mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }
	
	/**
	 * The drawer toggle gets the first chance at each item; if it consumes the click, nothing else
	 * runs.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Pass the event to the drawer toggle
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item))
            return true;
		
		//Pass the event to our menu
		switch (item.getItemId()) {
			case R.id.menu_sair:
				// The rating manager is told about the exit before the logout broadcast is sent.
				new RatingEncourageManager(this).onExitButtonClick();
				sendBroadcastLogout();
				break;
			case R.id.menu_transacional:
				// Scrolls the notificator fully when the transactional item is selected.
				Notificator notificator = getNotificator();
				notificator.performFullScroll();
				
			default:
				break;
		}
		
		// Every path, including logout, ends in the base class handler.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 *Metodo de finalizacao da Activity que desfaz o vinculo entre a activity e o 
	 *Broadcast de logout 
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Matches the registerReceiver call in restoreState.
		unregisterReceiver(mLogoutBroadcastReceiver);
	}
	
	/**
	 * Mostra a imagem de edicao abaixo da barra lateral de menu. Condicionado a 
	 * uma tela de menu
	 */
	private void showSideEditPencil() {
		// The pencil button must be in the layout; getMenuFragment must return the transactional
		// menu fragment here.
		final Button editPencilImageView = (Button)findViewById(R.id.btEditPencil);
		
		//testa se eh tela de menu
		if (!getMenuFragment().getSelectedTabId().equals("tab1")) {
			// Shown only when the selected menu tab id differs from "tab1".
			editPencilImageView.setVisibility(View.VISIBLE);
		}
	}


	private MenuFragment getMenuFragment() {
		// Same tag lookup as addTransacationalMenu; it returns null if that fragment has not been
		// added.
		return (MenuFragment)getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);
	}


	/**
	 * Esconde a imagem de edicao abaixo da barra lateral de menu
	 */
	private void hideSideEditPencil() {
		// Unlike showSideEditPencil, this path checks for a missing button and does nothing then.
		final Button editPencilImageView = (Button)findViewById(R.id.btEditPencil);
		
		if (editPencilImageView != null) {
			editPencilImageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void expandFacebank() {}
	
	/**
	 * Metodo que trata o evento do menu Configurar do Facebank
	 */
	@Override
	public void openConfigDialog() {	
		// Opens the configuration dialog as a modal fragment whose actions also reset the
		// transactional area.
		new FragmentModalView(1, R.style.ConfigDialog, 
				new ResetTransactionalAreaActionCallback(this), this).show(getSupportFragmentManager(), FragmentModalView.TAG);
	}
	
	/**
	 * Notifica que o Perfil do usuario foi alterado. Setando tal alteracao e atualizando
	 * a foto de perfil
	 */
	@Override
	public void notifyProfileChanged() {
		// The flag is written to a private preferences file named "profile preference name".
		SharedPreferences profilePreferences = getSharedPreferences("profile preference name", MODE_PRIVATE);
		SharedPreferences.Editor profilePreferenceEditor = profilePreferences.edit();
		
		profilePreferenceEditor.putBoolean("profile state changed", true);
		// commit writes synchronously, so the flag is stored before the profile is refreshed
		// below.
		profilePreferenceEditor.commit();
		
		// Without a Facebank fragment only the preference flag changes.
		if(mFacebankFragment != null){
			mFacebankFragment.updateProfile();
		}
	}
	
	@Override
	public void handleAddRelationshipClick() {
		// Loads the relationship request screen only for a valid session, with empty parameters.
		if (ApplicationSession.isValid()) {
			ProtocolAccessor<Screen, BaseFragmentContainerActivity> protocolAccessor;
			try
			{
				protocolAccessor = new ProtocolAccessor<Screen, BaseFragmentContainerActivity>(URL_ADD_RELATIONSHIP, this);
				
				if (ApplicationSession.isValid()) {
					protocolAccessor.getProtocolHandler().handle(this, new ResetTransactionalAreaActionCallback(this), URL_ADD_RELATIONSHIP, 
							new HashMap<String,String>(), ApplicationSession.getInstance().getLoggedClientAccount());
				}
				
				// After handle has been called, the loading dialog is told not to close when the
				// request finishes, if the handler supports one.
				if (protocolAccessor.getProtocolHandler() instanceof LoadingDialogProtocolHandler) {
					((LoadingDialogProtocolHandler)protocolAccessor.getProtocolHandler()).setDismissLoadingDialogOnFinish(false);
				}
				
			} catch (ProtocolExecutorConfigException e) {
				// Configuration failures are only logged here, with no toast, unlike
				// returnToMyPage.
				BBLog.e(TAG, "Error while opening custom menu", e);
			}
			}
	}
	
	
	/**
	 * Listener callbacks with empty bodies; this activity takes no action on them.
	 */
	@Override
	public void onFinishLoadMyPageService(MyPage myPage) {
	}
	
	@Override
	public SwipeListView getSwipeListView() {
		// Always returns null to MyPageListener callers.
		return null;
	}

	@Override
	public void setUpdate(boolean update) {
	}
	
	@Override
	public void updateList() {
	}

	@Override
	public void notifyRequestError(AsyncResult<Screen> asyncResult) {
	}
	
	private int getNumeroNotificacoesNaoLidas(ClientAccount clientAccount){
		// Stays 0 when the query throws, so a database error shows an empty badge rather than
		// failing.
		int notificacoesNaoLidas = 0;
		try {
			// Counts the notifications matching the account number, branch and holder of the given
			// account.
			notificacoesNaoLidas = new NotificationDAO(this)
			.countDefaultNotificationsByClientAccount(clientAccount.getAccountNumber(), clientAccount.getClientBranch(), 
				clientAccount.getHolder());
		} catch (Exception e) {
			BBLog.e(TAG, e.getMessage());
		}
		
		return notificacoesNaoLidas;
	}


	@Override
	public void onClickTransaction(String action) {
		// Same flow as handleAddRelationshipClick, but loads whatever action path the caller
		// passes.
		if (ApplicationSession.isValid()) {
			ProtocolAccessor<Screen, BaseFragmentContainerActivity> protocolAccessor;
			try
			{
				protocolAccessor = new ProtocolAccessor<Screen, BaseFragmentContainerActivity>(action, this);
				if (ApplicationSession.isValid()) {
					protocolAccessor.getProtocolHandler().handle(this, new ResetTransactionalAreaActionCallback(this), action, 
							new HashMap<String,String>(), ApplicationSession.getInstance().getLoggedClientAccount());
				}
				
				if (protocolAccessor.getProtocolHandler() instanceof LoadingDialogProtocolHandler) {
					((LoadingDialogProtocolHandler)protocolAccessor.getProtocolHandler()).setDismissLoadingDialogOnFinish(false);
				}
				
			} catch (ProtocolExecutorConfigException e) {
				BBLog.e(TAG, "Error while opening custom menu", e);
			}
			}
	}
	
	
	@Override
	public void onSelectNotification(Notification notification) {
		
	}

	@Override
	public void openInformativeNotification(Notification notification) {
		
		// Shows the message of the notification in a native fragment added to the transactional
		// area.
		addNativeFragment(new SingleMessageFragment(notification.getNotificationMessage()));
	}
	
	/**
	 * Implementado como interface pois deve ser usado nessa {@link Activity} pois traz funcionalidade 
	 * do facebank.
	 */
	@Override
	public void backToHome() {
		// Reads the same my-page URL that onBackPressed and onPostLogin use.
		String urlMinhaPagina = AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_MINHA_PAGINA_TELA.toString());
		returnToMyPage(urlMinhaPagina);
	}
	
	/**
	 * Holds the view ids of the action bar items that the tutorial steps point at.
	 */
	protected final class ActionBarItemIdsTablet {
		private int mEasyFindId;
		private int mTransactionalMenuId;
		private int mLogoffId;
		
		public ActionBarItemIdsTablet(int easyFindId, int transactionalMenuId,
				int logoffId) {
			mEasyFindId = easyFindId;
			mTransactionalMenuId = transactionalMenuId;
			mLogoffId = logoffId;
		}
		
		/**
		 * This constructor leaves mTransactionalMenuId at the int default of 0.
		 */
		public ActionBarItemIdsTablet(int easyFindId, int logoffId) {
			mEasyFindId = easyFindId;
			mLogoffId = logoffId;
		}

		public int getEasyFindId() {
			return mEasyFindId;
		}

		public int getTransactionalMenuId() {
			return mTransactionalMenuId;
		}

		public int getLogoffId() {
			return mLogoffId;
		}
	}
	
	/**
	 * Drives the side edit pencil from the notificator's scroll gestures: it is hidden on upward
	 * scroll and shown when a downward gesture finishes.
	 */
	protected final class NotificatorListener implements Notificator.OnFullScrollListener {

		@Override
		public boolean onMovementStart() {
			return true;
		}

		@Override
		public boolean onScroolDown() {
			// Only records the direction; the pencil is shown later, in onMovementFinish.
			isScroolingDown = true;
			return true;
		}

		@Override
		public boolean onScroolUp() {
			// Hides the pencil as soon as an upward scroll is reported.
			hideSideEditPencil();
			return true;
		}

		@Override
		public void onMovementFinish() {
			// The pencil is shown only if some part of the gesture scrolled down.
			if (isScroolingDown) {
				showSideEditPencil();
			}
			// Reset at the end of each gesture so the next gesture starts without a recorded
			// direction.
			isScroolingDown = false;
		}
	}
}
