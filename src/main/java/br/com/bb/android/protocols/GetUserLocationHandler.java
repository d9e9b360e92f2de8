/*
 * Asks for the device's GPS location on behalf of a protocol request and drives the dialogs around
 * that search. handle reads its options, keeps the activity and callback, builds a
 * BBLocationManager with this object as its listener, and then either asks the user to turn GPS on
 * or starts location updates and shows a searching dialog. Later listener callbacks close or
 * reopen those dialogs, and a null result goes to the callback when the user declines or the
 * provider turns off. In mandatory mode, any refusal shows the textoObrigatorio toast and finishes
 * the activity.
 */
package br.com.bb.android.protocols;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.location.BBLocationManager;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.PermissionUtils;

import observer.ActivityResultObserver;

import java.util.Map;

import session2.ProtocolRequest;

/**
 * Recupera a localizacao do aparelho pelo GPS
 */
public class GetUserLocationHandler<L extends Location, A extends BaseActivity> implements ProtocolHandler<L, A>,
        LocationListener {

    /**
     * Set only inside handle, and only when the caller passed no parameters. When true, declining
     * GPS, cancelling the search, or coming back from settings with GPS still off finishes the
     * activity, and the search dialog cannot be cancelled.
     */
    private boolean isMandatory;

    private BBProtocol mBBProtocol;

    /**
     * Assigned in handle only when the context is a BaseActivity. Every dialog and toast method
     * dereferences it, so handle must have run first.
     */
    private BaseActivity mActivity;

    /**
     * Null whenever no enable-GPS dialog is showing. The close methods reset these fields so a new
     * dialog can be built later.
     */
    private AlertDialog mDialogEnableGps;

    private AlertDialog mDialogSearch;

    /**
     * A new instance is created on each handle call; the dialog buttons and the settings-result
     * observer use the current one.
     */
    private BBLocationManager<BaseActivity> mBBLocationManager;

    private ActionCallback<L, A> mActionCallback;

    public GetUserLocationHandler(final BBProtocol protocol) {
        mBBProtocol = protocol;
    }

    public GetUserLocationHandler() {
    }

    /**
     * When the activity instance is no longer active, nothing is dismissed and the field keeps its
     * dialog.
     */
    private void closeDialogEnableGps() {
        if (mActivity.isInstanceActive()) {
            if (mDialogEnableGps != null) {
                mDialogEnableGps.dismiss();
                mDialogEnableGps = null;
            }
        }
    }

    private void closeDialogSearch() {
        if (mActivity.isInstanceActive()) {
            if (mDialogSearch != null) {
                mDialogSearch.dismiss();
                mDialogSearch = null;
            }
        }
    }

    private void openDialogEnableGps() {
        final AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(mActivity);
        mAlertBuilder.setMessage(mActivity.getString(br.com.bb.android.R.string.app_gat_gps_disabled));
        mAlertBuilder.setPositiveButton(mActivity.getString(br.com.bb.android.R.string.app_lbl_btn_sim),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The request code is the current size of the permission-callback
                        // collection. The observer below is keyed by the same expression, so with
                        // a size of 3 the settings screen starts with code 3 and the observer is
                        // registered under 3.
                        mActivity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                mActivity.getOnRequestPermissionResultCallback().size());

                        if (isMandatory) {
                            mActivity.addActivityResultObserver(mActivity.getOnRequestPermissionResultCallback().size(),
                                    new ActivityResultObserver() {
                                        @Override
                                        public void onActivityResult(final Context context, final int requestCode,
                                                                     final int resultCode, final Intent data) {
                                            // After the settings screen returns, the provider is
                                            // checked again. If GPS is still off, the activity
                                            // closes; if it is on, updates start only when both
                                            // location permissions are granted.
                                            if (!mBBLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                showToastMandatory();
                                                mActivity.finish();
                                            } else {
                                                // Se o GPS está ligado e temos permissão de localização, podemos
                                                // associar a localização.
                                                if (PermissionUtils.checkPermissions(mActivity,
                                                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                                                                .ACCESS_COARSE_LOCATION)) {
                                                    mBBLocationManager.requestLocationUpdates();
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });

        mAlertBuilder.setNegativeButton(mActivity.getString(br.com.bb.android.R.string.app_lbl_btn_nao),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Declining stops updates and reports a null location to the callback
                        // before the mandatory-mode toast and finish.
                        mBBLocationManager.stopLocationUpdates();

                        mActionCallback.actionDone(null);

                        if (isMandatory) {
                            showToastMandatory();
                            mActivity.finish();
                        }
                    }
                });
        mDialogEnableGps = mAlertBuilder.create();
        mDialogEnableGps.show();
    }

    /**
     * Returns true when the value is null or exactly "true". Any other text, such as "false",
     * "TRUE" or "1", hides the searching dialog.
     */
    private boolean showDialog(String value) {

        // Caso o parametro nao tenha sido informado, por padrao esta habilitado
        if (value == null) {
            return true;
        }

        if ("true".equals(value)) {
            return true;
        }
        return false;
    }

    private void showToastMandatory() {
        // The message comes from the protocol's own parameters, not from the map passed to handle,
        // so this needs the constructor that takes a BBProtocol.
        Toast.makeText(mActivity, mBBProtocol.getParameters().get("textoObrigatorio"), Toast.LENGTH_LONG).show();
    }

    /**
     * Solicita a localizacao do aparelho pelo BBLocationManager
     */
    @Override
    public void handle(final Context context, final ActionCallback<L, A> actionCallback,
                       final String pattern,
                       final Map<String, String> parameters,
                       ProtocolRequest bbSession) {
        // A null or empty map falls back to the protocol's parameters. Any value under
        // obrigatorio, even "false", turns mandatory mode on.
        Map<String, String> paramsLocal = parameters;

        if (paramsLocal == null || paramsLocal.isEmpty()) {
            paramsLocal = mBBProtocol.getParameters();
            isMandatory = paramsLocal.get("obrigatorio") != null;
        }

        // A context that is not a BaseActivity ends the call without touching the callback.
        if (!(context instanceof BaseActivity)) {
            return;
        }

        mActivity = (BaseActivity) context;

        mActionCallback = actionCallback;
        ((ActionCallback) mActionCallback).updateContextActivity(mActivity);

        // This handler is passed in as the location listener, along with the mandatory-mode
        // message text.
        mBBLocationManager = new BBLocationManager<>(mActivity, (ActionCallback) actionCallback, this,
                paramsLocal.get("textoObrigatorio"));
        // With GPS off, the user is asked to enable it. With GPS on, updates start at once, and
        // the searching dialog opens unless mostrarDialog holds something other than "true".
        if (!mBBLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            openDialogEnableGps();
        } else {
            mBBLocationManager.requestLocationUpdates();
            if (showDialog(paramsLocal.get("mostrarDialog"))) {
                openDialogSearch();
            }
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // The first location fix only closes the searching dialog; the Location value itself is
        // not read here.
        closeDialogSearch();
    }

    @Override
    public void onProviderDisabled(final String provider) {
        // Both dialogs close and a null location is reported, so the caller still gets an answer.
        closeDialogEnableGps();
        closeDialogSearch();
        // call finish telling location is null
        mActionCallback.actionDone(null);
    }

    @Override
    public void onProviderEnabled(final String provider) {
        // The openDialogSearch guard keeps a dialog that is already showing from being duplicated.
        closeDialogEnableGps();
        openDialogSearch();
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }

    @SuppressLint("InflateParams")
    public void openDialogSearch() {
        // Nothing happens when the activity is inactive or a searching dialog already exists, so
        // repeated calls do not stack dialogs.
        if (mActivity.isInstanceActive() && (mDialogSearch == null)) {

            View layout = mActivity.getLayoutInflater().inflate(R.layout.loading_view, null);

            String message = mActivity.getString(br.com.bb.android.R.string.app_gat_searching_branches);
            ((TextView) layout.findViewById(R.id.tv_mensagem)).setText(message);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

            builder.setView(layout);
            builder.setNegativeButton(mActivity.getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Cancelling stops updates and reports null. In mandatory mode it also closes
                    // the activity.
                    mBBLocationManager.stopLocationUpdates();

                    mActionCallback.actionDone(null);

                    if (isMandatory) {
                        showToastMandatory();
                        mActivity.finish();
                    }
                }
            });

            // A non-cancelable dialog ignores the back key, which leaves the cancel button as the
            // only way out in mandatory mode.
            if (isMandatory) {
                builder.setCancelable(false);
            }

            mDialogSearch = builder.create();
            mDialogSearch.show();
        }
    }
}
