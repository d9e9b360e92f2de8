/*
 * Lazily created singleton that forwards user attributes, page timings and errors to g_2 after
 * start() has configured it with the key, context and endpoint. Every public method except start()
 * checks the enabled flag, so calls made before start() succeeds are silently dropped. A single
 * static page handle is shared, so only one page is tracked as active at a time.
 */
package analytics2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

import app.http2.a_2;
import app.http2.g_2;
import app.http2.l_2;
import logging.Logger;

public class AppDynamicsTracker {
    private static final String TAG = "c";

    /**
     * The first getInstance call fixes the stored context; contexts passed on later calls are
     * ignored.
     */
    private static AppDynamicsTracker instance;
    private Context context;
    /**
     * Set back to false at the start of start() and only set to true after configuration and the
     * session id succeed, so an exception there leaves tracking disabled.
     */
    private boolean enabled = false;
    private static String endpoint = "https://gru-col.eum-appdynamics.com";
    private static String appKey = "APP_KEY_PLACEHOLDER";
    /**
     * startPage calls a() on the previous handle before replacing it; endPage does not clear this
     * field.
     */
    private static l_2 activeSession;
    /**
     * Sent with every setUserId call and never reassigned, so it stays 1.
     */
    private int sessionType = 1;

    private AppDynamicsTracker(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; if construction throws, the
     * error is logged and null is returned.
     */
    public static synchronized AppDynamicsTracker getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new AppDynamicsTracker(context);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return instance;
    }

    public void start() {
        enabled = false;

        g_2.j(a_2.a()
                .b(appKey)
                .d(context)
                .c(endpoint)
                .e(-1)
                .a());

        Log.i("AppDynamics", "AppDynamics configurado!");

        // Each call to start() generates a fresh random session id.
        String sessionID = UUID.randomUUID().toString();
        g_2.i("sessionID", sessionID);

        enabled = true;
    }

    public void setUserId(String userID) {
        if (enabled) g_2.g(userID, sessionType);
    }

    public void setNickname(String apelido) {
        if (enabled) g_2.i("Apelido", apelido);
    }

    public void setInstallation(String installation) {
        if (enabled) g_2.i("instalação", installation);
    }

    public void setStatus(String status) {
        if (enabled) g_2.i("Status", status);
    }

    public void setAgencyAccount(String agencia, String conta) {
        if (enabled) {
            g_2.i("agencia", agencia);
            g_2.i("conta", conta);
        }
    }

    public void setSegment(String segmento) {
        if (enabled) g_2.i("segmento", segmento);
    }

    public void setMci(String mci) {
        if (enabled) g_2.i("mci", mci);
    }

    public void setAppVersion() {
        if (enabled) {
            // Kept as the reported value when package info lookup throws NameNotFoundException.
            String version = "Não foi possível coletar";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            g_2.i("Versão do app na visita do cliente", version);
        }
    }

    public void startPage(String pageName) {
        if (enabled) {
            if (activeSession != null) {
                activeSession.a();
                activeSession = null;
            }
            activeSession = g_2.k(pageName);
        }
    }

    public void endPage(String pageName) {
        if (enabled) g_2.l(pageName);
    }

    public void reportError(String errorMessage) {
        if (enabled) g_2.m(errorMessage);
    }
}
