/*
 * Defines a pending operation that runs the protocol registered for its action, passing the chosen
 * account's branch and number. The Parcel constructor and CREATOR let it travel between Android
 * components; execute reaches the protocol only with a valid application session and always ends
 * by calling the superclass execute.
 */
package br.com.bb.android.saquemovel;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.ExternalContainerPendingOperation;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

public class SaqueMovelPendingOperation<T extends Activity> extends ExternalContainerPendingOperation {

	
	private static final long serialVersionUID = 6111439256088070795L;
	
	/**
	 * Android looks this field up by name to rebuild instances from a Parcel, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<SaqueMovelPendingOperation> CREATOR = new Parcelable.Creator<SaqueMovelPendingOperation>() {

		@Override
		public SaqueMovelPendingOperation createFromParcel(Parcel source) {
			return new SaqueMovelPendingOperation(source);
		}

		@Override
		public SaqueMovelPendingOperation[] newArray(int size) {
			return new SaqueMovelPendingOperation[size];
		}
		
	};
	
	/**
	 * Construtor a ser utilizado para a utilização da interface Parcelable
	 * @param in
	 */
	public SaqueMovelPendingOperation(Parcel in) {
		super(in);
	}

	/**
     * Construtor
     * Especificar no parâmetro <code>action</code> a ação a ser
     * realizada. Esta ação deve ter um Protocolo associado através do
     * Api Abstraction
     * @param action Ação a ser executada
     */
    public SaqueMovelPendingOperation(final String action, final NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
        super(action, newAccountAddedInPendingOperationListener);
    }

    /**
     * Construtor completo
     * Especificar no parâmetro <code>action</code> a ação a ser
     * realizada. Esta ação deve ter um Protocolo associado através do
     * Api AbstractionFramework.
     * @param action Ação a ser executada
     */
    public SaqueMovelPendingOperation(final String action, final NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener, final Map<String, String> mAditionalParams) {
        // mAditionalParams goes straight to the superclass; execute builds its own parameter map
        // instead of reading it.
        super(action, newAccountAddedInPendingOperationListener, mAditionalParams);
    }
    
    
    @Override
    public void execute(BaseActivity activity, SegmentedClientAccount clientAccount) {
        
    	// With no valid session nothing reaches the protocol, but super.execute below still runs.
    	if (ApplicationSession.isValid()) {
	    	try {
	            Map<String, String> configuracao = new HashMap<String, String>();
		    	SegmentedClientAccount conta = clientAccount;
				// Hyphens are stripped, so a branch "1234-5" becomes "12345"; the account number
				// on the next line gets the same treatment. A null value here throws
				// NullPointerException, which no catch below handles.
				configuracao.put("agenciaSaqueMovel", conta.getClientBranch().replace("-", ""));
				configuracao.put("contaSaqueMovel", conta.getAccountNumber().replace("-", ""));
				configuracao.put("sucesso", "false");
		    	
	        	// Instanciar o protocolo
	            ProtocolAccessor protAccessor;
				// A missing or misconfigured protocol for mAction surfaces here or at the handle
				// call as one of the exceptions caught below.
				protAccessor = new ProtocolAccessor(mAction, activity);
				
				// Executar o protocolo
	            ProtocolHandler protocolHandler = protAccessor.getProtocolHandler();
	            
	            // The callback comes from the configuration of the same action, and the call
	            // carries the session's logged account, not clientAccount, which only supplied
	            // branch and number.
	            protocolHandler.handle(activity,
	            				ProtocolsConfig.getInstance().getProtocol(mAction).getActionCallback(activity, mAction),
	                            getAction(),
	                            configuracao,
	                            ApplicationSession.getInstance().getLoggedClientAccount());
	        } catch (ProtocolExecutorConfigException e) {
	        	// Failures are only logged, never rethrown, so control still reaches
	        	// super.execute.
	        	BBLog.e(SaqueMovelController.class.getSimpleName(), " ", e);
			} catch (InstantiationException e) {
				BBLog.e(SaqueMovelController.class.getSimpleName(), " ", e);
			} catch (IllegalAccessException e) {
				BBLog.e(SaqueMovelController.class.getSimpleName(), " ", e);
			} catch (ProtocolNotFoundException e) {
				BBLog.e(SaqueMovelController.class.getSimpleName(), " ", e);
			}
    	}
    	// Runs whether the protocol call happened, succeeded or failed.
    	super.execute(activity, clientAccount);
    }

}
