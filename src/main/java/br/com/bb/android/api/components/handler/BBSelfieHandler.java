package br.com.bb.android.api.components.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBSelfie;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.facetracker.bbfacetracker.BBFaceDetectActivity;
import br.com.bb.android.api.utils.PermissionUtils;

import app.http2.ViewHelper;

/**
 * Handler do componente selfie. Ele é o responsável pela verificação da permissão de camera
 * e pela abertura da tela de detecção de face quando o componente é clicado.
 */
public class BBSelfieHandler implements ComponentHandlerInterface {
    /**
     * The handler keeps the selfie component and the request code from the last handleBehavior
     * call.
     */
    public static final String TAG = BBSelfieHandler.class.getSimpleName();
    private BBSelfie mBBSelfie;
    private int mActivityResultIndexForCallback;
    /**
     * This request code ties the camera permission result to the callback registered on
     * BaseActivity.
     */
    private static final int REQUEST_CAMERA_PERMISSION_CODE = 85;

    /**
     * Cria uma caixa de dialogo mostrando a justificativa para a necessidade da permissão.
     * Caso reponda "sim" o Android pergunta se permissão nao tiver sido solicitada
     * neste uso da aplicacao.
     * Caso ja tenha sido solicitada a permissao neste uso de aplicao, então ele é devolvido para a tela de configuração do app.
     *
     * @param context
     * @param requestDialogPermission
     */
    private void createRationaleDialog(final Context context, final boolean requestDialogPermission) {
        // The dialog is not cancelable, so the user must choose Cancel or OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        AlertDialog alertDialog = builder
                .setTitle(R.string.app_permission_dialog_title)
                .setMessage(R.string.app_permission_camera_selfie)
                .setCancelable(false)
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("OK", setPositiveButtonListener(context, requestDialogPermission))
                .create();

        alertDialog.show();
    }

    /**
     * Abre a tela de detecção de face se o contexto for uma BaseActivity
     *
     * @param context
     */
    private void dispatchTakePictureIntent(final Context context) {

        // A context that is not a BaseActivity opens nothing.
        if (context instanceof BaseActivity) {
            Intent intent = new Intent(context, BBFaceDetectActivity.class);
            ((BaseActivity) context).startActivityForResult(intent, mActivityResultIndexForCallback);
        }

    }

    /**
     * Configura o click do botão positivo de acordo com as permissões
     *
     * @param context
     * @param requestDialogPermission - Booleano que indica se abre a tela de detalhes de permissões ou se solicita apenas
     * @return
     */
    private DialogInterface.OnClickListener setPositiveButtonListener(final Context context, final boolean requestDialogPermission) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // True asks for the permission again. False sends the user to the app's system
                // settings, where a permission the system will no longer prompt for can be
                // granted.
                if(requestDialogPermission) {
                    checkAndRequestPermission(context);
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                    // NEW_TASK is added because the context might not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        };
    }

    /**
     * Verifica a permissão de camera. Caso ja tenha, chama a próxima activity para uso da camera.
     * Caso não tenha, solicita utilizando o dialog do Android
     *
     * @param context
     */
    public void checkAndRequestPermission(final Context context) {
        ActivityCompat.OnRequestPermissionsResultCallback callback = new ActivityCompat.OnRequestPermissionsResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {

                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchTakePictureIntent(context);
                } else {
                    // No rationale after a denial means the system will not prompt again, so the
                    // positive button leads to settings. This cast assumes the context is a
                    // BaseActivity.
                    if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale((BaseActivity) context, permissions[0])) {
                        createRationaleDialog(context,false);
                    } else {
                        createRationaleDialog(context,true);
                    }
                }
            }
        };

        // If the permission is already granted, the face screen opens immediately without
        // registering a callback.
        if(PermissionUtils.checkPermission(context, android.Manifest.permission.CAMERA)){
            // Permissao concedida anteriormente
            dispatchTakePictureIntent(context);

        } else {
            if (context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;

                // The callback is registered before the request so that the result finds its
                // observer.
                activity.addRequestPermissionResultObserver(REQUEST_CAMERA_PERMISSION_CODE, callback);

                PermissionUtils.requestPermissions(activity, REQUEST_CAMERA_PERMISSION_CODE, android.Manifest.permission.CAMERA);
            }
        }
    }

    /**
     * <p/>
     * Busca o indice de activityResult para utilizar no callback baseado no factory
     * e configura o click do componente para verificar a permissão de camera.
     *
     * @param context      - Necessario para controlar o comportamento do botão
     * @param component    - Componente selfie
     * @param screenFormTree
     */
    @Override
    public void handleBehavior(final Context context, final BBViewComponent component, ScreenTree screenFormTree) {
        // The component must be a BBSelfie, otherwise the cast throws.
        mBBSelfie = (BBSelfie) component;
        // The request code comes from the component's factory and is used as the requestCode for
        // the face screen's result.
        mActivityResultIndexForCallback = mBBSelfie.getFactory().getActivityResultIndexForCallback();

        final View buttonView = mBBSelfie.getView();

        // Each click re-checks the permission, since the user may revoke it between clicks.
        ViewHelper.setClickListener(buttonView, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                checkAndRequestPermission(context);
            }

        });

    }
    /**
     * Seta o action result index para callback na activity
     *
     * @param index
     */
    public void setActivityResultIndexForCallback(int index) {
        mActivityResultIndexForCallback = index;
    }
}
