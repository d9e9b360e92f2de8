/*
 * Body formats a server config can declare for its requests.
 */
package br.com.bb.android.connector.lib.configurations;

public enum BodyTypeEnum {

    QUERY_PARAMETER,
    
    JSON,

    RAW_JSON
}
