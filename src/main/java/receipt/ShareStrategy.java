/*
 * Common contract for turning a receipt into an Intent; an implementation may return null.
 */
package receipt;

import android.content.Context;
import android.content.Intent;

import model.Receipt;

public interface ShareStrategy {
     Intent createIntent (Context context, Receipt receipt);
}
