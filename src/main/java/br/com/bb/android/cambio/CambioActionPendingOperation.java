/*
 * Launches the smartphone exchange screen for a chosen client account when this pending operation
 * runs. The constructors only forward to PendingOperation, and CREATOR rebuilds an instance from a
 * Parcel. execute starts CambioSmartphoneActivity with the account as an extra, finishes the
 * calling activity and closes any valid application session, then always calls the parent's
 * execute, even after an exception.
 */
package br.com.bb.android.cambio;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class CambioActionPendingOperation extends PendingOperation
{
	private static final long serialVersionUID = -2843150412216934440L;

    private static final String TAG = CambioActionPendingOperation.class.getName();

	/**
	 * The key is prefixed with this class's name, so any code reading the account from the intent
	 * must use this exact constant.
	 */
	public static final String CAMBIO_CLIENT_ACCOUNT = TAG + ".CAMBIO_CLIENT_ACCOUNT";

	@SuppressWarnings( "unused" )
	public static final Parcelable.Creator< CambioActionPendingOperation > CREATOR = new Parcelable.Creator< CambioActionPendingOperation >()
	{
		public CambioActionPendingOperation createFromParcel( Parcel parcel )
		{
			return new CambioActionPendingOperation( parcel );
		}

		public CambioActionPendingOperation[] newArray( int size )
		{
			return new CambioActionPendingOperation[size];
		}
	};
	
	public CambioActionPendingOperation( String action, SegmentedClientAccount ownerClient )
	{
		super( action, ownerClient );
    }

    public CambioActionPendingOperation( )
    {
        super( "" );
    }

	public CambioActionPendingOperation( String action, NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener )
	{
		super( action, newAccountAddedInPendingOperationListener );
	}

	public CambioActionPendingOperation( Parcel in )
    {
    	super( in );
	}

	public void execute( BaseActivity activity, SegmentedClientAccount clientAccount )
	{
		try {
			Intent intent = new Intent( activity, CambioSmartphoneActivity.class );
			// The account is cast to Parcelable so it can travel in the intent; if it is not
			// Parcelable, the cast throws and the catch below logs it.
			intent.putExtra( CAMBIO_CLIENT_ACCOUNT, ( Parcelable ) clientAccount );
			activity.startActivity( intent );
			// The transition is set after startActivity so it applies to this launch, and finish
			// follows it.
			activity.overridePendingTransition( R.anim.push_bottom_up_in, R.anim.push_bottom_up_out );
			activity.finish();
			if ( ApplicationSession.isValid() ) {
				ApplicationSession.getInstance().close();
			}
		} catch ( Exception e ) {
			// Any failure in the steps above is only logged, so control still reaches the parent's
			// execute below.
			BBLog.e( TAG, "execute", e );
		}
		super.execute( activity, clientAccount );
	}

    public boolean isToEnterApplication()
    {
		// Returns false for every instance, whatever the action or account.
		return false;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
}
