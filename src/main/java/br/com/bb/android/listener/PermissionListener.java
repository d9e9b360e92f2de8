/*
 * Empty interface with no methods, so implementers gain no behaviour.
 */
package br.com.bb.android.listener;

public interface PermissionListener {
}
