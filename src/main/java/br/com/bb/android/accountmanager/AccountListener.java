/*
 * Callbacks given two ClientAccount lists when an account is removed or swiped.
 */
package br.com.bb.android.accountmanager;

import java.util.List;

public interface AccountListener {
    void accountRemovedCallback(List<ClientAccount> s, List<ClientAccount> list);

    void accountSwipedCallback(List<ClientAccount> old, List<ClientAccount> l);
}
