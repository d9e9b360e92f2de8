/*
 * Mutable holder for a session token, a result map and a device key. validateFace3d receives one,
 * and the callbacks pass it along unmodified to ValidationProcessor.
 */
package facial.auth;

import java.util.Map;

public class AuthResultData {
    String sessionToken;
    Map<String,String> resultData;
    String deviceKey;

    public String getSessionToken() {
        return sessionToken;
    }

    public Map<String, String> getResultData() {
        return resultData;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setResultData(Map<String, String> resultData) {
        this.resultData = resultData;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

}
