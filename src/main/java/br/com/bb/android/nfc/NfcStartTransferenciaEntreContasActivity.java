/*
 * An activity started by an NFC intent on smartphones. It parses the payload of the first record
 * of the first NDEF message into an NfcAccountParameter, then chooses a path. Missing or
 * unparsable data shows an error dialog. With a valid session, it opens the menu screen and
 * broadcasts the parameter once the fragment container is active. Otherwise the stored logon
 * accounts decide the outcome: a prompt to add an account, or the login screen with an
 * NfcOpenTransferPendingOperation carrying the same parameter, preselecting the account when
 * exactly one exists. On tablets it finishes without doing any of this.
 */
package br.com.bb.android.nfc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.login.LoginContainerActivitySmartphone;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.util.FragmentContainerStarter;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity que inicia a tela de execução da transferência.
 *   
 */
public class NfcStartTransferenciaEntreContasActivity extends BaseActivity {
	
	/**
	 * Broadcast action that carries the account parameter. NfcOpenTransferPendingOperation sends
	 * with this same action.
	 */
	public static final String NFC_ITEM = "BROADCAST_NFC_ITEM";
	/**
	 * Extra key used when one or more accounts exist. The zero-account path instead uses
	 * AppsContainerActivitySmartphone.APP_CONTAINER_PENDING_OPERATION.
	 */
	public static final String NFC_PENDING_OPERATION = "NFC_PENDING_OPERATION";
	public static final String TAG = NfcStartTransferenciaEntreContasActivity.class.getSimpleName();
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
	    super.onCreate( savedInstanceState );
	    
	    // finish() does not end onCreate, so return before configureAction on tablets.
	    if ( !AndroidUtil.isSmartphone( this ) ) {
	        finish();
	        return;
	    }
	    
		configureAction();
	}

	private void configureAction() {
		// realiza o parser para a obtencao dos dados nfc para realizacao de transferencia entre contas
		NfcAccountParameter nfcAccountParameter = recoverNfcAccountParameter();
		
		// Null means there were no NDEF messages, the parse failed and was logged, or the parser
		// itself returned null.
		if ( nfcAccountParameter == null ) {
		    showDataErrorDialog();
		} else if ( ApplicationSession.isValid() ) {
            handleBroadcastToFragmentContainerActivitySmartphone( nfcAccountParameter );
		} else {
		    List<ClientAccount> clientAccounts = getClientAccounts();
		    // getClientAccounts never returns null, and an empty list also results when listing
		    // failed.
		    if ( clientAccounts.isEmpty() ) {
		        displayNfcMessageAccountRequired(nfcAccountParameter);
		    } else if ( clientAccounts.size() > 1 ) {
    		    // Excecuta a operação pendente de NFC
    			Intent intent = new Intent(this, LoginContainerActivitySmartphone.class);
    			// With more than one account, none is preselected, and the listener is null.
    			intent.putExtra( NfcStartTransferenciaEntreContasActivity.NFC_PENDING_OPERATION, (Parcelable) new NfcOpenTransferPendingOperation(nfcAccountParameter, null) );
    			
    			// Request code 0 is passed. This class does not override onActivityResult.
    			startActivityForResult( intent, 0);
    			overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
		    } else {
		        // Excecuta a operação pendente de NFC
                Intent intent = new Intent(this, LoginContainerActivitySmartphone.class);
                intent.putExtra( NfcStartTransferenciaEntreContasActivity.NFC_PENDING_OPERATION, (Parcelable) new NfcOpenTransferPendingOperation(nfcAccountParameter, null) );
                // Exactly one account exists, so it is passed as SELECTED_CLIENT_ACCOUNT alongside
                // the pending operation.
                intent.putExtra( "SELECTED_CLIENT_ACCOUNT", (Parcelable)clientAccounts.get(0) );
                
                startActivityForResult( intent, 0);
                overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
		    }
		}
	}

	private void displayNfcMessageAccountRequired( final NfcAccountParameter nfcAccountParameter ) {
		Resources resources = getResources();
		Dialog dialog = BBDialog.createAlertDialog(
		            null,
		            resources.getText( R.string.app_container_alerta_conta_necessaria ).toString(),
		            resources.getText( R.string.app_adicionar).toString(),//add conta
		            resources.getText( R.string.app_fechar).toString(),
		            
		            new DialogInterface.OnClickListener() {
		                
		                @Override
		                public void onClick( DialogInterface dialog, int id ) {
		                    dialog.dismiss();
		                    // Choosing to add an account opens login with a pending operation
		                    // built from the same parameter. Closing just dismisses the dialog and
		                    // leaves this activity open.
		                    handleLoginActivityWithPendingOperation( new NfcOpenTransferPendingOperation(nfcAccountParameter, null) );
		                }
		            },
		            
		            new DialogInterface.OnClickListener() {
		                
		                @Override
		                public void onClick( DialogInterface dialog, int id ) {
		                    dialog.dismiss();
		                }
		            },
		            this
		    );

		dialog.show();
	}

    /**
     * Método para redirecionamento para LoginActivity
     */
    private void handleLoginActivityWithPendingOperation( PendingOperation pendingOperation ) {
        // Started with startActivity, not for a result, unlike the paths in configureAction.
        Intent intent = new Intent( this, LoginContainerActivitySmartphone.class );
        intent.putExtra( AppsContainerActivitySmartphone.APP_CONTAINER_PENDING_OPERATION, (Parcelable) pendingOperation );
        startActivity( intent );
        overridePendingTransition( R.anim.push_bottom_up_in, R.anim.push_bottom_up_out );
    }
		
	private void showDataErrorDialog() {
		Dialog dialog = BBDialog.createAlertDialog(
				null,//TITULO
				getResources().getText(R.string.app_nfc_dados_conta_nao_identificados).toString(),
				getResources().getText(R.string.app_cancelar).toString(),
				this);

		dialog.show();
		BBDialog.controlVisibleElapseOfTime( dialog, 4000, 100 );
	}
	
    /**
     * The finally block turns a null list into an empty one. This covers both a
     * CouldNotListAllException and a repository that returns null.
     */
    private List<ClientAccount> getClientAccounts() {
		List<ClientAccount> clientAccounts = null;
		try {
		    SqliteClientAccountRepository repo = SqliteClientAccountRepository.getSharedInstance(getApplicationContext());
	    	clientAccounts = repo.listAllLogonAccounts();
		} catch (CouldNotListAllException e) {
			BBLog.e(TAG,".getClientAccounts",e);
		} finally {
			if ( clientAccounts == null ) {
				clientAccounts = new ArrayList<ClientAccount>();
			}
		}
		return clientAccounts;
    }

    private NfcAccountParameter recoverNfcAccountParameter() {

		NfcAccountParameter nfcAccountParameter = null;
		
		try {
			
			// Only the first message and its first record are read; any further messages or
			// records are ignored.
			Parcelable[] messages = getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			
			if( messages != null && messages.length > 0 ) {
				
				NdefMessage message = (NdefMessage)messages[0];
				
				// The payload bytes are decoded with the platform default charset.
				String mensagemNfc = new String( message.getRecords()[0].getPayload() );

				NfcAccountParameterParser parser = new NfcAccountParameterParser();
				nfcAccountParameter = parser.parse(mensagemNfc);
				
			}
			
		} catch (JsonParseException e) {
			BBLog.e(TAG, ".recoverNfcAccountParameter", e );
		} catch (JsonMappingException e) {
			BBLog.e(TAG, ".recoverNfcAccountParameter", e );
		} catch (IOException e) {
    		BBLog.e(TAG, ".recoverNfcAccountParameter", e );
		}
    	
    	return nfcAccountParameter;
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the reverse slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
        
    }
    
    /**
     * Efetua o Broadcast para a FragmentActivity apresentar a tela.
     * @param nfcAccountParameter
     */
    private void handleBroadcastToFragmentContainerActivitySmartphone(final NfcAccountParameter nfcAccountParameter) {
         // Same open-then-poll sequence as NfcOpenTransferPendingOperation: at most ten checks 250
         // ms apart, and at most one broadcast. The final parameter is captured by the runnable.
         Bundle intent = null;
         FragmentContainerStarter.startMenuActivity(this, intent);
         
         Runnable runnableStartActivity = new Runnable() {
             
             public void run() {
                 int numberOfAttempts = 10;
                 while ( numberOfAttempts-- > 0 ) {
                     try{
                         if (FragmentContainerActivitySmartphone.isActive() ) {
                             try {
                                 Intent intentNotification = new Intent( NFC_ITEM );
                                 intentNotification.setPackage( getPackageName() );
                                 intentNotification.putExtra( "NFC_ACCOUNT_PARAMETER", (Parcelable) nfcAccountParameter );
                                 // Called on this activity from the background thread, so the
                                 // broadcast is sent with this activity as the context.
                                 sendBroadcast( intentNotification );
                             } catch(Exception e) {
                                 BBLog.e(TAG, " ", e);
                             }
                             break;
                         } else {
                             Thread.sleep(250);
                         }
                     } catch(Exception e) {
                         BBLog.d(TAG, "configureAction.Thread.run", e);
                         break;
                     }
                 }
             }
         };
         Thread thread = new Thread( runnableStartActivity );
         thread.start();
     }
}
