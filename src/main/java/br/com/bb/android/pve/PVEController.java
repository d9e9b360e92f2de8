package br.com.bb.android.pve;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.AccountManagerFragment;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerViewListener;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.LoginFragmentsFlowHandler;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.NavigationController;
import br.com.bb.android.login.pilot.PilotProcedureTask;
import br.com.bb.android.protocols.ReadBarcode;
import br.com.bb.android.protocols.RemoteProtocolHandler;
import br.com.bb.android.telas.FragmentLoginFields;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tablet navigation controller for the PVE flow in the login container: it lists accounts, checks
 * pilot mode for the selected one and pushes PVE screens into the right-side container.
 */
public class PVEController extends
		NavigationController<BaseLoginContainerActivity> implements
		AccountManagerViewListener, AccountManagerListListener {

	public static final String TAG = PVEController.class.getSimpleName();

	public static final String FRAGMENT_BACK_STACK = "br.com.bb.pvecontroller.backstack";

	/**
	 * The key string reuses another controller's prefix; it is kept as is because the value itself
	 * is what callers match on.
	 */
	public static final String SELECTED_CLIENT_TAG = "br.com.bb.saquemovelcontroller.selectedclient";

	private List<AccountManagerListListener> mAccountManagerListObservers = new ArrayList<AccountManagerListListener>();

	public static final String PVE_PATH = "tela/SimuladorPVE/simula";

	public static final String PVE_PATH_NO_ACCOUNT = "tela/SimuladorPVE/entrada";

	private SegmentedClientAccount mClientAccount;
	
	private String mRelativePilotUrl;

	public PVEController(BaseLoginContainerActivity activity,
			NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener, String relativePilotUrl) {
		setActivity(activity);
		getActivity().setAddedBackStack(PVEController.FRAGMENT_BACK_STACK);
		mNewAccountAddedInPendingOperationListener = newAccountAddedInPendingOperationListener;
		this.mRelativePilotUrl = relativePilotUrl;
	}
	
	/**
	 * Leaves the activity unset; restoreController or setActivity must run before any method that
	 * calls getActivity.
	 */
	public PVEController(String relativePilotUrl) {
		this.mRelativePilotUrl = relativePilotUrl;
	}

	public void start() {
		// Guards against building the account list twice when the controller already has control.
		if (!hasControl()) {
			super.start();
			AccountManagerFragment accountManagerFragment = new AccountManagerFragment();
			accountManagerFragment.setAccountManagerListListener(this);
			accountManagerFragment.setAccountManagerViewListener(this);
			accountManagerFragment.setSegmentationListeners(mSegmentationListeners);
			accountManagerFragment.setAccountRemovedObservers(this);

			((TextView) getActivity().findViewById(
					R.id.rightSideContainerTitleValue))
					.setText(R.string.app_container_pve);
			Bundle parameters = new Bundle();
			parameters.putString("br.com.bb.login.backstack",
					PVEController.FRAGMENT_BACK_STACK);
			parameters.putInt("br.com.bb.login.replacelayout.id",
					R.id.rightSideContainer);
			// Flags the account manager that it was opened from PVE and should offer the
			// new-account option.
			parameters.putBoolean("br.com.bb.pve.newaccount", true);
			accountManagerFragment.setArguments(parameters);

			FragmentTransaction transaction = getActivity().getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.rightSideContainer, accountManagerFragment,
					AccountManagerFragment.TAG);
			transaction.addToBackStack(PVEController.FRAGMENT_BACK_STACK);
			transaction.commit();
			// Executes the transaction immediately so the fragment's views exist before
			// getNewAccountButton is queried below.
			getActivity().getSupportFragmentManager().executePendingTransactions();
			mFragmentTags.add(AccountManagerFragment.TAG);

			// The button can be null if the fragment did not create it; in that case no click
			// handler is attached.
			if (accountManagerFragment.getNewAccountButton() != null) {
				accountManagerFragment.getNewAccountButton()
						.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								anotherAccount();
							}
						});
			}
		}
	}

	/**
	 * Opens the PVE entry screen with no parameters, carrying the selected account, which may be
	 * null if none was picked yet.
	 */
	public void anotherAccount() {
		HashMap<String, String> PVEParameters = new HashMap<String, String>();
		try {
			new ProtocolAccessor(PVEController.PVE_PATH_NO_ACCOUNT, getActivity())
					.getProtocolHandler().handle(
							getActivity(),
							new PushOnLoginAreaActionCallback(getActivity()),
							PVEController.PVE_PATH_NO_ACCOUNT, PVEParameters,
							this.mClientAccount);
		} catch (ProtocolExecutorConfigException e) {
			BBLog.e(TAG, "", e);
		}
	}
	
	@Override
	public void pushFragment(
			TransactionalFragment<BaseLoginContainerActivity> newFragment) {

		LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(
				R.id.rightSideContainer);
		// Usable width is the container width minus left and right padding; for example, 800 minus
		// 16 minus 16 gives 768.
		newFragment.setTargetAreaWidth(linearLayout.getWidth()
				- linearLayout.getPaddingRight()
				- linearLayout.getPaddingLeft());

		String tag = newFragment.getArgumentLoadedScreen()
				.getScreenIdentifier();
		addFragment(newFragment, tag, PVEController.FRAGMENT_BACK_STACK);
	}

	@Override
	public boolean backPressed() {
		return super.backPressed();
	}

	/**
	 * When the last account is removed, the container is hidden, the PVE back stack entry is
	 * popped and every registered observer is notified.
	 */
	public void onEmptyAccountClientList() {
		FragmentManager fragmentTransitionTransaction = getActivity()
				.getSupportFragmentManager();
		getActivity().runContainerAnimations(false);
		// Clears the shared flag so returnToLoginFragment does not pop to the login back stack
		// again.
		LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = false;
		getActivity().findViewById(R.id.rightSideContainer).setVisibility(View.GONE);
		fragmentTransitionTransaction.popBackStack();
		for (AccountManagerListListener observer : mAccountManagerListObservers) {
			if (observer != null) {
				observer.onEmptyAccountClientList();
			}
		}
	}

	public void onAccountHoldInAccountManager(
			ClientAccount clickedAccountClient) {

	}

	public void onAccountSelectedInAccountManager(
			ClientAccount clickedAccountClient) {
		// Wraps the clicked account, then checks pilot status for vehicle credit; the callback
		// sets the environment and opens the simulation.
		this.mClientAccount = new SegmentedClientAccount(clickedAccountClient);
		new PilotProcedureTask<BaseLoginContainerActivity>(
				getActivity(),
				this.mClientAccount,
				new PVEPilotActionCallbackTablet(this.mClientAccount, getActivity(), PilotModeEnum.CREDITO_VEICULO),
				this.mRelativePilotUrl)
				.execute();
	}

	@Override
	protected boolean returnToLoginFragment() {
		boolean returnToLoginFragment;
		// After accounts are added or removed, pops back to the login entry, keeping it (flag 0),
		// before the normal return.
		if (LoginFragmentsFlowHandler.sAccountsRemovedOrAdded) {
			getActivity().getSupportFragmentManager().popBackStack(
					"br.com.bb.login.backstack", 0);
			returnToLoginFragment = super.returnToLoginFragment();
		} else {
			returnToLoginFragment = super.returnToLoginFragment();
		}
		return returnToLoginFragment;
	}

	/**
	 * Field order must match writeToParcel. Unparcelling also overwrites the static flag shared
	 * with LoginFragmentsFlowHandler.
	 */
	public PVEController(Parcel in) {
		mClientAccount = (SegmentedClientAccount) in
				.readParcelable(SegmentedClientAccount.class.getClassLoader());
		mRelativePilotUrl = in.readString();
		// The flag is stored as a one-element boolean array, so it is read back into an array of
		// length 1.
		boolean[] bools = new boolean[1];
		in.readBooleanArray(bools);
		LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = bools[0];
	}

	@Override
	public void restoreController(BaseLoginContainerActivity activity) {
		setActivity(activity);
		if (getActivity().getIntent().getExtras() != null
				&& getActivity()
						.getIntent()
						.getExtras()
						.containsKey(
								BaseLoginContainerActivity.ReturnKey.PVE_DRAW
										.toString())) {
			ReadBarcode readBarcodeFromIntent = (ReadBarcode) getActivity().getIntent()
					.getExtras().getParcelable(
							BaseLoginContainerActivity.ReturnKey.PVE_DRAW
									.toString());
			// The read code is put under its parameter name first; putAll then lets the barcode's
			// own parameters replace that entry if they use the same key.
			Map<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put(readBarcodeFromIntent.getParameterName(),
					readBarcodeFromIntent.getReadCode());
			parameterMap.putAll(readBarcodeFromIntent.getParameters());
			RemoteProtocolHandler<BaseLoginContainerActivity> remoteProtocol = new RemoteProtocolHandler<BaseLoginContainerActivity>();
			// Passes the logged-in account only while a session is valid; otherwise the protocol
			// receives a null account.
			if (ApplicationSession.isValid()) {
				remoteProtocol.handle(
						getActivity(),
						new PushOnLoginAreaActionCallback(getActivity()),
						readBarcodeFromIntent.getAction(), parameterMap,
						ApplicationSession.getInstance().getLoggedClientAccount());
			} else {
				remoteProtocol.handle(
						getActivity(),
						new PushOnLoginAreaActionCallback(getActivity()),
						readBarcodeFromIntent.getAction(), parameterMap, null);
			}
			getActivity().runContainerAnimations(true);
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.mClientAccount, 0);
		dest.writeString(this.mRelativePilotUrl);
		dest.writeBooleanArray(new boolean[] { LoginFragmentsFlowHandler.sAccountsRemovedOrAdded });
	}

	@Override
	public void addAccountManagerViewListenerObservers(
			AccountManagerListListener accountManagerViewListener) {
		mAccountManagerListObservers.add(accountManagerViewListener);
	}

	@Override
	public void removeAccountManagerViewListenerObservers(
			AccountManagerListListener accountManagerViewListener) {
		mAccountManagerListObservers.remove(accountManagerViewListener);
	}

	public static final Parcelable.Creator<PVEController> CREATOR = new Parcelable.Creator<PVEController>() {
		public PVEController createFromParcel(Parcel source) {
			return new PVEController(source);
		}

		public PVEController[] newArray(int size) {
			return new PVEController[size];
		}
	};

	private List<SegmentationListener> mSegmentationListeners;

	private NewAccountAddedInPendingOperationListener mNewAccountAddedInPendingOperationListener;

	/**
	 * Lazily creates the list; callers get a read-only view and must use addSegmentationListener
	 * to register.
	 */
	public List<SegmentationListener> getSegmentationListener() {
		if (mSegmentationListeners == null) {
			mSegmentationListeners = new ArrayList<SegmentationListener>();
		}
		return Collections.unmodifiableList(mSegmentationListeners);
	}

	public void addSegmentationListener(SegmentationListener listener) {
		if (mSegmentationListeners == null) {
			mSegmentationListeners = new ArrayList<SegmentationListener>();
		}
		mSegmentationListeners.add(listener);
	}

	public void setSegmentationListeners(
			List<SegmentationListener> segmentationListeners) {
		// Replaces the list by reference; a null argument is turned back into an empty list on the
		// next get or add.
		this.mSegmentationListeners = segmentationListeners;
	}

	@Override
	public List<String> getFragmentTags() {
		return mFragmentTags;
	}

	@Override
	public String getBackStack() {
		return PVEController.FRAGMENT_BACK_STACK;
	}

	@Override
	public boolean onPressCloseButton() {
		return false;
	}
	
	/**
	 * Asks for login before a pending PVE action, forcing the selected account to individual
	 * (PESSOA_FISICA) segment when one exists.
	 */
	@Override
	public void pushPendingOperation(String pendingOperation,
			Map<String, String> additionalParams) {
		FragmentLoginFields fragmentLoginFields = new FragmentLoginFields();
		if (this.mClientAccount != null) {
			this.mClientAccount.setClientSegment(EAccountSegment.PESSOA_FISICA);
		}
		fragmentLoginFields.setSelectedClient(mClientAccount);
		Bundle parameters = new Bundle();
		parameters
				.putParcelable(
						"br.com.bb.login.pendingoperation",
						new PVEPendingOperation<BaseLoginContainerActivity>(pendingOperation,
								this.mNewAccountAddedInPendingOperationListener, additionalParams));
		fragmentLoginFields.setArguments(parameters);
		
		String tag = FragmentLoginFields.TAG_LATERAL;
		addFragment(fragmentLoginFields, tag, PVEController.FRAGMENT_BACK_STACK);
	}

}
