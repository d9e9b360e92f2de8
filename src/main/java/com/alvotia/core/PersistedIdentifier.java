package com.alvotia.core;

import android.content.Context;

import org.json.JSONObject;

public abstract class PersistedIdentifier extends ModelStore {

    private static final int INITIAL_VALUE = 0;
    private static final long MODEL_UID = 7471505250361787152L;

    public String identifier;

    public PersistedIdentifier(Context context) {
        super(INITIAL_VALUE);
        loadDefault(context);
    }

    public PersistedIdentifier(Context context, String identifier) {
        super(INITIAL_VALUE);
        this.identifier = identifier;
        saveDefault(context);
    }

    @Override
    public void onUpgrade(int oldVersion, String newVersion) {}

    @Override
    public void onDowngrade(int curVersion, String targetVersion) {}

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Context context, String identifier) {
        if (identifier != null) {
            this.identifier = identifier;
            saveDefault(context);
        }
    }

    @Override
    public boolean clearModel(Context context) {
        return super.clearModel(context);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return PersistedIdentifierJsonCodec.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        PersistedIdentifierJsonCodec.fromJson(this, json);
    }

    @Override
    public synchronized boolean loadDefault(Context context) {
        return super.loadDefault(context);
    }

    public static final class Factory {
        public static PersistedIdentifier create(Context context, final String identifier) {
            return new PersistedIdentifier(context) {
                @Override
                public String getStorageName() {
                    return identifier;
                }
            };
        }
    }
}
