/*
 * Holds request parameter names for the device id and nickname; the private constructor leaves
 * INSTANCE as its only object.
 */
package br.com.bb.android.connector.lib.configurations;

public final class ParametersConstants {

    public static final ParametersConstants INSTANCE = new ParametersConstants();

    public static final String PARAM_DEVICE_ID = "idDispositivo";

    public static final String PARAM_NICKNAME = "apelido";

    private ParametersConstants() {
    }
}
