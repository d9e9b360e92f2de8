/*
 * Displays one notification and marks it as viewed both on the server and in the local
 * notification store. Its title, message, code and action URL come from a constructor, from a
 * bundle passed by a React screen under param_bundle_name, or from saved state. onCreate settles
 * which source wins before setNotificationAsRead uses the code, and onCreateView later draws the
 * title and message. After marking, onCreate broadcasts update-notification-intent so listeners
 * can refresh the unread badge.
 */
package br.com.bb.android.telas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.R;
import br.com.bb.android.fragments.NativeTransactionalFragment;
import br.com.bb.android.notifications.Notification;

import app.notifications.NotificationUtil;
import app.notifications.NotificationStatus;

import app.notifications2.NotificationDao;

import app.notification.NotificationSyncManager;
import app.notification.NotificationUrls;

/**
 * Fragment de visualização de uma notificação
 */
public class SingleMessageFragment extends NativeTransactionalFragment {

    private static final String BUNDLE_SAVED_TITLE = "Single Title";
    private static final String BUNDLE_SAVED_STRING = "Single Message";
    private static final String BUNDLE_SAVED_CODE = "Single Code";
    private static final String BUNDLE_SAVED_ACTION = "Single Action";

    /**
     * mNotification holds the notification code as text; it stays null when the message-only
     * constructor is used.
     */
    private String
            mTitle = "",
            mMessage = "",
            mNotification,
            mActionUrl = "";

    /**
     * True when the host intent carries a React bundle with a titulo value; it decides whether
     * that bundle or savedInstanceState is read.
     */
    private boolean fromReact = false;

    public SingleMessageFragment () {}

    @SuppressLint("ValidFragment")
    public SingleMessageFragment(String title, String message, int notificationCode, String actionUrl) {
        super();
        // The int code is stored as text, so 42 becomes "42".
        this.mNotification = notificationCode + "";
        this.mTitle = title;
        this.mMessage = message;
        this.mActionUrl = actionUrl;
    }

    /**
     * Informative notification that carries only its message.
     */
    @SuppressLint("ValidFragment")
    public SingleMessageFragment(String message) {
        super();
        this.mMessage = message;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.app_notifications_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle b = getActivity().getIntent().getBundleExtra("param_bundle_name");

        // Verifica se acessou por parametro do React
        if(b != null && b.getString("titulo") != null) {
            fromReact = true;
        }

        // Without a React bundle, savedInstanceState is used instead; it is null on first
        // creation, so the constructor values stay in place.
        if(!fromReact) {
            // IF None, deixa passar o padrao
            b = savedInstanceState;
        }

        if(b != null) {
            // Each saved key wins when present, and its value is read from savedInstanceState;
            // when the saved key is absent, the React key such as titulo is used. A value missing
            // under both keys becomes null.
            String title = b.getString(BUNDLE_SAVED_TITLE) == null? b.getString("titulo"): savedInstanceState.getString(BUNDLE_SAVED_TITLE);
            String msg = b.getString(BUNDLE_SAVED_STRING) == null? b.getString("mensagem"): savedInstanceState.getString(BUNDLE_SAVED_STRING);
            String notification = b.getString(BUNDLE_SAVED_CODE) == null?b.getString("codigoDoPush"): savedInstanceState.getString(BUNDLE_SAVED_CODE);
            String action = b.getString(BUNDLE_SAVED_ACTION) == null? b.getString("urlCentralizador"): savedInstanceState.getString(BUNDLE_SAVED_ACTION);

            this.mTitle = title;
            this.mMessage = msg;
            this.mNotification = notification;
            this.mActionUrl = action;
        }

        // Runs after the fields are resolved because it needs mNotification to name the
        // notification to mark.
        setNotificationAsRead();

        //Atualiza o número de notificações não visualizadas
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("update-notification-intent").putExtra("updateBadgeCount", true));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_sair, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View base = inflater.inflate(R.layout.activity_native_notification, container, false);
        ((TextView)base.findViewById(R.id.notification_title)).setText(mTitle);
        ((TextView)base.findViewById(R.id.notification_text)).setText(mMessage);
        ((Button)base.findViewById(R.id.notification_button)).setVisibility(View.GONE);
        return base;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The title is saved with the other fields so it is restored after recreation.
        outState.putString(BUNDLE_SAVED_TITLE, mTitle);
        // These keys must match the ones read back in onCreate.
        outState.putString(BUNDLE_SAVED_STRING, mMessage);
        outState.putString(BUNDLE_SAVED_CODE, mNotification);
        outState.putString(BUNDLE_SAVED_ACTION, mActionUrl);
    }

    public void setMessage(String text){
        this.mMessage = text;
    }

    /**
     * Sends the VISUALIZADA status for the code, then looks up the local record by the same code
     * and marks it viewed only if one exists. With a null code, mNotification + "" sends the text
     * "null".
     */
    public void setNotificationAsRead(){
        new NotificationSyncManager().sendStatusUpdate(
                this.getActivity(),
                NotificationUrls.getStatusUrl(NotificationStatus.VISUALIZADA),
                NotificationUtil.buildParams(mNotification + "")
        );
        NotificationDao dao = new NotificationDao(this.getContext());
        Notification n = new Notification();
        n.setNotificationCode(mNotification);
        Notification read = dao.findNotification(n);
        if(read != null){
            read.setViewed(true);
            dao.updateViewed(read);
        }
    }

}
