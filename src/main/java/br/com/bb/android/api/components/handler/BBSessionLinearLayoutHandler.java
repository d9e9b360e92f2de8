/*
 * Inherits all linear-layout handling unchanged and adds no behaviour of its own.
 */
package br.com.bb.android.api.components.handler;

public class BBSessionLinearLayoutHandler  extends BBLinearLayoutHandler {
}
