/*
 * Connection types each server config carries, fixed at construction.
 */
package br.com.bb.android.connector.lib.configurations;

public enum ConnectionTypeEnum {

    ALL,
    
    CRASH_IF_NOT_POST
}
