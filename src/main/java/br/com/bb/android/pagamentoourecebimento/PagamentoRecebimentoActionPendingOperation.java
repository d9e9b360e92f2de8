/*
 * A pending operation that, when run, opens PagamentoRecebimentoCameraActivity for a client
 * account instead of entering the application. It can carry an optional Bundle, set by one
 * constructor or restored from a Parcel, which execute forwards to the new activity under the
 * "bundle" extra. writeToParcel writes the superclass state and then the Bundle, and the Parcel
 * constructor reads them back in that same order, so the two must stay in step.
 */
package br.com.bb.android.pagamentoourecebimento;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class PagamentoRecebimentoActionPendingOperation extends PendingOperation {
	private static final long serialVersionUID = -2843150412216934440L;
	/**
	 * Intent extra key under which execute passes the segmented client account to the camera
	 * activity.
	 */
	public static final String PAGAMENTO_RECEBIMENTO_CLIENT_ACCOUNT = "PagamentoRecebimentoActionPendingOperation._CLIENT_ACCOUNT";
	private static final String TAG = "PagamentoRecebimentoActionPendingOperation";
	
	private Bundle mBundle;
	
	@Override
	public boolean isToEnterApplication() {
		// Reports false, so this operation is not treated as one that enters the application.
		return false;
	}
	
	public PagamentoRecebimentoActionPendingOperation(String classMethod,NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener){
		super(classMethod, newAccountAddedInPendingOperationListener);
	}
	
	public PagamentoRecebimentoActionPendingOperation(String classMethodV, SegmentedClientAccount segmentedClientAccount){
		super(classMethodV, segmentedClientAccount);
	}
	
	public PagamentoRecebimentoActionPendingOperation(){
		// Uses an empty class/method string and leaves mBundle null, so execute adds no bundle
		// extra.
		super("");
	}
	
	public PagamentoRecebimentoActionPendingOperation(Bundle bundle){
		super("");
		mBundle = bundle;
	}

	public PagamentoRecebimentoActionPendingOperation(Parcel in) {
		super(in);
		// Read only after super(in) has consumed the parent's fields, matching the order in
		// writeToParcel.
		mBundle = in.readParcelable(Bundle.class.getClassLoader());
	}
	
	@Override
	public void execute(BaseActivity baseActivity,
			SegmentedClientAccount segmentedClientAccount) {
		try{
			Intent intentPagamentoRecebimentoActivity = new Intent(baseActivity, PagamentoRecebimentoCameraActivity.class);
			
			// The cast needs the account to be Parcelable; if it is not, the ClassCastException is
			// caught below, logged, and no activity starts.
			intentPagamentoRecebimentoActivity.putExtra(PAGAMENTO_RECEBIMENTO_CLIENT_ACCOUNT, (Parcelable) segmentedClientAccount);
			
			if(mBundle != null){
				intentPagamentoRecebimentoActivity.putExtra("bundle", mBundle);
			}
			
			baseActivity.startActivity( intentPagamentoRecebimentoActivity );
			baseActivity.overridePendingTransition( R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
			// The calling activity is finished first, and only then is the session closed if it is
			// still valid.
			baseActivity.finish();
			
			if (ApplicationSession.isValid()) { 
			   ApplicationSession.getInstance().close();
			}
		} catch (Exception e) {
			BBLog.e(TAG, "execute", e);
		}
		// Sits outside the try, so it runs even when starting the activity failed.
		super.execute(baseActivity, segmentedClientAccount);
	}
	
	
	public static final Parcelable.Creator<PagamentoRecebimentoActionPendingOperation> CREATOR = new Parcelable.Creator<PagamentoRecebimentoActionPendingOperation>() {
		public PagamentoRecebimentoActionPendingOperation createFromParcel(Parcel parcel) {
			return new PagamentoRecebimentoActionPendingOperation(parcel);
		}

		public PagamentoRecebimentoActionPendingOperation[] newArray(int size) {
			return new PagamentoRecebimentoActionPendingOperation[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written last, after the parent's data, so the Parcel constructor finds it in the same
		// position.
		dest.writeParcelable(mBundle, 1);
	}
}
