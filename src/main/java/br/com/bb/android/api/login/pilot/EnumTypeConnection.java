/*
 * Enumerates the standard HTTP request methods as named constants.
 */
package br.com.bb.android.api.login.pilot;

public enum EnumTypeConnection {
    GET,POST,PUT,DELETE,HEAD,OPTIONS,TRACE,PATCH
}
