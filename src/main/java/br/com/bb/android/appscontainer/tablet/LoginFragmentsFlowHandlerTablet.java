/*
 * Decides which login fragment the tablet container shows in REPLACE_LAYOUT_ID: blank login fields
 * when there is no account, login fields for one chosen account, or the account manager list. Each
 * fragment's attach listener records its kind in mAttachedFragmentPosition and toggles the
 * other-account link. executeFlow and onBackPressed read that field to pick the next screen. Every
 * switch stores a segment in mSelectedClient and pushes it to the segmentation listeners; the
 * account manager and the promo image read it through getSelectedClient. The activity is held
 * weakly and fetched again on each use.
 */
package br.com.bb.android.appscontainer.tablet;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.accountmanager.ui.AccountManagerFragment;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.LoginFragmentsFlowHandler;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.login.pilot.AppsContainerPilot;
import br.com.bb.android.notifications.NotificationDisplayer;
import br.com.bb.android.notifications.bbmensagens.BBNotificationCounter;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.notifications.util.BadgeUtils;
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

public class LoginFragmentsFlowHandlerTablet extends LoginFragmentsFlowHandler {
	
	/**
	 * Single container that every login fragment replaces; resetAccountManagerFragment also passes
	 * its id to the account manager.
	 */
	public static final int REPLACE_LAYOUT_ID = R.id.idLogin_DataSource;
	private static final String ACCOUNT_MANAGER_TAG = AccountManagerFragment.TAG;
	private static final String LOGIN_FIELDS_TAG = FragmentLoginFields.TAG;
	public static final String BACK_STACK_LOGIN_SELECTED = "br.com.bb.login.selected.backstack";
	public static final String BACK_STACK_ACCOUNT_MANAGER = "br.com.bb.accountmanager.backstack";
	/**
	 * Same string as BUNDLE_BACK_STACK, but one names a back-stack entry and the other is a bundle
	 * key.
	 */
	public static final String BACK_STACK_LOGIN = "br.com.bb.login.backstack";
	public static final String SELECTED_CLIENT_TAG = "br.com.bb.accountmanager.selectedclient";
	public static final String BUNDLE_BACK_STACK = "br.com.bb.login.backstack";
	public static final String BUNDLE_REPLACE_LAYOUT_ID = "br.com.bb.login.replacelayout.id";
	/**
	 * Null until the first fragment attaches; executeFlow treats null the same as NO_ACCOUNT.
	 */
	private AttachedFragmentPosition mAttachedFragmentPosition;
	/**
	 * May be null; getSelectedClient falls back to PESSOA_FISICA.
	 */
	private EAccountSegment mSelectedClient;
	private ClientAccount mClientAccount;
	/**
	 * Copied into every new login fields fragment, and pushed to existing ones by setOnFocus.
	 */
	private boolean mOnFocus = true;
	private View.OnClickListener mNewPasswordOnClickListener;
	private WeakReference<BaseActivity> mWeakReferenceBaseActivity;
	/**
	 * Null until set or added; while null, every notification loop is skipped.
	 */
	private List<SegmentationListener> mSegmentationListeners;
	private PendingOperation mPendingOperation;

	public LoginFragmentsFlowHandlerTablet(BaseActivity activity) {
		mWeakReferenceBaseActivity = new WeakReference<BaseActivity>(activity);
	}
	
	/**
	 * Stored for login fields created later, and also pushed to whichever of the two tagged login
	 * fields fragments is already in the manager.
	 */
	public void setPendingOperation(PendingOperation pendingOperation){
		this.mPendingOperation = pendingOperation;
		
		// setando a pendingOperation para o FragmentLoginFields que ja estiver adicionado
		FragmentLoginFields fAccountSelected = (FragmentLoginFields) getFragmentManager().findFragmentByTag(SELECTED_CLIENT_TAG);
		if(fAccountSelected != null)
			fAccountSelected.setPendingOperation(mPendingOperation);
		
		FragmentLoginFields fNoAccount = (FragmentLoginFields) getFragmentManager().findFragmentByTag(LOGIN_FIELDS_TAG);
		if(fNoAccount != null)
			fNoAccount.setPendingOperation(mPendingOperation);
		
	}
	
	/**
	 * Toggles between screens. If the account manager is attached, it shows blank login fields; if
	 * a selected account is attached, it shows the account manager. Otherwise it counts the stored
	 * accounts: 0 gives blank fields, 1 gives fields for that account, and 2 or more give the
	 * account manager.
	 */
	public void executeFlow() {

		final List<ClientAccount> clientAccountList = AppUtil.getClientAccountList(getActivity().getApplicationContext());

		if (mAttachedFragmentPosition != null && !mAttachedFragmentPosition.equals(AttachedFragmentPosition.NO_ACCOUNT)) {

			if (mAttachedFragmentPosition.equals(AttachedFragmentPosition.ACCOUNT_MANAGER)) {
				changeToFragmentLoginFields();
			}
			else if (mAttachedFragmentPosition.equals(AttachedFragmentPosition.CLIENT_ACCOUNT_SELECTED)) {
				changeToFragmentAccountManager();
			}

		} else {
			if (clientAccountList.isEmpty()) {
				changeToFragmentLoginFields();
			} else if (clientAccountList.size() == 1) {
				changeToFragmentLoginFields(clientAccountList.get(0));
			} else {
				changeToFragmentAccountManager();
			}
		}

		// Runs after the switch so the promo image uses the segment that the switch just stored.
		initPromoImageOnMainContainer();

	}
	
	/**
	 * With two or more back-stack entries, it pops one. With fewer, it finishes the activity when
	 * the account manager is showing or no accounts are stored. Otherwise it re-runs executeFlow,
	 * so a selected account screen with 3 stored accounts goes back to the account manager.
	 */
	public void onBackPressed() {
		
		final FragmentManager fragmentManager = getFragmentManager();

		if (fragmentManager.getBackStackEntryCount() > 1) {
			fragmentManager.popBackStack();
		}
		else if (mAttachedFragmentPosition != null  && (mAttachedFragmentPosition.equals(AttachedFragmentPosition.ACCOUNT_MANAGER)
						|| AppUtil.getClientAccountList(getActivity()).isEmpty())) 
		{
			getActivity().finish();
		} else {
			executeFlow();
		}
	}
	
	/**
	 * Must run on the UI thread; it is reached only through changeToFragmentLoginFields after the
	 * container reported active.
	 */
	private void changeToFragmentLoginFieldsInThread()
	{															
		final FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		FragmentLoginFields fragmentLoginFields = FragmentLoginFields.createNewInstance(null, false);
		if(mNewPasswordOnClickListener != null){
			fragmentLoginFields.setNewPasswordClickListener(mNewPasswordOnClickListener);
		}
		
		fragmentLoginFields.setPendingOperation(mPendingOperation);
		
		fragmentLoginFields.setRequestFocusOnresume(mOnFocus);
		fragmentLoginFields.setLoginTaskObserver(this);
		// No account is selected here, so the link for switching to another account is hidden.
		fragmentLoginFields.setOnFragmentAttachListener(new FragmentStateListener() {
			
			@Override
			public void onFragmentDismiss() {
				
			}
			
			public void onFragmentAttach() {
				mAttachedFragmentPosition = AttachedFragmentPosition.NO_ACCOUNT;
				getActivity().findViewById(R.id.idOther_account).setVisibility(View.GONE);
			}
		});
		
		// Checked again because the container can become inactive between the wait and this posted
		// run; in that case nothing is shown.
		if(BaseLoginContainerActivity.isActive()){
			// Requests one pop for each entry present now, clearing earlier login screens before
			// this one is added.
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				fragmentManager.popBackStack();
			}
	
			fragmentTransaction.replace(REPLACE_LAYOUT_ID, fragmentLoginFields, LOGIN_FIELDS_TAG);
			fragmentTransaction.addToBackStack(BACK_STACK_LOGIN);// incluir na backstack, passando um nome para o fragmento visível
			fragmentTransaction.commit();
	
			// Segmentar fragment_login_field_no_account
			if(mSegmentationListeners != null){
				EAccountSegment selectedClient = AppUtil.getEAccountSegment(getActivity().getApplicationContext());
				setSelectedClient(selectedClient);
				for (SegmentationListener segmentationListener : mSegmentationListeners) {
					segmentationListener.onSegmentationChanged(selectedClient);
				}
			}
		}
	}
	
	private void changeToFragmentLoginFields() {

		// The wait runs off the UI thread so the container can finish starting; the fragment work
		// is then posted back to the UI thread.
		new Thread(new Runnable() {
			public void run() {
				
				// loop que espera ate que a baseLoginContainer esteja ativa. Para consumir menos processamento, o loop espera 200 ms entre uma iteracao e outra.
				while(!BaseLoginContainerActivity.isActive())
					try {
						// An interrupt is caught and ignored, so polling continues until the
						// container is active.
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						
					}
										
				// The activity is fetched only after the wait, because it can change while the
				// thread sleeps.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						changeToFragmentLoginFieldsInThread();
					}
				});
			}
		}).start();

	}

	/**
	 * clientAccount must be non-null because its segment is read first. The account's own segment
	 * code wins, and the stored default segment is used only when the account has none.
	 */
	public void changeToFragmentLoginFields(ClientAccount clientAccount) {
		setSelectedClient(clientAccount.getClientSegment() != null
				? EAccountSegment.get(clientAccount.getClientSegment().getCode())
				: AppUtil.getEAccountSegment(getActivity().getApplicationContext()));
		mClientAccount = clientAccount;
		final FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// A fresh fragment each time, tagged SELECTED_CLIENT_TAG so that setPendingOperation,
		// setOnFocus and updateBadgeImage can find it later.
		FragmentLoginFields fragmentLoginFields = new FragmentLoginFields();
		fragmentLoginFields.setPendingOperation(mPendingOperation);
		fragmentLoginFields.setSelectedClient(new SegmentedClientAccount(clientAccount));
		fragmentLoginFields.setLoginTaskObserver(this);
		fragmentLoginFields.setRequestFocusOnresume(mOnFocus);
		// An account is shown, so the other-account link stays visible for switching.
		fragmentLoginFields.setOnFragmentAttachListener(new FragmentStateListener() {
			
			@Override
			public void onFragmentDismiss() {
				
			}
			
			public void onFragmentAttach() {
				mAttachedFragmentPosition = AttachedFragmentPosition.CLIENT_ACCOUNT_SELECTED;
				getActivity().findViewById(R.id.idOther_account).setVisibility(View.VISIBLE);
			}
		});

		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			fragmentManager.popBackStack();
		}

		// Fade animations are used for enter, exit and both pop directions.
		fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
		fragmentTransaction.replace(REPLACE_LAYOUT_ID, fragmentLoginFields, SELECTED_CLIENT_TAG);
		fragmentTransaction.addToBackStack(BACK_STACK_LOGIN);
		fragmentTransaction.commit();
		// setar segmentacao para o fragment_login_fields
		if(mSegmentationListeners != null){
			EAccountSegment selectedClient;
			if(clientAccount != null && clientAccount.getClientSegment() != null){
				selectedClient = EAccountSegment.get(clientAccount.getClientSegment().getCode());
			}else{
				selectedClient = AppUtil.getEAccountSegment(getActivity().getApplicationContext());
			}
			for (SegmentationListener segmentationListener : mSegmentationListeners) {
				segmentationListener.onSegmentationChanged(selectedClient);
			}
		}
	}

	/**
	 * Always uses the stored default segment, because the list spans several accounts. If no
	 * fragment with the manager tag exists, a new one replaces the container with a back-stack
	 * entry. Otherwise, in one transaction, the old instance is removed and a recreated copy
	 * carrying its saved state is added, without a new back-stack entry.
	 */
	private void changeToFragmentAccountManager() {
		EAccountSegment selectedClient = AppUtil.getEAccountSegment(getActivity().getApplicationContext());

		setSelectedClient(selectedClient);
		// Uses the activity directly instead of getFragmentManager, so the activity must still be
		// alive here.
		final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			fragmentManager.popBackStack();
		}
		
		AccountManagerFragment accountManagerFragment = (AccountManagerFragment) fragmentManager.findFragmentByTag(ACCOUNT_MANAGER_TAG);
		if(accountManagerFragment == null){
			accountManagerFragment =  new AccountManagerFragment();
			accountManagerFragment.setNotificationCounter(new BBNotificationCounter(getActivity().getApplicationContext()));
			accountManagerFragment.setAccountRemovedObservers(this);
			accountManagerFragment.setOnFragmentAttachListener(new FragmentStateListener() {
				
				@Override
				public void onFragmentDismiss() {
					
				}
				
				public void onFragmentAttach() {
					mAttachedFragmentPosition = AttachedFragmentPosition.ACCOUNT_MANAGER;
					getActivity().findViewById(R.id.idOther_account).setVisibility(View.VISIBLE);
				}
			});
			
			// Must follow setSelectedClient above, since the reset passes getSelectedClient to the
			// fragment; arguments are set before the transaction adds it.
			accountManagerFragment = resetAccountManagerFragment(accountManagerFragment);
			
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			fragmentTransaction.replace(REPLACE_LAYOUT_ID, accountManagerFragment, ACCOUNT_MANAGER_TAG);
			fragmentTransaction.addToBackStack(BACK_STACK_LOGIN);
			fragmentTransaction.commit();
			
		}else{
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(accountManagerFragment);
			// The copy starts without listeners, so the counter and every listener are wired again
			// below.
			accountManagerFragment = (AccountManagerFragment) recreateFragment(accountManagerFragment);
			accountManagerFragment.setNotificationCounter(new BBNotificationCounter(getActivity().getApplicationContext()));
			accountManagerFragment.setAccountRemovedObservers(this);
			accountManagerFragment.setOnFragmentAttachListener(new FragmentStateListener() {
				
				@Override
				public void onFragmentDismiss() {
					
				}
				
				public void onFragmentAttach() {
					mAttachedFragmentPosition = AttachedFragmentPosition.ACCOUNT_MANAGER;
					getActivity().findViewById(R.id.idOther_account).setVisibility(View.VISIBLE);
				}
			});
			accountManagerFragment = resetAccountManagerFragment(accountManagerFragment);
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);			
			fragmentTransaction.add(REPLACE_LAYOUT_ID, accountManagerFragment, ACCOUNT_MANAGER_TAG);
			fragmentTransaction.commit();
		}
	}
	
	/**
	 * Saves the state of the given fragment and builds a new instance of the same class by
	 * reflection, which needs a public no-arg constructor. Any failure is rethrown unchecked with
	 * the class name.
	 */
	private Fragment recreateFragment(Fragment f)
    {
        try {
            Fragment.SavedState savedState = getActivity().getSupportFragmentManager().saveFragmentInstanceState(f);

            Fragment newInstance = f.getClass().newInstance();
                newInstance.setInitialSavedState(savedState);

            return newInstance;
        }
        catch (Exception e) // InstantiationException, IllegalAccessException
        {
            throw new RuntimeException("Cannot reinstantiate fragment" + f.getClass().getSimpleName(), e);
        }
    }
	
	/**
	 * The arguments tell the account manager which back-stack name and container to use. This
	 * handler is registered as its view and list listener, and it shares the segmentation listener
	 * list.
	 */
	private AccountManagerFragment resetAccountManagerFragment(AccountManagerFragment accountManagerFragment){
		Bundle params = new Bundle();
		params.putString(BUNDLE_BACK_STACK, BACK_STACK_LOGIN);
		params.putInt(BUNDLE_REPLACE_LAYOUT_ID, R.id.idLogin_DataSource);
		accountManagerFragment.setArguments(params);
		accountManagerFragment.setAccountManagerViewListener(this);
		accountManagerFragment.setSegmentationListeners(mSegmentationListeners);
		accountManagerFragment.setAccountManagerListListener(this);	
		accountManagerFragment.setSelectedSegment(getSelectedClient());
		return accountManagerFragment;
	}
	
	/**
	 * Opens the login fields for the chosen account, then refreshes the promo image with that
	 * account's segment.
	 */
	@Override
	public void onAccountSelectedInAccountManager(ClientAccount selectedAccount) {
		changeToFragmentLoginFields(selectedAccount);
		initPromoImageOnMainContainer();
	}
	
	/**
	 * Runs only when the layout has a promo container. The selected segment's type code is passed
	 * under the "segmentedClient" argument.
	 */
	private void initPromoImageOnMainContainer(){
		if(getActivity().findViewById(R.id.promoImageOnMainContainer) != null){
			BBPromoImageFragment bbPromoImageFragment = new BBPromoImageFragment();
			// Reads the weak reference directly, so this relies on the activity still being alive.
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
	 * Returns null once the activity is collected; most callers use the result without checking.
	 */
	private FragmentManager getFragmentManager() {
		BaseActivity activity = getActivity();
		return activity == null ? null : activity.getSupportFragmentManager();
	}

	private BaseActivity getActivity() {
		return mWeakReferenceBaseActivity == null ? null : mWeakReferenceBaseActivity.get();
	}
	
	/**
	 * Creates an empty list when none exists, so it never returns null. The result is a read-only
	 * view, so additions must go through addSegmentationListener.
	 */
	public List<SegmentationListener> getSegmentationListener() {
		if(mSegmentationListeners == null){
			mSegmentationListeners = new ArrayList<SegmentationListener>();
		}
		return Collections.unmodifiableList(mSegmentationListeners);
	}
	
	public void addSegmentationListener(SegmentationListener segmentationListener){
		if(mSegmentationListeners == null){
			mSegmentationListeners = new ArrayList<SegmentationListener>();
		}
		mSegmentationListeners.add(segmentationListener);
	}
	
	/**
	 * Replaces the list with the caller's own list object, so the caller's later changes are seen.
	 * Passing null turns off notifications.
	 */
	public void setSegmentationListeners(List<SegmentationListener> segmentationListeners) {
		this.mSegmentationListeners = segmentationListeners;
	}

	/**
	 * After the last account is removed, switches to blank login fields, but only while the
	 * container is active.
	 */
	@Override
	public void onEmptyAccountClientList() {
		if(getActivity() != null){
			if(BaseLoginContainerActivity.isActive()){
				changeToFragmentLoginFields();
				initPromoImageOnMainContainer();
			}
		}
	}

	/**
	 * Immediately pops entries up to and including the one named by the manager tag. It then
	 * re-sends the current segment to the listeners and rebuilds the account manager.
	 */
	@Override
	public void onAccountDeletedInExternalFlow() {
		if(getActivity() != null){
			getActivity().getSupportFragmentManager().popBackStackImmediate(ACCOUNT_MANAGER_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			// setar segmentacao para o fragment_login_fields
			if(mSegmentationListeners != null){
				for (SegmentationListener listener : mSegmentationListeners) {
					listener.onSegmentationChanged(getSelectedClient());
				}
			}
			changeToFragmentAccountManager();
		}
	}
	
	@Override
	public void onLoginPreExecute() {
	}

	public void onLoginProgressUpdate(int progress) {
		
	}

	public void onLoginCancelled() {
			
	}
	
	/**
	 * After login, the logged account is saved to the repository only when the session is valid
	 * and the account has an image. Number format and update failures are logged and swallowed, so
	 * login completion goes on.
	 */
	@Override
	public void onLoginPostExecute(SegmentedClientAccount accountUser, boolean IsVersioningDone, String tokenToucId) {
		SqliteClientAccountRepository repo = SqliteClientAccountRepository.getSharedInstance(getActivity());
		try {
			if (ApplicationSession.isValid()
					&& ApplicationSession.getInstance().getLoggedClientAccount().getClientImage() != null) {
				// The cast assumes the logged account object is a ClientAccount.
				repo.updateClientAccount((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount());
			}
		} catch (NumberFormatException e) {
			BBLog.e(FragmentModalView.class.getSimpleName(), "", e);
		} catch (CouldNotUpdateException e) {
			BBLog.e(FragmentModalView.class.getSimpleName(), "", e);
		}
	}
	
	/**
	 * Removes this handler as the manager's list listener while paused;
	 * resetAccountManagerFragment adds it again the next time the manager is built.
	 */
	@Override
	public void onActivityPausing() {
		final AccountManagerFragment accountManagerFragment = (AccountManagerFragment) getFragmentManager().findFragmentByTag(ACCOUNT_MANAGER_TAG);
		if(accountManagerFragment != null){
			accountManagerFragment.setAccountManagerListListener(null);
		}
	}

	@Override
	public void setOnFocus(boolean onFocus) {
		this.mOnFocus = onFocus;
		
		FragmentLoginFields fragmentLoginFields = (FragmentLoginFields) getFragmentManager().findFragmentByTag(SELECTED_CLIENT_TAG);
		if(fragmentLoginFields != null){
			fragmentLoginFields.setRequestFocusOnresume(onFocus);
		}
		
		FragmentLoginFields fragmentLoginFieldsEmpty = (FragmentLoginFields) getFragmentManager().findFragmentByTag(LOGIN_FIELDS_TAG);
		if(fragmentLoginFieldsEmpty != null){
			fragmentLoginFieldsEmpty.setRequestFocusOnresume(onFocus);
		}
	}

	@Override
	public void setNewPasswordClickListener(View.OnClickListener newPasswordOnClickListener) {
		this.mNewPasswordOnClickListener = newPasswordOnClickListener;
	}

	@Override
	public void setSelectedClient(EAccountSegment clientAccount) {
		this.mSelectedClient = clientAccount;
	}

	@Override
	public EAccountSegment getSelectedClient() {
		return mSelectedClient != null ? mSelectedClient : EAccountSegment.PESSOA_FISICA;
	}

	/**
	 * Refreshes badges on the account manager and on the selected account fields; the blank fields
	 * fragment is not refreshed here.
	 */
	@Override
	public void updateBadgeImage() {
		final AccountManagerFragment accountManagerFragment = (AccountManagerFragment) getFragmentManager().findFragmentByTag(ACCOUNT_MANAGER_TAG);
		if (accountManagerFragment != null)
			accountManagerFragment.updateBadgeImage();
		
		FragmentLoginFields fragmentLoginFields = (FragmentLoginFields) getFragmentManager().findFragmentByTag(SELECTED_CLIENT_TAG);
		if (fragmentLoginFields != null)
			fragmentLoginFields.updateBadgeImage();
		
	}
	
	/**
	 * Posts the toast to the UI thread, so it may be called from another thread while the activity
	 * is alive.
	 */
	@Override
	public void onPilotModeChange() {
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.app_pilot), Toast.LENGTH_LONG).show();
			}
		});
				
	}
	 
	/**
	 * A long press opens the share dialog with the available transactions only when pilot mode is
	 * enabled for PAGAR_E_RECEBER. An IOException while loading the list shows a short toast
	 * instead.
	 */
	@Override
	public void onAccountHoldInAccountManager(ClientAccount selectedAccount) {
		AppsContainerPilot p = new AppsContainerPilot();
		if (mWeakReferenceBaseActivity.get() != null) {

			if (p.isPilotEnableForItem(mWeakReferenceBaseActivity.get(), PilotModeEnum.PAGAR_E_RECEBER)) {
				try {
					new UrlSchemeDialog(new UrlSchemeDefinitionsManager().getTransactionList(mWeakReferenceBaseActivity.get()), selectedAccount).show(
							mWeakReferenceBaseActivity.get().getSupportFragmentManager(), "Dialog tag");

				} catch (IOException e) {
					Toast.makeText(mWeakReferenceBaseActivity.get(), "Erro ao carregar as transações disponíveis para compartilhamento", Toast.LENGTH_SHORT)
							.show();
				}

			}
		}
	}
	
	/**
	 * Lets a caller restore the attached position, which changes what executeFlow shows next.
	 */
	public void setAttachedFragmentPosition(AttachedFragmentPosition attachedFragmentPosition) {
		this.mAttachedFragmentPosition = attachedFragmentPosition;
	}

	public ClientAccount getClientAccount() {
		return mClientAccount;
	}

	@Override
	public void executeLoginProcedure(SegmentedClientAccount clientAccount, String password, boolean hasModifiedClientAccount) {
		
	}

	@Override
	public void pressBackButton() {
		executeFlow();
	}

	/**
	 * For each removed account, deletes its stored messages and clears its shown notifications.
	 * The badge is updated once after the loop.
	 */
	@Override
	public void accountRemovedCallback(List<ClientAccount> newClientAccountList, List<ClientAccount> accountRemoved) {

		NotificationDAO notificationDAO = null;
		final NotificationDisplayer notificationDisplayer = NotificationDisplayer.getInstance();

				for (ClientAccount clientAccount : accountRemoved) {
					notificationDAO = new NotificationDAO(getActivity());
					// Messages are keyed by branch, account number and holder, with the holder
					// turned into a string by concatenation.
					notificationDAO.deleteAllMensages(clientAccount.getClientBranch(), clientAccount.getAccountNumber(), "" + clientAccount.getHolder());
					
					notificationDisplayer.clearNotificationsAccount(getActivity(), clientAccount);
				}
		
				BadgeUtils.updateBadge(getActivity());
	}

	@Override
	public void accountSwipedCallback(List<ClientAccount> newClientAccountList, List<ClientAccount> accountChange) {
		
	}
	
}
