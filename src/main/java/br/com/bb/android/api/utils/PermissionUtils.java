package br.com.bb.android.api.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe para auxiliar na checagem e requisição de permissões necessárias.
 */
public final class PermissionUtils {

    /** Lista global de permissões requeridas. */
    public static List<String> sPermissionsInRequest = new ArrayList<String>();

    /**
     * Indica se o fluxo futuro deve solicitar permissões no carregamento.
     */
    public static boolean shouldRequestOnLoading = false;

    /**
     * Solicita uma permissão para o {@link Activity}
     *
     * @param activity
     *            {@link Activity} que solicita uma permissão.
     * @param requestCode
     *            Código da requisição.
     * @param permissions
     *            Permissões à serem requisitadas.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {

        // Only permissions that are not yet granted are requested, so the system dialog never
        // shows ones the app already holds.
        List<String> permissionsToInclude = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToInclude.add(permission);
            }
        }
        if (permissionsToInclude.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissionsToInclude.toArray(new String[permissionsToInclude.size()]), requestCode);
        } else if (activity != null && activity.getClass().getName().endsWith("ReactLoginActivity")) {
            shouldRequestOnLoading = true;
        }
    }

    /**
     * Solicita uma permissão para o {@link Fragment}
     *
     * @param fragment
     *            {@link Fragment} que solicita a permissão.
     * @param requestCode
     *            Código de requisição.
     * @param permissions
     *            Permissões à serem requisitadas.
     */
    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {

        // fragment.getActivity() is null for a detached fragment, so call this only while the
        // fragment is attached.
        List<String> permissionsToInclude = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToInclude.add(permission);
            }
        }
        if (permissionsToInclude.size() > 0) {
            fragment.requestPermissions(permissionsToInclude.toArray(new String[permissionsToInclude.size()]), requestCode);
        }
    }

    private PermissionUtils() {
    }

    /**
     * Verifica se uma permissão foi concedida.
     * 
     * @param context
     *            Contexto do App para validar a permissão
     * @param permission
     *            Permissão à ser verificada.
     * @return <code>true</code> Caso a permissão tenha sido concedida,
     *         <code>false</code> em quaisquer outros casos.
     */
    public static boolean checkPermission(Context context, String permission) {

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Verifica se as permissões foram concedidas.
     * 
     * @param context
     *            Contexto do App para validar as permissões.
     * @param permissions
     *            Permissões à serem verificadas.
     * @return <code>true</code> Se todas as permissões foram concedidas,
     *         <code>false</code> em quaisquer outros casos.
     */
    public static boolean checkPermissions(Context context, String... permissions) {

        // An empty permissions list returns true.
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Verifica se a permissão de leitura do status e da identificação do telefone foi concedida.
     * 
     * @param context
     * @return <code>true</code> caso a permissão tenha sido concedida, <code>false</code> em quaisquer outros casos.
     */
    public static boolean isDeviceInfoGranted(Context context) {
        return checkPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Verifica se deve ser solicitada a permissão no carregamento.
     *
     * @return <code>true</code> Caso as permissões já estivessem concedidas ao serem solicitadas pela
     *         ReactLoginActivity, <code>false</code> nos demais casos.
     */
    public static boolean shouldAskForContactPermission() {
        return shouldRequestOnLoading;
    }

    /**
     * Verifica se deve ser exibir explicação para o usuário.
     * 
     * @param activity
     *            Activity de origem.
     * @param permissions
     *            Permissões requeridas.
     * @param grantResults
     *            Resultado das permissões concedidas.
     * @return <code>true</code> Caso a explicação deva ser exibida. <code>false</code> nos demais casos
     */
    public static boolean shouldShowRationale(Activity activity, String permissions[], int[] grantResults) {
        // An empty result, which is what a cancelled request delivers, returns false.
        if (grantResults.length <= 0) {
            return false;
        }
        // Returns false as soon as any denied permission may no longer show a rationale, for
        // example after "don't ask again". permissions and grantResults must be parallel arrays.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                return false;
            }
        }
        return true;
    }


    /**
     * Identifica se todas as permissões foram concedidas.
     * 
     * @param grantResults
     *            Resultado das permissões requisitadas.
     * @return <code>true</code> Se todas as permissões foram aprovadas. <code>false</code> nos demais casos.
     */
    public static boolean wereAllPermissionsGranted(int[] grantResults) {
        // An empty result counts as not granted.
        if (grantResults.length <= 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
