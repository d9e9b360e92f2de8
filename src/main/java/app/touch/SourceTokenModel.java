/*
 * Builds a device token tied to a source string. The constructor stores the KeyService and source
 * before calling generateToken, which asks the service for an app session token for that source.
 */
package app.touch;

import br.com.bb.android.reactnative.model.DeviceTokenModel;

import app.keys.KeyService;

public class SourceTokenModel extends DeviceTokenModel{
    private String source;

    public SourceTokenModel(KeyService mGcsMovSdkApi, String source) {
        setGcsMovSdkApi(mGcsMovSdkApi);
        setSource(source);
        generateToken();
    }

    private void setSource(String source) {
        this.source = source;
    }

    @Override
    public void generateToken() {
        setToken(getGcsMovSdkApi().getAppSessionToken(source));
    }


}
