/*
 * Contract for reading, refreshing, setting and clearing a user's identity, account and id.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public interface IdentityModule {
    UserIdentity getIdentity();

    void refresh();

    void setAccount(@NonNull UserAddress account);

    void setId(@NonNull String uuid);

    void clearId();

    void clearAccount();
}
