package br.com.bb.android.notifications.bbmensagens;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseHandler;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.login.PendingOperationInLoggedArea;
import br.com.bb.android.messenger.MessengerActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class BBMessagesPendingOperation extends PendingOperationInLoggedArea{

	private static final long serialVersionUID = 1L;
	
	public BBMessagesPendingOperation(String idPendingOperation) {
		super(idPendingOperation);		
	}
	
	public BBMessagesPendingOperation(Parcel in) {
		super(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<BBMessagesPendingOperation> CREATOR = new Parcelable.Creator<BBMessagesPendingOperation>() {
		public BBMessagesPendingOperation createFromParcel(Parcel in) {
			return new BBMessagesPendingOperation(in);
		}

		public BBMessagesPendingOperation[] newArray(int size) {
			return new BBMessagesPendingOperation[size];
		}
	};
	
	@Override
	public void execute(BaseActivity p_baseActivity,  SegmentedClientAccount card) {
		super.execute(p_baseActivity, card);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
	
	@Override
	public void executePendingOperationInLoggedArea(Context p_context, BaseHandler p_bbExternoHandler) {
		if(ApplicationSession.isValid()){
			BBMensagensHandler handler = (BBMensagensHandler)p_bbExternoHandler;
			handler.markAllMessageAsRead(p_context, ApplicationSession.getInstance().getLoggedClientAccount());
		}
		Intent it = new Intent(p_context, MessengerActivity.class);
		p_context.startActivity(it);
	}
}
