/*
 * Reads a barcode with the camera and hands the decoded text to the caller's callback as a
 * ReadBarcode, together with the success action, the target parameter name and the extra
 * parameters. handle stores the caller's callback, context and action, and on a BaseActivity it
 * registers itself for the camera permission result. It then resolves its settings from the map or
 * the query string and starts the scanner with itself as listener. The scanner answers through
 * actionDone, which wraps either the code or an error for the stored callback. A permission grant
 * replays handle; a refusal shows a dialog that leads to the app settings or to a new request.
 */
package br.com.bb.android.protocols;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.HardwareUtil;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.api.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import barcode2.BarcodeScanner;
import barcode2.BarcodeType;
import barcode2.StringRes;

import session2.ProtocolRequest;

/**
 * 
 * Barcode Reader action torna possível a chamada do leitor de código de barras.
 *
 * <p>Parametros extras:
 * nomeParametroCodigo: nome do parametro que recebe o codigo lido
 * tipo: ITF/QRCODE
 * acaoSucesso: acao executada apos a leitura
 * </p>
 *
 * @see ProtocolHandler
 */
public class OpenBarcodeReaderProtocolHandler<A extends Activity>  implements ProtocolHandler<ReadBarcode,A>, ActionCallback<String,A>, ActivityCompat.OnRequestPermissionsResultCallback{

	/**
	 * Each constant carries its wire key, and toString returns that key. The lookup helpers
	 * therefore search by key, for example ACTION by "acaoSucesso", not by the constant name.
	 */
	public enum OpenBarCodeParameters {

		TYPE("tipo"),
		ACTION("acaoSucesso"),
		PARAMETER_NAME("nomeParametroCodigo");

		private String operation;

		OpenBarCodeParameters(String operation){
			this.operation = operation;
		}

		public static String retrieveParamValueFromQueryString(String action, OpenBarCodeParameters param){
			return StringUtil.retrieveParamValueFromQueryString(action, param.toString(), false);
		}

		/**
		 * The map must be non-null; a missing key gives null.
		 */
		public static String retrieveParameterValueFromMap(Map<String, String> parameters, OpenBarCodeParameters param){
			return parameters.get(param.toString());
		}

		@Override
		public String toString(){
			return operation;
		}
	}

	/**
	 * mUrl holds the success action and mParameterName the key that will carry the read code. Both
	 * are filled by handle before the scan starts.
	 */
	private String mParameterName, mUrl;
	/**
	 * Extras accumulate here and are never cleared, so a second handle on the same instance merges
	 * over the earlier values.
	 */
	private HashMap<String, String> mParameters = new HashMap<>();
	private ActionCallback<ReadBarcode,A> mFatherCallback;
	private Context mContext;
	//Permissions
	private String mProtocol;
	private int mRequestCode;

	@Override
	public void actionDone(AsyncResult<String> result) {
		ProtocolAsyncResult<ReadBarcode> protocol;
		if (mFatherCallback != null) {
			// Trata resultado da leitura
			if (!result.containsError()&& result.getResult()!=null){
				final String code = result.getResult();
				ReadBarcode readbarcode = new ReadBarcode(mUrl, mParameterName, code, mParameters);
				protocol = new ProtocolAsyncResult<>(readbarcode);
				mFatherCallback.updateContextActivity((A)mContext);
				mFatherCallback.actionDone(protocol);
			} else if (result.getError() != null) {
				//nao pode instanciar a camera ou usuário cancelou leitura
				protocol = new ProtocolAsyncResult<>(AsyncError.COULD_NOT_INITIATE_CAMERA);
				mFatherCallback.actionDone(protocol);
			}else{
				mFatherCallback.updateContextActivity((A)mContext);
				mFatherCallback.actionDone(new ProtocolAsyncResult<ReadBarcode>(result.getError()));
			}
		} else {
			// handle must have set the father callback before the scanner reports.
			throw new RuntimeException("Open Barcode Reader actioncallback null");
		}
	}

	@Override
	public void handle(Context context, ActionCallback<ReadBarcode,A> callback,
			String action, Map<String, String> parameters, ProtocolRequest originalRequest) {

		// These are saved before the camera check so the permission replay has them.
		this.mProtocol = action;

		this.mFatherCallback = callback;

		this.mContext = context;

		if(context instanceof BaseActivity) {

			BaseActivity baseActivity = (BaseActivity) context;

			// This matches the code requested in onUnderstandCameraPermission, so that request's
			// answer comes back to this object. For other contexts the request code stays at its
			// default.
			mRequestCode = 356;

			baseActivity.getOnRequestPermissionResultCallback().put(mRequestCode, OpenBarcodeReaderProtocolHandler.this);

		}

		// Without a camera the caller gets COULD_NOT_INITIATE_CAMERA and nothing else is read or
		// stored.
		if(!HardwareUtil.hasCamera(context)){
			ProtocolAsyncResult<ReadBarcode> protocol = new ProtocolAsyncResult<>(AsyncError.COULD_NOT_INITIATE_CAMERA);
			mFatherCallback.actionDone(protocol);
			return;
		}

		if (parameters != null && !parameters.isEmpty()) {
			mParameters.putAll(parameters);
		}

		mParameterName = OpenBarCodeParameters.retrieveParameterValueFromMap(parameters, OpenBarCodeParameters.PARAMETER_NAME);
		mUrl = OpenBarCodeParameters.retrieveParameterValueFromMap(parameters, OpenBarCodeParameters.ACTION);

		// Map values win and the query string is the fallback. Example: an empty map with action
		// "x?nomeParametroCodigo=cod&acaoSucesso=y" gives "cod" and "y".
		if (mParameterName == null || mParameterName.isEmpty()){
			mParameterName = OpenBarCodeParameters.retrieveParamValueFromQueryString(action, OpenBarCodeParameters.PARAMETER_NAME);
		}
		if (mUrl == null || mUrl.isEmpty()){
			mUrl = OpenBarCodeParameters.retrieveParamValueFromQueryString(action, OpenBarCodeParameters.ACTION);
		}

		// QRCODE replaces only the first slot. Example: tipo "qrcode" upper-cases to "QRCODE" and
		// gives {QRCODE, CODE_128}; any other value keeps {ITF, CODE_128}.
		BarcodeType[] barcodeType = {BarcodeType.ITF,BarcodeType.CODE_128};

		// The map value wins; the query string is read when the map has no type or an empty one.
		String value = OpenBarCodeParameters.retrieveParameterValueFromMap(parameters, OpenBarCodeParameters.TYPE);
		if (value == null || value.isEmpty()){
			value = OpenBarCodeParameters.retrieveParamValueFromQueryString(action, OpenBarCodeParameters.TYPE);
		}
		if(value != null && value.toUpperCase().equals(BarcodeType.QRCODE.name())){
			barcodeType[0] = BarcodeType.QRCODE;
		}

		// The scanner reports back through actionDone on this object.
		BarcodeScanner mBarcodeScanner = new BarcodeScanner();
		mBarcodeScanner.scan(barcodeType, this, context, null);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// A grant for this request code replays handle with the stored state, with no original
		// request. Any other result that is not empty shows the camera rationale dialog.
		if(requestCode == mRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			handle(mContext, mFatherCallback, mProtocol, mParameters, null);
		} else if (permissions.length > 0) {

			AlertDialog.Builder builder;

			// When the platform says no rationale is due, OK opens this app's settings page.
			// Otherwise OK asks for the camera permission again under code 356.
			if(!ActivityCompat.shouldShowRequestPermissionRationale((BaseActivity) OpenBarcodeReaderProtocolHandler.this.mContext, permissions[0])){

				builder =
						new AlertDialog.Builder(OpenBarcodeReaderProtocolHandler.this.mContext)
								.setTitle(StringRes.CAMERA_RATIONALE_TITLE)
								.setMessage(StringRes.CAMERA_RATIONALE_MESSAGE).setCancelable(false)
								.setNegativeButton("Cancelar", onDenyRationale)
								.setPositiveButton("OK", onAgreeWithCameraPermissionAfterRationale);
			}

			else {

				builder = new AlertDialog.Builder(OpenBarcodeReaderProtocolHandler.this.mContext)
						.setTitle(StringRes.CAMERA_RATIONALE_TITLE)
						.setMessage(StringRes.CAMERA_RATIONALE_MESSAGE).setCancelable(false)
						.setPositiveButton("OK", onUnderstandCameraPermission())
						.setNegativeButton("Negar", onDenyRationale);

			}

			AlertDialog dialog = builder.create();

			dialog.show();

		}

	}

	private final DialogInterface.OnClickListener onAgreeWithCameraPermissionAfterRationale = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Builds the app-details settings screen for this package.
			Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", OpenBarcodeReaderProtocolHandler.this.mContext.getPackageName(), null));

			// Lets the settings screen start from any kind of context, not only an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			OpenBarcodeReaderProtocolHandler.this.mContext.startActivity(i);

		}
	};

	/**
	 * Cancel or Negar only closes the dialog, and the caller gets no result.
	 */
	private DialogInterface.OnClickListener onDenyRationale = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			//Nothing to do

		}

	};

    private DialogInterface.OnClickListener onUnderstandCameraPermission() {

        // The context is captured when the dialog is built, so a later updateContextActivity does
        // not change which activity makes the request.
        final BaseActivity context = (BaseActivity) OpenBarcodeReaderProtocolHandler.this.mContext;
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                PermissionUtils.requestPermissions(context, 356
                        , Manifest.permission.CAMERA);
            }
        };

    }

	/**
	 * Replaces the context that actionDone passes on and that the dialogs are built with.
	 */
	@Override
	public void updateContextActivity(A activity) {
		this.mContext = activity;
	}

}
