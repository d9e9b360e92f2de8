/*
 * Declares a single operation that turns a context and a FileSharable into an Intent, which the
 * caller is left to start.
 */
package br.com.bb.android.protocol.receipt;

import android.content.Context;
import android.content.Intent;

import br.com.bb.android.share.FileSharable;

public interface FileActionStrategy {

	Intent executeAction(Context resourceContext, FileSharable receipt);
}
