/*
 * A pending operation that carries account data read over NFC. When executed with a non-null
 * account, it opens the menu screen and starts a background thread that waits for
 * FragmentContainerActivitySmartphone to become active. It then sends a package-scoped broadcast
 * with the NFC_ITEM action and the account parameter under "NFC_ACCOUNT_PARAMETER". The parameter
 * survives parceling because writeToParcel writes it after the superclass state and the Parcel
 * constructor reads it back in that same order. In every case, execution then continues in the
 * superclass execute.
 */
package br.com.bb.android.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.util.FragmentContainerStarter;
import br.com.bb.segmentation.client.SegmentedClientAccount;

/**
 * <p>
 * Classe que realiza a operação pendente de NFC, abrindo a tela de transferências.
 * </p>
 * 
 */
public class NfcOpenTransferPendingOperation  extends PendingOperation {

    public static final String CLIENT_ACCOUNT_PARAM = "clientAccount";

	private static final long serialVersionUID = -2843150412216934440L;
	/**
	 * Derived from the Class object's identity hash, so its value is not a fixed constant and can
	 * differ from one process run to the next.
	 */
	public static final int RESULT_CODE_NFC_ACTION_PENDING_OPERATION = NfcOpenTransferPendingOperation.class.hashCode();
	private static final String TAG = NfcOpenTransferPendingOperation.class.getName();

	@Override
    public boolean isToEnterApplication( ) {
        return false;
    }

    public static final Creator<NfcOpenTransferPendingOperation> CREATOR = 
            new Creator<NfcOpenTransferPendingOperation>() {
        
        @Override
        public NfcOpenTransferPendingOperation createFromParcel( Parcel in ) {
            return new NfcOpenTransferPendingOperation( in );
        }
        
        @Override
        public NfcOpenTransferPendingOperation[] newArray( int size ) {
            return new NfcOpenTransferPendingOperation[ size ];
        }
    };
    /**
     * Set only by the NfcAccountParameter constructor or read back from a Parcel. The other
     * constructors leave it null, and then the broadcast carries a null extra.
     */
    private NfcAccountParameter mNfcAccountParameter;

	/**
	 * Construtor
	 * @param action ação da operação pendente
	 * @param clientAccount conta na qual a operação pendente será executada 
	 */
	public NfcOpenTransferPendingOperation(String action, SegmentedClientAccount clientAccount) {
		super(action, clientAccount);
	}
	
	/**
	 * Construtor
	 * @param nfcAccountParameter dados da conta obtidos via NFC
	 * @param newAccountAddedInPendingOperationListener listener que será notificado da inclusão da conta para execução da operação pendente
	 */
	public NfcOpenTransferPendingOperation(NfcAccountParameter nfcAccountParameter, NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
		// The action is left empty. Within this class, the execute path reads only
		// mNfcAccountParameter.
		super("", newAccountAddedInPendingOperationListener);
		this.mNfcAccountParameter = nfcAccountParameter;
	}
	
	public NfcOpenTransferPendingOperation(String action, NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
		super(action, newAccountAddedInPendingOperationListener);
	}
	
	public NfcOpenTransferPendingOperation(Parcel in) {
		super(in);
        // Read after super(in) has consumed the superclass fields, mirroring writeToParcel.
        // Changing the order on either side would misread the parcel.
        mNfcAccountParameter = in.readParcelable( getClass().getClassLoader() );
	}
	
	@Override
	public void execute(BaseActivity activity, SegmentedClientAccount account) {
		// With a null account no screen is opened, and only super.execute runs. Any exception from
		// starting the screen or the thread is logged and swallowed, so super.execute is still
		// reached.
		if ( account != null ) {
		    try {
			    handleBroadcastToFragmentContainerActivitySmartphone(activity);
		    } catch (Exception e) {
				BBLog.e(TAG, "execute", e);
		    }
		}

		super.execute(activity, account);
	}
	/**
	 * Efetua o Broadcast para a FragmentActivity apresentar a tela.
	 * @param activity
	 */
	private void handleBroadcastToFragmentContainerActivitySmartphone(Activity activity) {
        // A null Bundle starts the menu activity with no extras.
        android.os.Bundle intent = null;
        FragmentContainerStarter.startMenuActivity(activity, intent);
        
        final Activity startActivity = activity;
        // Polling runs on its own thread so that Thread.sleep never blocks the calling thread.
        Runnable runnableStartActivity = new Runnable() {
			
            public void run() {
            	int numberOfAttempts = 10;
            	// Post-decrement tests the values 10 down to 1, so there are at most ten checks,
            	// with 250 ms after each inactive one (about 2.5 s in all). If the container never
            	// becomes active, no broadcast is sent.
            	while ( numberOfAttempts-- > 0 ) {
                    try{
                        if (FragmentContainerActivitySmartphone.isActive() ) {
                            try {
                            	Intent intentNotification = new Intent( NfcStartTransferenciaEntreContasActivity.NFC_ITEM );
                            	// Limiting the intent to this app's package keeps receivers in
                            	// other apps from getting the account data.
                            	intentNotification.setPackage( startActivity.getPackageName() );
            					intentNotification.putExtra( "NFC_ACCOUNT_PARAMETER", (Parcelable) mNfcAccountParameter );
                                startActivity.sendBroadcast( intentNotification );
                            } catch(Exception e) {
                                BBLog.e(TAG, " ", e);
                            }
                            // The loop leaves after the first send attempt even if sending threw,
                            // so the broadcast goes out at most once.
                            break;
                        } else {
                            Thread.sleep(250);
                        }
                    } catch(Exception e) {
                        // An interrupt during sleep, or any other failure, ends the polling and is
                        // logged only at debug level.
                        BBLog.d(TAG, "configureAction.Thread.run", e);
                        break;
                    }
            	}
            }
        };
    	Thread thread = new Thread( runnableStartActivity );
    	thread.start();
	}


    @Override
    public void writeToParcel( Parcel parcel, int flags ) {
        // Superclass state is written first; the Parcel constructor depends on this order.
        super.writeToParcel( parcel, flags );
        
        // salva os dados da conta obtidos via NFC
        parcel.writeParcelable( mNfcAccountParameter, flags );
    }
 
    @Override
    public int describeContents() {
        return 0;
    }
	
}
