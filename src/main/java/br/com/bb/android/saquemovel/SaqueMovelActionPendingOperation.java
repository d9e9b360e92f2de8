/*
 * Pending operation that, when executed after login, opens the mobile-withdrawal smartphone screen
 * with the current client account and finishes the calling activity. It then ends any logged-in
 * session before deferring to the base execute. It is Parcelable through CREATOR and the Parcel
 * constructor, and reports that it does not enter the application.
 */
package br.com.bb.android.saquemovel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import br.com.bb.android.login.PendingOperation;

import logging.Logger;

import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;

import session2.ApplicationSession;

public class SaqueMovelActionPendingOperation extends PendingOperation {
	private static final String TAG = SaqueMovelActionPendingOperation.class.getCanonicalName();
	/**
	 * Extra key under which execute stores the client account; the class-name prefix keeps it
	 * distinct from other extras.
	 */
	public final static String SAQUE_MOVEL_CLIENT_ACCOUNT = SaqueMovelActionPendingOperation.class.getName() + ".SAQUE_MOVEL_CLIENT_ACCOUNT";
	private static final long serialVersionUID = -2843150412216934440L;

	public SaqueMovelActionPendingOperation() {
		super("");
	}
	
	/**
	 * Constroi um objeto preenchido com todos os dados necessarios para a continuacao da operacao apos o login.
	 * @param clientAccount Conta do cliente para retornar a aplicacao.
	 */
	public SaqueMovelActionPendingOperation(String operacao, SegmentedClientAccount clientAccount) {
		super(operacao, clientAccount);
	}
	
	public SaqueMovelActionPendingOperation(String operacao, NewAccountAddedInPendingOperationListener listener) {
		super(operacao, listener);
	}
	
	public SaqueMovelActionPendingOperation( Parcel in ) {
		super(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public boolean isToEnterApplication() {
		return false;
	}
	
	/**
	 * Executa a destinação do PendingOperation
	 */
	@Override
	public void execute(BaseActivity applicationContext, SegmentedClientAccount currentClientAccount) {
		try {
			Intent saqueMovelActivity = new Intent(applicationContext, SaqueMovelSmartphoneActivity.class);
			// The cast requires the account object to be Parcelable; otherwise the
			// ClassCastException is caught below and no screen starts.
			saqueMovelActivity.putExtra(SAQUE_MOVEL_CLIENT_ACCOUNT, (Parcelable) currentClientAccount);
			applicationContext.startActivity(saqueMovelActivity);
			
			// Set right after startActivity so the slide animation applies to this switch; finish
			// then removes the calling screen.
			applicationContext.overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
			applicationContext.finish();
			
			// Ends the session only when one is active, and only after the new screen has been
			// launched.
			if (ApplicationSession.isLoggedIn()) {
				ApplicationSession.getInstance().endSession();
			}
		} catch (Exception e) {
			// Failures are logged and swallowed, so super.execute still runs.
			Logger.errorWithThrowable(TAG, "execute", e);
		}
		
		super.execute(applicationContext, currentClientAccount);
	}
	
	/**
	 * Classe auxiliar para criar efetivamente o objeto 
	 * SaqueMovelActionPendingOperation a partir do objeto Parcel
	 */
	public static final Parcelable.Creator<SaqueMovelActionPendingOperation> CREATOR = new Parcelable.Creator<SaqueMovelActionPendingOperation>() 
	{
		// Rebuilds the operation through the Parcel constructor, which reads its state in the base
		// class.
		public SaqueMovelActionPendingOperation createFromParcel( Parcel in ) 
		{      
			return new SaqueMovelActionPendingOperation( in );
		}

		public SaqueMovelActionPendingOperation[] newArray( int size ) 
		{
			return new SaqueMovelActionPendingOperation[size];
		}
	};
}
