/*
 * Drives the exchange flow inside a login container activity, adding each fragment to one shared
 * back stack. start runs the protocol handler for CAMBIO_PATH once, unless control is already
 * held. pushPendingOperation decides whether the user must pick an account in the account manager
 * or can go straight to the login fields, and both paths store the chosen account in
 * mClientAccount before pushFragmentLoginFields reads it. writeToParcel and the Parcel constructor
 * save and restore that account and the static accounts-changed flag, in the same order.
 */
package br.com.bb.android.cambio;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.ui.AccountManagerFragment;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerViewListener;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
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
 * This class extends NavigationController to handle Cambio Interface .
 */
public class CambioController extends NavigationController< BaseLoginContainerActivity > implements AccountManagerListListener
{
	/**
	 * Used twice in start: once to look up the protocol handler and once as the action handed to
	 * it.
	 */
	public static final String CAMBIO_PATH = "tela/Cotacao/entrada?";
	/**
	 * Registered with the activity in the constructor, used for every addFragment call here, and
	 * returned by getBackStack.
	 */
	public static final String FRAGMENT_BACK_STACK = "br.com.bb.cambiocontroller.backstack";
	public static final String SELECTED_CLIENT_TAG = "br.com.bb.cambiocontroller.selectedclient";

	/**
	 * Null until an account is chosen, and stays null when there are no logon accounts or listing
	 * them fails; it is written to and read from the Parcel.
	 */
	private SegmentedClientAccount mClientAccount;

	/**
	 * Created lazily by the getter and by addSegmentationListener, so it can still be null when
	 * handed to the account manager.
	 */
	private List< SegmentationListener > mSegmentationListeners;

    private NewAccountAddedInPendingOperationListener mNewAccountAddedInPendingOperationListener;

    public static final Parcelable.Creator< CambioController > CREATOR = new Parcelable.Creator< CambioController >()
	{
		public CambioController createFromParcel( Parcel parcel )
		{
			return new CambioController( parcel );
		}

		public CambioController[] newArray( int size )
		{
			return new CambioController[size];
		}
	};

	/**
	 * Leaves the activity unset; restoreController later supplies one through setActivity.
	 */
	public CambioController()
	{

	}

    /**
     * Constructor , initialize the Cambio Controller
     *
     * @param loginConteinerActivity Container activity that will hold all the flows
     */
    public CambioController(BaseLoginContainerActivity loginConteinerActivity, NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener){
        super();
        // setActivity must run first, because the next line reads the activity through
        // getActivity.
        setActivity(loginConteinerActivity);
        getActivity().setAddedBackStack(FRAGMENT_BACK_STACK);
	    mNewAccountAddedInPendingOperationListener = newAccountAddedInPendingOperationListener;
    }

	public CambioController( Parcel in )
	{
		// Reads in the order writeToParcel writes: the account first, then a one-element boolean
		// array.
		mClientAccount = in.readParcelable( SegmentedClientAccount.class.getClassLoader() );
		boolean[] bools = new boolean[1];
		in.readBooleanArray( bools );
		// The restored flag goes into a static field, so unparceling a controller changes state
		// shared by every user of LoginFragmentsFlowHandler.
		LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = bools[0];
	}

	public void start()
	{
		//Avoid to make 2 times transaction
		if ( !hasControl() )
		{
			// When control is already held, nothing runs at all, including super.start and the
			// protocol call.
			super.start();
			try
			{
				// The map is empty, so the request carries only the path and mClientAccount, which
				// may be null.
				HashMap< String, String > parameters = new HashMap< String, String >();
				new ProtocolAccessor( CAMBIO_PATH, getActivity() ).getProtocolHandler().handle( getActivity(), new PushOnLoginAreaActionCallback( getActivity() ), CAMBIO_PATH, parameters, mClientAccount );
			}
			catch ( ProtocolExecutorConfigException e )
			{
				// A missing protocol configuration becomes an unchecked exception, so start's
				// caller sees a RuntimeException.
				throw new RuntimeException( "Protocol not in configuration file.", e );
			}
		}
	}

    /**
     * Uses the {@link FragmentManager} to push the
     * fragment as a new fragment over the current visible fragment.
     *
     * @param newFragment The {@link Fragment} to perform a push.
     */
    public void pushFragment( TransactionalFragment< BaseLoginContainerActivity > newFragment)
    {
        LinearLayout target = (LinearLayout) getActivity().findViewById( R.id.rightSideContainer );
        // The width passed on is the container's inner width: for a width of 600 with paddings of
        // 20 and 20, the fragment gets 560.
        newFragment.setTargetAreaWidth( target.getWidth() -  target.getPaddingRight() - target.getPaddingLeft() );

	    // The tag is the loaded screen's identifier, so the pushed fragment can later be found by
	    // that identifier.
	    String tag = newFragment.getArgumentLoadedScreen().getScreenIdentifier();
        addFragment( newFragment, tag, FRAGMENT_BACK_STACK );
    }

	public void pushAccountManager( final String pendingOperation, final Map< String, String > additionalParams )
	{
		// Shows the account list so the user can choose which account continues the pending
		// operation.
		AccountManagerFragment accountManager = new AccountManagerFragment();
		TextView serviceTitle = ( TextView ) getActivity().findViewById( R.id.rightSideContainerTitleValue );
		serviceTitle.setText( R.string.app_container_cambio );
		accountManager.setAccountManagerListListener( this );
		accountManager.setAccountManagerViewListener( new AccountManagerViewListener()
		{
			@Override
			public void onAccountSelectedInAccountManager( ClientAccount selected )
			{
				// Any account picked in the list replaces mClientAccount, wrapped and segmented as
				// PESSOA_FISICA, before the login fields open with it.
				mClientAccount = new SegmentedClientAccount( selected );
				mClientAccount.setClientSegment( AccountType.PESSOA_FISICA );
				pushFragmentLoginFields( pendingOperation, additionalParams );
			}

			@Override
			public void onAccountHoldInAccountManager( ClientAccount selected )
			{
			}
		} );
		// Passes the current list reference, which may be null if no listener was ever added or
		// set.
		accountManager.setSegmentationListeners( mSegmentationListeners );
		accountManager.setAccountRemovedObservers( this );
		Bundle parameters = new Bundle();
		// These arguments tell the account manager which back stack and which container view to
		// use.
		parameters.putString( "br.com.bb.login.backstack", FRAGMENT_BACK_STACK );
		parameters.putInt( "br.com.bb.login.replacelayout.id", R.id.rightSideContainer );
		accountManager.setArguments( parameters );
		addFragment(accountManager, AccountManagerFragment.TAG, FRAGMENT_BACK_STACK);
	}

	@Override
	public void pushPendingOperation( final String pendingOperation, Map< String, String > additionalParams )
	{
        SqliteClientAccountRepository repo = SqliteClientAccountRepository.getSharedInstance( getActivity() );
		// Clears any earlier choice, so a failed listing or an empty list leaves the login fields
		// with no selected client.
		mClientAccount = null;
		try {
			// With two or more logon accounts the user must choose, and the login fields are
			// pushed later from the selection callback instead of here.
			if ( repo.listAllLogonAccounts().size() > 1 ) {
				pushAccountManager( pendingOperation, additionalParams );
				return;
			}
			else if ( repo.listAllLogonAccounts().size() > 0 ) {
				mClientAccount = new SegmentedClientAccount( repo.listAllLogonAccounts().get( 0 ) );
				mClientAccount.setClientSegment( AccountType.PESSOA_FISICA );
			}
		} catch ( CouldNotListAllException e ) {

		}
		// Reached with zero or one account, or when listing threw; mClientAccount is then null or
		// the single account.
		pushFragmentLoginFields( pendingOperation, additionalParams );
	}

	private void pushFragmentLoginFields( final String pendingOperation, Map< String, String > additionalParams ){
		FragmentLoginFields fragmentLogin = new FragmentLoginFields();
		fragmentLogin.setSelectedClient( mClientAccount );
		fragmentLogin.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
		Bundle arguments = new Bundle();
		// The pending operation string travels to the login fragment as a CambioPendingOperation
		// together with the new-account listener.
		arguments.putParcelable( "br.com.bb.login.pendingoperation", new CambioPendingOperation( pendingOperation, mNewAccountAddedInPendingOperationListener ) );
		fragmentLogin.setArguments( arguments );
		String tag = FragmentLoginFields.TAG_LATERAL;
		addFragment(fragmentLogin, tag, FRAGMENT_BACK_STACK);
	}

    /**
     * Handles the back pressed. Should pop the backstack of
     * the fragment manager and return.
     *
     * @return true if back was handled properly, false if a backstack was not found.
     */
    public  boolean backPressed()
    {
		return super.backPressed();
    }

	@Override
	protected boolean returnToLoginFragment()
	{
		// When accounts were added or removed, the entries above the named login back stack state
		// are popped first, keeping that state because the flag is 0; both branches then return
		// the parent's result.
		if ( LoginFragmentsFlowHandler.sAccountsRemovedOrAdded ) {
			getActivity().getSupportFragmentManager().popBackStack( "br.com.bb.login.backstack", 0 );
			return super.returnToLoginFragment();
		} else {
			return super.returnToLoginFragment();
		}
	}

	@Override
	public void restoreController( BaseLoginContainerActivity newActivity )
	{
		setActivity( newActivity );

		// Acts only when the launching intent carries a MOBILE_DRAW extra; otherwise restoring
		// just swaps in the new activity.
		if ( getActivity().getIntent().getExtras() != null
				&& getActivity().getIntent().getExtras().
				containsKey( BaseLoginContainerActivity.ReturnKey.MOBILE_DRAW.toString() ) )
		{
			ReadBarcode read = ( ReadBarcode ) ( getActivity().getIntent().getExtras().
					getParcelable( BaseLoginContainerActivity.ReturnKey.MOBILE_DRAW.toString() ) );

			Map< String, String > parameterMap = new HashMap< String, String >();

			parameterMap.put( read.getParameterName(), read.getReadCode() );
			// putAll runs after the read code is stored, so a parameter with the same name as the
			// read code overwrites it.
			parameterMap.putAll( read.getParameters() );

			RemoteProtocolHandler< BaseLoginContainerActivity > remoteProtocol = new RemoteProtocolHandler< BaseLoginContainerActivity >();
			// The logged-in account is passed only while the session is valid; otherwise the
			// handler receives null.
			if ( ApplicationSession.isValid() )
			{
				remoteProtocol.handle( getActivity(), new PushOnLoginAreaActionCallback( getActivity() ), read.getAction(), parameterMap,
						ApplicationSession.getInstance().getLoggedClientAccount() );
			}
			else
			{
				remoteProtocol.handle( getActivity(), new PushOnLoginAreaActionCallback( getActivity() ), read.getAction(), parameterMap, null );
			}
			getActivity().runContainerAnimations( true );
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel( Parcel dest, int arg1 )
	{
		// The order here must match the Parcel constructor: account first, then the static flag in
		// a one-element array.
		dest.writeParcelable( mClientAccount, 0 );
		dest.writeBooleanArray( new boolean[] { LoginFragmentsFlowHandler.sAccountsRemovedOrAdded } );
	}

	public List< SegmentationListener > getSegmentationListener()
	{
		if ( mSegmentationListeners == null )
		{
			mSegmentationListeners = new ArrayList< SegmentationListener >();
		}
		// Returns a read-only view, so callers must use addSegmentationListener to register
		// listeners.
		return Collections.unmodifiableList( mSegmentationListeners );
	}

	public void addSegmentationListener( SegmentationListener segmentationListener )
	{
		if ( mSegmentationListeners == null )
		{
			mSegmentationListeners = new ArrayList< SegmentationListener >();
		}
		mSegmentationListeners.add( segmentationListener );
	}

	public void setSegmentationListeners( List< SegmentationListener > segmentationListeners )
	{
		// Stores the given list itself, so later addSegmentationListener calls add into the
		// caller's list, and null resets it to lazy creation.
		mSegmentationListeners = segmentationListeners;
	}

	@Override
	public void onEmptyAccountClientList()
	{

	}

	@Override
	public List< String > getFragmentTags()
	{
		// Returns the tag list held by the parent class.
		return mFragmentTags;
	}

	@Override
	public String getBackStack()
	{
		return FRAGMENT_BACK_STACK;
	}

}
