/*
 * Names of the request parameters that LocationTask.parseParams reads.
 */
package br.com.calretec.location;

public enum ParamKey {
    TIMEOUT("timeout"),
    DATA_OPTION("dataOption");

    private final String key;

    ParamKey(String v) {
        this.key = v;
    }

    public String getKey() {
        return key;
    }
}
