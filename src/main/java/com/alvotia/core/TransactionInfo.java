package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Immutable transaction record built only through Builder2.
 */
public class TransactionInfo {
    private final String accountId;
    private final String signupId;
    private final String userId;
    private final UserAddress userAddress;
    private final Set<com.alvotia.TransactionAddress> transactionAddresses;
    private final Map<String, String> properties;
    private final String transactionId;

    /**
     * Collections are stored as given, with no copy, so later changes to the caller's set or map
     * show through this object.
     */
    private TransactionInfo(Builder2 builder) {
        accountId = builder.accountIdField;
        signupId = builder.signupIdField;
        userId = builder.userIdField;
        transactionId = builder.transactionIdField;
        userAddress = builder.userAddressField;
        transactionAddresses = builder.transactionAddressesField;
        properties = builder.propertiesField;
    }

    public String getSignupId() {
        return signupId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TransactionInfo that = (TransactionInfo) o;

        // Equality compares every field with nulls treated as equal to each other; hashCode folds
        // the same fields so equal objects hash alike.
        if (accountId != null ? !accountId.equals(that.accountId) : that.accountId != null) return false;
        if (signupId != null ? !signupId.equals(that.signupId) : that.signupId != null) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (transactionId != null ? !transactionId.equals(that.transactionId) : that.transactionId != null) return false;
        if (userAddress != null ? !userAddress.equals(that.userAddress) : that.userAddress != null) return false;
        if (transactionAddresses != null ? !transactionAddresses.equals(that.transactionAddresses) : that.transactionAddresses != null) return false;
        return properties != null ? properties.equals(that.properties) : that.properties == null;

    }

    @Override
    public int hashCode() {
        int result = accountId != null ? accountId.hashCode() : 0;
        result = 31 * result + (signupId != null ? signupId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (transactionId != null ? transactionId.hashCode() : 0);
        result = 31 * result + (userAddress != null ? userAddress.hashCode() : 0);
        result = 31 * result + (transactionAddresses != null ? transactionAddresses.hashCode() : 0);
        result = 31 * result + (properties != null ? properties.hashCode() : 0);
        return result;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Set<com.alvotia.TransactionAddress> getTransactionAddresses() {
        return transactionAddresses;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Builds a String from a HashMap's toString, so key order in the output is not fixed.
     */
    public String toQueryString() {
        HashMap<String, String> outputMap = new HashMap<>();
        // Null ids are left out entirely rather than written as the text null.
        MapUtils.putIfNotNull(outputMap, "accountId", accountId);
        MapUtils.putIfNotNull(outputMap, "signupId", signupId);
        MapUtils.putIfNotNull(outputMap, "transactionId", transactionId);

        // Address, address set and properties are written by their own toString form.
        if (userAddress != null) {
            // userId is not included in this output.
            outputMap.put("userAddress", userAddress.toString());
        }

        if (transactionAddresses != null) {
            outputMap.put("transactionAddresses", transactionAddresses.toString());
        }

        if (properties != null) {
            outputMap.put("properties", properties.toString());
        }
        return outputMap.toString();
    }

    /**
     * All fields start as null and build performs no checks, so any combination is allowed.
     */
    public static class Builder2 {
        private String accountIdField;
        private String signupIdField;
        private String transactionIdField;
        private String userIdField;
        private UserAddress userAddressField;
        private Map<String, String> propertiesField;
        private Set<com.alvotia.TransactionAddress> transactionAddressesField;

        public TransactionInfo build() {
            return new TransactionInfo(this);
        }

        /**
         * Static readers let other code inspect a builder's state before build.
         */
        public static String getAccountId(Builder2 builder) {
            return builder.accountIdField;
        }

        public static String getSignupId(Builder2 builder) {
            return builder.signupIdField;
        }

        public static String getTransactionId(Builder2 builder) {
            return builder.transactionIdField;
        }

        public static String getUserId(Builder2 builder) {
            return builder.userIdField;
        }

        public static UserAddress getUserAddress(Builder2 builder) {
            return builder.userAddressField;
        }

        /**
         * Returns raw Map and Set types, so callers get no element-type checking from these two.
         */
        public static Map getProperties(Builder2 builder) {
            return builder.propertiesField;
        }

        public static Set getTransactionAddresses(Builder2 builder) {
            return builder.transactionAddressesField;
        }

        public Builder2 setAccountId(String accountId) {
            this.accountIdField = accountId;
            return this;
        }

        public Builder2 setSignupId(String signupId) {
            this.signupIdField = signupId;
            return this;
        }

        public Builder2 setUserId(String userId) {
            this.userIdField = userId;
            return this;
        }

        public Builder2 setTransactionId(String transactionId) {
            this.transactionIdField = transactionId;
            return this;
        }

        public Builder2 setUserAddress(UserAddress userAddress) {
            this.userAddressField = userAddress;
            return this;
        }

        public Builder2 setProperties(Map<String, String> properties) {
            this.propertiesField = properties;
            return this;
        }

        public Builder2 setTransactionAddresses(Set<com.alvotia.TransactionAddress> transactionAddresses) {
            this.transactionAddressesField = transactionAddresses;
            return this;
        }
    }
}
