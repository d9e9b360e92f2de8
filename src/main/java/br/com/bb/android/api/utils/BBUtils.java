/*
 * Small static predicates for feature and device decisions: notification blocking, a fixed-off IBT
 * flag, comparison of values up to a hyphen, request logging outside production, and a Samsung
 * model check.
 */
package br.com.bb.android.api.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.config.ServerConfig;

import backend.environment.ServerEnvironment;

public class BBUtils {

    /**
     * True whenever AndroidUtil does not report the device as a smartphone.
     */
    public static boolean blockNotification(Context context) {
        return !AndroidUtil.isSmartphone(context);
    }

    /**
     * Returns false for every context.
     */
    public static boolean enableIBT(Context context) {
        return false;
    }

    /**
     * Compares only the part before the first hyphen, after X has been replaced by 0 in both
     * values. A value with no hyphen is compared whole. Example: "1234-5" and "1234-X" both reduce
     * to "1234", so the result is true.
     */
    public static boolean equalsMod11(String value, String newValue) {
        // recebe um valor formatado e transforma o 'X' para '0'
        value = RendererUtils.replaceXfor0(value);
        // recebe um valor formatado e transforma o 'X' para '0'
        newValue = RendererUtils.replaceXfor0(newValue);

        // comparo os valores até o hifen
        return value.substring(0, value.indexOf("-") >= 0 ? value.indexOf("-") : value.length()).equals(newValue.substring(0, newValue.indexOf("-") >= 0 ? newValue.indexOf("-") : newValue.length()));
    }


    public static boolean isBBLogRequestsAndResponsesForHomologEnabled(){
        return !ServerEnvironment.isProduction(ServerConfig.getInstance().getEnvironmentGroup().getValue());
    }

    @SuppressLint("DefaultLocale")
    public static boolean showOldCallendar() {
        String deviceModel = AndroidUtil.getDeviceModel();
        return deviceModel.toLowerCase().contains("samsung");
    }
}
