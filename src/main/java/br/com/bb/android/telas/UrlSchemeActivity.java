/*
 * Reuses TransactionalActivity unchanged, as a separate activity class.
 */
package br.com.bb.android.telas;

public class UrlSchemeActivity extends TransactionalActivity {
}
