/*
 * Performs a device login by posting a JSON body with the device id, token and token length to a
 * fixed endpoint, then parses the reply with Jackson into either a success or an error object
 * wrapped in a DeviceLoginReturn.
 */
package br.com.bb.android.reactnative.service;

import br.com.bb.android.reactnative.Utils.JsonParamsRequest;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.Lombok;
import lombok.SneakyThrows;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class DeviceLoginService {

    private static final String ENDPOINT_DEVICELOGIN =  "cfe-seguranca-sdk/api/ks/common/MOV_PESSOA_FISICA_AGENCIA_CONTA/login";
    private static final String REQUEST_SERVER = "{grafeno}";
    /**
     * The host part of the URL is the literal REQUEST_SERVER text, braces included, as handed to
     * JsonParamsRequest.
     */
    private static final String requestUrl = String.format("https://%s/%s", REQUEST_SERVER, ENDPOINT_DEVICELOGIN);

    private static String createDeviceLoginParameters(String appToken, String androidId) {
        try {
            JSONObject jsonParametros = new JSONObject();
            jsonParametros.put("deviceId", androidId);
            jsonParametros.put("token", appToken);
            // A null token is sent with length 0; a token of "abcd" gives tamanhoToken 4.
            jsonParametros.put("tamanhoToken", (appToken == null)? 0 : appToken.length());

            return jsonParametros.toString();
        } catch (Throwable t) {
            // Rethrows the caught JSONException unchecked, so the helper needs no throws clause.
            throw Lombok.sneakyThrow(t);
        }
    }

    /**
     * IOException (Jackson errors among them) and the JSONException of the parameters reach the caller.
     */
    @SneakyThrows
    public static DeviceLoginReturn doDeviceLogin(String appToken, String androidId ) throws IOException, JSONException {

        String parameters = createDeviceLoginParameters(appToken, androidId);

        final JsonParamsRequest request = new JsonParamsRequest(requestUrl);
        final Response response = request.sendPost(parameters);

        DeviceLoginReturn deviceLoginReturn = new DeviceLoginReturn();

        ObjectMapper mapper = new ObjectMapper();
        // HTTP 200 OK
        if(response.code() == 200) {
            DeviceLoginResponse deviceLoginResponse = mapper.readValue(response.body().string(), DeviceLoginResponse.class);
            deviceLoginReturn.setDeviceLoginSucceededResponse(deviceLoginResponse);
        } else {
            // Unknown fields are tolerated only for the error shape; the success parse keeps
            // Jackson's default and fails on extra fields.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            DeviceLoginError deviceLoginErrorResponse = mapper.readValue(response.body().string(),DeviceLoginError.class);
            deviceLoginReturn.setDeviceLoginError(deviceLoginErrorResponse);
        }
        return deviceLoginReturn;
    }

    public interface ErrorCodes {

        String TOKEN_NOT_SUBMITED = "600002";
        String DEVICE_TYPE_NOT_SUBMITED = "600001";
        String ENCRYPT_FAILED = "600004";
        String DECRYPT_FAILED = "600003";
        String WRONG_TIME = "605001";
        String DEVICE_BLOCKED = "311001";
    }
}
