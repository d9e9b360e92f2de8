package br.com.bb.android.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.login2.ReactLoginLauncher;
import app.notification.NotificationRouter;

import br.com.bb.android.GCMIntentService;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.reactnative.nativemodules.BBRNLoginManager;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperation;

import deeplink.DeepLinkParser;
import deeplink.DeepLinkResult;

import logging.Logger;

import session2.ApplicationSession;

import java.util.List;

/**
 * Ponto de entrada das chamadas externas às telas do app, sem interface própria: toques em
 * notificações (lista em "notification_group_parameter") vão para o {@link NotificationRouter};
 * links nos dados do intent (deep links e ações de QR Code) viram uma operação pendente do fluxo
 * React. A activity termina logo após encaminhar.
 */
public class ExternalCallRouteActivity extends Activity {

    private static final String TAG = ExternalCallRouteActivity.class.getSimpleName();
    public static final String PARAM_NOTIFICATION_GROUP = "notification_group_parameter";
    public static final String PARAM_IS_LOGIN_REQUIRED = "isLoginRequired";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            if (AndroidUtil.isNotification(intent)) {
                routeNotifications(intent.getStringExtra(PARAM_NOTIFICATION_GROUP));
            } else if (intent.getData() != null) {
                routeLink(intent.getData(), intent.getBooleanExtra(PARAM_IS_LOGIN_REQUIRED, true));
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "Não foi possível encaminhar a chamada externa", e);
        }
        finish();
    }

    private void routeNotifications(String json) {
        List<Notification> notifications = GCMIntentService.getNotificationListFromJson(json);
        if (notifications != null && !notifications.isEmpty()) {
            new NotificationRouter(this).route(notifications);
        }
    }

    /**
     * A link the parser does not know is dropped. Without a required login, an open React screen
     * in a logged-in session takes the operation at once; otherwise the login screen is opened
     * with it.
     */
    private void routeLink(Uri data, boolean isLoginRequired) {
        DeepLinkResult deepLinkResult = DeepLinkParser.resolveDeepLink(this, data);
        if (deepLinkResult == null) {
            Logger.error(TAG, "Link não reconhecido");
            return;
        }

        ReactNativeActivity currentReactActivity = ReactNativeActivity.getCurrentReactActivity();
        boolean runInCurrentScreen = !isLoginRequired && currentReactActivity != null
                && Boolean.TRUE.equals(ApplicationSession.isLoggedIn());

        RNPendingOperation.Builder builder = RNPendingOperation.builder()
                .withContext(runInCurrentScreen ? currentReactActivity : this)
                .withAction(deepLinkResult.getTarget())
                .withParameters(deepLinkResult.getParameters());
        if (deepLinkResult.getAction() != null) {
            builder.withStrategy(RNPendingOperation.RNPendingOperationStrategyEnum
                    .valueOf(deepLinkResult.getAction()).getStrategyType());
        }
        RNPendingOperation pendingOperation = builder.build();

        if (runInCurrentScreen) {
            BBRNLoginManager.setPendingOperation(pendingOperation);
        } else {
            Intent loginIntent = new Intent(this, ReactLoginLauncher.getLoginActivityClass(this));
            loginIntent.putExtra(ReactLoginActivity.PARAM_PENDING_OPERATION, pendingOperation);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
        }
    }
}
