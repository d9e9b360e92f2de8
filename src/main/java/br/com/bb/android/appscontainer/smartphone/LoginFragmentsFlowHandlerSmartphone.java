/*
 * Drives the login screen on a smartphone by swapping one fragment at a time into a single
 * container: the open-account option, the account manager list, or the login fields, either empty
 * or for a chosen account. executeFlow and onBackPressed choose the next screen from the stored
 * accounts, the back-press flag and mAttachedFragmentPosition. Each fragment reports back through
 * an attach listener, which sets that position and shows or hides the shared buttons and the
 * biometry switch. Segmentation listeners hear the segment of each new screen. After a login, the
 * stored biometry for the account is saved or cleared to match the switch. Runnables are also
 * offered that check every stored logon account.
 */
package br.com.bb.android.appscontainer.smartphone;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android._facade.ClientAccountFacade;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.accountmanager.ui.AccountManagerFragment;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.appscontainer.LoginFragmentsFlowHandler;
import br.com.bb.android.appscontainer.SaveTouchIDStatus;
import br.com.bb.android.appscontainer.TouchIdActivationInterface;
import br.com.bb.android.biometry.BiometryFacade;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.LoginManager;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.login.pilot.AppsContainerPilot;
import br.com.bb.android.login.pilot.PilotProcedure;
import br.com.bb.android.notifications.NotificationDisplayer;
import br.com.bb.android.notifications.bbmensagens.BBNotificationCounter;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.notifications.util.BadgeUtils;
import br.com.bb.android.openaccount.FragmentOpenAccountOption;
import br.com.bb.android.side.BBPromoImageFragment;
import br.com.bb.android.telas.FragmentLoginFields;
import br.com.bb.android.urlscheme.UrlSchemeDefinitionsManager;
import br.com.bb.android.urlscheme.UrlSchemeDialog;
import br.com.bb.android.user.configurations.FragmentModalView;
import br.com.bb.android.util.AppUtil;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginFragmentsFlowHandlerSmartphone extends LoginFragmentsFlowHandler {
	

    /**
     * Container that every login fragment replaces. It is also passed to the account manager
     * fragment in its arguments bundle.
     */
    public static final int REPLACE_LAYOUT_ID = R.id.idLogin_DataSource;
    /**
     * Tag for the login fields opened for a chosen account. setPendingOperation, setOnFocus and
     * updateBadgeImage look the fragment up by this tag.
     */
    public static final String SELECTED_CLIENT_TAG = "br.com.bb.accountmanager.selectedclient";
	/**
	 * Holds the same string as BUNDLE_BACK_STACK. It names the login back stack entry and is also
	 * the value stored under that key for the account manager.
	 */
	public static final String BACK_STACK_LOGIN = "br.com.bb.login.backstack";
	public static final String BUNDLE_REPLACE_LAYOUT_ID = "br.com.bb.login.replacelayout.id";
	public static final String BUNDLE_BACK_STACK = "br.com.bb.login.backstack";
	public static final String BACK_STACK_ACCOUNT_MANAGER = "br.com.bb.accountmanager.backstack";
	/**
	 * Used both as the fragment tag and as the back stack name of the open-account option.
	 */
	public static final String BACK_STACK_OPEN_ACCOUNT_OPTION = "br.com.bb.aberturaconta.backstack";
	
	private static final String ACCOUNT_MANAGER_TAG = AccountManagerFragment.TAG;
	private static final String LOGIN_FIELDS_TAG = FragmentLoginFields.TAG;
	
	/**
	 * Position saved at the start of a forward step. A back step through pressBackButton returns
	 * to it, but only when it is OPEN_ACCOUNT or ACCOUNT_MANAGER.
	 */
	private AttachedFragmentPosition mLastPositionAttached;
	
	private ClientAccount mClientAccount;
	private PendingOperation mPendingOperation;
	private EAccountSegment mSelectedClient;
	private List<SegmentationListener> mSegmentationListeners;
	/**
	 * Focus flag given to each new login fields fragment. setOnFocus also pushes it to the
	 * fragments already shown.
	 */
	private boolean mOnFocus = true;
	
	/**
	 * Screen now shown. Only the fragments' attach callbacks and setAttachedFragmentPosition set
	 * it, apart from a reset to null after a pause. Null means the flow starts again from the
	 * beginning.
	 */
	private AttachedFragmentPosition mAttachedFragmentPosition;
	private boolean mBackButtonPressed = false;
	
	/**
	 * Set by onActivityPausing and cleared by the next forward executeFlow, which then treats the
	 * flow as new.
	 */
	private boolean isActivityReturningFromPause = false;
	
	/**
	 * Weak reference, so the handler does not keep the activity alive. getActivity and
	 * getFragmentManager return null once it is collected.
	 */
	private WeakReference<BaseActivity> mWeakReferenceBaseActivity;

	/**
	 * GET_FROM_CHECK_BOX whenever a login fields screen is built and KEEP_CURRENT_STATUS when the
	 * account manager is built. threatBiometry changes stored biometry only in the first case.
	 */
	private SaveTouchIDStatus mSaveTouchIDStatus;

	private View.OnClickListener mNewPasswordOnClickListener;

	public LoginFragmentsFlowHandlerSmartphone(BaseActivity activity) {
		mWeakReferenceBaseActivity = new WeakReference<>(activity);
	}

	/**
	 * Keeps the operation for login fields created later and hands it to whichever of the two
	 * tagged login fields fragments exists now. If neither is found, only the field is updated.
	 */
	@Override
	public void setPendingOperation(PendingOperation pendingOperation) {
		this.mPendingOperation = pendingOperation;

        FragmentLoginFields fieldsAccountSelected = (FragmentLoginFields) getFragmentManager()
                .findFragmentByTag(SELECTED_CLIENT_TAG);
        if (fieldsAccountSelected != null) {
            fieldsAccountSelected.setPendingOperation(mPendingOperation);
        }
		
		FragmentLoginFields fieldsNoAccount = (FragmentLoginFields) getFragmentManager()
				.findFragmentByTag(LOGIN_FIELDS_TAG);
		if (fieldsNoAccount != null) {
			fieldsNoAccount.setPendingOperation(mPendingOperation);
		}
	}
	

	/**
	 * Sets the flag that sends executeFlow down its back branch. executeFlow clears the flag again
	 * at its end.
	 */
	@Override
	public void pressBackButton() {
		mBackButtonPressed = true;
		executeFlow();
	}
	
	/**
	 * Picks the next screen. A back step reopens the last saved position. A forward step follows a
	 * fixed map: null goes to the open-account option when no account is stored, otherwise to the
	 * account manager. ACCOUNT_MANAGER and OPEN_ACCOUNT go to empty login fields, and
	 * CLIENT_ACCOUNT_SELECTED goes to the account manager. ENTER_YOUR_ACCOUNT matches no branch,
	 * so only the promo image is refreshed.
	 */
	@Override
	public void executeFlow() {
		List<ClientAccount> clientAccounts = AppUtil.getClientAccountList(getActivity().getApplicationContext());
		
		if (this.mBackButtonPressed) {
			if (mLastPositionAttached == AttachedFragmentPosition.OPEN_ACCOUNT) {
				changeToOpenAccountOption();
				
			} else if (mLastPositionAttached == AttachedFragmentPosition.ACCOUNT_MANAGER) {
				changeToFragmentAccountManager();
			}
		} else {
			// The position is saved before the reset below, so after a pause mLastPositionAttached
			// still holds the screen shown before the pause.
			mLastPositionAttached = mAttachedFragmentPosition;
			
			// Ao voltar de uma pausa, o fluxo recomeça do início.
			if (isActivityReturningFromPause) {
				isActivityReturningFromPause = false;
				mAttachedFragmentPosition = null;
			}
			
			if (mAttachedFragmentPosition == null) {
				if(clientAccounts.isEmpty()) {
					changeToOpenAccountOption();
				} else {
					changeToFragmentAccountManager();
				}
			} else if (mAttachedFragmentPosition.equals(AttachedFragmentPosition.ACCOUNT_MANAGER)) {
				changeToFragmentLoginFields();
			} else if (mAttachedFragmentPosition.equals(AttachedFragmentPosition.CLIENT_ACCOUNT_SELECTED)) {
				changeToFragmentAccountManager();
			} else if (mAttachedFragmentPosition.equals(AttachedFragmentPosition.OPEN_ACCOUNT)) {
				changeToFragmentLoginFields();
			}
			// Fills mLastPositionAttached only if it is still null. The attach callbacks run
			// later, after the commit, so here mAttachedFragmentPosition still holds the value
			// tested above.
			setLastPositionAttached();
		}
		
		// Cleared on both branches, so any later call is a forward step unless pressBackButton
		// sets the flag again.
		mBackButtonPressed = false;
		// Redrawn after every step so the promo matches the selected segment, which the change
		// methods may have just set.
		initPromoImageOnMainContainer();
	}
	
	@Override
	public void setAttachedFragmentPosition(AttachedFragmentPosition attachedFragmentPosition) {
		this.mAttachedFragmentPosition = attachedFragmentPosition;
	}
	
	/**
	 * With more than one back stack entry, this only pops. With at most one, it closes the
	 * activity when the position is OPEN_ACCOUNT or ENTER_YOUR_ACCOUNT, or when no account is
	 * stored, as long as the position is not null. Any other case, including a null position, runs
	 * a forward executeFlow. For example, CLIENT_ACCOUNT_SELECTED with one entry goes back to the
	 * account manager.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getFragmentManager();
		
		if (fragmentManager.getBackStackEntryCount() > 1) {
			fragmentManager.popBackStack();
			
		} else if (mAttachedFragmentPosition != null && (
				mAttachedFragmentPosition.equals(AttachedFragmentPosition.OPEN_ACCOUNT) ||
				AppUtil.getClientAccountList(getActivity()).isEmpty() ||
				mAttachedFragmentPosition.equals(AttachedFragmentPosition.ENTER_YOUR_ACCOUNT)) ) {
			
			getActivity().finish();
		} else {
			executeFlow();
		}
	}
	
	/**
	 * Builds login fields with no preselected account and must run on the UI thread. It is reached
	 * only through changeToFragmentLoginFields, which waits for the container activity first.
	 */
	private void changeToFragmentLoginFieldsInThread(){

	    mSaveTouchIDStatus = SaveTouchIDStatus.GET_FROM_CHECK_BOX;

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		FragmentLoginFields fragmentLoginFields = FragmentLoginFields.createNewInstance(null, false);

		// A new-password listener is passed on only when one was given through
		// setNewPasswordClickListener.
		if (mNewPasswordOnClickListener != null)
			fragmentLoginFields.setNewPasswordClickListener(mNewPasswordOnClickListener);

		fragmentLoginFields.setPendingOperation(mPendingOperation);
		fragmentLoginFields.setRequestFocusOnresume(mOnFocus);
		fragmentLoginFields.setLoginTaskObserver(this);
		fragmentLoginFields.setOnFragmentAttachListener(new FragmentStateListener() {
			
			@Override
			public void onFragmentDismiss() {
				
			}
			
			// The empty login screen hides the other-account and new-account buttons and shows the
			// back control. On biometric devices it shows the biometry switch unchecked, since no
			// account is known yet to read a stored state from.
			@Override
			public void onFragmentAttach() {
				mAttachedFragmentPosition = AttachedFragmentPosition.ENTER_YOUR_ACCOUNT;
                getActivity().findViewById(R.id.idOther_account).setVisibility(View.GONE);
                getActivity().findViewById(R.id.idNew_account).setVisibility(View.GONE);
				getActivity().findViewById(R.id.back_container).setVisibility(View.VISIBLE);
				if(BiometryFacade.getInstance(getActivity()).deviceHasBiometry(getActivity())) {
					getActivity().findViewById(R.id.touchid_container).setVisibility(View.VISIBLE);
					((Switch)getActivity().findViewById(R.id.switch_touchid)).setChecked(false);
				}
			}
		});

		// Checked again because the activity may have stopped being active between the wait and
		// this posted run. If it is inactive, nothing is committed and the listeners are not told.
		if(BaseLoginContainerActivity.isActive()){

			// Asks for one pop per entry counted now, so that the new login fields end up alone on
			// the back stack after the replace.
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				fragmentManager.popBackStack();
			}

			fragmentTransaction.replace(REPLACE_LAYOUT_ID, fragmentLoginFields, LOGIN_FIELDS_TAG);
			fragmentTransaction.addToBackStack(BACK_STACK_LOGIN);
			fragmentTransaction.commit();

			// No account is chosen on this screen, so the app-wide segment is used both as the
			// selected client and as the value sent to the listeners.
			if (mSegmentationListeners != null) {
				EAccountSegment eAccountSegment = AppUtil.getEAccountSegment(getActivity().getApplicationContext());
				setSelectedClient(eAccountSegment);
				for (SegmentationListener segmentationListener : mSegmentationListeners) {
					segmentationListener.onSegmentationChanged(eAccountSegment);
				}
			}

		}
	}

	/**
	 * Fragment transactions wait until BaseLoginContainerActivity reports that it is active. A
	 * worker thread checks every 200 ms, and then the screen is built on the UI thread with
	 * runOnUiThread.
	 */
	private void changeToFragmentLoginFields() {

        mSaveTouchIDStatus = SaveTouchIDStatus.GET_FROM_CHECK_BOX;
		new Thread(new Runnable() {

			@Override
			public void run() {

				// An interrupt only ends the current sleep, and the loop keeps checking until the
				// activity is active.
				while (BaseLoginContainerActivity.isActive() == false)
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						changeToFragmentLoginFieldsInThread();
					}
				});
			}
		}).start();

	}
	
	/**
	 * Shows the option to open an account, which is used when no account is stored or the list
	 * becomes empty. It is not added to the back stack with the login name, so onBackPressed
	 * closes the activity from here once one entry remains.
	 */
	private void changeToOpenAccountOption() {
		
		FragmentOpenAccountOption fragmentOpenAccountOption = new FragmentOpenAccountOption();
		fragmentOpenAccountOption.setLoginFragmentsFlowHandler(this);
		fragmentOpenAccountOption.setOnFragmentAttachListener(new FragmentStateListener() {
			
			@Override
			public void onFragmentDismiss() {}
			
			@Override
			public void onFragmentAttach() {
				mAttachedFragmentPosition = AttachedFragmentPosition.OPEN_ACCOUNT;
				getActivity().findViewById(R.id.idOther_account).setVisibility(View.GONE);
				getActivity().findViewById(R.id.idNew_account).setVisibility(View.GONE);
				getActivity().findViewById(R.id.back_container).setVisibility(View.GONE);
				if(BiometryFacade.getInstance(getActivity()).deviceHasBiometry(getActivity())) {
					getActivity().findViewById(R.id.touchid_container).setVisibility(View.GONE);
				}
			}
		});

		// The open-account screen always reports the PESSOA_FISICA segment, whatever segment was
		// selected before.
		for(SegmentationListener listener : mSegmentationListeners){
			listener.onSegmentationChanged(EAccountSegment.PESSOA_FISICA);
		}

		getFragmentManager().beginTransaction()
		.replace(REPLACE_LAYOUT_ID, fragmentOpenAccountOption, BACK_STACK_OPEN_ACCOUNT_OPTION)
		.addToBackStack(BACK_STACK_OPEN_ACCOUNT_OPTION)
		.commit();
		
	}

	/**
	 * Opens login fields for the account picked in the account manager. The selected segment comes
	 * from the account's own segment code when it has one, otherwise from the app-wide segment.
	 * The same rule decides what the listeners hear after the commit.
	 */
	@Override
	public void changeToFragmentLoginFields(ClientAccount clientAccount) {

        mSaveTouchIDStatus = SaveTouchIDStatus.GET_FROM_CHECK_BOX;

		mClientAccount = clientAccount;
		
		setSelectedClient(clientAccount.getClientSegment() != null
				? EAccountSegment.get(clientAccount.getClientSegment().getCode())
				: AppUtil.getEAccountSegment(getActivity().getApplicationContext()));

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		FragmentLoginFields fragmentLoginFields = new FragmentLoginFields();
		fragmentLoginFields.setPendingOperation(mPendingOperation);
		fragmentLoginFields.setSelectedClient(new SegmentedClientAccount(clientAccount));
		fragmentLoginFields.setLoginTaskObserver(this);
		fragmentLoginFields.setRequestFocusOnresume(mOnFocus);
		fragmentLoginFields.setOnFragmentAttachListener(new FragmentStateListener() {
			
			@Override
			public void onFragmentDismiss() {
				
			}
			
			// On biometric devices, the switch shows whether this branch, account and holder
			// already have stored biometry, and the new-account button is hidden. The activity's
			// change listener is removed before setChecked and added back afterwards, so loading
			// the stored state is not handled as a user toggle. Without biometry, the switch
			// container is hidden and the new-account button is shown.
			@Override
			public void onFragmentAttach() {
				mAttachedFragmentPosition = AttachedFragmentPosition.CLIENT_ACCOUNT_SELECTED;
				getActivity().findViewById(R.id.back_container).setVisibility(View.GONE);
				getActivity().findViewById(R.id.idOther_account).setVisibility(View.VISIBLE);
				if(BiometryFacade.getInstance(getActivity()).deviceHasBiometry(getActivity())) {
					getActivity().findViewById(R.id.touchid_container).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.idNew_account).setVisibility(View.GONE);
					Switch touchIdSwitch = (Switch)getActivity().findViewById(R.id.switch_touchid);
					if(getActivity() instanceof  TouchIdActivationInterface) {
						touchIdSwitch.setOnCheckedChangeListener(null);
					}
					((Switch)getActivity().findViewById(R.id.switch_touchid)).setChecked(
							BiometryFacade.getInstance(getActivity()).accountHasBiometry(
									getActivity(), clientAccount.getClientBranch(), clientAccount.getAccountNumber() , String.valueOf(clientAccount.getHolder())));
					if(getActivity() instanceof  TouchIdActivationInterface) {
						touchIdSwitch.setOnCheckedChangeListener(((TouchIdActivationInterface) getActivity()).getTouchIdChangeListener());
					}
				} else {
					getActivity().findViewById(R.id.touchid_container).setVisibility(View.GONE);	
					getActivity().findViewById(R.id.idNew_account).setVisibility(View.VISIBLE);	
				}
			}
		});

		// Requests a pop for each current entry so that this screen ends up as the only login back
		// stack entry.
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			fragmentManager.popBackStack();
		}
		
		// The fade is used for enter and exit, and also when the back stack is popped.
		fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
		fragmentTransaction.replace(REPLACE_LAYOUT_ID, fragmentLoginFields, SELECTED_CLIENT_TAG);
		fragmentTransaction.addToBackStack(BACK_STACK_LOGIN);
		
		fragmentTransaction.commit();
		
		
		if (mSegmentationListeners != null) {
            EAccountSegment eAccountSegment;
            // Use the account's segment, falling back to the app's segment
            if(clientAccount != null && clientAccount.getClientSegment() != null)
                eAccountSegment = EAccountSegment.get(clientAccount.getClientSegment().getCode());
            else
                eAccountSegment = AppUtil.getEAccountSegment(getActivity().getApplicationContext());

            for (SegmentationListener segmentationListener : mSegmentationListeners) {
				segmentationListener.onSegmentationChanged(eAccountSegment);
			}
		}
	}

	/**
	 * Returns to the account list. The app-wide segment becomes the selected one, and biometry
	 * state is kept as it is, since no password is typed on this screen. The back stack is cleared
	 * first. If no fragment has the account manager tag, a new one is configured, replaced in and
	 * added to the back stack.
	 */
	private void changeToFragmentAccountManager() {
		
		EAccountSegment eAccountSegment = AppUtil.getEAccountSegment(getActivity().getApplicationContext());

		mSaveTouchIDStatus = SaveTouchIDStatus.KEEP_CURRENT_STATUS;

		setSelectedClient(eAccountSegment);
		FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();

		for (int i = 0; i < supportFragmentManager.getBackStackEntryCount(); i++) {
			supportFragmentManager.popBackStack();
		}
		
		Fragment baseFragment = supportFragmentManager.findFragmentByTag(ACCOUNT_MANAGER_TAG);
		if (baseFragment == null) {

			AccountManagerFragment accountManagerFragment = new AccountManagerFragment();
			accountManagerFragment.setNotificationCounter(new BBNotificationCounter(getActivity().getApplicationContext()));
			accountManagerFragment.setAccountRemovedObservers(this);
			accountManagerFragment.setOnFragmentAttachListener(new FragmentStateListener() {
				
				@Override
				public void onFragmentDismiss() {
					
				}
				
				@Override
				public void onFragmentAttach() {
					mAttachedFragmentPosition = AttachedFragmentPosition.ACCOUNT_MANAGER;
					getActivity().findViewById(R.id.idOther_account).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.idNew_account).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.back_container).setVisibility(View.GONE);
					getActivity().findViewById(R.id.touchid_container).setVisibility(View.GONE);
				}
			});
			
			baseFragment = resetAccountManagerFragment(accountManagerFragment);
			
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			fragmentTransaction.replace(REPLACE_LAYOUT_ID, baseFragment, ACCOUNT_MANAGER_TAG);
			fragmentTransaction.addToBackStack(BACK_STACK_ACCOUNT_MANAGER);

			fragmentTransaction.commit();
		} else {
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

			// An account manager fragment already exists, so it is removed and a copy rebuilt from
			// its saved state is added. This second transaction has no back stack entry, and the
			// copy is added under ACCOUNT_MANAGER_TAG so later lookups find it.
			fragmentTransaction.remove(baseFragment);

			// A new instance has no listeners, so the counter, the observers, the attach callback
			// and the bundle set in resetAccountManagerFragment are all applied again to the copy.
			AccountManagerFragment accountManagerFragment = (AccountManagerFragment) recreateFragment(baseFragment);
			accountManagerFragment = resetAccountManagerFragment(accountManagerFragment);
			accountManagerFragment.setNotificationCounter(new BBNotificationCounter(getActivity().getApplicationContext()));
			accountManagerFragment.setAccountRemovedObservers(this);
			accountManagerFragment.setOnFragmentAttachListener(new FragmentStateListener() {

				@Override
				public void onFragmentDismiss() {

				}

				@Override
				public void onFragmentAttach() {
					mAttachedFragmentPosition = AttachedFragmentPosition.ACCOUNT_MANAGER;
					getActivity().findViewById(R.id.idOther_account).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.idNew_account).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.back_container).setVisibility(View.GONE);
					getActivity().findViewById(R.id.touchid_container).setVisibility(View.GONE);
				}
			});

			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			fragmentTransaction.add(REPLACE_LAYOUT_ID, accountManagerFragment, ACCOUNT_MANAGER_TAG);

			fragmentTransaction.commit();
		}
	}
	
	/**
	 * Copies a live fragment through its saved instance state. The copy is built with the class's
	 * no-argument constructor, so any subclass passed here must have one. Any failure is rethrown
	 * unchecked, with the class name in the message.
	 */
	private Fragment recreateFragment(Fragment f) {
	  try {
	    Fragment.SavedState savedState = getActivity().getSupportFragmentManager().saveFragmentInstanceState(f);

	    Fragment newInstance = f.getClass().newInstance();
	    newInstance.setInitialSavedState(savedState);

	    return newInstance;
	  } catch (Exception e) // InstantiationException, IllegalAccessException
	  {
	    throw new RuntimeException("Cannot reinstantiate fragment" + f.getClass().getSimpleName(), e);
	  }
	}
	
	/**
	 * Gives the fragment its arguments: the login back stack name and the container id. It also
	 * sets this handler as its view and list listener, and passes the handler's own segmentation
	 * listener list, which may be null. The same instance is returned so the call can be chained.
	 */
	private AccountManagerFragment resetAccountManagerFragment(AccountManagerFragment accountManagerFragment) {
		Bundle parameters = new Bundle();
		parameters.putString(BUNDLE_BACK_STACK, BACK_STACK_LOGIN);
		parameters.putInt(BUNDLE_REPLACE_LAYOUT_ID, REPLACE_LAYOUT_ID);
		accountManagerFragment.setArguments(parameters);
		accountManagerFragment.setAccountManagerViewListener(this);
		accountManagerFragment.setSegmentationListeners(mSegmentationListeners);
        accountManagerFragment.setAccountManagerListListener(this);
        accountManagerFragment.setSelectedSegment(getSelectedClient());

		
		return accountManagerFragment;
	}

	/**
	 * When both the device and the picked account have stored biometry, the account is kept and
	 * the biometry password dialog is shown instead of opening a screen. Otherwise the login
	 * fields for the account open and the promo is refreshed to match the account's segment.
	 */
	@Override
	public void onAccountSelectedInAccountManager(ClientAccount selected) {

		if(BiometryFacade.getInstance(getActivity()).deviceHasBiometry(getActivity()) &&
                BiometryFacade.getInstance(getActivity()).accountHasBiometry(getActivity(), selected.getClientBranch(), selected.getAccountNumber() , String.valueOf (selected.getHolder()))) {
			mClientAccount = selected;
			BiometryFacade.getInstance(getActivity()).showDialogGetPassword(getActivity());
		} else {
			changeToFragmentLoginFields(selected);
			initPromoImageOnMainContainer();
		}
	}

	/**
	 * Does nothing in layouts without the promo container. The fragment receives the type code of
	 * the selected segment, which is PESSOA_FISICA when none is set, under the key
	 * segmentedClient. It is replaced, detached and attached again within the same transaction.
	 */
	private void initPromoImageOnMainContainer(){
		if(getActivity().findViewById(R.id.promoImageOnMainContainer) != null){
			BBPromoImageFragment bbPromoImageFragment = new BBPromoImageFragment();
			FragmentTransaction transaction = mWeakReferenceBaseActivity.get().getSupportFragmentManager().beginTransaction();
			Bundle args = new Bundle();
			args.putInt("segmentedClient", getSelectedClient().getTypeCode());
			bbPromoImageFragment.setArguments(args);
            transaction.replace(R.id.promoImageOnMainContainer, bbPromoImageFragment, BBPromoImageFragment.TAG);
			transaction.detach(bbPromoImageFragment);
			transaction.attach(bbPromoImageFragment);
			transaction.commit();
		}
	}

	/**
	 * Returns null once the activity has been collected.
	 */
	private FragmentManager getFragmentManager() {
		BaseActivity baseActivity = getActivity();
		return baseActivity == null ? null : baseActivity.getSupportFragmentManager();
	}

	private BaseActivity getActivity() {
		return mWeakReferenceBaseActivity == null ? null : mWeakReferenceBaseActivity.get();
	}

	/**
	 * Creates the list on first use, so this never returns null. The result is a read-only view of
	 * the same list, so later additions show up in it.
	 */
	public List<SegmentationListener> getSegmentationListener() {
		if (mSegmentationListeners == null) {
			mSegmentationListeners = new ArrayList<>();
		}
		return Collections.unmodifiableList(mSegmentationListeners);
	}

	@Override
	public void addSegmentationListener(SegmentationListener segmentationListener) {
		if (mSegmentationListeners == null) {
			mSegmentationListeners = new ArrayList<>();
		}
		mSegmentationListeners.add(segmentationListener);

	}

	/**
	 * Replaces the list itself, and null is accepted. A later addSegmentationListener then starts
	 * a new list.
	 */
	public void setSegmentationListeners(List<SegmentationListener> segmentationListeners) {
		this.mSegmentationListeners = segmentationListeners;
	}

	/**
	 * Called when the account list becomes empty. It switches to the open-account option only
	 * while the activity exists and the container is active.
	 */
	@Override
	public void onEmptyAccountClientList() {
		
		if(this.getActivity() != null) {
			
			if(BaseLoginContainerActivity.isActive()) {
				changeToOpenAccountOption();
				initPromoImageOnMainContainer();
			}
			
		}
		
	}

	/**
	 * Listeners get the current selected segment before the account manager is rebuilt with the
	 * app-wide segment.
	 */
	@Override
	public void onAccountDeletedInExternalFlow() {
	    if(this.getActivity() != null)
	    {
		    // The entry with this name and every entry above it are popped at once. The name
		    // passed is the fragment tag, not the back stack name BACK_STACK_ACCOUNT_MANAGER.
		    this.getActivity().getSupportFragmentManager().popBackStackImmediate(ACCOUNT_MANAGER_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		    if(mSegmentationListeners != null){
		    	for(SegmentationListener listener : mSegmentationListeners){
		    		listener.onSegmentationChanged(getSelectedClient());
		    	}
		    }
		    changeToFragmentAccountManager();
	    }
	}

	@Override
	public void onLoginPreExecute() {
	}

	/**
	 * Saves the logged account when the session is valid and the account has an image. Then, for
	 * an account with a number, it applies the biometry switch and removes the stored biometry
	 * failure count, whose key is touchIdFailCount followed by the account's biometry key. Every
	 * exception is logged under FragmentModalView's name and swallowed, so the login result itself
	 * is not affected.
	 */
	@Override
	public void onLoginPostExecute(SegmentedClientAccount accountUser, boolean IsVersioningDone, String tokenTouchId) {
        SqliteClientAccountRepository repo = SqliteClientAccountRepository.getSharedInstance(getActivity());
        mClientAccount = accountUser;
        try {
            if (ApplicationSession.isValid() && ApplicationSession.getInstance().getLoggedClientAccount().getClientImage() != null) {
                repo.updateClientAccount((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount());
            }
            if (mClientAccount != null && mClientAccount.getAccountNumber() != null) {
                threatBiometry(tokenTouchId);

                new SharedPreferenceUtils<Integer>(Integer.class).deleteFromSharedPreference(getActivity(), "touchIdFailCount" + BiometryFacade.getInstance(getActivity()).getBiometryKey(mClientAccount.getClientBranch(), mClientAccount.getAccountNumber(), String.valueOf(mClientAccount.getHolder())));

            }
        } catch (NumberFormatException e) {
            BBLog.e(FragmentModalView.class.getSimpleName(), "", e);
        } catch (CouldNotUpdateException e) {
            BBLog.e(FragmentModalView.class.getSimpleName(), "", e);
        } catch (Exception e) {
            BBLog.e(FragmentModalView.class.getSimpleName(), "", e);
        }

    }

	/**
	 * Runs only on biometric devices, on a worker thread, and only after a login fields screen set
	 * GET_FROM_CHECK_BOX. A checked switch saves the login token for the branch, account and
	 * holder, with an empty last argument. An unchecked switch clears biometry the account already
	 * had. Either way, the stored biometry data is then reloaded.
	 */
	private void threatBiometry(final String tokenTouchId){
		if(BiometryFacade.getInstance(getActivity()).deviceHasBiometry(getActivity())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(mSaveTouchIDStatus == SaveTouchIDStatus.GET_FROM_CHECK_BOX) {
						if (((Switch) getActivity().findViewById(R.id.switch_touchid)).isChecked()) {
							BiometryFacade.getInstance(getActivity()).saveBiometry(getActivity(),
									mClientAccount.getClientBranch(),
									mClientAccount.getAccountNumber(),
									String.valueOf(mClientAccount.getHolder()),
									tokenTouchId,
									"");
						} else if (BiometryFacade.getInstance(getActivity()).accountHasBiometry(getActivity(),
								mClientAccount.getClientBranch(),
								mClientAccount.getAccountNumber(),
								String.valueOf(mClientAccount.getHolder()))) {
							BiometryFacade.getInstance(getActivity()).clearBiometry(getActivity(),
									mClientAccount.getClientBranch(),
									mClientAccount.getAccountNumber(),
									String.valueOf(mClientAccount.getHolder()));
						}

						loadBiometryInBackground();
					}
				}
			}).start();
		}
	}

	/**
	 * Runs the loading on a new thread so the caller is not blocked.
	 */
	private void loadBiometryInBackground(){
		new Thread(getLoadBimoetryKeysRunnable()).start();
	}

	/**
	 * Calls accountHasBiometry for each stored logon account and ignores what it returns, so the
	 * only effect is whatever that call does inside BiometryFacade. A listing failure is rethrown
	 * unchecked on the thread running the runnable.
	 */
	public Runnable getLoadBimoetryKeysRunnable() {
		return new Runnable() {

			@Override
			public void run() {
				SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository.getSharedInstance(getActivity().getApplicationContext());

				try {
					List<ClientAccount> accountsList = sqliteClientAccountRepository.listAllLogonAccounts();
					for (ClientAccount clientAccount : accountsList) {
						BiometryFacade.getInstance(getActivity().getApplicationContext()).
								accountHasBiometry(getActivity().getApplicationContext(), clientAccount.getClientBranch(), clientAccount.getAccountNumber(), String.valueOf(clientAccount.getHolder()));
					}
				} catch (CouldNotListAllException e) {
					throw new RuntimeException("Aconteceu uma exceção ao tentar listar as contas.", e);
				}
			}
		};
	}

	/**
	 * Iterates over every stored logon account and checks each one through
	 * ClientAccountFacade.isContaFacil. A listing failure is rethrown unchecked on the thread that
	 * runs it.
	 */
	public Runnable verifyTypeAccount() {
		return new Runnable() {

			@Override
			public void run() {
				SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository.getSharedInstance(getActivity().getApplicationContext());
				try {
					List<ClientAccount> accountsList = sqliteClientAccountRepository.listAllLogonAccounts();
					for (ClientAccount clientAccount : accountsList) {
						verifyTypeAccount(clientAccount);
					}
				} catch (CouldNotListAllException e) {
					throw new RuntimeException("Aconteceu uma exceção ao tentar listar as contas.", e);
				}
			}

			private void verifyTypeAccount(ClientAccount clientAccount) {
				// The preference key joins the fixed prefix, the branch and the account number, so
				// each account has its own flag.
				String chaveConta = "br.com.bb.IS_CONTA_FACIL" + clientAccount.getClientBranch() + clientAccount.getAccountNumber();
				final SharedPreferenceUtils<Boolean> sharedPreferenceUtil = new SharedPreferenceUtils<Boolean>(Boolean.class);
				Boolean isContaFacil = sharedPreferenceUtil.getObjectFromSharedPreference(getActivity(), chaveConta);

				// Only a stored false skips the check. A missing value or true calls the service
				// again.
				if ((isContaFacil == null) || (isContaFacil != null && isContaFacil)) {
					ClientAccountFacade clientAccountFacade = new ClientAccountFacade(getActivity());
					clientAccountFacade.isContaFacil(clientAccount,"servico/ServicoConsultaContaDigital/verificaContaDigital");
				}
			}
		};
	}

	/**
	 * Runs the pilot check for each stored logon account. A listing failure is rethrown unchecked
	 * on the running thread.
	 */
	public Runnable verificaPiloto() {
	    return new Runnable() {

	      @Override
	      public void run() {
	        SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository.getSharedInstance(getActivity().getApplicationContext());
	        try {
	          List<ClientAccount> accountsList = sqliteClientAccountRepository.listAllLogonAccounts();
	          for (ClientAccount clientAccount : accountsList) {
	            verificaPiloto(clientAccount);
	          }
	        } catch (CouldNotListAllException e) {
	          throw new RuntimeException("Aconteceu uma exceção ao tentar listar as contas.", e);
	        }
	      }

	      private void verificaPiloto(ClientAccount clientAccount) {
	        PilotProcedure pilotProcedure = new PilotProcedure(getActivity(), clientAccount, "servico/ServicoPiloto/aplicativosEmPiloto");
	        Pilot pilot = pilotProcedure.isPilot();
	        // Only a positive result is written, as TRUE under the mode text joined with the
	        // branch and account number. A negative result leaves any earlier value in place.
	        if (pilot.isPilot(PilotModeEnum.ALTERACAO_SENHA_CONTA_FACIL)) {
	          String chavePiloto = new StringBuilder(PilotModeEnum.ALTERACAO_SENHA_CONTA_FACIL.getMode())
									.append(clientAccount.getClientBranch()).append(clientAccount.getAccountNumber()).toString();

	          SharedPreferenceUtils<Boolean> sharedPreferenceUtils = new SharedPreferenceUtils<Boolean>(Boolean.class);
	          sharedPreferenceUtils.saveOnSharedPreference(getActivity(), chavePiloto, Boolean.TRUE);
	        }
	      }
	    };
	  }
	
	/**
	 * Sets mLastPositionAttached only the first time, when it is still null. Later values come
	 * from executeFlow.
	 */
	public void setLastPositionAttached() {
		
		if (mLastPositionAttached == null) {
			mLastPositionAttached = mAttachedFragmentPosition;
		}
		
	}

	/**
	 * Marks the flow to restart on the next forward step. The list listener is taken off the
	 * account manager fragment, and resetAccountManagerFragment sets it again when the fragment is
	 * rebuilt.
	 */
	@Override
	public void onActivityPausing() {
		
		isActivityReturningFromPause = true;
		
		AccountManagerFragment fragment = (AccountManagerFragment)  getFragmentManager().findFragmentByTag(ACCOUNT_MANAGER_TAG);
		if (fragment != null) {
			fragment.setAccountManagerListListener(null);
		}
	}

	@Override
	public void setOnFocus(boolean onFocus) {
		mOnFocus = onFocus;
		
		FragmentLoginFields fragmentLoginFieldsClientSelected = (FragmentLoginFields) getFragmentManager()
                .findFragmentByTag(SELECTED_CLIENT_TAG);
		
		if (fragmentLoginFieldsClientSelected != null) {
			fragmentLoginFieldsClientSelected.setRequestFocusOnresume(onFocus);
		}
		
		FragmentLoginFields fragmentLoginFieldsEmpty = (FragmentLoginFields) getFragmentManager()
				.findFragmentByTag(LOGIN_FIELDS_TAG);
		
		if (fragmentLoginFieldsEmpty != null) {
			fragmentLoginFieldsEmpty.setRequestFocusOnresume(onFocus);
		}
	}
	
	@Override
	public void setNewPasswordClickListener(View.OnClickListener newPasswordOnClickListener) {
		this.mNewPasswordOnClickListener = newPasswordOnClickListener;
	}
	
	/**
	 * Despite the parameter name, this stores a segment and not an account.
	 */
	@Override
	public void setSelectedClient(EAccountSegment clientAccount) {
		mSelectedClient = clientAccount;
	}
	
	/**
	 * Falls back to PESSOA_FISICA while no segment has been chosen.
	 */
	@Override
	public EAccountSegment getSelectedClient() {
		return mSelectedClient != null ? mSelectedClient : EAccountSegment.PESSOA_FISICA;
	}

	/**
	 * Refreshes the badge on the account manager and on the login fields for a chosen account,
	 * whichever of them exists.
	 */
	@Override
	public void updateBadgeImage() {
		AccountManagerFragment accountManagerFragment = (AccountManagerFragment) getFragmentManager()
				.findFragmentByTag(ACCOUNT_MANAGER_TAG);
		
		if (accountManagerFragment != null) {
			accountManagerFragment.updateBadgeImage();
		}
		
		FragmentLoginFields fragmentLoginFields = (FragmentLoginFields) getFragmentManager()
				.findFragmentByTag(SELECTED_CLIENT_TAG);
		
		if (fragmentLoginFields != null) {
			fragmentLoginFields.updateBadgeImage();
		}
	}

    /**
     * Runs the toast through runOnUiThread, so this method can be called from any thread.
     */
    @Override
    public void onPilotModeChange() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.app_pilot),
                    Toast.LENGTH_LONG).show();
            }
        });
    }

	/**
	 * A long press on an account opens a dialog listing the transactions that can be shared for
	 * it. If the list cannot be read, a short toast is shown instead. Nothing happens once the
	 * activity has been collected.
	 */
	@Override
	public void onAccountHoldInAccountManager(ClientAccount selected) {
		AppsContainerPilot appsContainerPilot = new AppsContainerPilot();
		if(mWeakReferenceBaseActivity.get() != null) {
			try {
				UrlSchemeDefinitionsManager transactionListSource = new UrlSchemeDefinitionsManager();
				UrlSchemeDialog urlSchemeDialog = new UrlSchemeDialog(transactionListSource.getTransactionList(mWeakReferenceBaseActivity.get()), selected);
				urlSchemeDialog.show(mWeakReferenceBaseActivity.get().getSupportFragmentManager(),"Dialog tag");

			} catch (IOException e) {
				Toast.makeText(mWeakReferenceBaseActivity.get(),"Erro ao carregar as transações disponíveis para compartilhamento", Toast.LENGTH_SHORT).show();
			}
		}
	}

    /**
     * For each removed account, this deletes its stored messages, clears its shown notifications
     * and clears its biometry, which is skipped if the activity has gone. The app badge is updated
     * once, after the loop.
     */
    @Override
    public void accountRemovedCallback(List<ClientAccount> remainingAccounts, List<ClientAccount> removedAccounts) {
		for(ClientAccount clientAccount : removedAccounts){
			NotificationDAO notificationDAO = new NotificationDAO(getActivity());
			notificationDAO.deleteAllMensages(
					clientAccount.getClientBranch(),clientAccount.getAccountNumber()
					,""+clientAccount.getHolder());
			NotificationDisplayer.getInstance().clearNotificationsAccount(getActivity(),clientAccount);
			if(mWeakReferenceBaseActivity.get() != null) {
				BiometryFacade.getInstance(mWeakReferenceBaseActivity.get()).clearBiometry(
						mWeakReferenceBaseActivity.get(),
						clientAccount.getClientBranch(),
						clientAccount.getAccountNumber(),
						String.valueOf(clientAccount.getHolder()));
			}
		}
		BadgeUtils.updateBadge(getActivity());
    }

	/**
	 * Starts the login with the given account and token in the ACCESSE_SUA_CONTA pilot mode,
	 * carrying the pending operation.
	 */
	@Override
	public void executeLoginProcedure(SegmentedClientAccount selectedClient, String token, boolean saveAccount) {
			LoginManager loginManager = new LoginManager(
					getActivity(),
					selectedClient,
					token,
					PilotModeEnum.ACCESSE_SUA_CONTA,
					mPendingOperation,
					null);
			loginManager.executeLogin();

	}

	@Override
	public void accountSwipedCallback(List<ClientAccount> remainingAccounts, List<ClientAccount> removedAccounts) {}

    /**
     * Returns the account last set by an account selection, by the login fields for an account, or
     * by a finished login. It is null until one of these happens.
     */
    @Override
    public ClientAccount getClientAccount() {
		return mClientAccount;
    }
}
