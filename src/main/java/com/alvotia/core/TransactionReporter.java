/*
 * Reports transactions and addresses, each under a context string with optional EventProperties
 * metadata. Only reportTransaction requires its context. An address may be given as one Android
 * Address or as a set of TransactionAddress values.
 */
package com.alvotia.core;

import android.location.Address;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvotia.EventProperties;
import com.alvotia.TransactionAddress;

import java.util.Set;

public interface TransactionReporter {
    void reportTransaction(@NonNull final String context, @Nullable final String eventType, @Nullable final EventProperties metadata);

    void reportAddress(@Nullable final String context, @Nullable final Address address, @Nullable final EventProperties metadata);

    void reportAddresses(@Nullable final String context, @Nullable final Set<TransactionAddress> transactionAddresses, @Nullable final EventProperties metadata);
}
