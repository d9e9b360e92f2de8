/*
 * Converts between TransactionAddress values and a mutable model that can be turned into a map of
 * serializable values or into JSON. A model is built from a TransactionAddress, from a JSONObject,
 * or empty. Sets convert in bulk in both directions, and models lacking a type or an address are
 * dropped on the way back. JSON conversion is delegated to Z4Json, with this object as the target.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvotia.TransactionAddress;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class AddressModel implements JsonSerializable {
    public String type;
    public AddressData address;

    public AddressModel() {
    }

    public AddressModel(@NonNull TransactionAddress address) {
        this.type = address.getType();
        this.address = new AddressData(address.getAddress());
    }

    public AddressModel(JSONObject json) throws SerializationException {
        // this() runs first, so fromJson fills a freshly built object; any SerializationException
        // from fromJson propagates out of the constructor.
        this();

        fromJson(json);
    }

    @Nullable
    public TransactionAddress toTransactionAddress() {
        // Both fields must be set. A model missing either one yields null rather than a
        // half-filled address, and toAddresses relies on that null to skip it.
        if (type != null && address != null) {
            return new TransactionAddress(type, address.toAddress());
        }

        return null;
    }

    public HashMap<String, Serializable> toMap() {
        HashMap<String, Serializable> value = new HashMap<>();

        MapUtils.putIfNotNull(value, StringConstants14.TYPE_KEY, type);
        // An absent address is passed as null, so it goes through the same null handling as a
        // missing type.
        MapUtils.putIfNotNull(value, StringConstants14.ADDRESS_KEY, address != null ? address.toSerializableMap() : null);

        return value;
    }

    public static Set<AddressModel> fromAddresses(Set<TransactionAddress> transactionAddresses) {
        Set<AddressModel> addressModels = new HashSet<>();

        for (TransactionAddress transactionAddress : transactionAddresses) {
            // AddressModel does not override equals, so every new model is distinct and the result
            // has one entry per input address.
            addressModels.add(new AddressModel(transactionAddress));
        }

        return addressModels;
    }

    public static Set<TransactionAddress> toAddresses(Set<AddressModel> addressModels) {
        Set<TransactionAddress> transactionAddresses = new HashSet<>();

        for (AddressModel addressModel : addressModels) {
            // Incomplete models return null and are skipped here, so the result can be smaller
            // than the input set.
            TransactionAddress transactionAddress = addressModel.toTransactionAddress();

            if (transactionAddress != null) {
                transactionAddresses.add(transactionAddress);
            }
        }

        return transactionAddresses;
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return Z4Json.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        Z4Json.fromJson(this, json);
    }
}
