/*
 * Keeps the user's identity, an id string plus an account map, in a KeyValueStore and builds a new
 * UserIdentity from them on each read. Each setter and clearer reads the identity before and after
 * its write, and posts a SessionChangedEvent to the EventBus3 only when the two differ. refresh
 * asks the EventSink whether the current request code is allowed and, if so, sets it as the level.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

public class IdentityStore implements IdentityModule {
    private final EventBus3 store;
    private final KeyValueStore storage;

    private final EventSink scheduler;

    /**
     * If the account entry is missing, has the wrong type or cannot be converted, the result is
     * null. In that case the key is removed from the fetched map, but storage.remove is not
     * called.
     */
    private UserAddress parseAccount(HashMap<String, Serializable> map) {
        UserAddress account = null;
        try {
            HashMap<String, Serializable> accountMap = (HashMap<String, Serializable>) map.get(KeyStrings.SECONDARY_KEY);
            account = new AddressData(accountMap).toAddressData();
        } catch (Exception e) {
            map.remove(KeyStrings.SECONDARY_KEY);
        }
        return account;
    }

    @Override
    public UserIdentity getIdentity() {
        HashMap<String, Serializable> map = storage.getMany(KeyStrings.PRIMARY_KEY, KeyStrings.SECONDARY_KEY);
        return new UserIdentity.SessionBuilder()
                .setToken(readId(map))
                .setCredentials(parseAccount(map))
                .build();
    }

    /**
     * Any value that is not a String, including a missing one, gives a null token.
     */
    private String readId(HashMap<String, Serializable> map) {
        return map.get(KeyStrings.PRIMARY_KEY) instanceof String ? (String) map.get(KeyStrings.PRIMARY_KEY) : null;
    }

    @Override
    public void refresh() {
        scheduleRefresh();
    }

    /**
     * Fires when exactly one side is null, or when both are non-null and unequal; two nulls count
     * as unchanged.
     */
    private void notifyIfChanged(UserIdentity prevIdentity, UserIdentity newIdentity) {
        if(newIdentity != null ? !newIdentity.equals(prevIdentity) : prevIdentity != null) {
            store.register(new SessionChangedEvent(newIdentity));
        }
    }

    /**
     * Converts the account to its serializable map form before storing it. The change event
     * depends on the identity read back afterwards, not on the argument.
     */
    @Override
    public void setAccount(@NonNull UserAddress account) {
        UserIdentity prevIdentity = getIdentity();
        AddressData accountData = new AddressData(account);
        storage.putMap(KeyStrings.SECONDARY_KEY, accountData.toSerializableMap());
        notifyIfChanged(prevIdentity, getIdentity());
    }

    @Override
    public void setId(@NonNull String uuid) {
        UserIdentity prevIdentity = getIdentity();
        storage.putString(KeyStrings.PRIMARY_KEY, uuid);
        notifyIfChanged(prevIdentity, getIdentity());
    }

    public IdentityStore(EventBus3 store, KeyValueStore storage, EventSink scheduler) {
        this.store = store;
        this.storage = storage;
        this.scheduler = scheduler;
    }

    /**
     * The level is set only when isAllowed accepts the same request code; otherwise refresh has no
     * effect.
     */
    private void scheduleRefresh() {
        if(scheduler.isAllowed(AppSettings.RequestCodes.requestCode())) {
            scheduler.setLevel(AppSettings.RequestCodes.requestCode());
        }
    }

    @Override
    public void clearId() {
        UserIdentity prevIdentity = getIdentity();
        storage.remove(KeyStrings.PRIMARY_KEY);
        notifyIfChanged(prevIdentity, getIdentity());
    }

    @Override
    public void clearAccount() {
        UserIdentity prevIdentity = getIdentity();
        storage.remove(KeyStrings.SECONDARY_KEY);
        notifyIfChanged(prevIdentity, getIdentity());
    }
}
