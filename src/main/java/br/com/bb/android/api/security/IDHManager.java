/*
 * Fetches an identifier string, the IDH, from the server's "hash" service and keeps it in one
 * shared instance. generateIDH pads the device id and sends it as the "id" parameter. On a
 * response it replaces the shared instance with a fresh one that holds the response text. Callers
 * then read the value through getInstance().getIDH(), which returns the empty string set by the
 * constructor until generateIDH has run.
 */
package br.com.bb.android.api.security;

import android.content.Context;

import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.utils.AndroidUtil;

import java.util.Locale;

/**
 * Class responsible to create and Manage the IDH
 *
 */
public class IDHManager {

    public static final String IDH_PARAMETER_NAME = "idh";
    /**
     * generateIDH replaces this instance rather than changing it, so a reference taken from
     * getInstance before the call keeps the old value.
     */
    private static IDHManager mInstance = new IDHManager();

    private String mIDH;
    private boolean mIsInitialized;


    private IDHManager() {
        mIDH = "";
        mIsInitialized = false;
    }

    public static void generateIDH(Context context) throws MessageErrorException, NetworkOutOfRangeException, ResponseWithErrorException,
            CouldNotCreateHttpConnectionToServerException, CouldNotDecompressResponseException {
        String androidID = AndroidUtil.getDeviceId(context);
        // Pads on the left to 32 characters and turns every space into '0'. A 16-character id
        // becomes sixteen zeros followed by the id, and an id of 32 or more characters keeps its
        // full length.
        String androidIDFormatted = String.format(Locale.getDefault(), "%32s", androidID).replace(" ", "0");

        ServerRequest request = ServerRequest.createAServerRequest()
                .requestingOn("hash")
                .addingParameter("id", androidIDFormatted)
                .withinContext(context);

        // Any of the declared connector exceptions goes to the caller, and the current instance
        // stays as it was.
        byte[] responseArray = ServerConnector.getInstance().sendRequest(request);
        if (!responseArray.toString().isEmpty()) {
            mInstance = new IDHManager();
            mInstance.setIDH(new String(responseArray));
            mInstance.setInitialized(true);
        }
    }

    public static IDHManager getInstance() {
        return mInstance;
    }

    private void setIDH(String idh) {
        mIDH = idh;
    }

    private void setInitialized(boolean isInitialized) {
        mIsInitialized = isInitialized;
    }

    public String getIDH() {
        return mIDH;
    }
}
