/*
 * Holds the context, dialog texts and consent types that Alvotia.requestPrivacyConsent passes to a
 * ConsentRequest once the SDK starts. Instances come only from Builder, whose setters may be
 * called in any order. build() validates the fields, and the private constructor then copies each
 * one unchanged.
 */
package com.alvotia;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alvotia.core.Preconditions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@Keep
public class ConsentDialogOptions {
    private final Context context;
    private final String title;
    private final String message;
    private final String acceptText;
    private final String denyText;
    private final Set<String> consentTypes;

    /**
     * The consent type set is the builder's own reference, not a copy.
     */
    private ConsentDialogOptions(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.acceptText = builder.acceptText;
        this.denyText = builder.denyText;
        this.consentTypes = builder.consentTypes;
    }

    public String getAcceptText() {
        return acceptText;
    }

    public Set<String> getConsentTypes() {
        return consentTypes;
    }

    public Context getContext() {
        return context;
    }

    public String getDenyText() {
        return denyText;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    @Keep
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String acceptText;
        private String denyText;
        private Set<String> consentTypes;

        /**
         * The context is stored as given and build() never checks it, so a null context still
         * yields options.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder acceptText(@NonNull String acceptText) {
            this.acceptText = acceptText;
            return this;
        }

        public Builder denyText(@NonNull String denyText) {
            this.denyText = denyText;
            return this;
        }

        /**
         * Copies the arguments into a new HashSet, so consentTypes("a", "a") stores one entry.
         * With no arguments the set is empty and build() rejects it. Each call replaces any set
         * from either overload.
         */
        public Builder consentTypes(@NonNull String... consentTypes) {
            this.consentTypes = new HashSet<>(Arrays.asList(consentTypes));
            return this;
        }

        /**
         * Keeps the caller's set itself, so later changes to it are visible through
         * getConsentTypes().
         */
        public Builder consentTypes(@NonNull Set<String> consentTypes) {
            this.consentTypes = consentTypes;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(@NonNull String message) {
            this.message = message;
            return this;
        }

        /**
         * Checks run in a fixed order and the first failure throws IllegalArgumentException, so a
         * builder lacking both title and message reports only the title.
         */
        public ConsentDialogOptions build() {
            if(Preconditions.isNullOrEmpty(this.title)) {
                throw new IllegalArgumentException("The field 'Title' can't be empty or null");
            }

            if(Preconditions.isNullOrEmpty(this.message)) {
                throw new IllegalArgumentException("The field 'Message' can't be empty or null");
            }

            if(Preconditions.isNullOrEmpty(this.acceptText)) {
                throw new IllegalArgumentException("The field 'Accept Text' can't be empty or null");
            }

            if(Preconditions.isNullOrEmpty(this.denyText)) {
                throw new IllegalArgumentException("The field 'Deny Text' can't be empty or null");
            }

            if(Preconditions.isEmptyCollection(this.consentTypes)) {
                throw new IllegalArgumentException("The field 'Consent Types' can't be empty or null");
            }

            return new ConsentDialogOptions(this);
        }
    }
}
