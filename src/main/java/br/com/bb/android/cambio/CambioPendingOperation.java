/*
 * Forwards the selected client's branch and account to the protocol configured for its action, but
 * only while the application session is valid. The branch and account are sent without dashes,
 * together with sucesso set to false, and the session's logged account is passed to the handler.
 * Any of the four protocol lookup exceptions is logged and does not stop the flow, and the
 * parent's execute runs in every case.
 */
package br.com.bb.android.cambio;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.ExternalContainerPendingOperation;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;

public class CambioPendingOperation< T extends Activity > extends ExternalContainerPendingOperation
{
	private static final long serialVersionUID = 6111439256088070795L;

	@SuppressWarnings( "unused" )
	public static final Parcelable.Creator< CambioPendingOperation > CREATOR = new Parcelable.Creator< CambioPendingOperation >()
	{
		public CambioPendingOperation createFromParcel( Parcel parcel )
		{
			return new CambioPendingOperation( parcel );
		}

		public CambioPendingOperation[] newArray( int size )
		{
			return new CambioPendingOperation[size];
		}
	};
	
	public CambioPendingOperation( Parcel in )
    {
    	super( in );
	}

	public CambioPendingOperation( String action, NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener )
	{
		super( action, newAccountAddedInPendingOperationListener );
	}

	public void execute( BaseActivity activity, SegmentedClientAccount clientAccount )
	{
		if ( ApplicationSession.isValid() )
		{
			try
			{
				HashMap< String, String > clientAccountInformation = new HashMap< String, String >();
				// replace strips every dash: a branch of 1234-5 is sent as 12345, and account
				// numbers are handled the same way.
				clientAccountInformation.put( "agenciaSaqueMovel", clientAccount.getClientBranch().replace( "-", "" ) );
				clientAccountInformation.put( "contaSaqueMovel", clientAccount.getAccountNumber().replace( "-", "" ) );
				// Always sent as the string false, under the same name as the SUCCESS query
				// parameter.
				clientAccountInformation.put( "sucesso", "false" );
				// The handler and its callback both come from the protocol configured for mAction,
				// and the account passed is the session's logged account, not the clientAccount
				// argument.
				new ProtocolAccessor( mAction, activity ).getProtocolHandler().handle( activity, ProtocolsConfig.getInstance().getProtocol( mAction ).getActionCallback( activity, mAction ), getAction(), clientAccountInformation, ApplicationSession.getInstance().getLoggedClientAccount() );
			}
			catch ( ProtocolExecutorConfigException e )
			{
				// Each caught exception is logged under the controller's simple name, and
				// execution continues to the parent's execute.
				BBLog.e( CambioController.class.getSimpleName(), " ", e );
			}

			catch ( InstantiationException e )
			{
				BBLog.e( CambioController.class.getSimpleName(), " ", e );
			}

			catch ( IllegalAccessException e )
			{
				BBLog.e( CambioController.class.getSimpleName(), " ", e );
			}
			catch ( ProtocolNotFoundException e )
			{
				BBLog.e( CambioController.class.getSimpleName(), " ", e );
			}
		}

		// Runs whether or not the session was valid and whether or not the handler call succeeded.
		super.execute( activity, clientAccount );
	}
}
