/*
 * An empty final class with no members; it only declares a type in this package.
 */
package br.com.bb.android.connector.lib;

public final class ConnectorHolder {
}
