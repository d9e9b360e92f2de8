/*
 * Lists three account kinds; the constants carry no data or behavior.
 */
package br.com.bb.android.accountmanager;

public enum AccountKind {
    PF, PJ, NAO_CORRENTISTA
}
