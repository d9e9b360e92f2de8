/*
 * Builds a device token from a value that is set after construction; the constructor stores only
 * the KeyService.
 */
package app.touch;

import br.com.bb.android.reactnative.model.DeviceTokenModel;

import app.keys.KeyService;

public class ValueTokenModel extends DeviceTokenModel {
    private String value;

    public ValueTokenModel(KeyService keyService) {
        setGcsMovSdkApi(keyService);
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void generateToken() {
        // Without a value, generateToken leaves the current token unchanged.
        if (value != null) {
            setToken(getGcsMovSdkApi().requestToken(value));
        }
    }
}
