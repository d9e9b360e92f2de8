/*
 * A PendingOperation whose action is a payment address built from configuration plus the captured
 * barcode. When executed with a valid session, it looks up the protocol pattern for the action and
 * runs its handler; on success the returned Screen opens in the menu activity. The superclass
 * execute runs afterwards in every case. It adds no fields, so parceling goes entirely through the
 * superclass, via CREATOR and the Parcel constructor.
 */
package br.com.bb.android.pdf;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.AppParam;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.util.FragmentContainerStarter;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;

/**
 * Operacao pendente.
 */
public class PdfPendingOperation extends PendingOperation {

	/**
	 * TAG
	 */
	private static final String TAG = PdfPendingOperation.class.getSimpleName();
	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = 5436192246493343219L;

	/**
	 * Parcelable.
	 */
	public static final Parcelable.Creator<PdfPendingOperation> CREATOR = new Parcelable.Creator<PdfPendingOperation>() {

		@Override
		public PdfPendingOperation createFromParcel(final Parcel parcel) {
			return new PdfPendingOperation(parcel);
		}

		@Override
		public PdfPendingOperation[] newArray(final int size) {
			return new PdfPendingOperation[size];
		}
	};

    /**
     * Construtor.
     * @param parcel Parcel para desserializcao.
     */
    public PdfPendingOperation(final Parcel parcel) {
        super(parcel);
    }

    /**
     * Construtor.
     * @param itfCodeBar itfCodeBar codigo de barra
     */
    public PdfPendingOperation(final String itfCodeBar){
        // The action is the configured URL, "?", the configured parameter name, "=" and the code.
        // The code is appended as is, with no URL encoding.
        super(AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_PAGAMENTO_PDF.toString())
                + "?" + AppParamsConfig.getInstance().getParam(AppParam.PARAM_CAPTURED_BARCODE.toString())
                + "=" + itfCodeBar);
    }
    
    @Override
    public void execute(final BaseActivity activity, final SegmentedClientAccount clientAccount){
        if(ApplicationSession.isValid()){
			try {
				String action = this.getAction();
				// "/" has no special meaning as a regex, so replaceFirst removes only the leading
				// slash found here, and the pattern lookup sees the action without it.
				if (action.startsWith("/")) {
					action = this.getAction().replaceFirst("/", "");
				}
				String pattern = ProtocolsConfig.getInstance().findPattern(action);
				ProtocolAccessor<Screen, Activity> accessor = new ProtocolAccessor<Screen, Activity>(pattern, activity);
				// The handler still receives the original action from getAction(), with the
				// leading slash if there was one.
				accessor.getProtocolHandler().handle(activity, new ActionCallback<Screen, Activity>() {
					@Override
					public void actionDone(AsyncResult<Screen> result) {
						// On error nothing is shown; only a successful result opens a screen.
						if (result.getError() == null) {
							Screen screen = result.getResult();
							FragmentContainerStarter.startMenuActivity(activity, screen, null);
						}
					}

					@Override
					public void updateContextActivity(Activity contextActivity) {

					}
				}, this.getAction(), new HashMap<String, String>(), (ApplicationSession.getInstance()
						.getLoggedClientAccount()));
			} catch (Exception e) {
				// Exceptions from the lookup or handler are logged and swallowed, so super.execute
				// below still runs.
				BBLog.e(TAG, "execute.", e);
			}
		}
        super.execute(activity, clientAccount);
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// There is no extra state to write, so the parcel holds only the superclass fields.
		super.writeToParcel(dest, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}
 
	@Override
	public boolean isToEnterApplication() {
		return false;
	}
}
