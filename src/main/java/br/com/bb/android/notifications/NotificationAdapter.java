/*
 * Binds notification rows from a database cursor into swipeable list items and handles what
 * happens when the user taps, long-presses, selects, reads or deletes them. Each bound row is
 * turned into a Notification by the DAO, and its branch, account and holder are copied into the
 * shared ClientAccount. The row is then styled by its read state and whether it is selected. A tap
 * either toggles selection while a multi-select action mode is running, or marks the notification
 * viewed and routes it to the removed view, the message detail or a protocol handler. Selection
 * actions work on the NotificationList, sync status through NotificationSyncManager and send a
 * local badge broadcast. A nested receiver requeries the cursor for pushes that belong to the
 * current account, and Builder2 creates adapters from a context and an account.
 */
package br.com.bb.android.notifications;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.notification.NotificationSyncManager;
import app.notification.NotificationUrls;
import app.notifications.NotificationList;
import app.notifications.NotificationStatus;
import app.notifications.NotificationType;
import app.notifications.NotificationUtil;
import app.notifications.NotificationView;
import app.notifications.NotificationViewHolder;
import app.notifications.PushNotificationManager;
import app.notifications.SelectionActionModeCallback;
import app.notifications.SelectionListener;
import app.notifications.SwipeDeleteController;
import app.notifications2.NotificationDao;
import app.http2.ViewHelper;
import app.segmentation.ui.SegmentColorUtils;

import account.type.AccountType;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;

import br.com.bb.android.R;
import br.com.bb.android.PushNotificationJobService;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.StyleUtils;
import br.com.bb.android.notifications.externalpushes.PushOnContainerActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import logging.Logger;

import session2.ApplicationSession;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NotificationAdapter extends CursorAdapter implements SelectionListener {

    /**
     * Used both as the log tag and as the prefix of each row view's tag, which becomes TAG plus
     * the cursor position.
     */
    public static final String TAG = NotificationsActivity.class.getSimpleName();

    /**
     * A single shared builder instance: build() resets context and account but not notifications,
     * so a list given by one caller stays in place for later builds unless withNotifications is
     * called again.
     */
    public static final Builder2 BUILDER = new Builder2();

    /**
     * Converts cursor rows into Notification objects and persists the viewed flag.
     */
    private final NotificationDao repository;
    private NotificationView listener;
    /**
     * Multi-select set; while it holds any notification, taps and long-presses toggle membership
     * instead of opening the notification.
     */
    private NotificationList selection;
    /**
     * Created on the first long-press that starts a selection; onSelectAll and toggleSelection
     * update its count.
     */
    private SelectionActionModeCallback actionMode;
    private Notification selectedNotification = null;
    private SwipeDeleteController swipeListener;
    /**
     * Checked at click time by each row's tap listener, so changing it also affects rows that are
     * already bound; long-press is not affected.
     */
    private boolean clickable = true;


    /**
     * Cursor source shared by the builder and the update receiver. A null notifications list is
     * passed through to queryNotifications.
     */
    private static final Cursor queryCursor(Context context, String account, String branch, int holder, List<Notification> notifications) {
        // Static, so it cannot use the instance repository; it creates its own DAO so Builder2 can
        // call it before any adapter exists.
        NotificationDao ndao = new NotificationDao(context);
        return ndao.queryNotifications(account, branch, holder, notifications);
    }

    /**
     * One receiver per adapter, handed out through getUpdateReceiver for registration.
     */
    private NotificationUpdateReceiver updateReceiver = new NotificationUpdateReceiver();
    /**
     * Shared account state: fillAccount overwrites branch, account and holder on every bindView,
     * so after scrolling these fields hold the values of the last bound row. executeAction and the
     * update receiver read it.
     */
    private ClientAccount account = new ClientAccount();

    /**
     * Builder2 passes flags 0, so CursorAdapter neither auto-requeries nor registers a content
     * observer; the list changes only through explicit swapCursor calls.
     */
    protected NotificationAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);

        repository = new NotificationDao(context);
        selection = new NotificationList();
    }

    public void setAccountNumber(String account) {
        this.account.setAccountNumber(account);
    }

    public void setClientBranch(String branch) {
        this.account.setClientBranch(branch);
    }

    public void setHolder(String holder) {
        this.account.setHolder(holder);
    }

    public void setSwipeListener(SwipeDeleteController swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setListener(NotificationView listener) {
        this.listener = listener;
    }

    public void setClientSegment(AccountType segment) {
        this.account.setClientSegment(segment);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void onReadAll() {
        for (Notification n : selection.getNotifications()) {
            markViewed(mContext, n);
        }
        selection.clear();
        notifyDataSetChanged();

        broadcastBadgeUpdate();
    }

    @Override
    public void onClosed() {
        selection.clear();
        notifyDataSetChanged();
    }


    @Override
    public void onDelete() {
        // Codes are collected so a single status request covers every deleted row; no request is
        // sent when nothing was selected.
        final List<String> toNotify = new ArrayList<String>();
        for (Notification n : selection.getNotifications()) {
            toNotify.add(n.getNotificationCode());
            // Requires setSwipeListener to have been called first; rows are deleted one by one by
            // database id.
            swipeListener.deleteNotification(n.getId());
        }
        if (toNotify.size() > 0) {
            new NotificationSyncManager().sendStatusUpdate(mContext, NotificationUrls.getStatusUrl(NotificationStatus.APAGADA),
                    NotificationUtil.buildStatusSyncParams(toNotify));
        }
        selection.clear();
        // The loading flag must be set first because the listener's refreshList only requeries
        // while that flag is true.
        listener.setLoading(true);
        listener.refreshList();

        broadcastBadgeUpdate();
    }

    @Override
    public void onSelectAll() {
        // getItem moves the adapter's cursor to each position in turn, so every row currently in
        // the cursor is added.
        for (int a = 0; a < getCount(); a++) {
            selection.addNotification(getItem(a));
        }
        actionMode.setCount(selection.getNotifications().size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports 0 for a null or closed cursor, so the list never reads from a cursor after
        // closeCursor.
        return mCursor != null && !mCursor.isClosed() ? mCursor.getCount() : 0;
    }

    @Override
    public View newView(Context context, final Cursor cursor, ViewGroup parent) {

        // Only inflates the layout; all data and listeners are applied in bindView because views
        // are recycled across rows.
        FrameLayout item = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.notifications_swipe_list_view,
                parent, false);
        return item;
    }

    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {


        FrameLayout frameLayout = (FrameLayout) view;
        frameLayout.setTag(TAG+cursor.getPosition()); // O adapter "reutiliza" views, então a tag deve ser alterada
        // A fresh holder is built on each bind and not stored on the view, since the view tag
        // holds the position string.
        NotificationViewHolder holder = new NotificationViewHolder();
        holder.setFrameLayout(frameLayout);
        holder.setContentView(frameLayout.findViewById(R.id.front_notification));
        holder.setActionView(frameLayout.findViewById(R.id.back_notification));
        // The back (action) view is hidden on every bind so a recycled row never shows actions
        // left from an earlier swipe.
        holder.getActionView().setVisibility(View.INVISIBLE);

        final Notification notification = repository.cursorToNotification(cursor);

        // Overwrites the adapter-wide account with this row's values before the click listener and
        // colors are set up.
        fillAccount(notification);

        ViewHelper.setClickListener(holder.getContentView(),  createClickListener(context, notification));

        TextView tvTitle = (TextView) holder.getContentView().findViewById(R.id.tvTitle);
        TextView tvDate = (TextView) holder.getContentView().findViewById(R.id.tvDate);

        // Passes a limit of 50 and the suffix "..." for long messages.
        tvTitle.setText(StringUtil.handleTextOverflow(notification.getNotificationMessage(), 50, "..."));

        String formattedDate = "";
        // A null creation timestamp leaves the date text empty instead of failing.
        if (notification.getCreationTimestamp() != null) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("pt", "BR"));
            formattedDate = format.format(notification.getCreationTimestamp());
        }

        tvDate.setText(formattedDate);

        LinearLayout coloredContainer = (LinearLayout) holder.getContentView().findViewById(R.id.colored_container);

        // 0 is fully transparent in ARGB; viewed rows get it, which clears a segment color left
        // behind by a recycled unread row.
        int color = 0;

        if (notification.isViewed()) {
            tvTitle.setTextColor(StyleUtils.getColorFromCurrentTheme(context, R.attr.nt_text_read));
            tvDate.setTextColor(StyleUtils.getColorFromCurrentTheme(context, R.attr.nt_text_read));
            tvTitle.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.BOOK));
            tvDate.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.BOOK));
            // FACEBANK rows skip the container background change in both branches.
            if(notification.getNotificationTypeCode() != NotificationType.FACEBANK.getCode())
                coloredContainer.setBackgroundColor(color);
        } else {
            tvTitle.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.BOOK));
            tvDate.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.BOOK));
            tvTitle.setTextColor(StyleUtils.getColorFromCurrentTheme(context, R.attr.primary_text_color));
            tvDate.setTextColor(StyleUtils.getColorFromCurrentTheme(context, R.attr.primary_text_color));

            if(notification.getNotificationTypeCode() != NotificationType.FACEBANK.getCode()) {
                // Unread rows take the secondary color of the client segment set through
                // setClientSegment.
                color = SegmentColorUtils.getSecondaryColor(context, account.getClientSegment());
                coloredContainer.setBackgroundColor(color);
            }
        }

        // Runs last because it sets the selection background and the long-press handler over the
        // content view.
        applyStyle(holder.getContentView(), notification);

    }

    /**
     * Each listener captures its own row's notification, so later rebinding of the shared cursor
     * does not change which item opens.
     */
    private View.OnClickListener createClickListener(final Context context, final Notification notification) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickable) {
                    openNotification(context, notification);
                }
            }
        };
    }

    /**
     * A null notification returns without doing anything.
     */
    public void openNotification(final Context context, final Notification notification) {
        if (notification != null) {
            this.selectedNotification = notification;
        } else {
            return;
        }

        // Confidential notifications open only while logged in; otherwise a
        // PushOnContainerActivity context starts login with an empty operation and empty
        // parameters, and any other context does nothing.
        if(ApplicationSession.isLoggedIn() || !notification.isConfidential()){
            if (listener != null) {
                // Called before marking viewed, so the fragment can save the scroll position
                // before the list is refreshed.
                listener.showNotification(notification);
            }

            if (account != null) {
                // While a selection is active, a tap only toggles this item.
                if (selection.hasNotifications()) {
                    toggleSelection(notification);
                } else {
                    // The item is marked viewed first, then routed: no action URL goes to
                    // showRemoved, a message goes to showDetail, and anything else runs its
                    // protocol action.
                    markViewed(context, notification);
                    if (NotificationUtil.hasNoActionUrl(notification)) {
                        listener.showRemoved(notification);
                    } else if (NotificationUtil.isBbMessage(notification)) {
                        listener.showDetail(notification);
                    } else {
                        executeAction(context, notification);
                    }
                }
            }
        }else if(context instanceof PushOnContainerActivity){
            ((PushOnContainerActivity)context).startLoginWithPendingOperation("",new HashMap<String, String>());
        }
    }


    private void applyStyle(View view, final Notification notification) {
        // Membership is decided by NotificationList.containsNotification for this row's freshly
        // built Notification.
        boolean selected = selection.containsNotification(notification);

        if (selected) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.bb_notification_default_selected_color));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        // The inner text area is forced transparent so the row's selected or plain background
        // shows through.
        view.findViewById(R.id.textContent).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long-press selection only works when the adapter's context is a BaseActivity,
                // which is needed to start the action mode.
                if (mContext instanceof BaseActivity) {
                    if (selection.hasNotifications()) {
                        toggleSelection(notification);
                    } else {
                        // The first long-press opens a new action mode and selects the item; later
                        // long-presses only toggle.
                        actionMode = new SelectionActionModeCallback((Activity) mContext, NotificationAdapter.this);
                        ((BaseActivity) mContext).startSupportActionMode(actionMode);
                        selection.addNotification(notification);
                        notifyDataSetChanged();
                    }

                }
                // Returning true consumes the long-press so the tap listener does not also fire.
                return true;
            }
        });
    }

    public void toggleSelection(Notification notification) {
        // After toggling, an empty selection finishes the action mode; otherwise the mode's count
        // is updated to the new size.
        selection.toggleNotification(notification);
        if (selection.getNotifications().size() == 0 && actionMode != null) {
            actionMode.finishActionMode();
        } else {
            actionMode.setCount(selection.getNotifications().size());
        }
        notifyDataSetChanged();
    }

    @NonNull
    private Map<String, String> parseQuery(URL targetUrl) throws UnsupportedEncodingException {
        Map<String, String> parameters = new HashMap<>();
        if (targetUrl.getQuery() == null) {
            return parameters;
        }
        String[] querys = targetUrl.getQuery().split("&");

        for (String query : querys) {
            int position = query.indexOf("=");
            parameters.put(URLDecoder.decode(query.substring(0, position), "UTF-8"), URLDecoder.decode(query.substring(position + 1), "UTF-8"));
        }
        return parameters;
    }

    private String stripQuery(URL targetUrl) {
        // Removes "?" plus the query from the URL's string form, leaving everything before the
        // question mark.
        return targetUrl.toString().replace("?" + targetUrl.getQuery(), "");
    }

    private void executeAction(Context context, Notification notification) {
        // Any exception in protocol lookup, URL parsing or handling is logged and swallowed, so a
        // bad action URL never reaches the caller.
        try {
            // The protocol is matched against the action URL before rewritePushUrl runs further
            // down.
            String notificationProtocol = ProtocolsConfig.getInstance().findPattern(notification.getActionUrl());
            ActionCallback protocolCallback;

            // Inside a fragment container, errors go to the listener's showScreen and successes go
            // to the transactional-area reset callback.
            if(context instanceof BaseFragmentContainerActivity){
                final ResetTransactionalAreaActionCallback resetCallback;
                resetCallback = new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity)context);
                protocolCallback = new ActionCallback<Screen, Activity>() {

                    @SuppressWarnings("rawtypes")
                    @Override
                    public void actionDone(AsyncResult processResult) {
                        if (processResult.getError() != null) {
                            if(listener !=null){
                                listener.showScreen(processResult);
                            }
                        } else {
                            resetCallback.actionDone(processResult);
                        }


                    }

                    @Override
                    public void updateContextActivity(Activity activity) {
                    }
                };
            }else {
                // Other contexts use the callback supplied by the matched protocol itself.
                protocolCallback = ProtocolsConfig.getInstance().getProtocol(notificationProtocol).getActionCallback(context, notificationProtocol);
            }

            Map params = new HashMap<String, Object>();

            // May change the action URL, so the URL is read again only after this call.
            NotificationUtil.rewritePushUrl(notification);

            String notificationUrlFormated = notification.getActionUrl();

            // For the two browser protocols, the "protocol?url=" prefix is removed to get the
            // target URL. Its query becomes the handler params, and the URL passed on keeps only
            // the part before "?", so a target with query a=1&b=2 yields params {a=1, b=2}.
            if ("aparelho:browser".equals(notificationProtocol) || "aparelho:externalBrowser".equals(notificationProtocol)) {
                URL targetUrl = new URL(notification.getActionUrl().replace(notificationProtocol + "?url=", ""));
                params = parseQuery(targetUrl);
                notificationUrlFormated = notificationProtocol + "?url=" + stripQuery(targetUrl);
            }

            ProtocolAccessor calledProtocol = new ProtocolAccessor(notificationProtocol, context);
            // The handler receives the shared account, i.e. the values from the last fillAccount
            // call.
            calledProtocol.getProtocolHandler().handle(context, protocolCallback, notificationUrlFormated, params, this.account);

        } catch (Exception e) {
            Logger.errorWithThrowable( TAG,"execute.", e);
        }
    }

    private void markViewed(Context context, Notification notification) {
        // Updates the in-memory object and the database, then refreshes the list through the
        // loading flag, shows the item through PushNotificationManager, syncs the status and
        // broadcasts a badge update.
        notification.setViewed(true);
        repository.updateViewed(notification);
        if(listener != null){
            listener.setLoading(true);
            listener.refreshList();
        }
        PushNotificationManager manager = PushNotificationManager.getInstance();
        manager.show(context, notification);
        // Fields are joined with ";" in this order, so code 12, branch 34, account 56 and mciPf 78
        // give "12;34;56;78".
        String code = "" + notification.getNotificationCode() + ";"+ notification.getBranch() +
                ";" + notification.getAccount() +
                ";" + notification.getMciPf();

        new NotificationSyncManager().sendStatusUpdate(context, NotificationUrls
                .getStatusUrl(NotificationStatus.VISUALIZADA), NotificationUtil.buildParams(code));

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent update = new Intent("update-notification-intent");
        update.putExtra("updateBadge", true);
        broadcastManager.sendBroadcast(update);
    }

    private void broadcastBadgeUpdate() {
        // Same broadcast as the end of markViewed, but using the adapter's own context; receivers
        // listen for "update-notification-intent" with updateBadge set to true.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
        Intent update = new Intent("update-notification-intent");
        update.putExtra("updateBadge", true);
        manager.sendBroadcast(update);
    }

    private void fillAccount(Notification notification) {
        // Copies only branch, account and holder; the client segment keeps the value set by
        // Builder2.
        this.setClientBranch(notification.getBranch());
        this.setAccountNumber(notification.getAccount());
        this.setHolder(notification.getHolder());
    }

    public void closeCursor() {
        // Checking first makes repeated calls harmless; afterwards getCount reports 0.
        if(mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
    }

    public String getAccountNumber() {
        return account.getAccountNumber();
    }

    public String getClientBranch() {
        return account.getClientBranch();
    }

    public String getHolder() {
        // Returned as a String; the fragment parses it back with Integer.parseInt when it
        // requeries.
        return "" + account.getHolder();
    }

    @Override
    public Notification getItem(int position) {
        // Moves the adapter's own cursor, so the cursor position afterwards is the requested one,
        // not the one from the last bind.
        final Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        Notification notification = repository.cursorToNotification(cursor);
        return notification;
    }

    public NotificationUpdateReceiver getUpdateReceiver() {
        return updateReceiver;
    }

    public final class NotificationUpdateReceiver extends  BroadcastReceiver {

        @Override
        public void onReceive(Context cx, Intent intent) {
            // Requeries only when the first pushed notification resolves to a stored logon equal
            // to this adapter's account; pushes for other accounts and empty groups are ignored.
            if(account != null){
                String extra = intent.getExtras().getString("notification_group_parameter");
                List<Notification> notifications = PushNotificationJobService.parseNotifications(extra);

                if(notifications != null && notifications.size() > 0){
                    // Accounts are formatted before the lookup account is built from the first
                    // element.
                    NotificationUtil.formatAllAccounts(notifications);
                    try {

                        ClientAccount dbAccount = AccountStoreHolder.get(cx).findLogon(NotificationUtil.buildAccount(notifications.get(0)));

                        if(dbAccount != null && dbAccount.equals(account)){
                            // Requeries with a null notifications list, so no list given to the
                            // builder is applied here.
                            swapCursor(queryCursor(cx, account.getAccountNumber(), account.getClientBranch(), account.getHolder(), null));
                            notifyDataSetChanged();
                        }
                    } catch (CouldNotFindException e) {
                        // An account missing from the store is only logged, and the list is left
                        // unchanged.
                        Logger.error(TAG, e.getMessage());
                    }
                }
            }
        }
    }


    /**
     * Needs both a context and an account; if either is missing, build() returns null.
     */
    public static final class Builder2 {
        private ClientAccount account;
        private Context context;
        private List<Notification> notifications = null;

        public Builder2 withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder2 withAccount(ClientAccount account) {
            this.account = account;
            return this;
        }

        public Builder2 withNotifications(List<Notification> notifications) {
            this.notifications = notifications;
            return this;
        }

        public NotificationAdapter build() {
            NotificationAdapter adapter = null;
            if(context != null && account != null){
                // The holder goes to the query in the account's own form but is stored as a String
                // through "" + holder.
                adapter = new NotificationAdapter(context, queryCursor(context, account.getAccountNumber(), account.getClientBranch(), account.getHolder(), notifications), 0);
                adapter.setAccountNumber(account.getAccountNumber());
                adapter.setClientBranch(account.getClientBranch());
                adapter.setHolder("" + account.getHolder());
                adapter.setClientSegment(account.getClientSegment());
            }
            // Context and account are cleared after every build, so each caller must set them
            // again on the shared instance.
            context = null;
            account = null;
            return adapter;
        }
    }
}
