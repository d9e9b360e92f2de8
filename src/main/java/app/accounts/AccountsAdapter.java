/*
 * Shows a list of ClientInfo accounts in a RecyclerView, with one swipeable row per account, and
 * lets the user open or delete an entry. onCreateViewHolder inflates a row, and the holder looks
 * up its views and applies the font once. onBindViewHolder passes the account at that position to
 * bind, which sets the texts, the click handlers and the divider. A delete first asks for
 * confirmation, then calls AccountDao, removes the entry from the shared items list and notifies
 * the adapter, and finally tells the listener whether the list is now empty.
 */
package app.accounts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bb.android.api.ui.swipe.BBSwipeLayout;
import br.com.bb.android.international.provider.AccountDao;

import java.util.List;

import account.type.AccountType;
import app.http2.ViewHelper;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.WidgetIds;
import app.segmentation.ui.SegmentColorUtils;
import clientinfo.ClientInfo;

public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.AccountViewHolder> {
    /**
     * The adapter keeps the list object it was given and does not copy it, so removals after a
     * confirmed delete also change the caller's list.
     */
    List<ClientInfo> items;
    Context context;
    AccountListListener listener;
    private FontApplier fontHelper;
    private LayoutInflater inflater;
    /**
     * Picks the divider colour and is passed on to FontApplier.
     */
    private AccountType segment;


    public AccountsAdapter(Context context, List<ClientInfo> accounts, AccountListListener
            listener, AccountType segment) {
        this.context = context;
        this.items = accounts;
        this.listener = listener;
        this.segment = segment;
        // One FontApplier is built per adapter and shared by every row holder it creates.
        this.fontHelper = new FontApplier(context.getAssets(), segment);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        final ClientInfo account = items.get(position);
        holder.bind(account);
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToParent is false because the RecyclerView adds the row view itself.
        final View view = inflater.inflate(LayoutIds.accountItemLayout, parent, false);

        return new AccountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of one row. They are looked up and styled once in the constructor, and bind
     * runs again each time the row is reused for another account.
     */
    public class AccountViewHolder extends RecyclerView.ViewHolder {
        BBSwipeLayout swipeLayout;
        private TextView nameText;
        private TextView valueText;
        private View detailsArea;
        private Button deleteButton;
        private View divider;

        public AccountViewHolder(View itemView) {
            super(itemView);
            this.swipeLayout = itemView.findViewById(WidgetIds.swipeLayout);
            this.divider = itemView.findViewById(WidgetIds.divider);

            // Only swiping to the right is allowed on a row.
            swipeLayout.setLeftSwipeEnabled(false);
            swipeLayout.setRightSwipeEnabled(true);

            detailsArea = swipeLayout.findViewById(WidgetIds.detailsArea);
            // nameText is the accountIdText view and valueText is the accountNameText view; bind
            // fills them with identification and name.
            nameText = swipeLayout.findViewById(WidgetIds.accountIdText);
            valueText = swipeLayout.findViewById(WidgetIds.accountNameText);
            deleteButton = swipeLayout.findViewById(WidgetIds.deleteButton);
            // Sets the shared typeface on every TextView in the row, once per created holder
            // rather than on every bind.
            AccountsAdapter.this.fontHelper.applyToViews(itemView);

        }

        public void bind(final ClientInfo account) {
            nameText.setText(account.identification);
            valueText.setText(account.name);

            // Listeners are set again on every bind so that a reused row reports the account it
            // shows now, not an earlier one. Clicks are forwarded only when a listener is set.
            ViewHelper.setOnClickListener(detailsArea, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountsAdapter.this.listener != null) {
                        AccountsAdapter.this.listener.onItemClicked(account);
                    }
                }
            });
            ViewHelper.setOnClickListener(deleteButton, new DeleteClickListener(this, account));
            // The divider takes the segment's tertiary colour.
            divider.setBackgroundColor(
                    SegmentColorUtils.getTertiaryColor(AccountsAdapter.this.context, segment));

            // indexOf uses equals and returns the first match. With three items, the account at
            // index 2 hides its divider because 2 == 3 - 1.
            if (items.indexOf(account) == items.size() - 1) {
                divider.setVisibility(View.GONE);
            }
        }

        /**
         * Opens the confirmation dialog for one row. It keeps the holder so cancel can close that
         * row's swipe layout, and the account so confirm knows which entry to delete.
         */
        class DeleteClickListener implements View.OnClickListener {
            final AccountViewHolder viewHolder;
            final ClientInfo account;

            DeleteClickListener(final AccountViewHolder viewHolder, ClientInfo account) {
                this.viewHolder = viewHolder;
                this.account = account;
            }

            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(StringIds.deleteAccountTitle))
                        .setMessage(context.getString(StringIds.deleteAccountMessage))

                        .setNegativeButton(android.R.string.cancel,
                                new CancelDeleteListener(this))
                        .setPositiveButton(android.R.string.ok,
                                new ConfirmDeleteListener(this))
                        .create()
                        .show();

            }

            class CancelDeleteListener implements DialogInterface.OnClickListener {
                final DeleteClickListener deleteListener;

                CancelDeleteListener(DeleteClickListener deleteListener) {
                    this.deleteListener = deleteListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling slides the row shut again and leaves the list and the stored data
                    // unchanged.
                    deleteListener.viewHolder.swipeLayout.close();
                }
            }

            class ConfirmDeleteListener implements DialogInterface.OnClickListener {
                final DeleteClickListener deleteListener;

                ConfirmDeleteListener(final DeleteClickListener deleteListener) {
                    this.deleteListener = deleteListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // deleteAccount is keyed by the account identification and returns the number
                    // of stored rows it removed. A result of zero leaves the list as it is.
                    final int rows = AccountDao.deleteAccount(context,
                            deleteListener.account.identification);
                    if (rows > 0) {
                        // The position is looked up at confirm time rather than taken from bind,
                        // because earlier deletes may have shifted it. For example, after index 0
                        // is removed, an account bound at 3 is now at 2.
                        final int position = items.indexOf(deleteListener.account);
                        items.remove(position);
                        // Comes after the list removal so that getItemCount already reflects the
                        // new size.
                        notifyItemRemoved(position);

                        // isEmpty is read after the removal, so deleting the last remaining
                        // account passes true.
                        AccountsAdapter.this.listener.onItemRemoved(deleteListener.account,
                                items.isEmpty());
                    }
                }
            }
        }
    }
}
