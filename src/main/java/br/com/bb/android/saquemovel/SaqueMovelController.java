/*
 * Drives the card-less withdrawal flow inside the right-side panel of a login container activity.
 * start shows the account manager when stored logon accounts exist, or starts login with a pending
 * operation otherwise. Selecting an account builds query parameters and hands them to the
 * "aparelho:saqueMovel" protocol handler, while pushPendingOperation shows login fields carrying a
 * SaqueMovelPendingOperation. restoreController reattaches to a new activity and replays a barcode
 * result found in its intent. The controller is Parcelable and saves the selected account together
 * with the static flag sAccountsRemovedOrAdded.
 */
package br.com.bb.android.saquemovel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.ui.AccountManagerFragment;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerViewListener;
import br.com.bb.android.actioncallback.LoginPendingOperation;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.LoginFragmentsFlowHandler;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.NavigationController;
import br.com.bb.android.protocols.ReadBarcode;
import br.com.bb.android.protocols.RemoteProtocolHandler;
import br.com.bb.android.telas.FragmentLoginFields;
import br.com.bb.segmentation.SegmentationListener;
import account.type.AccountType;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controlador da tela "Saque automático sem cartão".
 */
public class SaqueMovelController extends NavigationController<BaseLoginContainerActivity> implements 
	AccountManagerViewListener, AccountManagerListListener {
	
	public static final String SAQUE_MOVEL_PATH = "tela/SaqueMovel";
	/**
	 * Back-stack name shared by every fragment this controller adds; the constructor registers it
	 * with the activity and getBackStack returns it.
	 */
	public static final String FRAGMENT_BACK_STACK = "br.com.bb.saquemovelcontroller.backstack";
	public static final String ACCOUNT_MANAGER_SIDE_FRAGMENT = "br.com.bb.saquemovelcontroller.accountmanager";
	public static final String SELECTED_CLIENT_TAG = "br.com.bb.saquemovelcontroller.selectedclient";
	
	/**
	 * Set when an account is picked and parcelled with the controller; it stays null until then,
	 * and pushPendingOperation passes that null to the login fields.
	 */
	private SegmentedClientAccount mClientAccount;
	private SqliteClientAccountRepository mRepo;
	/**
	 * Created lazily; setSegmentationListeners may replace it with an outside list, and start
	 * hands the current reference, possibly null, to the account manager fragment.
	 */
	private List<SegmentationListener> mSegmentationListeners;
	private NewAccountAddedInPendingOperationListener mNewAccountAddedInPendingOperationListener;
	
	/**
	 * Leaves activity, repository and listener unset; with mRepo null, start always takes the
	 * login path.
	 */
	public SaqueMovelController() {}
	
	/**
	 * The activity must be set before the back stack is registered on it; the repository is the
	 * shared SQLite instance for that activity.
	 */
	public SaqueMovelController(BaseLoginContainerActivity activity, NewAccountAddedInPendingOperationListener newAccountAddedListener) {
		setActivity(activity);
		getActivity().setAddedBackStack(FRAGMENT_BACK_STACK);
		mNewAccountAddedInPendingOperationListener = newAccountAddedListener;
		mRepo = SqliteClientAccountRepository.getSharedInstance(activity);
	}

	@Override
	public void start() {

		// Returns early when the controller already holds control, so repeated start calls add no
		// second account manager.
		if (hasControl()) return;
		
		super.start();
		
		try {
			// A non-empty logon account list shows the account manager in the right panel; an
			// empty list or a null repository starts login with a pending operation aimed at the
			// registered-withdrawal query.
			if(mRepo != null && 
				mRepo.listAllLogonAccounts().size() > 0) {
				
					((TextView)getActivity().findViewById(R.id.rightSideContainerTitleValue)).setText(R.string.app_container_saque_movel);
					
					AccountManagerFragment accountManagerFragment 
						= new AccountManagerFragment();
					
						accountManagerFragment.setAccountManagerListListener(this);
						accountManagerFragment.setAccountManagerViewListener(this);
						accountManagerFragment.setSegmentationListeners(mSegmentationListeners);
						accountManagerFragment.setAccountRemovedObservers(this);
						
					// The arguments tell the account manager which back stack to use and which
					// layout id to replace.
					Bundle parameters = new Bundle();
					parameters.putString("br.com.bb.login.backstack", FRAGMENT_BACK_STACK);
					parameters.putInt("br.com.bb.login.replacelayout.id", R.id.rightSideContainer);
					
					accountManagerFragment.setArguments(parameters);
					
					addFragment(accountManagerFragment, ACCOUNT_MANAGER_SIDE_FRAGMENT, FRAGMENT_BACK_STACK);
				
			} else {
				getActivity().startLoginWithPendingOperation(
					new LoginPendingOperation("tela/SaqueMovel/consultarSaqueRegistrado?"));
			}
			
		} catch (CouldNotListAllException e) {
			// On a listing failure only an error is logged, under FragmentLoginFields' tag;
			// neither the account manager nor login is shown.
			BBLog.e(FragmentLoginFields.TAG, "Não foi possível listar as contas");
		}
	}
	
	@Override
	public void pushFragment(TransactionalFragment<BaseLoginContainerActivity> frag) {
		// The target width is the panel width minus horizontal padding, e.g. 600px wide with 16px
		// on each side gives 568px; a panel not yet laid out reports width 0.
		LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.rightSideContainer);
		frag.setTargetAreaWidth(layout.getWidth() - layout.getPaddingRight() - layout.getPaddingLeft());
		// The fragment is tagged with its loaded screen identifier.
		String fragmentTag = frag.getArgumentLoadedScreen().getScreenIdentifier();
		addFragment(frag, fragmentTag, FRAGMENT_BACK_STACK);
	}
	
	@Override
	public void pushPendingOperation(String action, Map<String, String> parameters) {
		
		FragmentLoginFields loginFields = new FragmentLoginFields();
		// Forces the individual-person segment on a previously selected account; with no selection
		// the login fields receive null.
		if(mClientAccount!=null){
			mClientAccount.setClientSegment(AccountType.PESSOA_FISICA);
		}
		loginFields.setSelectedClient(mClientAccount);
		loginFields.setHeight(LayoutParams.WRAP_CONTENT);
		
		Bundle bundle = new Bundle();
		// The action, parameters and new-account listener travel to the login fields as a
		// parcelable pending operation.
		bundle.putParcelable("br.com.bb.login.pendingoperation", 
			new SaqueMovelPendingOperation<BaseLoginContainerActivity>(action, mNewAccountAddedInPendingOperationListener, parameters));
		
		loginFields.setArguments(bundle);
		
		String fragmentTag = FragmentLoginFields.TAG_LATERAL;
		addFragment(loginFields, fragmentTag, FRAGMENT_BACK_STACK);
	}
	
	@Override
	public boolean backPressed() {
		return super.backPressed();
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onAccountSelectedInAccountManager(ClientAccount account) {
		
		// Ignored while the activity is missing or being recreated for a configuration change, so
		// a rotation does not trigger a second protocol call.
		if(getActivity() == null || getActivity().isChangingConfigurations()) return;
		
		try {
			HashMap<String, String> parametros = new HashMap<String, String>();
			parametros.put(SaqueMovel.QueryStringParameters.OPERATION.toString(), "select");
			parametros.put(SaqueMovel.QueryStringParameters.ACTION.toString(), "tela/SaqueMovel/consultarSaqueRegistrado?");
			parametros.put(SaqueMovel.QueryStringParameters.SUCCESS.toString(), Boolean.toString(false));
			// Branch and account numbers lose their hyphens, e.g. "1234-5" becomes "12345";
			// OPERATION starts as "select" and SUCCESS as "false".
			parametros.put(SaqueMovel.QueryStringParameters.BRANCH_NUMBER.toString(), account.getClientBranch().replace("-", ""));
			parametros.put(SaqueMovel.QueryStringParameters.ACCOUNT_NUMBER.toString(), account.getAccountNumber().replace("-",""));
			
			// The selected account is wrapped and fixed to the individual-person segment, then
			// passed to the handler and kept for parcelling.
			mClientAccount = new SegmentedClientAccount(account);
			mClientAccount.setClientSegment(AccountType.PESSOA_FISICA);
			new ProtocolAccessor("aparelho:saqueMovel", getActivity()).getProtocolHandler()
			.handle(
				getActivity(), 
				new PushOnLoginAreaActionCallback(getActivity()) ,"aparelho:saqueMovel", parametros, 
				mClientAccount);
			
			
		} catch (ProtocolExecutorConfigException e) {
			// A missing protocol entry is a configuration error and is rethrown unchecked rather
			// than handled.
			throw new RuntimeException("Protocol not in configuration file.", e);
		}
	}

	@Override
	protected boolean returnToLoginFragment() {
		// When accounts were removed or added, the back stack is first popped down to the login
		// entry, which stays; either way the parent then decides the result.
		if (LoginFragmentsFlowHandler.sAccountsRemovedOrAdded) {
			getActivity().getSupportFragmentManager().popBackStack(
					"br.com.bb.login.backstack", 0);
			return super.returnToLoginFragment();
		} else {
			return super.returnToLoginFragment();
		}
	}
	
	@Override
	public void onAccountHoldInAccountManager(ClientAccount account) {
		//Implement if this is needed.
	}
	
	@Override
	public void onEmptyAccountClientList() {
		
		// When the last account is removed, the right panel is hidden and the container animations
		// run with false. The flags then record that all accounts are gone, the top back-stack
		// entry is popped, a back press is simulated, and each non-null registered list observer
		// is told in turn.
		FragmentManager fm = getActivity().getSupportFragmentManager();
				
		getActivity().findViewById(R.id.rightSideContainer).setVisibility(View.GONE);
		
		getActivity().runContainerAnimations(false);
		LoginFragmentsFlowHandler.sAllAccountsRemoved = true;
		LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = false;
		
		fm.popBackStack();
		getActivity().onBackPressed();
		
		for (AccountManagerListListener observer: mAccountManagerListObservers) {
			if(observer != null){
				observer.onEmptyAccountClientList();
			}			
		}
	}
	
	@Override
	public String getBackStack() {
		return FRAGMENT_BACK_STACK;
	}
	
	@Override
	public void restoreController(BaseLoginContainerActivity newActivity) {
		
		setActivity(newActivity);

		// Acts only when the new activity's intent carries a MOBILE_DRAW extra; otherwise only the
		// activity reference changes.
		if(getActivity() != null && 
			getActivity().getIntent() != null &&
			getActivity().getIntent().getExtras() != null && 
			getActivity().getIntent().getExtras().containsKey(
					BaseLoginContainerActivity.ReturnKey.MOBILE_DRAW.toString())
			) {
			ReadBarcode readBarcode = (ReadBarcode)
				getActivity().getIntent().getExtras().getParcelable(
						BaseLoginContainerActivity.ReturnKey.MOBILE_DRAW.toString());
			
			Map<String, String> parametros = new HashMap<String, String>();
			// The read code goes under the barcode's own parameter name, then its extra parameters
			// are added and overwrite that entry on a key clash.
			parametros.put(readBarcode.getParameterName(), readBarcode.getReadCode());
			parametros.putAll(readBarcode.getParameters());

			RemoteProtocolHandler<BaseLoginContainerActivity> handler = new RemoteProtocolHandler<BaseLoginContainerActivity>();
			
			/* 
			 * Sem sessao valida, a acao e tratada sem conta logada.
			 */
			if(ApplicationSession.isValid()) {
				// With a valid session the logged account is passed; without one the handler gets
				// null.
				handler.handle(
						getActivity(), 
						new PushOnLoginAreaActionCallback(getActivity()) ,
						readBarcode.getAction(),
						parametros, 
						ApplicationSession.getInstance().getLoggedClientAccount());
				
			} else {
				handler.handle(
						getActivity(), 
						new PushOnLoginAreaActionCallback(getActivity()) ,
						readBarcode.getAction(),
						parametros, 
						null);
			}
			
			// The extra is removed so a later restore does not replay the same barcode.
			getActivity().getIntent().removeExtra(BaseLoginContainerActivity.ReturnKey.MOBILE_DRAW.toString());
			
			//Mostra a tela de app container (direita, para tablet)
			super.start();
			
			((TextView)getActivity().findViewById(R.id.rightSideContainerTitleValue)).setText(R.string.app_container_saque_movel);
			
			//Inicializa as animacoes (para tablet)
			getActivity().runContainerAnimations(true);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The account is written first and the flag second, matching the order the Parcel
		// constructor reads them; the static flag travels inside a one-element boolean array.
		dest.writeParcelable(mClientAccount, 0);
		dest.writeBooleanArray(new boolean[]{LoginFragmentsFlowHandler.sAccountsRemovedOrAdded});
	}

	/**
	 * Restoring overwrites the static LoginFragmentsFlowHandler flag for the whole process;
	 * activity, repository and listeners are not restored and stay null.
	 */
	public SaqueMovelController(Parcel in) {
		mClientAccount = in.readParcelable(SegmentedClientAccount.class.getClassLoader());
		
		boolean []bools = new boolean[1];
		in.readBooleanArray(bools);
		LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = bools[0];
	}
	
	/**
	 * Creates the list if needed and returns a read-only view, so callers must add listeners
	 * through addSegmentationListener.
	 */
	public List<SegmentationListener> getSegmentationListener() {
		if (mSegmentationListeners == null) {
			mSegmentationListeners = new ArrayList<SegmentationListener>();
		}
		return Collections.unmodifiableList(mSegmentationListeners);
	}
	
	public void addSegmentationListener(SegmentationListener segmentationListener) {
		if (mSegmentationListeners == null) {
			mSegmentationListeners = new ArrayList<SegmentationListener>();
		}
		mSegmentationListeners.add(segmentationListener);
	}
	/**
	 * Replaces the list by reference; passing null resets it, and the next add or get creates a
	 * fresh empty list.
	 */
	public void setSegmentationListeners(List<SegmentationListener> listeners) {
		mSegmentationListeners = listeners;
	}

	@Override
	public List<String> getFragmentTags() {
		return mFragmentTags;
	}
	
	/**
	 * Used by Parcel to rebuild controllers through the Parcel constructor.
	 */
	public static final Parcelable.Creator<SaqueMovelController> CREATOR = 
			new Parcelable.Creator<SaqueMovelController>() {

		@Override
		public SaqueMovelController createFromParcel(Parcel source) {
			return new SaqueMovelController(source);
		}

		@Override
		public SaqueMovelController[] newArray(int size) {
			return new SaqueMovelController[size];
		}
	};
}
