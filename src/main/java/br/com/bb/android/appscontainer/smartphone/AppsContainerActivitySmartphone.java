/*
 * Hosts the smartphone apps screen: it lays out app icons in pages of up to four columns and two
 * rows, and hands login, account and fingerprint work to a LoginFragmentsFlowHandlerSmartphone.
 * onCreate builds the pager adapter before calling executeFlow, because config() fills that
 * adapter; executeFlow then runs config() before configureHandlers() so the segmentation handlers
 * exist when they are registered as listeners. URL-scheme broadcasts, PDF barcodes, notification
 * taps and NFC results all become pending operations or screen changes on the same flow handler.
 * onStop drops the data source and action handler, and the config() call in onResume rebuilds
 * them.
 */
package br.com.bb.android.appscontainer.smartphone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import br.com.bb.android.AppParam;
import br.com.bb.android.R;
import br.com.bb.android._facade.ResetPasswordFacade;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.api.analytics.GoogleAnalyticsManager;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.api.utils.JsonFactory;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.appscontainer.AppContainerDataSource;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerFragmentAdapter;
import br.com.bb.android.appscontainer.AppsContainerItem;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.appscontainer.LoginFragmentsFlowHandler;
import br.com.bb.android.appscontainer.OnAppClickedListener;
import br.com.bb.android.appscontainer.TouchIdActivationInterface;
import br.com.bb.android.biometry.BiometryFacade;
import br.com.bb.android.biometry.callback.TouchIdAuthenticationCallback;
import br.com.bb.android.broadcastreceiver.UrlSchemeBroadcastReceiver;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.newpassword.NewPasswordClickListenerSmartphone;
import br.com.bb.android.nfc.NfcMessageDialogController;
import br.com.bb.android.nfc.NfcNewAccountActionPendingOperation;
import br.com.bb.android.nfc.TipoTransacaoNfc;
import br.com.bb.android.notifications.BBNotificationListener;
import br.com.bb.android.notifications.EnumNotificationType;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationDisplayer;
import br.com.bb.android.notifications.NotificationRegistrationController;
import br.com.bb.android.notifications.bbmensagens.BBMessagesPendingOperation;
import br.com.bb.android.notifications.externalpushes.PushOnContainerActivity;
import br.com.bb.android.openaccount.OpenAccountActivity;
import br.com.bb.android.pdf.PdfPendingOperation;
import br.com.bb.android.rating.encourage.RatingEncourageManager;
import br.com.bb.android.telas.SplashScreen;
import br.com.bb.android.urlscheme.UrlSchemeUtil;
import br.com.bb.segmentation.NotificationBarSegmentationHandler;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import br.com.bb.segmentation.handler.AccountMannagerBackgroundHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives icon clicks, notification callbacks and fingerprint results, and forwards nearly all of
 * them to the login flow handler or the icon action handler.
 */
public class AppsContainerActivitySmartphone extends BaseLoginContainerActivity
		implements OnAppClickedListener, BBNotificationListener, TouchIdAuthenticationCallback, TouchIdActivationInterface {
	
	/**
	 * The full class name; it is used to build the screen-view name sent to analytics and the
	 * pending-operation key below.
	 */
	private static final String TAG = AppsContainerActivitySmartphone.class.getName();
	
	/**
	 * Number of icon slots per row; buildPages and buildMoreApps wrap to a new row after this many
	 * items.
	 */
	private static final int COLUMNS_MAX_NUMBER = 4;

	/**
	 * Upper bound on rows per page, so a page holds at most 2 × 4 = 8 icons however tall the
	 * screen is.
	 */
	private static final int ROWS_MAX_NUMBER = 2;

	/**
	 * Despite its name, this holds the rows per page computed by getPageRows; 0 means not yet
	 * computed, so a screen that yields 0 rows is measured again on every call.
	 */
	private int mPageItemsMaxNumber;

	/**
	 * Created on demand by getAppsContainerActionHandler and set to null in onStop, so other code
	 * reads it only through that getter.
	 */
	private AppsContainerActionHandlerSmartphone mAppsContainerActionHandler;
	
	/**
	 * Replaced on every config() call and set to null in onStop; buildPages and buildMoreApps
	 * dereference it, so they are only called from config().
	 */
	private AppContainerDataSource mAppContainerDataSource;
	/**
	 * Created once in configureHandlers. Most callbacks below use it without a null check and
	 * depend on onCreate having already run executeFlow.
	 */
	private LoginFragmentsFlowHandlerSmartphone mLoginFragmentsFlowHandler;
    private NotificationBarSegmentationHandler mNotificationBarSegmentationHandler;
	private ViewPager mPager;
	
	public final static String APP_CONTAINER_PENDING_OPERATION = TAG
			+ "_APP_CONTAINER_PENDING_OPERATION";

	/** extra utilizado para evitar exibir a splash screen **/
	public static final String NOT_SHOW_SPLASH_SCREEN = "br.com.bb.NOT_SHOW_SPLASH_SCREEN";

    private AppsContainerFragmentAdapter mAdapter;

    private AccountMannagerBackgroundHandler mAccountMannagerBackgroundHandler;
    private LoginFragmentSegmentationHandlerSmartphone mLoginFragmentSegmentationHandler;

    /**
     * Fingerprint failures allowed per account; onBiometryAuthentication clears the stored
     * biometry once the saved failure count goes above TOUCH_ID_MAX_TRIES - 1.
     */
    private static final int TOUCH_ID_MAX_TRIES = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps_container);

        new NotificationRegistrationController(this).tryRegistrationId();

        // The adapter has to exist before executeFlow(null) below, because config() passes the
        // built pages to it.
        mAdapter = new AppsContainerFragmentAdapter(getSupportFragmentManager(), this);

        // Não pergunta se deve remover Conta
        LoginFragmentsFlowHandler.sAllAccountsRemoved = false;
        // These flags are static and outlive activity instances, so clearing them here keeps
        // onResume from acting on account changes recorded before this instance was created.
        LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = false;

        mPager = (ViewPager) findViewById(R.id.pager);

        mPager.setAdapter(mAdapter);
		// The View argument is ignored; on this first call executeFlow also creates the data
		// source, the segmentation handlers and the flow handler.
		executeFlow(null);

        // getBoolean returns false when the key is absent, so only an explicit true suppresses the
        // splash; with no extras at all the value stays null, which becomes false, and the splash
        // is shown.
        Boolean notShowSplashScreen = null;
        if(getIntent() != null && getIntent().getExtras() != null)
            notShowSplashScreen = getIntent().getExtras().getBoolean(NOT_SHOW_SPLASH_SCREEN);

        boolean shouldShowSplashScreen = !(notShowSplashScreen == null ? false : notShowSplashScreen);

        if(shouldShowSplashScreen) {
            // cria primeira tela (fragment de splash screen)
            SplashScreen.newInstance(1.0f, createLoadingTasks()).show(getSupportFragmentManager(), "splashscreen");

            showDevelopmentOrHomologaToast();
        }
		
        // The URI arriving in the broadcast is turned into a URL-scheme pending operation on the
        // flow handler, which then carries it out.
        mBroadcastReceiverMap.put("broadcast_url_scheme", new UrlSchemeBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // The extra's key is not fixed: it is read from AppParamsConfig under
                    // PARAM_URL_SCHEME_PARAMETER.
                    Uri uriImcoming = (Uri) intent.getExtras()
                            .get(AppParamsConfig.getInstance().getParam(
                                    AppParam.PARAM_URL_SCHEME_PARAMETER.toString()));

                    mLoginFragmentsFlowHandler.setPendingOperation(UrlSchemeUtil
                            .createUrlSchemePendingOperation(
                                    AppsContainerActivitySmartphone.this, uriImcoming));
                }
            }
        });
        
        ((Switch) findViewById(R.id.switch_touchid)).setOnCheckedChangeListener(getTouchIdChangeListener());
        
	}



    /** tarefas de carregamento executadas pela splash screen */
    @NonNull
    private ArrayList createLoadingTasks() {
        // Raw list of three tasks taken from the flow handler and run by the splash screen; it
        // needs mLoginFragmentsFlowHandler, which is why the splash is created only after
        // executeFlow(null).
        ArrayList loadingTasks = new ArrayList<>();

        loadingTasks.add(mLoginFragmentsFlowHandler.verificaPiloto());
        loadingTasks.add(mLoginFragmentsFlowHandler.verifyTypeAccount());
        loadingTasks.add(mLoginFragmentsFlowHandler.getLoadBimoetryKeysRunnable());
        return loadingTasks;
    }

	@Override
	public void onResume() {

		// Sent from a background thread by sendScreenView, so the analytics call does not hold up
		// the resume.
		sendScreenView("Tela - " + TAG);
		
		// Only one branch runs per resume: if both flags are set, the single-account case is
		// handled and sAllAccountsRemoved stays true until the next resume.
		if (LoginFragmentsFlowHandler.sAccountsRemovedOrAdded) {
			// Deletou Conta
			mLoginFragmentsFlowHandler.onAccountDeletedInExternalFlow();
			LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = false;
		} else if (LoginFragmentsFlowHandler.sAllAccountsRemoved) {
			// Deletou todas
			mLoginFragmentsFlowHandler.onEmptyAccountClientList();
			LoginFragmentsFlowHandler.sAllAccountsRemoved = false;
		}
		// The flag handling above runs before the base class resume.
		super.onResume();
		new RatingEncourageManager(this).showRatingOptions();
		// Rebuilds the data source, pages and action handler every time, restoring the fields that
		// onStop set to null.
		config();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// The null check lets a pause that happens before the flow handler exists pass without
		// error.
		if ( mLoginFragmentsFlowHandler != null )
			mLoginFragmentsFlowHandler.onActivityPausing();		
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity finishes only if the flow handler
		// makes it do so.
		mLoginFragmentsFlowHandler.onBackPressed();
	}

	/**
	 * Sets up everything on the first call only; config() must come before configureHandlers()
	 * because configureHandlers registers only the segmentation handlers that config() has already
	 * created.
	 */
	public void executeFlow(View v) {
		if (mLoginFragmentsFlowHandler == null) {
			
			config();
			
			configureHandlers();
			
		}
		mLoginFragmentsFlowHandler.executeFlow();
	}
	
	/**
	 * Starts the account-opening screen as a separate activity; this screen stays on the back
	 * stack.
	 */
	public void openNewAccount(View v) {
		Intent i = new Intent(this, OpenAccountActivity.class);
		startActivity(i);
	}

	public void pressBackButton(View v) {
		mLoginFragmentsFlowHandler.pressBackButton();
	}
	
	/**
	 * The segmentation handlers are created once and kept. The data source, the icon pages and the
	 * extra-apps pages are rebuilt on every call.
	 */
	private void config() {

		mAppContainerDataSource = new AppContainerDataSource(this);

		if ( mContainerBackgroundSegmentationHandler == null ) 
			mContainerBackgroundSegmentationHandler = new ContainerBackgroundSegmentationHandlerSmartphone(this);

		if ( mContainerIconsSegmentationHandler == null ) 
			mContainerIconsSegmentationHandler = new ContainerIconsSegmentationHandlerSmartphone(this);

		if ( mNotificationBarSegmentationHandler == null )
			mNotificationBarSegmentationHandler = new NotificationBarSegmentationHandler(this);

        if ( mLoginFragmentSegmentationHandler == null )
            mLoginFragmentSegmentationHandler = new LoginFragmentSegmentationHandlerSmartphone(this);

        if ( mAccountMannagerBackgroundHandler == null )
            mAccountMannagerBackgroundHandler = new AccountMannagerBackgroundHandler(this);

        // criação da tela de apps
        mAdapter.setAppsContainerPages(buildPages());
        mAdapter.setContainerIconsSegmentation(mContainerIconsSegmentationHandler);
        // Tells the pager to redraw with the new pages and icon segmentation that were just set.
        mAdapter.notifyDataSetChanged();


        // criação do action handle de quando clicar em um icone
		getAppsContainerActionHandler().update(this);
		// The action handler is first updated with this activity, then given the extra-app pages
		// built from the current data source.
		getAppsContainerActionHandler().setMoreAppsItems((ArrayList<AppsContainerPage>) buildMoreApps());
	}
	
	private AppsContainerActionHandlerSmartphone getAppsContainerActionHandler(){
		
		if ( mAppsContainerActionHandler == null )
			mAppsContainerActionHandler = new AppsContainerActionHandlerSmartphone(this);
		
		return mAppsContainerActionHandler;
		
	}
	
	/**
	 * Only executeFlow calls this, and only while the flow handler is null, so each segmentation
	 * handler is added as a listener once.
	 */
	private void configureHandlers() {
		if (mLoginFragmentsFlowHandler == null) {
			
			mLoginFragmentsFlowHandler = new LoginFragmentsFlowHandlerSmartphone(this);
			mLoginFragmentsFlowHandler.setNewPasswordClickListener(new NewPasswordClickListenerSmartphone(this));
		}
		
		if ( mContainerIconsSegmentationHandler != null ) 
			mLoginFragmentsFlowHandler.addSegmentationListener(mContainerIconsSegmentationHandler);
		
		if ( mNotificationBarSegmentationHandler != null ) 
			mLoginFragmentsFlowHandler.addSegmentationListener(mNotificationBarSegmentationHandler);
		
		if ( mContainerBackgroundSegmentationHandler != null ) 
			mLoginFragmentsFlowHandler.addSegmentationListener(mContainerBackgroundSegmentationHandler);

        if ( mLoginFragmentSegmentationHandler != null )
            mLoginFragmentsFlowHandler.addSegmentationListener(mLoginFragmentSegmentationHandler);

        if ( mAccountMannagerBackgroundHandler != null )
            mLoginFragmentsFlowHandler.addSegmentationListener(mAccountMannagerBackgroundHandler);
	}

	/**
	 * Uses the same row and column layout as buildPages, but over the items that
	 * getMaisAplicativosAppsContainerItems picks from the configured list, with a fresh builder.
	 */
	private List<AppsContainerPage> buildMoreApps() {
		AppsContainerPage.AppsContainerPageBuilder pageBuilder = new AppsContainerPage.AppsContainerPageBuilder();
		
		List<AppsContainerItem> appsContainerItems = mAppContainerDataSource.configureAppsContainerItemsDataSource(pageBuilder, getPageRows(), COLUMNS_MAX_NUMBER);
		
		List<AppsContainerItem> maisAplicativosAppsContainerItems = mAppContainerDataSource.getMaisAplicativosAppsContainerItems(appsContainerItems);
		
		int row = 0;
		int column = 0;
		for (int i = 0; i < maisAplicativosAppsContainerItems.size(); i++) {
			AppsContainerItem appsContainerItem = maisAplicativosAppsContainerItems.get(i);
			
			// With 2 rows a page holds 8 items: i = 8 gives 8 % 8 = 0 and starts a second page. If
			// getPageRows() is 0, modulo stays 0 for every i, so here each item gets its own page.
			int modulo = 0;
			if ( i != 0 &&
				 getPageRows() != 0 ) {
				modulo = i % (getPageRows() * COLUMNS_MAX_NUMBER);
			}
				
			if (i == 0 || modulo == 0  ) { 
				column = row = 0;

                pageBuilder.withNewPage();
            }

			// column is incremented before it is used, so withColumn receives 1 to 4, which
			// matches its branches.
			AppsContainerPage.AppsContainerPageBuilder rowBuilder = pageBuilder.withRow(row);

			column++;

			configureColumn(this.withColumn(rowBuilder, column), appsContainerItem.action, appsContainerItem.icon,
					appsContainerItem.name, appsContainerItem.appIdentifier);

			// Wraps after the fourth column: items 0 to 3 fill row 0 in columns 1 to 4, and item 4
			// starts row 1 at column 1.
			if (column == COLUMNS_MAX_NUMBER) {
				column = 0;
				row++;
			}

		}

		return pageBuilder.getAppsContainerPage();
	}
	
	@Override
	protected void onStop() {
		// Both fields are rebuilt later: the action handler on demand by its getter, the data
		// source by config() in onResume.
		mAppContainerDataSource = null;
		mAppsContainerActionHandler = null;
		super.onStop();
	}
	
	/* (non-Javadoc)
	 * @see br.com.bb.android.appscontainer.OnAppClickedListener#onAppClicked(br.com.bb.android.appscontainer.AppsContainerPage.RowColumn)
	 */
	@Override
	public void onAppClicked(AppsContainerPage.RowColumn rc) {
		
		// The flow handler's current client is copied into the action handler before each click,
		// so the action runs for the account that is selected at that moment.
		if ( mLoginFragmentsFlowHandler.getSelectedClient() != null )
			getAppsContainerActionHandler().setSelectedClient(mLoginFragmentsFlowHandler.getSelectedClient());
		
		getAppsContainerActionHandler().handleAction(rc);
	}

	/**
	 * Builds a RowColumn by hand for the phone-numbers entry, which is not in the grid, and sends
	 * it through the same action path as a grid icon click.
	 */
	public void telefonesAction(View view) {
		AppsContainerPage.RowColumn rc = new AppsContainerPage.RowColumn();
		
		if ( mLoginFragmentsFlowHandler.getSelectedClient() != null )
			getAppsContainerActionHandler().setSelectedClient(mLoginFragmentsFlowHandler.getSelectedClient());
		
		rc.setAppIdentifier(AppIdentifier.TELEFONES);
		rc.setAction(getText(R.string.app_container_telefones_bb).toString());
		rc.setAppNameRefId(R.string.app_container_telefones_bb);
		// The icon reference is the id of the clicked view, not a drawable resource.
		rc.setIconRef(view.getId());
		
		getAppsContainerActionHandler().handleAction(rc);
	}
	
	private List<AppsContainerPage> buildPages() {
		
		int pageRows = getPageRows();
		
		AppsContainerPage.AppsContainerPageBuilder pageBuilder = new AppsContainerPage.AppsContainerPageBuilder();
		
		List<AppsContainerItem> appsContainerItems = mAppContainerDataSource.configureAppsContainerItemsDataSource(pageBuilder,pageRows, COLUMNS_MAX_NUMBER);
		
		int row = 0;
		int column = 0;
		AppsContainerItem appsContainerItem = null;
		// With 2 rows, items 0 to 7 go on page one and item 8 opens page two at row 0, column 1.
		// With 0 rows, only item 0 opens a page, so every item shares one page.
		for (int i = 0; i < appsContainerItems.size(); i++) {
			appsContainerItem = appsContainerItems.get(i);

			// With getPageRows() equal to 0, the modulo is skipped, as in buildMoreApps, so i % 0
			// is never evaluated.
			if (i == 0 ||
				(getPageRows() != 0 && i % (getPageRows() * COLUMNS_MAX_NUMBER) == 0)) {

                column = row = 0;

                pageBuilder.withNewPage();
            }
			
			AppsContainerPage.AppsContainerPageBuilder rowBuilder = pageBuilder.withRow(row);
			
			column++;
			
			configureColumn(this.withColumn(rowBuilder, column), appsContainerItem.action, appsContainerItem.icon, appsContainerItem.name, appsContainerItem.appIdentifier);
			
			if (column == COLUMNS_MAX_NUMBER) {
				column = 0;
				row++;
			}
			
		}
		
		return pageBuilder.getAppsContainerPage();
	}

	private int getPageRows() {
		
		// The result is cached in mPageItemsMaxNumber; a result of 0 cannot be told apart from
		// "not computed", so it is measured again each time.
		if (this.mPageItemsMaxNumber == 0) {
			
			//quando abrir os fragmentos ele ocupara 45% da tela
			float heightInDP = AndroidUtil.getScreenHeightInDP(this);
			
			//calculando o valor em dp de 45% dessa altura
			float orangeForegroundHeightInDP = ((heightInDP / 100) * 45);
			
			//descontando o tamanho da view do topo em dp
			float topViewScreenInDP = 48.0f;
			
			 // Subtracts the fixed height of the top view from the 45% share of the screen.
			 orangeForegroundHeightInDP -= topViewScreenInDP;
			 
			//o tamanho de cada imagem em dp
			float appImageSizeInDp = 100;
			
			// Integer division, truncating toward zero, after both operands are cast to int.
			// Example: an 800 dp screen gives 45% = 360, minus 48 = 312, and 312 / 100 = 3 rows,
			// capped to 2. Below roughly 329 dp of height the result is 0 rows, and the page-break
			// modulo in the builders is then skipped.
			int maxrows = (int) orangeForegroundHeightInDP / (int)appImageSizeInDp;
			// Caps the result, so tall screens still get at most ROWS_MAX_NUMBER rows.
			if ( maxrows > ROWS_MAX_NUMBER )
				maxrows =  ROWS_MAX_NUMBER;
			
			this.mPageItemsMaxNumber = maxrows;
			
		}
		
		return mPageItemsMaxNumber;
	}

	/**
	 * Fills the cell that withColumn has just selected on the builder.
	 */
	private void configureColumn(AppsContainerPage.AppsContainerPageBuilder pageBuilder, String action, int iconRef, int appNameRef, AppIdentifier appIdentifier) {

		pageBuilder.setAction(action)
					.setIconRef(iconRef)
					.setAppNameRefId(appNameRef)
					.setAppIdentifier(appIdentifier);
	}
	
	/**
	 * Any column outside 1 to 4 leaves the builder's position unchanged; the two page builders
	 * only ever pass 1 to 4.
	 */
	private AppsContainerPage.AppsContainerPageBuilder withColumn(AppsContainerPage.AppsContainerPageBuilder pageBuilder, int column) {
		if ( column == 1 ) {
			pageBuilder.withColumnOne();
		} else if ( column == 2 ){
			pageBuilder.withColumnTwo();
		} else if ( column == 3 ){
			pageBuilder.withColumnThree();
		} else if ( column == 4 ){
			pageBuilder.withColumnFour();
		}
		return pageBuilder;
	}

    @Override
    public void newAccountAdded() {}

	@Override
    public void runContainerAnimations(boolean startLoginFragment) {
        // não faz nada na versão smartphone
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only the NFC pending-operation result code is handled here, and only when it carries
		// data; super.onActivityResult runs in every case.
		if(resultCode == NfcNewAccountActionPendingOperation.RESULT_CODE_NFC_ACTION_PENDING_OPERATION) {

            if(data != null) {

                ClientAccount clientAccount = data.getParcelableExtra("clientAccount");

                // Stores the transfer type on this activity's own launch intent, next to the
                // account returned in the result.
                getIntent().putExtra("tipoTransacaoNfc", TipoTransacaoNfc.TRANSFERENCIA_ENTRE_CONTAS.getCodigo());

                new NfcMessageDialogController(this, clientAccount, true).show();
            }
        }
		
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected void onReceivePdfBarcodeRequest(Intent intent) {
        // The extra's key comes from AppParamsConfig. An empty barcode shows an error dialog; any
        // other barcode becomes a PDF pending operation.
        String barcodeNumber = intent.
                getStringExtra(AppParamsConfig.getInstance().getParam(
                        AppParam.PARAM_READ_PDF_BAR_CODE.toString()));

        if(StringUtil.isEmptyString(barcodeNumber))
            BBDialog.createAlertDialog(R.string.app_error, R.string.app_leitura_codigo_barras_erro,
                    R.string.app_ok, this).show();
        else
            mLoginFragmentsFlowHandler.setPendingOperation(new PdfPendingOperation(barcodeNumber));
    }

	public LoginFragmentsFlowHandler getLoginFragmentsFlowHandler() {
		return mLoginFragmentsFlowHandler;
	}

	/**
	 * Created in config() and added as a segmentation listener by configureHandlers.
	 */
	private ContainerBackgroundSegmentationHandlerSmartphone mContainerBackgroundSegmentationHandler;

	private ContainerIconsSegmentationHandlerSmartphone mContainerIconsSegmentationHandler;
	@Override
	public void onReceiveNotification(List<Notification> notification) {
		super.onReceiveNotification(notification);
		
		// The badge is refreshed after the base class has handled the incoming notifications.
		mLoginFragmentsFlowHandler.updateBadgeImage();
		
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClickOnNotificationGroup(List<Notification> notificationList) {

		// Null or empty lists are ignored. Otherwise only the first notification's type decides
		// the route, while the whole list is serialized as JSON for PushOnContainerActivity.
		if(notificationList == null || notificationList.size() == 0)
			return;

    	if(EnumNotificationType.isBBMensagem(notificationList.get(0).getNotificationTypeCode()))
    		onClickOnBBMensagemNotification(notificationList.get(0));
    	else {
    		NotificationDisplayer.getInstance().clearNotificationsByType(this,notificationList.get(0));

    		Intent nintent = new Intent(this, PushOnContainerActivity.class);

    		try {
                nintent.putExtra(PushOnContainerActivity.notificationParameter,
                        new JsonFactory().objectToJson(notificationList));
    		} catch (IOException e) {
    		}

    		this.startActivity(nintent);
    	}
    }

    @Override
    public void addAdditionalFragment(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {
        // não faz nada na versão smartphone
    }

    /**
     * The pending operation is set before the account lookup, so it stays queued even when the
     * lookup fails and only the toast is shown.
     */
    public void onClickOnBBMensagemNotification(Notification notification) {

		NotificationDisplayer.getInstance().clearNotificationsByType(this,notification);

		BBMessagesPendingOperation bbMensagensPendingOperation = new BBMessagesPendingOperation(notification.getActionUrl());

		mLoginFragmentsFlowHandler.setPendingOperation(bbMensagensPendingOperation);

		ClientAccount clientAccountSearch = new ClientAccount();

		try {

			clientAccountSearch.setAccountNumber(notification.getAccount());
			clientAccountSearch.setClientBranch(notification.getBranch());
			// The holder comes from the notification as a string and is parsed to an int to match
			// the stored account.
			clientAccountSearch.setHolder(Integer.parseInt(notification.getHolder()));

			ClientAccount customClientAccount = SqliteClientAccountRepository.getSharedInstance(getApplicationContext()).search(clientAccountSearch);

			mLoginFragmentsFlowHandler.changeToFragmentLoginFields(customClientAccount);

		} catch (CouldNotFindException cn) {

			Toast.makeText(getApplicationContext(), "Conta não encontrada", Toast.LENGTH_LONG).show();

			BBLog.e(TAG, "Nenhuma conta encontrada no dispositivo com os parametros: " + clientAccountSearch, cn);

		}
	}

	/**
	 * Starts a new thread on every call; the analytics manager is obtained inside that thread with
	 * the application context.
	 */
	private void sendScreenView(final String screenName) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GoogleAnalyticsManager googleAnalyticsManager = GoogleAnalyticsManager.getInstance(getApplicationContext());
				googleAnalyticsManager.sendGoogleAnalyticsSreenView(screenName);		
			}
		}).start();
		
	}

	/**
	 * The failure counter is stored per account under "touchIdFailCount" plus the biometry key
	 * built from branch, account and holder. Success deletes the counter, reads the saved password
	 * and logs in. Each failure increments the counter: failures one to three save 1, 2 and 3; on
	 * the fourth, the stored 3 is greater than 2, so the biometry is cleared and its dialog
	 * dismissed, and 4 is saved.
	 */
	@Override
	public void onBiometryAuthentication(boolean authenticationStatus) {
		BigInteger key =  BiometryFacade.getInstance(this).getBiometryKey(mLoginFragmentsFlowHandler.getClientAccount().getClientBranch(),
				mLoginFragmentsFlowHandler.getClientAccount().getAccountNumber(), String.valueOf(mLoginFragmentsFlowHandler.getClientAccount().getHolder()));
		if(authenticationStatus){
			new SharedPreferenceUtils<Integer>(Integer.class).deleteFromSharedPreference(this, "touchIdFailCount" + key);
            String password = BiometryFacade.getInstance(getApplicationContext()).getPassword(getApplicationContext(), mLoginFragmentsFlowHandler.getClientAccount().getClientBranch(),
                    mLoginFragmentsFlowHandler.getClientAccount().getAccountNumber(), String.valueOf(mLoginFragmentsFlowHandler.getClientAccount().getHolder()));
            mLoginFragmentsFlowHandler.executeLoginProcedure(new SegmentedClientAccount(mLoginFragmentsFlowHandler.getClientAccount()), password, true);
		}else{
			Integer count = new SharedPreferenceUtils<Integer>(Integer.class).getObjectFromSharedPreference(this, "touchIdFailCount" + key );
			// A missing counter means no earlier failure for this account.
			if(count == null)
				count = 0;
			if(count > (TOUCH_ID_MAX_TRIES-1)){
				BiometryFacade.getInstance(getApplicationContext()).clearBiometry(getApplicationContext(),
						mLoginFragmentsFlowHandler.getClientAccount().getClientBranch(),
						mLoginFragmentsFlowHandler.getClientAccount().getAccountNumber(),
						String.valueOf(mLoginFragmentsFlowHandler.getClientAccount().getHolder()));
				BiometryFacade.getInstance(getApplicationContext()).dismissDialog(this);
			}
			new SharedPreferenceUtils<Integer>(Integer.class).saveOnSharedPreference(this, "touchIdFailCount" + key, count+1 );
		}
	}

	/**
	 * Switches to the password login fields for the account the flow handler currently holds.
	 */
	@Override
	public void usePassword() {
		mLoginFragmentsFlowHandler.changeToFragmentLoginFields(mLoginFragmentsFlowHandler.getClientAccount());
	}
	
	/**
	 * Flips the switch, which fires the listener from getTouchIdChangeListener; turning it on
	 * shows the fingerprint information dialog.
	 */
	public void dialogConfirmUseFingerprint(View view){
		((Switch)findViewById(R.id.switch_touchid)).setChecked(!((Switch)findViewById(R.id.switch_touchid)).isChecked());
	}


	@Override
	public CompoundButton.OnCheckedChangeListener getTouchIdChangeListener(){

		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only turning the switch on has an effect; turning it off does nothing here.
				if(isChecked){
					BiometryFacade.getInstance(AppsContainerActivitySmartphone.this).showInformationDialog(AppsContainerActivitySmartphone.this);
				}
			}
		};

		return listener;
	}

    /**
     * Sends the current account and a fixed screen path to ResetPasswordFacade to start the
     * password reset.
     */
    public void resetPasswordContaFacil(View view) {
        ResetPasswordFacade resetPasswordFacade = new ResetPasswordFacade(this);
        resetPasswordFacade.resetSenha(mLoginFragmentsFlowHandler.getClientAccount(), "tela/AlteracaoSenhaInternet/entrada");
    }
}
