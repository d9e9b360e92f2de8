/*
 * Builds the phone home screen for a logged-in client. onCreateView inflates the layout, sets
 * colors from the account segment, adds the client info and photo views and the transactions menu,
 * and wires PictureChangeHandler to the photo dialog. onResume rebuilds the balance and
 * future-entries views each time, runs a pending operation passed in the bundle, and refreshes
 * photo and name. segmentClient has to run before the views that read mTextColor are built. The
 * balance font sizes are stored on the fragment and pushed to both value views.
 */
package br.com.bb.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.analytics.GoogleAnalyticsManager;
import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.facebank.UserInfoView;
import br.com.bb.android.lancamentosfuturos.LancamentosFuturosView;
import br.com.bb.android.login.PendingOperationInLoggedArea;
import br.com.bb.android.menu.MenuService;
import br.com.bb.android.menu.gui.MenuSmartphone;
import br.com.bb.android.notifications.bbmensagens.BBMensagensHandler;
import br.com.bb.android.picturemanager.CouldNotInitiateCameraException;
import br.com.bb.android.picturemanager.PictureManager;
import br.com.bb.android.saldo.SaldoView;
import br.com.bb.android.telas.BBOptionsDialog;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.tutorial.TutorialFragmentItemsListener;
import br.com.bb.android.tutorial.TutorialItemsSmartphone;
import br.com.bb.android.tutorial.TutorialStep;
import br.com.bb.android.tutorial.forms.TutorialFormSquare;
import br.com.bb.android.user.configurations.FragmentModalView;
import br.com.bb.android.user.configurations.HandlePictureConfig;
import br.com.bb.android.user.configurations.PictureChangeHandler;
import br.com.bb.segmentation.FacebankSegmentation;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FragmentHomeSmartphone extends BaseFragment implements
        HandlePictureConfig {
    /**
     * The same path both picks the protocol handler and is passed to that handler as the target.
     */
    private static final String CADASTROE_PATH = "tela/TelaMenuCadastro/entrada";
    public static final String TAG = FragmentHomeSmartphone.class
            .getSimpleName();
    private BBCircleImageView mClientImage;
    private ViewGroup mViewGroup;
    private BBOptionsDialog mDialog;
    private PictureManager mPictureManager;
    /**
     * Holds a color resource id (R.color.black or R.color.white), not a color value. segmentClient
     * sets it, and it stays 0 when there is no valid session.
     */
    private int mTextColor;

    private LinearLayout mCustomTransactionsContainer;

    private UserInfoView mUsrInfoView;
    private LinearLayout mSegmentedContainer;
    private LinearLayout mPhotoAndPersonalInfoContainer;
    private LinearLayout mNameBranchAndAccount;
    private LinearLayout mClientImageContainer;
    private RelativeLayout mSaldo;
    private SaldoView mSaldoView;
    private RelativeLayout mLancFuturos;
    private LancamentosFuturosView mLancamentosFuturosView;
    private ProgressBar mTransactionProgressBar;
    private ProgressBar mPhotoProgressBar;
    private PictureChangeHandler mPictureHandler;
    private ActionCallback mActionCallback;
    private OnFinishLoadFaceBankService mFinishLoadFacebankService;
    private ScrollView mContainer;
    private BBMensagensHandler mBBMensagensHandler;
    /**
     * Smallest balance and currency-sign sizes chosen so far. setSaldoTextSize only ever lowers
     * them, so the balance and future-entries views keep the same size.
     */
    private int mSaldoTextSize = 28;
    private int mCifraoTextSize = 24;
    /**
     * Consumed at most once in onResume, then set to null.
     */
    private Bundle mBundlePendingOperationInLoggedArea;

    private TutorialFragmentItemsListener mTutorialFragmentItemsListener;
    /**
     * Refilled every time the options menu is created.
     */
    private TutorialItemsSmartphone mTutorialItems = new TutorialItemsSmartphone();

    /**
     * Leaves the callbacks and the pending-operation bundle null, so views built later receive
     * null callbacks.
     */
    public FragmentHomeSmartphone() {
    }


    /**
     * The callbacks are passed on to SaldoView, LancamentosFuturosView and PictureChangeHandler.
     */
    @SuppressLint("ValidFragment")
    public FragmentHomeSmartphone(ActionCallback actionCallback,
                                  OnFinishLoadFaceBankService finishLoadFacebankService,
                                  Bundle bundlePendingOperationInLoggedArea) {
        this.mActionCallback = actionCallback;
        this.mFinishLoadFacebankService = finishLoadFacebankService;
        this.mBundlePendingOperationInLoggedArea = bundlePendingOperationInLoggedArea;

    }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       // Needed so onCreateOptionsMenu runs, which is where the tutorial steps are registered.
       setHasOptionsMenu(true);

       // Without a valid session no views are built and no view is returned;
       // fields like mContainer stay null, so later lifecycle methods assume a session.
       if (ApplicationSession.isValid()) {

           this.mBBMensagensHandler = new BBMensagensHandler(this.getActivity(),
                   ApplicationSession.getInstance().getLoggedClientAccount());

           mContainer = (ScrollView) inflater.inflate(R.layout.fragment_home, container, false);
           mSegmentedContainer = (LinearLayout) mContainer.findViewById(R.id.home_segmented_container);
           // The background color comes from a resource id that FacebankSegmentation picks.
           mSegmentedContainer.setBackgroundColor(getResources().getColor(new FacebankSegmentation().segmentBackground()));

           mPhotoAndPersonalInfoContainer = (LinearLayout) mContainer.findViewById(R.id.home_facebank_content);
           mNameBranchAndAccount = (LinearLayout) mContainer.findViewById(R.id.home_personal_data);
           mClientImageContainer = (LinearLayout) mContainer.findViewById(R.id.home_foto);
           this.mSaldo = (RelativeLayout) mContainer.findViewById(R.id.home_saldo_value);
           this.mLancFuturos = (RelativeLayout) mContainer.findViewById(R.id.home_lanc_futuros_value);
           this.mPhotoProgressBar = (ProgressBar) mContainer.findViewById(R.id.photo_progressbar);
           this.mPhotoProgressBar.setVisibility(View.GONE);
           this.mTransactionProgressBar = (ProgressBar) mContainer.findViewById(R.id.home_personal_transactions_progressbar);
           ImageView facebankSeparator = (ImageView) mContainer.findViewById(R.id.home_facebank_separator);
           ImageView numbersSeparator = (ImageView) mContainer.findViewById(R.id.home_numbers_separator);
           mCustomTransactionsContainer = (LinearLayout) mContainer.findViewById(R.id.home_personal_transactions);
           // Must come before configureUserView, because that method reads mTextColor.
           segmentClient(facebankSeparator, numbersSeparator);
           /*UPPER PART*/
           configureUserView();
           // Creates mClientImage and mDialog. Both, plus the name label from configureUserView,
           // must exist before PictureChangeHandler is built below.
           configureImage();
           /*END OF UPPER PART*/
           this.mViewGroup = container;

	// The menu receives the container and progress bar so it can fill and hide them itself.
	MenuSmartphone menuSmartphone = new MenuSmartphone(this.getSupportActivity(), null, this.mCustomTransactionsContainer, this.mTransactionProgressBar);
	this.mCustomTransactionsContainer.addView(menuSmartphone);
	// The handler is told the progress bar by id and gets the scroll container, presumably to find
	// the bar inside it.
	mPictureHandler = new PictureChangeHandler(mClientImage,mUsrInfoView.getLblName().getText().toString(), mDialog, true, getSupportActivity(), mFinishLoadFacebankService, mActionCallback, mContainer, mPhotoProgressBar.getId());

	// The host activity becomes the tutorial listener only if it implements the interface.
	setTutorialFragmentItemsListener(this.getActivity());

	   return mContainer;
       }
       // Without a session there is no view, and onResume then skips the balance views because
       // mContainer is null.
       return null;
   }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The listener is handed the same mTutorialItems object that is then cleared and refilled
        // with this screen's steps.
        this.notifyTutorialFragmentItemsListener();
        this.configureTutorialItems();

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Registers two steps, "identification" and "transactions". Each step points at a view id in
     * fragment_home and has a title, a detail text and a square highlight.
     */
    private void configureTutorialItems() {
        this.mTutorialItems.clear();
        this.mTutorialItems.putStep("identification",
                new TutorialStep(R.id.home_facebank_content,
                        R.string.app_tutorial_title_identificacao,
                        R.string.app_tutorial_detail_identificacao_smartphone,
                        new TutorialFormSquare(getActivity())
                )
        );

        this.mTutorialItems.putStep("transactions",
                new TutorialStep(R.id.home_personal_transactions,
                        R.string.app_tutorial_title_transacoes,
                        R.string.app_tutorial_detail_transacoes,
                        new TutorialFormSquare(getActivity())
                )
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }


    /**
     * PESSOA_FISICA and EXCLUSIVO accounts get black text and keep the layout's separators. Every
     * other segment gets white text and swaps in the ic_transp_home separator drawables. The
     * logged account must be a SegmentedClientAccount for the cast to work.
     */
    @SuppressWarnings("deprecation")
    private void segmentClient(ImageView betweenUserAndAccount, ImageView betweenAccountAndBalance) {
        if (ApplicationSession.isValid()) {
            SegmentedClientAccount client = (SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount();


            if (EAccountSegment.get(client.getEAccountSegment().getCode()) == EAccountSegment.PESSOA_FISICA || EAccountSegment.get(client.getEAccountSegment().getCode()) == EAccountSegment.EXCLUSIVO) {
                mTextColor = R.color.black;
            } else {
                mTextColor = R.color.white;
                betweenUserAndAccount.setImageResource(R.drawable.ic_transp_home_h_b);
                betweenAccountAndBalance.setImageResource(R.drawable.ic_transp_home_v_b);
            }
        }

    }


    /**
     * Runs on every resume, so the old child is removed first and the views do not stack up.
     */
    private void configureLancamentosFuturosView(LayoutInflater inflater, ViewGroup container) {
        if (mLancFuturos != null) {
            mLancFuturos.removeAllViews();
        }
        // The view receives a weak reference to this fragment, so it does not keep the fragment
        // reachable.
        mLancamentosFuturosView = new LancamentosFuturosView(this.getSupportActivity(), mActionCallback, this.getSupportActivity(), new WeakReference<FragmentHomeSmartphone>(this));
        mLancamentosFuturosView.setTextColor(mTextColor);
        mLancFuturos.addView(mLancamentosFuturosView.onCreateView(inflater, container));
    }


    /**
     * Same rebuild pattern as the future-entries view: clear, create, apply mTextColor, add the
     * inflated view.
     */
    private void configureSaldoView(LayoutInflater inflater, ViewGroup container) {
        if (mSaldo != null) {
            mSaldo.removeAllViews();
        }
        mSaldoView = new SaldoView(this.getSupportActivity(),
                mActionCallback, this.getSupportActivity(), new WeakReference<>(this));
        mSaldoView.setTextColor(mTextColor);
        mSaldo.addView(mSaldoView.onCreateView(inflater, container));
    }


    /**
     * Builds a 59dp circular photo inside the photo container. The photo comes from the session's
     * base64 image through GraphicsUtil, which can return an avatar instead. A click on the
     * photo-and-info area opens the registration screen.
     */
    private void configureImage() {
        mClientImage = new BBCircleImageView(this.getSupportActivity(), null, 0, 0);
        // The view gets a runtime id taken from its hash code, because it is created in code and
        // has no layout id.
        mClientImage.setId(mClientImage.hashCode());
        int imageSize = (int) AndroidUtil.convertDipToPixel(59, this.getSupportActivity());
        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        mClientImage.setLayoutParams(imageLayout);

        if (ApplicationSession.isValid()) {
            String base64 = ApplicationSession.getInstance().getLoggedClientAccount().getClientImage();
            Bitmap bitmap = GraphicsUtil.convertBase64ToBitmapOrGetAvatar(this.getSupportActivity(), base64);
            mClientImage.setImageBitmap(bitmap);
        }
        mClientImageContainer.addView(mClientImage);

        // The change-photo options dialog reports back through this fragment's onClickFolderButton
        // and onClickPhotoButton.
        mDialog = new BBOptionsDialog(R.layout.client_image_change_option, this, false);

        mPictureManager = new PictureManager();

        this.mPhotoAndPersonalInfoContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ApplicationSession.isValid()) {
                    // start tracking action
                    try {
                        // The analytics hit runs on its own thread, so the click handler does not
                        // wait for it.
                        sendActionDone("CadastroE", "Open", "Accessed by photo");
                        ProtocolAccessor<Screen, BaseFragmentContainerActivity> protocolAccessor =
                                new ProtocolAccessor<>(CADASTROE_PATH, FragmentHomeSmartphone.this.getActivity());
                        protocolAccessor.getProtocolHandler()
                                .handle(getActivity(),
                                        new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity) FragmentHomeSmartphone.this.getActivity()),
                                        CADASTROE_PATH, new HashMap<String, String>(),
                                        ApplicationSession.getInstance().getLoggedClientAccount());
                        // When the handler shows a loading dialog, it is told not to dismiss it
                        // when it finishes.
                        if (protocolAccessor.getProtocolHandler() instanceof LoadingDialogProtocolHandler) {
                            ((LoadingDialogProtocolHandler) protocolAccessor.getProtocolHandler()).setDismissLoadingDialogOnFinish(false);
                        }
                    } catch (ProtocolExecutorConfigException e) {
                        // A configuration failure only logs the error, and the screen stays where
                        // it is.
                        BBLog.e(TAG, "Error while opening cadastroe menu", e);
                    }
                }
            }
        });

    }

    /**
     * Prefers the image stored in the local account repository, which reflects a photo changed on
     * the device. It falls back to the session image when the search returns null. On
     * CouldNotFindException neither the photo nor the name is updated.
     */
    private void updateImageAndName() {

        if (ApplicationSession.isValid()) {

            SqliteClientAccountRepository repo = SqliteClientAccountRepository.getSharedInstance(this.getSupportActivity());
            String base64 = null;
            try {
                ClientAccount cliente = repo.search((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount());
                if (cliente != null)
                    base64 = cliente.getClientImage();
                else
                    base64 = ApplicationSession.getInstance().getLoggedClientAccount().getClientImage();
                Bitmap bitmap = GraphicsUtil.convertBase64ToBitmapOrGetAvatar(this.getSupportActivity(), base64);
                mClientImage.setImageBitmap(bitmap);
                TextView clientName = mUsrInfoView.getLblName();
                clientName.setText(ApplicationSession.getInstance().getLoggedClientAccount().getClientName());
            } catch (CouldNotFindException e) {
                BBLog.e(TAG, "Client image not found!");
            }
        }

    }

    @Override
    public void onResume() {
        // mContainer is null only when onCreateView found no session, so the balance views are
        // built only after a real view exists.
        if (mContainer != null) {
            this.configureSaldoView(this.getSupportActivity().getLayoutInflater(), mViewGroup);
            this.configureLancamentosFuturosView(this.getSupportActivity().getLayoutInflater(), mViewGroup);
        }
        // The operation runs once. The key is removed and the bundle dropped so a later resume
        // does not repeat it. If the stored object is not a PendingOperationInLoggedArea, the
        // bundle stays and is checked again.
        if (mBundlePendingOperationInLoggedArea != null) {
            Object objectpendingoperation = mBundlePendingOperationInLoggedArea.getSerializable("br.com.bb.login.objectpendingoperation");
            if (objectpendingoperation instanceof PendingOperationInLoggedArea) {
                PendingOperationInLoggedArea pendingOperation = (PendingOperationInLoggedArea) objectpendingoperation;
                pendingOperation.executePendingOperationInLoggedArea(this.getActivity(), mBBMensagensHandler);
                mBundlePendingOperationInLoggedArea.remove("br.com.bb.login.objectpendingoperation");
                mBundlePendingOperationInLoggedArea = null;
            }
        }
        // Runs on every resume so that a photo changed elsewhere shows up here.
        this.updateImageAndName();
        super.onResume();

    }

    /**
     * Text color must already be set, because the info view is colored before its upper part is
     * built.
     */
    private void configureUserView() {
        mUsrInfoView = new UserInfoView(this.getSupportActivity());
        mUsrInfoView.setSegmentedTextColor(mTextColor);
        mUsrInfoView.buildUpperPartSmartphone(mUsrInfoView,this.getSupportActivity() , false);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mUsrInfoView.setLayoutParams(layout);
        mUsrInfoView.setGravity(Gravity.CENTER);

        mNameBranchAndAccount.addView(mUsrInfoView);
    }

    @Override
    public void onClickFolderButton(boolean sendingPicture) {
        // The options dialog is closed before the gallery pick starts. No pick starts while a
        // picture is still being sent.
        if (mDialog != null && mDialog.isVisible()) mDialog.dismiss();
        if (!sendingPicture) {
            mPictureManager.loadImagePath(this.getSupportActivity(), mPictureHandler);
        }
    }

    @Override
    public void onClickPhotoButton(boolean sendingPicture) {
        if (mDialog != null && mDialog.isVisible()) mDialog.dismiss();
        if (!sendingPicture) {
            try {
                mPictureManager.takePicture(this.getSupportActivity(), mPictureHandler);
            } catch (CouldNotInitiateCameraException e) {
                // A camera that cannot start is only logged, with FragmentModalView as the log
                // tag.
                BBLog.e(FragmentModalView.class.getSimpleName(), "", e);
            }
        }
    }

    // Metodo que configura o tamanho do saldo de acordo com a largura da tela e a quantidade de caracteres

    public void setSaldoTextSize(TextView saldo, TextView cifrao, int qtdCaracteres) {
        // Needs an attached activity to measure the screen. When there is none, both text views
        // are left unchanged.
        if (this.getActivity() != null) {
            float widthDp = AndroidUtil.getScreenWidthInDP(this.getActivity()), fontSizeDp;
            //Variables to control font size on text size.

            fontSizeDp = widthDp / ((qtdCaracteres * 2) + 4);

            // fontSizeDp is the screen width divided by twice the character count plus 4. A longer
            // text gets a smaller cap.
            int saldoTextSizeInt = 28;
            int cifraoTextSizeInt = 24;

            if (qtdCaracteres > 11) {
                saldoTextSizeInt = 14;
                cifraoTextSizeInt = 10;
            } else if (qtdCaracteres > 8) {
                saldoTextSizeInt = 18;
                cifraoTextSizeInt = 14;
            } else if (qtdCaracteres > 5) {
                saldoTextSizeInt = 22;
                cifraoTextSizeInt = 18;
            }
            // Example: width 360dp and 10 characters give 360/24 = 15. The more-than-8 band picks
            // 18 and 14, so the balance is capped to 15 and the sign stays 14. With width 320dp
            // and 14 characters, 320/32 = 10, which is below 12, so the balance is 12 and the sign
            // is 10.
            if (fontSizeDp < 12) {
                saldoTextSizeInt = 12;
            } else if (saldoTextSizeInt > fontSizeDp) {
                saldoTextSizeInt = (int) fontSizeDp;
            }

            // Sizes only shrink. A later, shorter value keeps the smaller size, and both views are
            // told about a new minimum.
            if (mSaldoTextSize > saldoTextSizeInt) {
                mSaldoTextSize = saldoTextSizeInt;
                mCifraoTextSize = cifraoTextSizeInt;

                if (mSaldoView != null) {
                    mSaldoView.onTextsizeChange(saldoTextSizeInt, cifraoTextSizeInt);
                }

                if (mLancamentosFuturosView != null) {
                    mLancamentosFuturosView.onTextsizeChange(saldoTextSizeInt, cifraoTextSizeInt);
                }
            }

            // The stored sizes, not the ones just computed, are applied in sp.
            saldo.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSaldoTextSize);
            cifrao.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCifraoTextSize);
        }
    }

    /**
     * Shows the progress bar and replaces the menu with a newly built MenuSmartphone.
     */
    private void reloadAdapter() {
        this.mCustomTransactionsContainer.removeAllViews();
        this.mTransactionProgressBar.setVisibility(View.VISIBLE);
        this.mCustomTransactionsContainer.addView(new MenuSmartphone(this.getSupportActivity(), null, mCustomTransactionsContainer, mTransactionProgressBar ));
    }

    /**
     * Reloads only when the "home state changed" flag is set, then clears it so the next call does
     * nothing.
     */
    public void updateHomeTransactions() {

        // This method evaluates if the menu was updated to refresh the home app/trans

        SharedPreferences sharedPreferences = this.getSupportActivity().getSharedPreferences("bookmarked preference name", Context.MODE_PRIVATE);
        if(sharedPreferences.getBoolean("home state changed", false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("home state changed");
            // commit writes synchronously, so the flag is gone before the menu reloads.
            editor.commit();
            // Drops the menu data cached in MenuService statics before the rebuild.
            MenuService.sCommonVersionedMenu = null;
            MenuService.sFavoritesVersionedMenu = null;
            reloadAdapter();

        }


    }

    /**
     * Uses the given activity as the tutorial listener if it implements TutorialFragmentItemsListener.
     * @param activity
     */
    public void setTutorialFragmentItemsListener(Activity activity) {
        if (activity instanceof TutorialFragmentItemsListener) {
            this.mTutorialFragmentItemsListener = (TutorialFragmentItemsListener) activity;
        }
    }

    /**
     * Sets the tutorial listener directly.
     * @param tutorialFragmentItemsListener
     */
    public void setTutorialFragmentItemsListener(TutorialFragmentItemsListener tutorialFragmentItemsListener) {
        this.mTutorialFragmentItemsListener = tutorialFragmentItemsListener;
    }


    /**
     * Adds this Fragment's tutorial items to the current listener, if one is set.
     */
    public void notifyTutorialFragmentItemsListener() {
        if (this.mTutorialFragmentItemsListener != null) {
            this.mTutorialFragmentItemsListener.add(this.mTutorialItems);
        }
    }

    /**
     * Each event starts a new thread. The application context is read from the activity inside
     * that thread.
     */
    private void sendActionDone(final String category, final String action, final String label) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GoogleAnalyticsManager googleAnalyticsManager = GoogleAnalyticsManager.getInstance(FragmentHomeSmartphone.this.getActivity().getApplicationContext());
                googleAnalyticsManager.sendGoogleAnalyticsHitEvents(FragmentHomeSmartphone.TAG, category, action, label);
            }
        }).start();
    }
}
