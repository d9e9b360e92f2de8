package br.com.bb.android.appscontainer.tablet;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.AppParam;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.AccountManagerFragment;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;
import br.com.bb.android.actioncallback.LoginPendingOperation;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.appscontainer.AppContainerDataSource;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerFragmentAdapter;
import br.com.bb.android.appscontainer.AppsContainerItem;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.appscontainer.AppsContainerPage.AppsContainerPageBuilder;
import br.com.bb.android.appscontainer.AppsContainerPage.RowColumn;
import br.com.bb.android.appscontainer.LoginFragmentsFlowHandler;
import br.com.bb.android.appscontainer.OnAppClickedListener;
import br.com.bb.android.fragments.NotificationFragment;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.otherapps.phonecall.PhoneListFragmentDialog;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationRegistrationController;
import br.com.bb.android.pdf.PdfPendingOperation;
import br.com.bb.android.protocols.observer.EndApplicationListener;
import br.com.bb.android.telas.SplashScreen;
import br.com.bb.android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe principal do container de aplicativos.
 */
public class
		AppsContainerActivityTablet
		extends
			BaseLoginContainerActivity
		implements
			AccountManagerListListener,
			OnAppClickedListener,
			NewAccountAddedInPendingOperationListener,
			EndApplicationListener {

	public final static String BACK_STACK_ACCOUNT_MANAGER = "br.com.bb.accountmanager.backstack";
	private static final int COLUMNS_MAX_NUMBER = 4;

	private static final int ROWS_MAX_NUMBER = 2;
	private AppsContainerFragmentAdapter mAdapter;

	private AppContainerDataSource mAppContainerDataSource;
	private AppsContainerActionHandlerTablet mAppsContainerActionHandlerTablet;

	private ContainerBackgroundSegmentationHandlerTablet mContainerBackgroundSegmentationHandler;
	private ContainerIconsSegmentationHandlerTablet mContainerIconsSegmentationHandler;
	private LoginFragmentSegmentationHandlerTablet mLoginFragmentSegmentationHandler;
	private LoginFragmentsFlowHandler mLoginFragmentsFlowHandler;
	private LoginSideFragmentController<BaseLoginContainerActivity> mOnFocusController;

	private ViewPager mPager;

	private LinearLayout mRightSideContainer;

	private boolean mDisplayRightSideContainer = false;
	private static boolean mActive = false;

	private PhoneListFragmentDialog mPhoneListFragmentDialog = null;

	private boolean mNewAccountAdded = false;

	private OnClickListener mShowPhonesListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			mPhoneListFragmentDialog = new PhoneListFragmentDialog();
			mPhoneListFragmentDialog.show(getSupportFragmentManager(),
					PhoneListFragmentDialog.TAG);
		}
	};

	private OnClickListener mNewPasswordClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mAppsContainerActionHandlerTablet.handleNewPassword();
			AndroidUtil.closeKeyboard(AppsContainerActivityTablet.this);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login_container_tablet);
		new NotificationRegistrationController(this).tryRegistrationId();

		// binding for the splash screen code
		if (getIntent().getExtras() == null
				|| !getIntent().getExtras().containsKey("show splash screen")
				|| getIntent().getExtras().getBoolean("show splash screen")) {
			// The splash is shown unless the intent carries the "show splash screen" extra set to
			// false; no extras at all, or no such key, both show it.
			SplashScreen
					.newInstance(1.0f, null).show(getSupportFragmentManager(),
							"splashscreen");
		}
		// This runs before mPager and the segmentation handlers exist, so the background handler
		// is skipped here and only the layout and the close/back listeners are set up.
		configureContainers(getResources().getConfiguration());

		mAdapter = new AppsContainerFragmentAdapter(getSupportFragmentManager(),	this);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		// These static flags are shared through LoginFragmentsFlowHandler and are read by
		// onBackPressed. They are cleared here so a new activity instance does not act on a
		// removal that happened in an earlier one.
		LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = false;
		LoginFragmentsFlowHandler.sAllAccountsRemoved = false;

		ImageView ibMakeCall = (ImageView) findViewById(R.id.ivTelefonesBB);
		ibMakeCall.setOnClickListener(mShowPhonesListener);

		showDevelopmentOrHomologaToast();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The action handler is recreated here because onStop nulls it, and this result can arrive
		// before onResume has rebuilt it through config().
		if (requestCode == 499) {
			mAppsContainerActionHandlerTablet = new AppsContainerActionHandlerTablet(
					this, this);

			// Tratamento para códigos de barras não identificados
			if (!mAppsContainerActionHandlerTablet.restoreBBCode(data)) {
				// Se A processa o retorno do leitor para outros códigos ou para
				// cancelamento do usuário
				mOnFocusController = null;
			}
		}
		if (mLoginFragmentsFlowHandler != null) {
			mLoginFragmentsFlowHandler.setOnFocus(false);
		}

		// The result data replaces the activity intent, so later reads of getIntent() see this
		// result and not the launch intent.
		setIntent(data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Failures while re-laying out for the new orientation are only logged, so a rotation
		// never crashes the activity.
		try {
			configureContainers(newConfig);
		} catch (Exception e) {
			BBLog.d(TAG, "onConfigurationChanged", e);
		}
	}

	@Override
	public void onBackPressed() {
		// Back press order: the focused side controller gets the first chance. If it declines
		// while it still has control, the side panel is closed and that counts as consumed.
		boolean backPressedConsumed = false;
		if (mOnFocusController != null && mOnFocusController.hasControl()) {
			backPressedConsumed = mOnFocusController.backPressed();
			if (!backPressedConsumed) {
				backPressedConsumed = true;
				closeRightSideContainer();
			}
		}

		if (!backPressedConsumed) {
	
			mOnFocusController = null;
			// An account change made inside the account manager unwinds its back stack, including
			// its own entry, and reapplies segmentation for the newly selected client before the
			// flag is cleared.
			if (LoginFragmentsFlowHandler.sAccountsRemovedOrAdded) {
	
				getSupportFragmentManager().popBackStack(
						AccountManagerFragment.TAG,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
	
				mLoginFragmentsFlowHandler.onAccountDeletedInExternalFlow();
	
				doSegmentation();
	
				LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = false;
			}
	 		else if (LoginFragmentsFlowHandler.sAllAccountsRemoved){
	 			mLoginFragmentsFlowHandler.onEmptyAccountClientList();
	 			
	 			doSegmentation();
	  			
	  			LoginFragmentsFlowHandler.sAllAccountsRemoved = false;
	 		}
		}
	
		if (!backPressedConsumed) {
			mLoginFragmentsFlowHandler.onBackPressed();
		}

		// This runs on every back press, consumed or not, so the top side fragment's stored screen
		// is resized to the current panel width.
		resetRightSideContainerForBackPress(mRightSideContainer.getWidth());
	}

	/**
	 * All three handlers are fed the same selected client, which may be null when no account is
	 * selected.
	 */
	public void doSegmentation() {
		mContainerIconsSegmentationHandler
				.onSegmentationChanged(mLoginFragmentsFlowHandler
						.getSelectedClient());

		mContainerBackgroundSegmentationHandler
				.onSegmentationChanged(mLoginFragmentsFlowHandler
						.getSelectedClient());

		mLoginFragmentSegmentationHandler
				.onSegmentationChanged(mLoginFragmentsFlowHandler
						.getSelectedClient());
	}

	@Override
	public void onResume() {

		// config() runs before the flow handler is created, so the segmentation handlers already
		// exist and can be registered as listeners just below.
		config();

		// The flow handler is created and its flow executed only once per activity instance. Later
		// resumes reuse it.
		if (mLoginFragmentsFlowHandler == null) {
			mLoginFragmentsFlowHandler = new LoginFragmentsFlowHandlerTablet(
					this);
			mLoginFragmentsFlowHandler
					.setNewPasswordClickListener(mNewPasswordClickListener);

			if (mContainerIconsSegmentationHandler != null) {
				mLoginFragmentsFlowHandler
						.addSegmentationListener(mContainerIconsSegmentationHandler);
			}

			if (mContainerBackgroundSegmentationHandler != null) {
				mLoginFragmentsFlowHandler
						.addSegmentationListener(mContainerBackgroundSegmentationHandler);
			}

			if (mLoginFragmentSegmentationHandler != null) {
				mLoginFragmentsFlowHandler
						.addSegmentationListener(mLoginFragmentSegmentationHandler);
			}

			mLoginFragmentsFlowHandler.executeFlow();
		}

		List<ClientAccount> clientAccounts = AppUtil
				.getClientAccountList(getApplicationContext());

		// With no stored client accounts the flow is executed again, so on the first resume with
		// an empty list executeFlow runs twice.
		if (clientAccounts.size() == 0) {
			executeFlow(null);
		}

		super.onResume();

		if (mOnFocusController != null) {
			mOnFocusController.restoreController(this);
		}
	}

	@Override
	protected void onResumeFragments() {
		// The pages and action handler are rebuilt here as well as in onResume, so both resume
		// paths see fresh data after onStop has cleared them.
		config();

		super.onResumeFragments();
	}

	public void executeFlow(View v) {

		if (mLoginFragmentsFlowHandler != null) {
			mLoginFragmentsFlowHandler.executeFlow();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mLoginFragmentsFlowHandler.onActivityPausing();
	}

	@Override
	protected void onStop() {
		// Both are rebuilt by config() on the next resume. Until then, callers that use them
		// directly depend on that having run first.
		mAppContainerDataSource = null;
		mAppsContainerActionHandlerTablet = null;
		super.onStop();
	}

	@Override
	protected void stateActive() {
		super.stateActive();
		// mActive is static, so isActive() reports the state of whichever instance changed it
		// last.
		mActive = true;
	}

	@Override
	protected void statePaused() {
		super.statePaused();
		mActive = false;
	}

	@Override
	protected void onLogOut() {
		super.onLogOut();
		runContainerAnimations(false);
		// Passing 0 instead of POP_BACK_STACK_INCLUSIVE pops the entries above
		// BACK_STACK_ACCOUNT_MANAGER but keeps that entry itself.
		getSupportFragmentManager().popBackStack(BACK_STACK_ACCOUNT_MANAGER,
				0);
	}

	@Override
	protected void onReceivePdfBarcodeRequest(Intent retorno) {
		try {
			String codBarras = retorno
					.getStringExtra(AppParamsConfig.getInstance().getParam(
							AppParam.PARAM_READ_PDF_BAR_CODE.toString()));

			// A missing or empty barcode shows an error dialog. Only a non-empty code is queued as
			// a pending operation for after login.
			if (StringUtil.isEmptyString(codBarras)) {
				BBDialog.createAlertDialog(R.string.app_error,
						R.string.app_leitura_codigo_barras_erro,
						R.string.app_ok, this).show();
			} else {
				mLoginFragmentsFlowHandler.setPendingOperation(
						new PdfPendingOperation(codBarras));
			}
		} catch (Exception e) {
			BBLog.d(TAG, "onReceivePdfBarcodeRequest", e);
		}
	}

	@Override
	public void runContainerAnimations(final boolean display) {

		// The field, not the parameter, is read in onAnimationEnd. If this method is called again
		// before the 500 ms animation ends, the end handler follows the latest call.
		mDisplayRightSideContainer = display;

		RelativeLayout linearLayoutMainContainer = (RelativeLayout) findViewById(R.id.mainContainer);

		Point window = AndroidUtil.getWindowSizes(this);

		ViewPropertyAnimator viewPropertyAnimator = linearLayoutMainContainer
				.animate();

		viewPropertyAnimator.setListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// The controller is started only after the slide finishes, so its fragments appear
				// once the panel is already on screen.
				if (mDisplayRightSideContainer && mOnFocusController != null) {
					mOnFocusController.start();
				}

				if (mDisplayRightSideContainer) {
					mRightSideContainer.setBackgroundColor(Color.WHITE);
					mRightSideContainer.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		viewPropertyAnimator.setDuration(500);

		// The main container slides left by exactly the width configureContainers gives the right
		// panel: half the window in landscape, the full window in portrait. For example, on a 1280
		// px wide landscape window it moves to x = -640.
		if (mDisplayRightSideContainer) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				viewPropertyAnimator.x(-window.x / 2);
			else
				viewPropertyAnimator.x(-window.x);
		} else {
			// The panel background is made transparent before sliding back, so it does not show
			// white while the main container returns.
			mRightSideContainer.setBackgroundColor(Color.TRANSPARENT);
			viewPropertyAnimator.x(0);
		}

		viewPropertyAnimator.start();
	}

	@Override
	public void onReceiveNotification(List<Notification> notification) {
		super.onReceiveNotification(notification);
		mLoginFragmentsFlowHandler.updateBadgeImage();
	}

	@Override
	public void addAdditionalFragment(
			TransactionalFragment<BaseLoginContainerActivity> frag) {
		addRightSideFragment(frag);
	}

	@Override
	public void startLoginWithPendingOperation(
			LoginPendingOperation pendingOperation) {
		super.startLoginWithPendingOperation(pendingOperation);
		if (mOnFocusController != null) {
			mOnFocusController.pushPendingOperation(
					pendingOperation.getAction(),
					pendingOperation.getAdditionalParams());
		}
	}

	/**
	 * Adiciona RowColumn na posição desejada
	 */
	private AppsContainerPageBuilder withColumn(
			AppsContainerPageBuilder setAction, int column) {

		// Column numbers are 1-based. Any value outside 1..4 leaves the builder unchanged.
		if (column == 1) {
			setAction.withColumnOne();
		} else if (column == 2) {
			setAction.withColumnTwo();
		} else if (column == 3) {
			setAction.withColumnThree();
		} else if (column == 4) {
			setAction.withColumnFour();
		}
		return setAction;
	}

	private void config() {
		mAppContainerDataSource = new AppContainerDataSource(this);

		if (mContainerBackgroundSegmentationHandler == null) {
			mContainerBackgroundSegmentationHandler = new ContainerBackgroundSegmentationHandlerTablet(
					this);
		}
		if (mContainerIconsSegmentationHandler == null) {
			mContainerIconsSegmentationHandler = new ContainerIconsSegmentationHandlerTablet(
					this);
		}
		if (mLoginFragmentSegmentationHandler == null) {
			mLoginFragmentSegmentationHandler = new LoginFragmentSegmentationHandlerTablet(
					this);
		}

		mAdapter.setAppsContainerPages(buildPages());
		mAdapter.setContainerIconsSegmentation(mContainerIconsSegmentationHandler);
		mAdapter.notifyDataSetChanged();

		mAppsContainerActionHandlerTablet = new AppsContainerActionHandlerTablet(
				this, this);

		mAppsContainerActionHandlerTablet
				.setMoreAppsItems((ArrayList<AppsContainerPage>) buildMoreApps());
	}

	private List<AppsContainerPage> buildMoreApps() {
		AppsContainerPageBuilder appsContainerPageBuilder = new AppsContainerPageBuilder();

		// Paging works like buildPages, but over the items left out of the principal pages.
		int maxItems = getPageRows() * COLUMNS_MAX_NUMBER;
		int columnCount = 0;
		int rowCount = 0;

		List<AppsContainerItem> thePrincipalAppsContainerItems = mAppContainerDataSource
				.configureAppsContainerItemsDataSource(
						appsContainerPageBuilder, getPageRows(),
						COLUMNS_MAX_NUMBER);

		List<AppsContainerItem> theMoreAppsAppsContainerItems = mAppContainerDataSource
				.getMaisAplicativosAppsContainerItems(thePrincipalAppsContainerItems);

		for (int i = 0; i < theMoreAppsAppsContainerItems.size(); i++) {
			AppsContainerItem appsContainerItem = theMoreAppsAppsContainerItems
					.get(i);

			// A new page starts every maxItems items. With 2 rows and 4 columns that is 8 per
			// page, so i = 0, 8, 16, and so on.
			if (i == 0 || i % maxItems == 0) {
				rowCount = 0;
				columnCount = 0;
				appsContainerPageBuilder.withNewPage();
			}

			AppsContainerPageBuilder withRow = appsContainerPageBuilder
					.withRow(rowCount);

			// columnCount is incremented before use, so it runs 1..4. When it reaches 4, the next
			// item wraps to column 1 of the next row. For example, i = 4 lands on row 1, column 1.
			columnCount++;

			AppsContainerPageBuilder withColumn = withColumn(
					withRow, columnCount);

			configureColumn(withColumn, appsContainerItem.action,
					appsContainerItem.icon, appsContainerItem.name,
					appsContainerItem.appIdentifier);

			if (columnCount == COLUMNS_MAX_NUMBER) {
				columnCount = 0;
				rowCount++;
			}
		}
		return appsContainerPageBuilder.getAppsContainerPage();
	}

	private List<AppsContainerPage> buildPages() {
		final int pageRows = getPageRows();
		AppsContainerPageBuilder appsContainerPageBuilder = new AppsContainerPageBuilder();

		int maxItems = getPageRows() * COLUMNS_MAX_NUMBER;
		int columnCount = 0;
		int rowCount = 0;

		List<AppsContainerItem> appsContainerItems = mAppContainerDataSource
				.configureAppsContainerItemsDataSource(
						appsContainerPageBuilder, pageRows, COLUMNS_MAX_NUMBER);

		for (int i = 0; i < appsContainerItems.size(); i++) {
			AppsContainerItem appsContainerItem = appsContainerItems.get(i);

			// With 2 rows and 4 columns, a page holds 8 items. For example, 10 items give two
			// pages, the second holding 2 items on row 0.
			if (i == 0 || i % maxItems == 0) {
				rowCount = 0;
				columnCount = 0;
				appsContainerPageBuilder.withNewPage();
			}

			AppsContainerPageBuilder withRow = appsContainerPageBuilder
					.withRow(rowCount);

			columnCount++;

			AppsContainerPageBuilder withColumn = withColumn(
					withRow, columnCount);

			configureColumn(withColumn, appsContainerItem.action,
					appsContainerItem.icon, appsContainerItem.name,
					appsContainerItem.appIdentifier);

			if (columnCount == COLUMNS_MAX_NUMBER) {
				columnCount = 0;
				rowCount++;
			}
		}
		return appsContainerPageBuilder.getAppsContainerPage();
	}

	/**
	 * Configura a coluna pelo Builder de {@link AppsContainerPageBuilder}
	 */
	private void configureColumn(AppsContainerPageBuilder withColumn,
			String action, int icon, int name, AppIdentifier appIdentifier) {
		withColumn.setAction(action).setIconRef(icon).setAppNameRefId(name)
				.setAppIdentifier(appIdentifier);
	}

	public static boolean isActive() {
		return mActive;
	}

	private void configureContainers(Configuration newConfig) {
		RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		LinearLayout loginContainer = (LinearLayout) findViewById(R.id.loginContainer);

		findViewById(R.id.rightSideContainerClose).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Closing is left to the controller only when it has control and reports
						// that it handled the close. In every other case the panel is closed here.
						if (mOnFocusController == null
								|| !mOnFocusController.hasControl()
								|| !mOnFocusController.onPressCloseButton()) {
							closeRightSideContainer();
						}
					}
				});

		findViewById(R.id.rightSideContainerback).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mOnFocusController != null
								&& mOnFocusController.hasControl()) {
							mOnFocusController.backPressed();
						}
					}
				});

		Point point = AndroidUtil.getWindowSizes(this);

		int rightSideWidth = 0;

		// On the first call from onCreate this handler is still null, so
		// mLoginFragmentsFlowHandler is not dereferenced then.
		if (mContainerBackgroundSegmentationHandler != null) {
			mContainerBackgroundSegmentationHandler
					.onSegmentationChanged(mLoginFragmentsFlowHandler
							.getSelectedClient());
		}

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			loginContainer.setOrientation(LinearLayout.HORIZONTAL);
			// In landscape the panel takes half the window and the two main sections share the
			// width equally. In portrait the panel takes the full window and the sections stack
			// vertically with weights 1 and 0.7.
			rightSideWidth = point.x / 2;

			LinearLayout loginAndMoreAppsContainer = (LinearLayout) mainContainer
					.findViewById(R.id.loginAndMoreAppsContainer);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.0f);
			loginAndMoreAppsContainer.setLayoutParams(llp);

			LinearLayout promImageOnMainContainer = (LinearLayout) mainContainer
					.findViewById(R.id.promoImageOnMainContainer);
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.0f);
			promImageOnMainContainer.setLayoutParams(llp2);

			// The main container is repositioned immediately, without animation, so an open panel
			// stays aligned after rotation.
			if (mDisplayRightSideContainer) {
				resetRightSideContainer(rightSideWidth);
				mainContainer.setX(-rightSideWidth);
			} else {
				mainContainer.setX(0);
			}
		} else {
			loginContainer.setOrientation(LinearLayout.VERTICAL);
			rightSideWidth = point.x;

			LinearLayout loginAndMoreAppsContainer = (LinearLayout) mainContainer
					.findViewById(R.id.loginAndMoreAppsContainer);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1.0f);
			loginAndMoreAppsContainer.setLayoutParams(llp);

			LinearLayout promImageOnMainContainer = (LinearLayout) mainContainer
					.findViewById(R.id.promoImageOnMainContainer);
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 0.7f);
			promImageOnMainContainer.setLayoutParams(llp2);

			if (mDisplayRightSideContainer) {
				resetRightSideContainer(rightSideWidth);
				mainContainer.setX(-rightSideWidth);
			} else {
				mainContainer.setX(0);
			}
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				rightSideWidth, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		mRightSideContainer = (LinearLayout) findViewById(R.id.rightSideContainer);
		mRightSideContainer.setLayoutParams(params);
	}

	private void resetRightSideContainerForBackPress(int width) {
		if (mOnFocusController != null) {
			List<String> fragmentTags = mOnFocusController.getFragmentTags();

			if (fragmentTags != null && fragmentTags.size() > 0) {
				String oldTag = fragmentTags.get(fragmentTags.size() - 1);

				if (getSupportFragmentManager().findFragmentByTag(oldTag) instanceof TransactionalFragment<?>) {
					TransactionalFragment<?> newFragment = (TransactionalFragment<?>) getSupportFragmentManager()
							.findFragmentByTag(oldTag);

					Bundle b = newFragment.getArguments();
					Screen screen = newFragment.getArgumentLoadedScreen();
					// The usable width is the panel width minus its horizontal padding. It is
					// written back into the fragment arguments under "_loadedScreen" so a
					// recreated fragment uses it.
					int padding = width
							- mRightSideContainer.getPaddingLeft()
							- mRightSideContainer.getPaddingRight();
					screen.getScreenTree().setTargetAreaWidth(padding);

					b.putSerializable("_loadedScreen",
							screen);

				}
			}
		}
	}

	private void resetRightSideContainer(int width) {
		if (mOnFocusController != null) {
			List<String> fragmentTags = mOnFocusController.getFragmentTags();

			if (fragmentTags != null && fragmentTags.size() > 0) {
				String oldTag = fragmentTags.get(fragmentTags.size() - 1);

				if (getSupportFragmentManager().findFragmentByTag(oldTag) instanceof TransactionalFragment<?>) {
					TransactionalFragment<?> oldFragment = (TransactionalFragment<?>) getSupportFragmentManager()
							.findFragmentByTag(oldTag);
					Screen screen = oldFragment.getArgumentLoadedScreen();

					// The screen tree gets width - 70 and the fragment gets width - 20, which are
					// fixed margins rather than the container's real padding.
					int padding = width - 70;

					screen.getScreenTree().setTargetAreaWidth(padding);

					TransactionalFragment<BaseLoginContainerActivity> newFragment = TransactionalFragment
							.createFragmentWithScreen(screen);

					newFragment.setTargetAreaWidth(width - 20);

					// The old fragment's back stack entry is popped synchronously, so the
					// replacement below takes its place under the same tag and back stack name.
					removeOldFragment(oldFragment);

					addFragment(newFragment, oldTag,
							mOnFocusController.getBackStack());
				}
			}
		}
	}

	private void addFragment(Fragment fragment, String tag, String backStack) {

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		fragmentTransaction.replace(R.id.rightSideContainer, fragment, tag);

		((LinearLayout) findViewById(R.id.rightSideContainer))
				.setVisibility(View.VISIBLE);

		fragmentTransaction.addToBackStack(backStack);
		fragmentTransaction.commit();

	}

	private void removeOldFragment(BaseFragment oldFragment) {
		getSupportFragmentManager().popBackStackImmediate();
	}

	public void closeRightSideContainer() {
		mLoginFragmentsFlowHandler.setOnFocus(true);
		// The panel's back stack is unwound before hiding it. A deferred flow for a newly added
		// account runs once and its flag is then cleared.
		getSupportFragmentManager().popBackStack(mAddedBackStack,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		((LinearLayout) findViewById(R.id.rightSideContainer))
				.setVisibility(View.GONE);
		((TextView) findViewById(R.id.rightSideContainerTitleValue))
				.setText(R.string.app_name);
		if (isNewAccountAdded()) {
			mLoginFragmentsFlowHandler.executeFlow();
			setNewAccountAdded(false);
		}
		// onLogOut already animates the container back. The extra runContainerAnimations(false)
		// call repeats that slide to x = 0.
		onLogOut();
		runContainerAnimations(false);
	}

	/**
	 * Adiciona FragmentTransaction na direita
	 * 
	 * @param frag
	 *            Fragmento a ser adicionado
	 */
	private void addRightSideFragment(
			TransactionalFragment<BaseLoginContainerActivity> frag) {
		try {
			// With a focus controller the fragment is pushed onto its stack. Without one, it
			// replaces the panel content under SideFragment.TAG and login focus is released.
			if (mOnFocusController != null) {
				// Push do novo frag - topo da pilha passa a ser o foco
				mOnFocusController.pushFragment(frag);
			} else {
				FragmentTransaction fts = getSupportFragmentManager()
						.beginTransaction();
				LinearLayout llRight = (LinearLayout) findViewById(R.id.rightSideContainer);
				llRight.setVisibility(View.VISIBLE);

				// The panel's current width is used. If the panel has not been laid out yet, this
				// is 0 or negative after padding.
				frag.setTargetAreaWidth(llRight.getWidth()
						- llRight.getPaddingRight()
						- llRight.getPaddingLeft());
				// Substitui o fragment atual
				fts.replace(R.id.rightSideContainer, frag, SideFragment.TAG);

				fts.addToBackStack(FragmentTransactionStacks.LOGIN_TRANSACTIONS
						.toString());
				fts.commit();
				mLoginFragmentsFlowHandler.setOnFocus(false);
			}
		} catch (Exception e) {
			BBLog.e(TAG, ".addRightSideFragment", e);
		}
	}

	@Override
	public void onEmptyAccountClientList() {
		findViewById(R.id.ibMobileDraw).setVisibility(View.GONE);
	}

	public int getPageRows() {
		return ROWS_MAX_NUMBER;
	}

	@Override
	public void onAppClicked(RowColumn appIdentifier) {
		// When no client is selected, the action handler keeps whatever client it was given
		// before.
		if (mLoginFragmentsFlowHandler.getSelectedClient() != null) {
			mAppsContainerActionHandlerTablet
					.setSelectedClient(mLoginFragmentsFlowHandler
							.getSelectedClient());
		}
		mAppsContainerActionHandlerTablet.handleAction(appIdentifier);
	}

	@Override
	public void newAccountAdded() {
		setNewAccountAdded(true);
	}

	public LoginFragmentsFlowHandler getLoginFragmentsFlowHandler() {
		return mLoginFragmentsFlowHandler;
	}

	public LoginSideFragmentController<BaseLoginContainerActivity> getOnFocusController() {
		return mOnFocusController;
	}

	public void setOnFocusController(
			LoginSideFragmentController<BaseLoginContainerActivity> onFocusController) {
		this.mOnFocusController = onFocusController;
	}

	public boolean isNewAccountAdded() {
		return mNewAccountAdded;
	}

	public void setNewAccountAdded(boolean newAccountAdded) {
		mNewAccountAdded = newAccountAdded;
	}

	@Override
	public void onClickOnNotificationGroup(List<Notification> notificationList) {

		// Only the first notification of the group is opened. A null or empty list does nothing.
		if (notificationList != null && notificationList.size() > 0) {
			Notification notification = notificationList.get(0);
			onClickOnNotification(notification);
		}
	}

	public void onClickOnNotification(Notification notification) {
		try {
			runContainerAnimations(true);
			NotificationFragment notificationFragment = new NotificationFragment();
			notificationFragment.setNotificationAction(notification
					.getActionUrl());

			FragmentTransaction fts = getSupportFragmentManager()
					.beginTransaction();

			// This replace is not added to the back stack, so back does not reverse it through the
			// fragment manager.
			fts.replace(R.id.rightSideContainer, notificationFragment,
					NotificationFragment.TAG);

			fts.commit();
		} catch (Exception e) {
			BBLog.d(TAG, "onReceiveNotification", e);
		}
	}

	@Override
	public void onEndApplication() {
		// The controller is dropped first, so closing and the later back handling do not delegate
		// to it.
		mOnFocusController = null;
		closeRightSideContainer();
	}
}
