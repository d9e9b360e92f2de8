/*
 * A pending operation that, while the application session is valid, removes one leading slash from
 * its action and looks up the matching protocol pattern. It then has that protocol's handler run
 * the action for the session's logged-in client account. When the handler reports a result with no
 * error, the returned Screen is opened through FragmentContainerStarter.startMenuActivity. With no
 * valid session, or after a configuration failure is logged, it goes straight to the superclass
 * execute. It keeps no state of its own, so parceling relies on the superclass fields alone.
 */
package br.com.bb.android.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.util.FragmentContainerStarter;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;

/**
 * <p>
 * Classe que realiza a operação pendente de NFC.
 * </p>
 * 
 */
public class NfcPendingOperation  extends PendingOperation {
	
	private static final long serialVersionUID = -2843150412216934440L;
	private static final String TAG = NfcPendingOperation.class.getName();
	
	@Override
    public boolean isToEnterApplication( ) {
    	return false;
    }
	
    public static final Creator<NfcPendingOperation> CREATOR = 
            new Creator<NfcPendingOperation>() {
        
        @Override
        public NfcPendingOperation createFromParcel( Parcel in ) {
            return new NfcPendingOperation( in );
        }
        
        @Override
        public NfcPendingOperation[] newArray( int size ) {
            return new NfcPendingOperation[ size ];
        }
    };

	public NfcPendingOperation( String action ) {
		super(action);
	}

	/**
	 * Construtor
	 * @param action ação da operação pendente
	 * @param clientAccount conta na qual a operação pendente será executada 
	 */
	public NfcPendingOperation( String action, SegmentedClientAccount clientAccount ) {
		super(action, clientAccount);
	}
	
	/**
	 * Construtor
	 * @param action ação da operação pendente
	 * @param newAccountAddedInPendingOperationListener listener que será notificado da inclusão da conta para execução da operação pendente
	 */
	public NfcPendingOperation( String action, NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
		super(action, newAccountAddedInPendingOperationListener);
	}
	
	/**
	 * Reads only superclass state, matching the absence of extra fields in this class.
	 */
	public NfcPendingOperation( Parcel in ) {
		super(in);
	}
	@Override
	public void execute(BaseActivity activity, SegmentedClientAccount account) {
		
		// Without a valid session nothing is started here; only super.execute runs.
		if( ApplicationSession.isValid() ) {
			
			try {
				
				// Only the first slash is removed: "/conta" becomes "conta", and "//conta" becomes
				// "/conta". The stripped form is used just for the pattern lookup.
				String action = getAction().startsWith("/") ? 
						getAction().replaceFirst("/", "")  : 
						getAction();
				
				String pattern = ProtocolsConfig.getInstance().findPattern( action );

				ProtocolAccessor protocolAccessor = new ProtocolAccessor(pattern, activity);
		        ActionCallback<Screen,Activity> actionCallback = new ActionCallback<Screen, Activity>() {
		            @Override
		            public void updateContextActivity( Activity contextActivity ) {
		                //N/A
		            }
		            
		            @Override
		            public void actionDone( AsyncResult<Screen> result ) {
		                // Results that carry an error are dropped without any screen or message.
		                if ( result.getError() == null ) {
		                    Screen screen = result.getResult();
		                    
		        	        // A null Bundle opens the screen with no extra arguments.
		        	        android.os.Bundle intent = null;
		        			FragmentContainerStarter.startMenuActivity( activity, screen, intent );
		        			
		                }
		            }
		        }; 

		        // The handler gets the unstripped getAction() and an empty parameter map. The
		        // account comes from the session, not from the account argument passed to execute.
		        protocolAccessor.getProtocolHandler().handle(activity, actionCallback, getAction(), new HashMap<String, String>(), ApplicationSession.getInstance().getLoggedClientAccount());
		        
			} catch (ProtocolExecutorConfigException e) {
				BBLog.e(TAG, "execute", e);
			}
		}

		super.execute(activity, account);
	}
}
