/*
 * Declares an abstract DialogFragment subclass with no members of its own, so every subclass gets
 * plain DialogFragment behavior.
 */
package br.com.bb.android.protocol.receipt;

import androidx.fragment.app.DialogFragment;

public abstract class AbstractReceiptShareDialogFragment extends DialogFragment {

}
