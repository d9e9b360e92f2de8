/*
 * Keeps a parameter map for ParamsHolder as one JSON string under a single key in a
 * DatabaseFactory store. setParams turns the map into a JSONObject and saves its text, or removes
 * the key when given null. getParams parses the text back through JsonUtils and returns null when
 * nothing is stored.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class PropertiesStore implements ParamsHolder
{
    private static final String PROPERTIES_KEY = "properties";

    @Override
    @Nullable
    public HashMap<String, Serializable> getParams()
    {
        HashMap<String, Serializable> params = null;

        try {
            String paramsJsonStr = openStore().getString(PROPERTIES_KEY);

            if (paramsJsonStr != null) {
                params = JsonUtils.toSerializableMap(new JSONObject(paramsJsonStr));
            }
        } catch (Exception e) {
            // The stored value cannot be read, so drop it.
            openStore().remove(PROPERTIES_KEY).save();
        }

        return params;
    }

    @Override
    public void setParams(@Nullable HashMap<String, Serializable> props)
    {
        DatabaseFactory.DatabaseHandle editor;

        if (props != null){
            JSONObject jsonObject = JsonUtils.toJsonObject(props);
            editor = openStore().putString(PROPERTIES_KEY, jsonObject.toString());
        } else {
            editor = openStore().remove(PROPERTIES_KEY);
        }

        editor.save();
    }

    @NonNull
    private DatabaseFactory.DatabaseHandle openStore()
    {
        // If the second attempt also throws IllegalArgumentException, that exception reaches the
        // caller. Inside getParams this lands in its catch, which calls openStore again to remove
        // the key.
        try {
            return DatabaseFactory
                    .getInstance(ContextHolder.getAppContext())
                    .open(AppSettings.RegistryNames.propertiesRegistryClassName());
        } catch (IllegalArgumentException e) {
            // Opening the store is tried once more.
            return DatabaseFactory
                    .getInstance(ContextHolder.getAppContext())
                    .open(AppSettings.RegistryNames.propertiesRegistryClassName());
        }
    }
}
