/*
 * Callbacks a host gets for account row clicks and confirmed deletions; empty is true once no
 * accounts remain.
 */
package app.accounts;

import clientinfo.ClientInfo;

public interface AccountListListener {
    void onItemClicked(ClientInfo account);

    void onItemRemoved(ClientInfo account, boolean empty);
}
