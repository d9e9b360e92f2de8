package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of an {@link InstallSource}.
 */
public class InstallSourceJson implements JsonSerializable {
    private static final String INSTALLING_PACKAGE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String INITIATING_PACKAGE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String PACKAGE_SOURCE_KEY = StringDecoder.decryptDefault(new byte[]{});

    public String installingPackageName;
    public String initiatingPackageName;
    public Integer packageSource;

    public InstallSourceJson(@NonNull InstallSource installSource) {
        this.installingPackageName = installSource.getInstallingPackageName();
        this.initiatingPackageName = installSource.getInitiatingPackageName();
        this.packageSource = installSource.getPackageSource();
    }

    public InstallSourceJson(@NonNull JSONObject json) throws SerializationException {
        fromJson(json);
    }

    public InstallSource toCredentials() {
        return new InstallSource(installingPackageName, initiatingPackageName, packageSource);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.putOpt(INSTALLING_PACKAGE_KEY, installingPackageName);
            json.putOpt(INITIATING_PACKAGE_KEY, initiatingPackageName);
            json.putOpt(PACKAGE_SOURCE_KEY, packageSource);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(INSTALLING_PACKAGE_KEY)) installingPackageName = json.getString(INSTALLING_PACKAGE_KEY);
            if (!json.isNull(INITIATING_PACKAGE_KEY)) initiatingPackageName = json.getString(INITIATING_PACKAGE_KEY);
            if (!json.isNull(PACKAGE_SOURCE_KEY)) packageSource = json.getInt(PACKAGE_SOURCE_KEY);
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
